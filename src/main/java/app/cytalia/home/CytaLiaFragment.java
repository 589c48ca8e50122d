/*
 * Drives a study-center screen with two modes. For a logged-in user it loads recent study records
 * off the main thread, then groups the user's courses into category rows of a ListView. That
 * ListView's header holds an app-entry grid and the recent-study section. For a logged-out user it
 * shows login and register buttons and a banner carousel instead. onCreateView builds every view
 * and adapter once through initView and bindViews; onVisible then chooses the mode and starts
 * loading. The row adapter, its filter popups and the loaders share displayedRows, allRows,
 * courseGroups and the two filter indices, and taps route to course, video, exam or web screens
 * while reporting events to the trackers.
 */
package app.cytalia.home;

import analytics.stats.agent.StatsAgent;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics.EventTracker;
import app.ui.BaseFragment;
import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.category.ui.CacheSettings;
import app.course.remote.CourseRepository;
import app.courses.adapter.ApplyTableListAdapter;
import app.courses.adapter.CategoryListAdapter;
import app.courses.adapter.StudyRecordAdapter;
import app.course.model.UserCategoryRepository;
import app.course.model.UserRecordManager;
import app.course.result.CourseRecordHolder;
import app.course.popup.CourseGroupPopup;
import app.course.remote.TextHolder;
import app.config.UserInfoPrefs;
import media.image.loader.ImageLoader;
import app.ui.dialog.DeviceUtils;
import app.util.DensityUtil;
import app.util.NetworkUtils;
import app.util.ToastHelper;
import app.network.HttpErrorObserver;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.MyApplication;
import cn.elrotia.learn1.modules.account.CheckPhoneActivity;
import cn.elrotia.learn1.modules.account.LoginActivity;
import cn.elrotia.learn1.modules.adjustment.AdjustmenEntryActivity;
import cn.elrotia.learn1.modules.courses.ClassInWebActivity;
import cn.elrotia.learn1.modules.courses.dao.Category;
import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.courses.dao.Course;
import cn.elrotia.learn1.modules.courses.disunity.DisunityExamActivity;
import cn.elrotia.learn1.modules.courses.studycenter.activity.BookCourseActivity;
import cn.elrotia.learn1.modules.courses.cytalia.activity.CourseGuideActivity;
import cn.elrotia.learn1.modules.courses.studycenter.activity.LastLearnActivity;
import cn.elrotia.learn1.modules.courses.cytalia.activity.VideoListActivity;
import cn.elrotia.learn1.modules.courses.cytalia.api.CourseService;
import cn.elrotia.learn1.modules.courses.cytalia.model.ApplyTable;
import cn.elrotia.learn1.modules.courses.studycenter.util.ACache;
import cn.elrotia.learn1.modules.courses.studycenter.util.ApplyTableManager;
import cn.elrotia.learn1.modules.player.VideoActivity;
import cn.elrotia.learn1.modules.user.ActivateSubjectActivity;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.zip.DataFormatException;

/**
 * Fragment that also acts as the click listener for the activate, more, register and login
 * buttons; most of its state is held in public fields shared between the loaders and the adapters
 * they build.
 */
public class CytaLiaFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Countdown number as text, filled by loadCountDown and handed to applyAdapter together with
     * examTitle.
     */
    public String countDownText;
    /**
     * Built by loadCountDown from the server year's last two digits; stays null when there is no
     * network or the request fails.
     */
    public String examTitle;
    /**
     * Which guide image is showing (1 to 3); reset to 1 each time the guide dialog is built and
     * advanced by taps on the image.
     */
    public int tipStep;

    /**
     * Anchor whose window the course filter popup is shown in, at the bottom.
     */
    public RelativeLayout headerLayout;
    /**
     * Visible only while logged out; onVisible always shows exactly one of loginLayout and
     * mainList.
     */
    public LinearLayout loginLayout;
    /**
     * Main list whose header view holds the app grid and the recent-study section; its adapter is
     * replaced on every course-group load.
     */
    public ListView mainList;

    /**
     * Found only when isPad is true, so it stays null on phones and is only touched behind isPad
     * checks.
     */
    public RecyclerView recentRecycler;//PAD用来显示最近学习，用recyclerview
    /**
     * Its getItemCount override caps the grid at four cards even when recentItems holds more.
     */
    public LoadMoreAdapter<CourseRecordHolder> recentItemAdapter;  //最近学习recyclerview的适配器

    /**
     * Grid of app entries in the list header; on phones its height is set explicitly by
     * adjustApplyGridHeight from the number of rows.
     */
    public GridView applyGrid;
    /**
     * Shown only while at least one recent record exists; a tap opens the full recent-study
     * screen.
     */
    public TextView moreButton;
    /**
     * Shown on phones when the user has no course groups; a tap opens subject activation.
     */
    public TextView activateButton;
    /**
     * Phone list of recent records; on tablets it is hidden when empty and otherwise left as the
     * layout set it.
     */
    public ListView recentListView;
    public LinearLayout recentEmptyLayout;
    /**
     * Rebuilt on each course-group load for non-super users on phones; each of its rows is one
     * course section.
     */
    public BaseAdapter courseListAdapter;
    /**
     * Wraps the applyTables list itself, so updateApplyTables mutates that list rather than
     * replacing it.
     */
    public ApplyTableListAdapter applyAdapter;
    /**
     * Created in initBannerSection; loadBanners skips the request while it already has items, so
     * onVisible and onDestroy clear it to force a refetch.
     */
    public LoadMoreAdapter<CourseService.RecommendCourse> bannerAdapter;

    public TextView registerButton;
    public TextView loginButton;

    /**
     * Looked up only on tablets; null on phones.
     */
    public RelativeLayout padEmptyLayout;

    /**
     * Decided once in initView and used everywhere to pick tablet or phone views.
     */
    public boolean isPad;

    /**
     * Created lazily by initRepositories and read on an io thread by loadRecentLearn.
     */
    public UserRecordManager recentRepository;
    /**
     * Phone-only adapter built over recentItems, so refreshing recentItems in place and calling
     * notifyDataSetChanged is enough to update it.
     */
    public StudyRecordAdapter recentAdapter;
    /**
     * Shared by both recent-study adapters and both click handlers; its positions are the
     * positions shown on screen, so it is cleared and refilled in place, never reassigned.
     */
    public List<CourseRecordHolder> recentItems = new ArrayList<>();

    /**
     * Created on first use by loadBanners.
     */
    public CourseRepository cytaLiaRepository;
    /**
     * Used for super users and on tablets instead of the custom seven-section list.
     */
    public CategoryListAdapter categoryAdapter;
    /**
     * Supplies the grouped courses and the per-level access check in openCourseAt;
     * initRepositories must have created it before either is used.
     */
    public UserCategoryRepository courseRepository;
    /**
     * Replaced by the map from each successful course-group load.
     */
    public Map<Category, List<Container>> courseGroups = new HashMap<>();
    /**
     * Category keys of courseGroups, sorted ascending by their code's sort value.
     */
    public List<Category> categories;
    /**
     * Selected option of the exam-section popup (0 to 3); reset to 0 in onVisible and used as an
     * index into the popup options when a row is bound.
     */
    public int examFilterIndex;
    /**
     * Selected option of the career-section popup (0 to 4); same reset and use as examFilterIndex.
     */
    public int careerFilterIndex;
    /**
     * Cached or static app entries followed by one synthetic "more" entry.
     */
    public List<ApplyTable> applyTables = new ArrayList<>();
    /**
     * One course list per non-empty section, in the same order as the row titles; a filter choice
     * replaces the entry for its row so rebinding after scrolling keeps the filtered courses.
     */
    public List<List<Container>> displayedRows = new ArrayList<>();
    /**
     * Unfiltered course list per non-empty section, aligned with displayedRows; filters always
     * start from here so they never compound.
     */
    public List<List<Container>> allRows = new ArrayList<>();
    /**
     * Keyed by container level; when openCourseAt finds an entry for a tapped course's level it
     * opens that URL in a web screen instead of the normal course screen.
     */
    public Map<Integer, CourseService.CourseUrl> videoInfoMap = new HashMap<>();
    /**
     * Last instance whose view was created; set in onCreateView.
     */
    public static CytaLiaFragment current;

    //-------------------------------------------------------------------------
    //-----[  STATIC METHODS  ]------------------------------------------------
    //-------------------------------------------------------------------------

    static public CytaLiaFragment getInstance () {
        // Returns null until some instance has run onCreateView.
        return current;
    }

    static public CytaLiaFragment newInstance () {
        return new CytaLiaFragment();
    }

    //-------------------------------------------------------------------------
    //-----[  FRAGMENT METHODS  ]----------------------------------------------
    //-------------------------------------------------------------------------

    @Override
    public void onVisible() {
        // Runs each time the fragment becomes visible, so every visit reloads data for the current
        // login state and may show the guide.
        super.onVisible();
        //判断是否登录
        if (MyApplication.getApp().isLogined()) {
            //已登录则进入首页
            if (bannerAdapter != null) {
                // Emptied so that a later logged-out visit, where loadBanners skips a non-empty
                // adapter, fetches fresh banners.
                bannerAdapter.clearItems();
            }
            loginLayout.setVisibility(View.GONE);
            mainList.setVisibility(View.VISIBLE);
            // Both filters go back to "all" because the rows are rebuilt from unfiltered data and
            // the row headers read these indices.
            examFilterIndex = 0;
            careerFilterIndex = 0;
            // Starts the chain recent records, then course groups.
            initRepositories();
        } else {
            //未登录则显示登录注册页
            loginLayout.setVisibility(View.VISIBLE);
            mainList.setVisibility(View.GONE);

            // Banners load only for logged-out users and only when isInno is false.
            if (!MyApplication.getApp().isInno()) {
                loadBanners();
            }
        }
        //展示课程导览
        showGuideDialog();
    }



    //-------------------------------------------------------------------------
    //-----[  METHODS  ]-------------------------------------------------------
    //-------------------------------------------------------------------------

    //------------1.应用------------------
    //手动创造ApplyTable加到applyTables内
    public final void addMoreFunctionEntry() {
        // Guard against a null list; the entry is otherwise appended unconditionally.
        if (applyTables == null) {
            return;
        }
        // Synthetic last tile with a fixed id and the "more" icon; updateApplyTables adds it after
        // every refill so exactly one is present.
        ApplyTable newsChannel = new ApplyTable(
                "更多功能", "1000099", "", "", 0, true,
                R.drawable.app_more_2x, -1, 0);
        applyTables.add(newsChannel);
    }

    //1. 本地获取记录列表：先从ACache读取"APPLY_MINE",如果不存在就配置静态列表，放入ACache存"APPLY_MINE"里,并把这个APPLY_MINE列表交给了applyTables
    public void loadApplyTables() {
        // The cached list is read only when the channel flag is already set; on the first run the
        // flag is set and the cache is skipped, so the static list replaces whatever was stored
        // before. The cast expects the cached object to be an ArrayList of ApplyTable.
        List<ApplyTable> savedChannels = null;
        if (CacheSettings.isChannelNewV2()) {
            savedChannels = (ArrayList<ApplyTable>) ACache.get
                    (getContext()).getAsObject("APPLY_MINE");
        } else {
            CacheSettings.setChannelNewV2(true);
        }

        // No usable cache: fall back to the static list and store it under the same key so later
        // runs read it.
        if (savedChannels == null) {
            savedChannels = ApplyTableManager.loadNewsChannelsStatic();
            ACache.get(getContext()).put("APPLY_MINE", (ArrayList) savedChannels);
        }
        // Either way the result goes through updateApplyTables, which appends the "more" entry and
        // refreshes the grid.
        updateApplyTables(savedChannels);
    }

    //2.
    public void updateApplyTables(List<ApplyTable> applyTables) {
        // The parameter shadows the field; the field list is cleared and refilled in place because
        // applyAdapter was built over this same list object.
        this.applyTables.clear();
        this.applyTables.addAll(applyTables);
        addMoreFunctionEntry();
        // applyAdapter is created in initView before loadApplyTables runs, so the grid refreshes
        // on the first load; the guard covers calls made before that.
        if (applyAdapter != null) {
            applyAdapter.setItems(this.applyTables);
            // Only phones resize the grid; tablets keep the height from the layout.
            if (!isPad) {
                adjustApplyGridHeight();
            }
            applyAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Annotated for Jelly Bean because GridView.getVerticalSpacing needs that API level.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public final void adjustApplyGridHeight() {//只拿其中一个item，测量总共需要多高的view
        //不同手机调整高度
        ViewGroup.LayoutParams layoutParams = applyGrid.getLayoutParams();
        // Measures only the first entry and assumes every tile has its height; updateApplyTables
        // guarantees at least the "more" entry, so position 0 exists.
        View apply = applyAdapter.getView(0, null, applyGrid);
        // Unspecified width and height specs let the tile report its natural size.
        apply.measure(0,0);
        int measuredHeight = apply.getMeasuredHeight();//第一个应用项所需要的View高度
        int count = 0;
        // Rounds the row count up for a four-column grid: 8 entries give 2 rows, 9 give 9 / 4 + 1
        // = 3 rows.
        if (applyTables.size() % 4 == 0) {//有四个的话可能不需要再高一个格子
            count = applyTables.size() / 4;//这是行数
        } else {
            count = applyTables.size() / 4 + 1;
        }

        // Height is rows times tile height plus one vertical spacing per row, e.g. 3 rows of 200px
        // with 10px spacing gives 630px.
        layoutParams.height = measuredHeight * count + applyGrid.getVerticalSpacing() * count;
        applyGrid.setLayoutParams(layoutParams);
    }
    //------------end 应用------------------

    //------------2.Banner-------------
    public final void loadBanners() {
        // Requires initBannerSection to have created bannerAdapter; an adapter that already holds
        // banners means no request.
        if (bannerAdapter.getItems().size() > 0) {
            return;
        }

        if (cytaLiaRepository == null) {
            cytaLiaRepository = new CourseRepository();
        }


        //listAll获取RecommendCourse课程
        cytaLiaRepository.listAll().subscribe(new HttpErrorObserver<List<CourseService.RecommendCourse>>() {
            @Override
            public void onNext(List<CourseService.RecommendCourse> value) {
                // The fetched list replaces the adapter contents; request errors are left to
                // HttpErrorObserver.
                bannerAdapter.setItems(value);
            }
        });
    }

    /**
     * Builds the banner adapter on the RecyclerView found in the fragment root and wires taps to
     * the course, guide or video screens.
     */
    public final void initBannerSection(View view) {
        RecyclerView bannerView = view.findViewById(R.id.banner);

        //成员变量bannerAdapter内是RecommendCourse
        bannerAdapter = new LoadMoreAdapter<CourseService.RecommendCourse>(R.layout.list_banner_course_item) {
            @Override
            public void bindItem(ViewHolder holder, int pos) {
                ImageView coverView = (ImageView) holder.getView(R.id.banner_image);
                // Placeholder background picked by position: the first four banners each get their
                // own, later positions keep 0.
                int coverBgResId = 0;
                if (pos == 0) {
                    coverBgResId = R.drawable.cover_course_bg1;
                } else if (pos == 1) {
                    coverBgResId = R.drawable.cover_course_bg2;
                } else if (pos == 2) {
                    coverBgResId = R.drawable.cover_course_bg3;
                } else if (pos == 3) {
                    coverBgResId = R.drawable.cover_course_bg4;
                }

                CourseService.RecommendCourse item = getItem(pos);
                // Cover image is center-cropped with 6dp rounded corners and shows the position's
                // placeholder while loading.
                ImageLoader.with(CytaLiaFragment.this)
                        .load(item.imgUrl)
                        .centerCrop()
                        .roundedCorners(DensityUtil.dp2px(6.0F))
                        .placeholder(coverBgResId)
                        .into(coverView);

                holder.setText(R.id.title, item.courseName);

                TextView sutitleView = (TextView) holder.getView(R.id.subtitle);
                // Subtitle row collapses when titleName is null or empty so the title keeps the
                // space.
                if (!TextUtils.isEmpty(item.titleName)) {
                    sutitleView.setVisibility(View.VISIBLE);
                    sutitleView.setText(item.titleName);
                } else {
                    sutitleView.setVisibility(View.GONE);
                }
            }
        };
        bannerAdapter.setOnItemClickListener(new ViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                // Parameters for the tracking event; the key and value differ per skipType.
                HashMap<String, Object> myMap = new HashMap<>();
                CourseService.RecommendCourse item = bannerAdapter.getItem(pos);
                // Resolves the course container from the banner's database and container id
                // through the shared course cache before branching.
                Container chosenCourse = app.course.cache.CourseRepository.getInstance().findContainer(item.database, item.containerId);
                // skipType picks the destination: 1 opens the video list, 2 and 3 both open the
                // course guide and differ only in the tracked event and which name is logged, 4
                // plays a single video; any other value does nothing.
                if (item.skipType == 1) {
                    VideoListActivity.start(getActivity(), chosenCourse);
                    myMap.put("课程名称",item.courseName);
                    EventTracker.getInstance().track(getContext(), "点击学习中心“考研启动全项指导”",myMap );
                } else if (item.skipType == 2) {          //点击普通类型课程
                    myMap.put("课程名称",item.courseName);
                    EventTracker.getInstance().track(getContext(), "点击学习中心“智能课程”",myMap );
                    CourseGuideActivity.start(getActivity(), chosenCourse);
                } else if (item.skipType == 3) {          //点击模块类型课程
                    myMap.put("课程名称",item.titleName);
                    EventTracker.getInstance().track(getContext(), "点击学习中心“智能课程模块”",myMap );
                    CourseGuideActivity.start(getActivity(), chosenCourse);
                } else if (item.skipType == 4) {          //点击视频课
                    myMap.put("纯视频课程名称",item.titleName);
                    EventTracker.getInstance().track(getContext(), "点击学习中心“纯视频课程”",myMap );
                    // Builds a minimal video record for the player from the banner fields; the
                    // name falls back to courseName when titleName is null.
                    CourseService.VideoResponse course = new CourseService.VideoResponse();
                    course.vid = item.vid;
                    course.id = item.videoId;
                    course.name = item.titleName != null ? item.titleName : item.courseName;
                    VideoActivity.start(getActivity(), item.titleName, chosenCourse, course);
                }
            }
        });
        bannerView.setAdapter(bannerAdapter);
    }
    //------------end Banner------------------

    //------------3.课程表-------------

    public final void initRepositories() {
        // Creates both repositories on first use only, so repeated visits reuse them; must run
        // before loadRecentLearn and loadCourseGroups.
        if (courseRepository == null) {
            courseRepository = new UserCategoryRepository();
        }
        if (recentRepository == null) {
            recentRepository = new UserRecordManager();
        }
        //读取最近学习课程,并数据打印
        loadRecentLearn();
    }

    //加载最近学习课程列表：recentRepository获取List<CourseRecordHolder>,放入recentItems,
    // isPad决定用RecyclerView还是ListView显示
    public final void loadRecentLearn() {
        // defer makes getRecordSummaries run at subscription time on the io thread;
        // Observable.just alone would call it on the calling main thread.
        Observable.defer(new Callable<ObservableSource<List<CourseRecordHolder>>>() {
            @Override
            public ObservableSource<List<CourseRecordHolder>> call() throws Exception {
                return Observable.just(recentRepository.getRecordSummaries());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<CourseRecordHolder>>() {
            //onComplete: loadCourseGroups
            @Override
            public void onSubscribe(Disposable d) {
                // Called on the subscribing thread when the load starts; the progress is dismissed
                // in onError or after onComplete.
                showProgress("数据加载中。。。");
            }

            @Override
            public void onNext(List<CourseRecordHolder> list) {
                // Non-empty result: show the more button, hide the empty view and copy the records
                // into recentItems in place so both adapters see them.
                if (list.size() > 0) {//如果最近学习超过0个课程
                    moreButton.setVisibility(View.VISIBLE); //查看更多按钮可见
                    recentEmptyLayout.setVisibility(View.GONE);

                    recentItems.clear();
                    recentItems.addAll(list);

                    if (isPad) {//if pad
                        recentRecycler.setVisibility(View.VISIBLE);
                        // The tablet adapter is handed the same list again and refreshed; it still
                        // shows at most four.
                        recentItemAdapter.setItems(recentItems);//reyclerview提供数据源
                        recentItemAdapter.notifyDataSetChanged();
                    } else {//not pad
                        recentListView.setVisibility(View.VISIBLE);
                        recentAdapter.notifyDataSetChanged();
                    }
                } else {//如果最近学习课程数等于0
                    // Empty result: the tablet grid exists only on tablets, while the phone list
                    // and more button are hidden on both kinds of device.
                    if (isPad) {
                        recentRecycler.setVisibility(View.GONE);
                    }
                    recentListView.setVisibility(View.GONE);
                    moreButton.setVisibility(View.GONE);
                    recentEmptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Throwable e) {
                // On failure the course groups are never loaded; only a DataFormatException shows
                // its message to the user.
                dismissProgress2();

                if (e instanceof DataFormatException) {
                    ToastHelper.showLong(getContext(), e.getMessage());
                }
            }

            @Override
            public void onComplete() {
                // Course groups load only after recent records finished without error, so the two
                // loads never run in parallel.
                loadCourseGroups();//再把面板上课程表数据具体打印出来
                dismissProgress2();
            }
        });
    }

    //面板上课程表数据：从courseRepository按分类读取课程，再交给列表适配器显示
    public final void loadCourseGroups() {
        // Same deferred pattern: groupByCategory runs on an io thread and the map is delivered on
        // the main thread.
        Observable.defer(new Callable<ObservableSource<Map<Category, List<Container>>>>() {
            @Override
            public ObservableSource<Map<Category, List<Container>>> call() throws Exception {
                return Observable.just(courseRepository.groupByCategory());
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Map<Category, List<Container>>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Map<Category, List<Container>> courseMap) {
                // Non-super users on phones get the custom seven-section list; super users and
                // tablets get CategoryListAdapter.
                if(!UserInfoPrefs.isSuper() && !isPad){
                    if (courseMap != null && courseMap.size() > 0 ) {
                        //先把激活按钮给干掉！
                        if (isPad) {
                            padEmptyLayout.setVisibility(View.GONE);
                        } else {
                            activateButton.setVisibility(View.GONE);//
                        }

                        //清空分类->课程
                        courseGroups.clear();
                        // The received map becomes the new courseGroups.
                        courseGroups = courseMap;
                        //根据courseMap(Map<Category, List<Container>>)的key,也即category由小到大排列categories
                        categories = new ArrayList<>(courseGroups.keySet());
                        Collections.sort(categories, new Comparator<Category>() {
                            @Override
                            public int compare(Category o1, Category o2) {
                                return o1.code.getSort() - o2.code.getSort();
                            }
                        });

                        // Both row lists are rebuilt from scratch on each load, dropping any
                        // earlier filters.
                        displayedRows.clear();
                        allRows.clear();

                        // Collects the titles of sections that end up with no courses so they can
                        // be removed from the fixed title list.
                        List<String> courseTitles = new ArrayList<>();
                        //总共筛出七个种类的
                        for (int i = 0; i < 7; i++) {
                            List<Container> rows = new ArrayList<>();
                            for (Category category : categories) {
                                List<Container> groupCourses = courseGroups.get(category);
                                for (Container container : groupCourses) {
                                    Course course = (Course) container;
                                    switch (i) {
                                        case 0: //根据外界循环(课程分类大表->集合->课)添加内循环内（课）
                                            if (course.getCategory().name.contains("考研")) {
                                                rows.add(container);
                                            }
                                            break;
                                        case 1:
                                            if (course.getCategory().name.contains("四六级")) {
                                                rows.add(container);
                                            }
                                            break;
                                        case 2:
                                            if (course.getCategory().name.contains("职业生涯精细规划")) {
                                                rows.add(container);
                                            }
                                            break;

                                        case 3:
                                            // Section 3 merges four category keywords; the career
                                            // popup filters later match the same four keywords one
                                            // at a time.
                                            if (course.getCategory().name.contains("企业核心素质培训")||
                                                    course.getCategory().name.contains("企业求职深度培训")||
                                                    course.getCategory().name.contains("企业关键职能培训") ||
                                                    course.getCategory().name.contains("CVC创新创业特训课程体系")){
                                                rows.add(container);
                                            }

                                            break;

                                        case 4:
                                            if (course.getCategory().name.contains("教师职业")) {
                                                rows.add(container);
                                            }
                                            break;


                                        case 5:
                                            // Section 5 likewise merges four finance-related
                                            // category keywords into one row.
                                            if (course.getCategory().name.contains("基金职业")||
                                                    course.getCategory().name.contains("会计职业")||
                                                    course.getCategory().name.contains("银行职业")||
                                                    course.getCategory().name.contains("证券职业")){
                                                rows.add(container);
                                            }
                                            break;

                                        case 6:
                                            if (course.getCategory().name.contains("公务员职业")) {
                                                rows.add(container);
                                            }
                                            break;

                                        default:
                                            break;
                                    }



                                }
                            }

                            // A non-empty section's list goes into both displayedRows and allRows
                            // as the same list object; a filter later replaces only the
                            // displayedRows entry. Row positions count non-empty sections only.
                            if (rows.size() > 0) {
                                displayedRows.add(rows);
                                allRows.add(rows);
                            } else {
                                //0到6，有课取有课的，没课留没课
                                switch (i) {
                                    case 0:
                                        courseTitles.add("考研");
                                        break;
                                    case 1:
                                        courseTitles.add("四六级培训");
                                        break;
                                    case 2:
                                        courseTitles.add("大学生超级生涯规划");
                                        break;
                                    case 3:
                                        courseTitles.add("职业发展培训");
                                        break;
                                    case 4:
                                        courseTitles.add("教师从业资格培训");
                                        break;
                                    case 5:
                                        courseTitles.add("财经类从业资格培训");
                                        break;
                                    case 6:
                                        courseTitles.add("公务员招录考试培训");
                                        break;
                                    default:
                                        break;
                                }

                            }
                        }

                        //categoryTitles剔除没课的courseTitles后，存放要显示的名称
                        final List<String> categoryTitles = new ArrayList<>();
                        // The seven titles in section order; removing the titles of empty sections
                        // keeps each remaining title at the same index as its list in
                        // displayedRows. For example, if section 1 is empty, position 1 shows the
                        // section-2 title with section-2 courses.
                        categoryTitles.add("考研");
                        categoryTitles.add("四六级培训");
                        categoryTitles.add("大学生超级生涯规划");
                        categoryTitles.add("职业发展培训");
                        categoryTitles.add("教师从业资格培训");
                        categoryTitles.add("财经类从业资格培训");
                        categoryTitles.add("公务员招录考试培训");

                        for (String str : courseTitles) {
                            // remove(Object) drops the matching title string.
                            categoryTitles.remove(str);
                        }

                        // One list row per remaining section; each bind builds a fresh course
                        // adapter and popup for that row.
                        courseListAdapter = new BaseAdapter() {
                            @Override
                            public int getCount() {
                                return categoryTitles.size();
                            }

                            @Override
                            public Object getItem(int position) {
                                return categoryTitles.get(position);
                            }

                            @Override
                            public long getItemId(int position) {
                                return position;
                            }

                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                CourseRowHolder rowHolder;
                                View view;

                                // View-holder pattern: the row layout is inflated once and its
                                // child views are cached in the tag for reuse.
                                if (convertView == null) {
                                    rowHolder = new CourseRowHolder();
                                    view = LayoutInflater.from(getActivity()).inflate(R.layout.list_course_row, parent, false);

                                    ImageView imageView = view.findViewById(R.id.image);
                                    rowHolder.titleView = view.findViewById(R.id.filter_title);
                                    rowHolder.containerLayout = view.findViewById(R.id.container);
                                    rowHolder.categoryView = view.findViewById(R.id.category);
                                    rowHolder.courseRecycler = view.findViewById(R.id.courses);
                                    view.setTag(rowHolder);
                                } else {
                                    view = convertView;
                                    rowHolder = (CourseRowHolder) view.getTag();
                                }

                                String category = categoryTitles.get(position);
                                // Only the exam and career sections show the filter header; other
                                // rows hide it, so their empty popup cannot be opened.
                                if (category.equals("考研")||category.equals("职业发展培训")) {
                                    rowHolder.containerLayout.setVisibility(View.VISIBLE);
                                } else {
                                    rowHolder.containerLayout.setVisibility(View.GONE);
                                }
                                rowHolder.categoryView.setText(category);
                                // A recycled row gets a new layout manager and a new adapter on
                                // every bind, so no state carries over from the section it showed
                                // before.
                                rowHolder.courseRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

                                // Inner adapter for one section's courses, showing name, category
                                // name and icon.
                                final LoadMoreAdapter<Container> adapter = new LoadMoreAdapter<Container>(R.layout.list_course_row_item) {
                                    @Override
                                    public void bindItem(ViewHolder holder, int pos) {
                                        TextView courseTitleView = (TextView) holder.getView(R.id.title);
                                        TextView textView = (TextView) holder.getView(R.id.name);
                                        ImageView coverView = (ImageView) holder.getView(R.id.cover);
                                        courseTitleView.setText(getItem(pos).getName());
                                        textView.setText("分类: " + getItem(pos).getCategory().name);
                                        ((Course) getItem(pos)).loadIcon(coverView);
                                    }
                                };
                                // Shows the row's current, possibly filtered, list so a filter
                                // survives the row scrolling out and back.
                                adapter.setItems(displayedRows.get(position));
                                rowHolder.courseRecycler.setAdapter(adapter);
                                // The inner list does not take nested scrolling, leaving scrolling
                                // to the outer ListView.
                                rowHolder.courseRecycler.setNestedScrollingEnabled(false);

                                adapter.setOnItemClickListener(new ViewHolder.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int i) {
                                        Course course = (Course) adapter.getItem(i);
                                        // A course tap goes through openCourseAt, which chooses
                                        // the destination.
                                        openCourseAt(course, i);
                                    }
                                });

                                // Popup options are rebuilt on each bind; their order defines the
                                // index values the filter switch below relies on. Other sections
                                // leave the list empty.
                                List<TextHolder> popupItems = new ArrayList<>();
                                if (category.equals("考研")) {//填充popupItems
                                    TextHolder textHolder1 = new TextHolder();
                                    TextHolder textHolder2 = new TextHolder();
                                    TextHolder textHolder3 = new TextHolder();
                                    TextHolder textHolder4 = new TextHolder();
                                    textHolder1.text = "全部";
                                    textHolder2.text = "公共课";
                                    textHolder3.text = "统考/联考/翻译硕士专业课";
                                    textHolder4.text = "VIP高级辅导综合项目";
                                    popupItems.add(textHolder1);
                                    popupItems.add(textHolder2);
                                    popupItems.add(textHolder3);
                                    popupItems.add(textHolder4);
                                    // The header shows the stored exam choice, so a rebound row
                                    // keeps the last selected filter title.
                                    rowHolder.titleView.setText(popupItems.get(examFilterIndex).text);
                                } else if (category.equals("职业发展培训")) {
                                    TextHolder textHolder1 = new TextHolder();
                                    TextHolder textHolder2 = new TextHolder();
                                    TextHolder textHolder3 = new TextHolder();

                                    TextHolder textHolder5 = new TextHolder();
                                    TextHolder textHolder4 = new TextHolder();

                                    textHolder1.text = "全部";
                                    textHolder2.text = "企业核心素质培训";
                                    textHolder3.text = "企业求职深度培训";
                                    textHolder4.text = "企业关键职能培训";
                                    textHolder5.text = "CVC创新创业特训课程体系";

                                    popupItems.add(textHolder1);
                                    popupItems.add(textHolder2);
                                    popupItems.add(textHolder3);
                                    popupItems.add(textHolder4);
                                    popupItems.add(textHolder5);
                                    // Same for the career section, using careerFilterIndex.
                                    rowHolder.titleView.setText(popupItems.get(careerFilterIndex).text);
                                }

                                // New popup per bind, bound to this row's options, adapter and
                                // position through the captured final variables.
                                final CourseGroupPopup popup = new CourseGroupPopup(getActivity(), popupItems);
                                //面板筛选，筛选后列表展现在对应条目里面
                                popup.setItemListener(new ViewHolder.OnItemClickListener() {
                                    // Handles a filter choice: store the index for its section,
                                    // rebuild the row's course list from the unfiltered source,
                                    // and update the header text.
                                    @Override
                                    public void onItemClick(View view, int index) {
                                        // The popup closes before the list is filtered.
                                        popup.dismiss();//点击后关闭面板
                                        // Stored per section so the next bind of either row reads
                                        // back the right choice.
                                        if (category.equals("考研")) {//面板上显示的那条筛选粉色条目（考研）
                                            examFilterIndex = index;
                                        }
                                        else if (category.equals("职业发展培训")) {//否则也就是职业发展培训
                                            careerFilterIndex = index;
                                        }

                                        TextHolder textHolder = popup.getCourses().get(index);//获取点击的选项

                                        // Always filters from the unfiltered list for this row, so
                                        // switching from one option to another never narrows an
                                        // already narrowed list.
                                        List<Container> courses = allRows.get(position);

                                        // Index 0 restores the full list. Exam options match the
                                        // course's seriesName against the option text, career
                                        // options match the category name. Each result is written
                                        // into displayedRows so rebinding shows it.
                                        switch (index) {
                                            case 0:
                                                adapter.setItems(courses);
                                                displayedRows.set(position, courses);
                                                break;
                                            case 1:
                                                if (category.equals("考研")) {//面板上显示的那条粉色条目（考研）
                                                    List<Container> newCourses = new ArrayList<>();
                                                    for (Container mod : courses) {
                                                        // seriesName is checked for null because not every
                                                        // course carries a series.
                                                        if (((Course) mod).seriesName != null && ((Course) mod).seriesName.contains("公共课")) {
                                                            newCourses.add(mod);
                                                        }
                                                    }
                                                    adapter.setItems(newCourses);
                                                    displayedRows.set(position, newCourses);
                                                }
                                                else if (category.equals("职业发展培训")) { //职业发展培训条目
                                                    List<Container> newCourses = new ArrayList<>();
                                                    for (Container mod : courses) {
                                                        if (((Course) mod).getCategory().name.contains("企业核心素质培训")) {
                                                            newCourses.add(mod);
                                                        }
                                                    }
                                                    adapter.setItems(newCourses);
                                                    displayedRows.set(position, newCourses);
                                                }

                                                break;
                                            case 2:
                                                if (category.equals("考研")) {
                                                    List<Container> newCourses = new ArrayList<>();
                                                    for (Container mod : courses) {
                                                        if (((Course) mod).seriesName != null && ((Course) mod).seriesName.contains("统考/联考/翻译硕士专业课")) {
                                                            newCourses.add(mod);
                                                        }
                                                    }
                                                    adapter.setItems(newCourses);
                                                    displayedRows.set(position, newCourses);
                                                } else if(category.equals("职业发展培训")){
                                                    List<Container> newCourses = new ArrayList<>();
                                                    for (Container mod : courses) {
                                                        if (((Course) mod).getCategory().name.contains("企业求职深度培训")) {
                                                            newCourses.add(mod);
                                                        }
                                                    }
                                                    adapter.setItems(newCourses);
                                                    displayedRows.set(position, newCourses);
                                                }


                                                break;
                                            case 3:
                                                if (category.equals("考研")) {
                                                    List<Container> newCourses = new ArrayList<>();
                                                    for (Container mod : courses) {
                                                        if (((Course) mod).seriesName != null && ((Course) mod).seriesName.contains("VIP高级辅导综合项目")) {
                                                            newCourses.add(mod);
                                                        }
                                                    }
                                                    adapter.setItems(newCourses);
                                                    displayedRows.set(position, newCourses);
                                                }else if(category.equals("职业发展培训")){//职业课程发展培训（粉色条目）
                                                    List<Container> newCourses = new ArrayList<>();
                                                    for (Container mod : courses) {
                                                        if (((Course) mod).getCategory().name.contains("企业关键职能培训")) {
                                                            newCourses.add(mod);
                                                        }
                                                    }
                                                    adapter.setItems(newCourses);
                                                    displayedRows.set(position, newCourses);
                                                }


                                                break;

                                            // Only the career popup has a fifth option, so index 4
                                            // does nothing for the exam row.
                                            case 4:
                                                if (category.equals("职业发展培训")) {//职业课程发展培训（粉色条目）
                                                    List<Container> newCourses = new ArrayList<>();
                                                    for (Container mod : courses) {
                                                        if (((Course) mod).getCategory().name.contains("CVC创新创业特训课程体系")) {
                                                            newCourses.add(mod);
                                                        }
                                                    }
                                                    adapter.setItems(newCourses);
                                                    displayedRows.set(position, newCourses);
                                                }

                                                break;

                                            default:
                                                break;
                                        }

                                        // Header shows the text of the option just chosen.
                                        rowHolder.titleView.setText(textHolder.text);
                                    }
                                });
                                rowHolder.containerLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Opens the popup at the bottom of the window that holds
                                        // headerLayout.
                                        popup.showAtLocation(headerLayout, Gravity.BOTTOM, 0, 0);
                                    }
                                });
                                return view;
                            }

                            // Cached child views of one course-section row.
                            public class CourseRowHolder {
                                public TextView titleView;
                                public TextView categoryView;
                                public RelativeLayout containerLayout;
                                public RecyclerView courseRecycler;
                            }
                        };
                        // Installing the new adapter replaces the rows of any previous load.
                        mainList.setAdapter(courseListAdapter);
                        courseListAdapter.notifyDataSetChanged();
                    } else {
                        // No course groups: an empty adapter clears earlier rows, then the
                        // activation prompt is shown.
                        mainList.setAdapter(new android.widget.ArrayAdapter<String>(getContext(), 0));
                        if (isPad) {
                            padEmptyLayout.setVisibility(View.VISIBLE);
                        } else {
                            activateButton.setVisibility(View.VISIBLE);
                        }
                    }
                }else{
                    // A new CategoryListAdapter is built on every load and fed the grouped map
                    // only when it is non-empty.
                    categoryAdapter = new CategoryListAdapter(getContext(), courseRepository);
                    mainList.setAdapter(categoryAdapter);
                    categoryAdapter.notifyDataSetChanged();

                    if (courseMap != null && courseMap.size() > 0) {
                        if (isPad) {
                            padEmptyLayout.setVisibility(View.GONE);
                        } else {
                            activateButton.setVisibility(View.GONE);
                        }
                        courseGroups.clear();
                        courseGroups = courseMap;
                        categoryAdapter.updateData(courseGroups);
                    } else if (isPad) {
                        // With no courses, tablets show the empty layout and phones the activate
                        // button.
                        padEmptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        activateButton.setVisibility(View.VISIBLE);
                    }

                    dismissProgress2();
                }



            }

            @Override
            public void onError(Throwable e) {
                // Errors only dismiss progress, and show a message only for DataFormatException.
                dismissProgress2();
                if (e instanceof DataFormatException) {
                    ToastHelper.showLong(getContext(), e.getMessage());
                }
            }

            @Override
            public void onComplete() {
                dismissProgress2();
            }
        });
    }

    //点击列表项目时候
    public final void openCourseAt (final Container container, int position) {
        // getChildren runs on a computation thread; onNext does not read the returned list, and
        // only the container decides the destination.
        Observable.just(container).map(new Function<Container, List<Container>>() {
            @Override
            public List<Container> apply(Container container) throws Exception {
                return container.getChildren();
            }
        }).subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<Container>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Shows a loading indicator while children are fetched; it is dismissed in onError
                // and onComplete.
                showLoading(R.string.loading2);
            }

            @Override
            public void onNext(List<Container> list) {
                // Checks are ordered and the first match wins: id -111 or that special name opens
                // the exam screen with 10, id -112 opens book courses, a level found in
                // videoInfoMap opens the web class, level 179 opens the adjustment entry, anything
                // else goes to Course.openCourse.
                if (container.id == -111L || container.name.equals("全国非统考专业课")) {
                    DisunityExamActivity.start(getActivity(), 10);
                } else if (container.id == -112L) {
                    startActivity(new Intent(getContext(), BookCourseActivity.class));
                } else if (videoInfoMap.get(container.getLevel()) != null) {
                    // The web class opens only when courseRepository reports the level as
                    // accessible; otherwise a toast explains it is not.
                    boolean hasCourse = courseRepository.isCourseAccessible(container.getLevel());
                    if (hasCourse) {
                        CourseService.CourseUrl video = videoInfoMap.get(container.getLevel());
                        // A null URL shows a data error toast instead of opening; the title falls
                        // back to the container name when courseName is null.
                        if (video.url != null) {
                            ClassInWebActivity.start(getContext(), video.url, video.courseName != null ? video.courseName : container.name);
                        } else {
                            ToastHelper.showShort(getActivity(), "数据错误");
                        }
                    } else {
                        ToastHelper.showShort(getActivity(), R.string.course_hasnot_accessable);
                    }
                } else if(container.getLevel() == 179){
                    AdjustmenEntryActivity.start(getContext(),container);
                } else {
                    Course.openCourse(getActivity(), container);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Failures are only logged and the indicator dismissed; nothing is opened.
                e.printStackTrace();
                dismissProgress2();
            }

            @Override
            public void onComplete() {
                dismissProgress2();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id for the four buttons registered in bindViews.
        switch (v.getId()) {
            case R.id.activate_tv:
                Intent intent = ActivateSubjectActivity.getIntent(getActivity());
                startActivity(intent);
                break;
            case R.id.more_button:
                // The more tap reports to both trackers before opening the full recent-study list.
                StatsAgent.onEvent(getActivity(), "study_center_more");
                EventTracker.getInstance().track(getActivity(), "点击“更多”");

                Intent intent1 = new Intent(getActivity(), LastLearnActivity.class);
                startActivity(intent1);
                break;

            /*
             *start the sign up activity
             */
            case R.id.register_tv:
                // Registration starts at the phone check screen with mode 1.
                Intent intent2 = CheckPhoneActivity.getIntentRegister(getActivity(), 1);
                startActivity(intent2);
                break;

            /*
             * 进入登录页面
             */
            case R.id.login_tv:
                LoginActivity.startFromUser(getActivity());
                break;
        }

    }

    @Override
    public void onDestroy() {
        // Clears the banners on destroy so a new instance's loadBanners does not see stale items.
        super.onDestroy();
        if (bannerAdapter != null) {
            bannerAdapter.clearItems();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initView must run before bindViews because the listeners attach to the views it finds;
        // the static current is set only after both succeed.
        View views = inflater.inflate(R.layout.frag_study_center, container, false);
        initView(views);
        bindViews();

        current = this;
        return views;
    }

    /**
     * Finds the root views, inflates the list header, builds the tablet or phone recent-study
     * view, then starts the app-grid, banner and countdown loads.
     */
    public final void initView(View container) {

        headerLayout = container.findViewById(R.id.header);
        loginLayout = container.findViewById(R.id.login_layout);
        mainList = container.findViewById(R.id.list);

        registerButton = container.findViewById(R.id.register_tv);
        loginButton = container.findViewById(R.id.login_tv);


        //生成一个inflater,get实际打印的列表所在的Layout
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View headerView = inflater.inflate(R.layout.layout_study_center_header, null);
        applyGrid = headerView.findViewById(R.id.apps);
        moreButton = headerView.findViewById(R.id.more_button);
        activateButton = headerView.findViewById(R.id.activate_tv);
        recentListView = headerView.findViewById(R.id.recent);
        recentEmptyLayout = headerView.findViewById(R.id.empty_layout);


        //区分pad和手机
        isPad = DeviceUtils.isTablet(getContext());
        if (isPad) { // if Ipad
            recentRecycler = headerView.findViewById(R.id.drv_RecentLearn_recent);
            // The tablet recent-study container lives in the fragment root, not in the header, and
            // is made visible only on tablets.
            RelativeLayout PadLearnLayout = container.findViewById(R.id.rl);
            padEmptyLayout = headerView.findViewById(R.id.pad_empty_layout);
            PadLearnLayout.setVisibility(View.VISIBLE);

            //告诉RecyclerView怎么去排列
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            recentRecycler.setLayoutManager(gridLayoutManager);
            recentRecycler.addItemDecoration(new ItemSpacingDecoration(44)); // item间的间隔

            recentItemAdapter = new LoadMoreAdapter<CourseRecordHolder>(R.layout.list_course_record_item) {

                //要是想改样式 ，或者哪里显示不对就去这里控制
                @Override
                public void bindItem(ViewHolder<CourseRecordHolder> holder, int pos) {
                    // Cards read from holder.item, so each item must carry its course, names and
                    // user record with a study time.
                    holder.item.getCourse().loadIcon((ImageView) holder.getView(R.id.record_image));
                    holder.setText(R.id.name, holder.item.getName());
                    holder.setText(R.id.alias, holder.item.getAlias());
                    // Study time is shown as year-month-day and 24-hour hours:minutes.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                    holder.setText(R.id.timestamp, format.format(holder.item.getUserRecord().getStudyTime()));
                }

                @Override
                public int getItemCount() {
                    // Caps the grid at four cards, e.g. 7 records show only the first 4.
                    if (recentItems.size() > 4) {//只会显示四个！
                        return 4;
                    }
                    return recentItems.size();
                }

                @Override
                public CourseRecordHolder getItem(int pos) {
                    return super.getItem(pos);
                }
            };
            recentItemAdapter.setOnItemClickListener(new ViewHolder.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int i) {
                    // The grid shows recentItems from the front in order, so the tapped position
                    // indexes recentItems directly.
                    final CourseRecordHolder courseRecordHolder = recentItems.get(i);
                    final Container container = courseRecordHolder.getUserRecord().getContainer();
                    CourseGuideActivity.start(getContext(), container);
                    StatsAgent.onEvent(getContext(), "study_center_recent");
                    EventTracker.getInstance().track(getContext(), "点击“最近学习-课程名称”");
                    HashMap<String, Object> myMap = new HashMap<>();
                    myMap.put("触发类型", "最近学习的课程卡片");
                    myMap.put("科目", courseRecordHolder.getName());
                    // Stage value: the stage ancestor's name when the container sits under a
                    // stage, its own name when it is a stage, otherwise an empty string.
                    myMap.put("阶段", container.code.isUnderStage() ? app.course.cache.CourseRepository.getInstance().findStageAncestor(container).getName() : (container.code.isStage() ? container.getName() : ""));
                    myMap.put("模块", courseRecordHolder.getAlias());
                    EventTracker.getInstance().track(getContext(), "点击“超级智能课程”", myMap);
                }
            });

            recentRecycler.setAdapter(recentItemAdapter);
        } else { // else if Phone
            //非pad
            recentAdapter = new StudyRecordAdapter(getContext(), recentItems, 0);
            recentListView.setAdapter(recentAdapter);
        }

        // Built over applyTables itself, matching the in-place updates in updateApplyTables.
        applyAdapter = new ApplyTableListAdapter(applyTables, getActivity(),
                getActivity().getSupportFragmentManager());
        applyGrid.setAdapter(applyAdapter);
        // The header is attached before mainList gets any adapter; adapters are only set later by
        // loadCourseGroups, and older Android versions require header views to be added before
        // setAdapter.
        mainList.addHeaderView(headerView);
        // Runs after applyAdapter exists so the grid is filled and, on phones, resized
        // immediately.
        loadApplyTables();
        initBannerSection(container);
        // Countdown is fetched last; it needs applyAdapter to exist.
        loadCountDown();
    }

    public final void loadCountDown() {
        // Without a network the request is skipped and the grid titles stay unset.
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            return;
        }

        // Asks for lesson info for the year stored in user preferences.
        new CourseRepository().fetchLessonInfo(UserInfoPrefs.getYear()).subscribe(new HttpErrorObserver<CourseService.CountdownResponse>() {
            @Override
            public void onError(Throwable e) {
                // Only delegates to the base observer's error handling.
                super.onError(e);
            }

            @Override
            public void onNext(CourseService.CountdownResponse value) {
                // Countdown number converted to text for the grid header.
                countDownText = value.countDown + "";
                // value.year % 100 keeps the last two digits, so a year ending in 27 yields 27 in
                // the title.
                examTitle = "距" + value.year % 100 + "届考研";

                applyAdapter.setTitles(examTitle, countDownText);
                applyAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Wires this fragment as click listener for the four buttons and the phone recent list;
     * requires the views found by initView.
     */
    public final void bindViews() {
        activateButton.setOnClickListener(CytaLiaFragment.this);
        moreButton.setOnClickListener(CytaLiaFragment.this);
        registerButton.setOnClickListener(CytaLiaFragment.this);
        loginButton.setOnClickListener(CytaLiaFragment.this);

        recentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // recentListView has no header views, so its position indexes recentItems
                // directly; the tracked event mirrors the tablet card tap.
                final CourseRecordHolder courseRecordHolder = recentItems.get(position);
                final Container container = courseRecordHolder.getUserRecord().getContainer();
                CourseGuideActivity.start(getActivity(), container);
                StatsAgent.onEvent(getActivity(), "study_center_recent");
                EventTracker.getInstance().track(getActivity(), "点击“最近学习-课程名称”");
                HashMap<String, Object> myMap = new HashMap<>();
                myMap.put("触发类型", "最近学习的课程卡片");
                myMap.put("科目", courseRecordHolder.getName());
                // Same stage rule as the tablet handler: stage ancestor name, own name, or empty.
                myMap.put("阶段", container.code.isUnderStage() ? app.course.cache.CourseRepository.getInstance().findStageAncestor(container).getName() : (container.code.isStage() ? container.getName() : ""));
                myMap.put("模块", courseRecordHolder.getAlias());
                EventTracker.getInstance().track(getActivity(), "点击“超级智能课程”", myMap);
            }
        });
    }

    //------------end 课程表-------------

    public final void showGuideDialog() {
        // Returns early once the guide flag is set; the flag is set before the dialog opens, so
        // the guide appears at most once even if the dialog is left early.
        if (CacheSettings.isShowCytaLiaGuide()) {
            return;
        }
        CacheSettings.markCytaLiaGuideShown();

        // Every new dialog starts at the first tip.
        tipStep = 1;
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The dialog is shown before its window is styled and given content.
        dialog.show();

        Window window = dialog.getWindow();
        // Half-black window background keeps the screen visible behind the tips.
        window.setBackgroundDrawableResource(R.color.half_black);

        View guideView = View.inflate(getActivity(), R.layout.layout_study_center_guide, null);
        final ImageView guideImage = guideView.findViewById(R.id.guide_image);
        // Each tap advances the tip: first tap shows tip 2, second shows tip 3, third closes the
        // dialog.
        guideImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tipStep == 1) {
                    guideImage.setImageResource(R.drawable.study_center_tip2);
                    tipStep++;
                } else if (tipStep == 2) {
                    guideImage.setImageResource(R.drawable.study_center_tip3);
                    tipStep++;
                } else {
                    dialog.dismiss();
                }
            }
        });
        window.setContentView(guideView);
    }

    //PAD最近学习2列网格的item间距
    public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

        public ItemSpacingDecoration(int space) {
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            // Every card gets 60px right and 40px bottom by default; the right column (positions 1
            // and 3) drops its right gap and the bottom row (positions 2 and 3) drops its bottom
            // gap, so position 0 keeps both and position 3 keeps none.
            outRect.right = 60;
            outRect.bottom = 40;
            if(parent.getChildLayoutPosition(view) == 1 ||  parent.getChildLayoutPosition(view) == 3){
                outRect.right = 0;
            }
            if(parent.getChildLayoutPosition(view) == 2 ||  parent.getChildLayoutPosition(view) == 3){
                outRect.bottom = 0;
            }
        }
    }
}
