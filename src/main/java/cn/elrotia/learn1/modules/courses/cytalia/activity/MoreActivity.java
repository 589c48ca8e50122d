/*
 * Builds a screen of feature entries in three groups: the user's own picks (mine), a news group,
 * and the remaining features (other). It also lets the user move entries between mine and other.
 * onCreate wires the views, then initData starts loading through applyLoader and requests a
 * countdown, and the three return methods accept the lists and build each grid adapter on their
 * first call. The click handlers keep the shared lists and each ApplyTable's state in step: state
 * 0 marks an entry in mine and 1 marks one outside it. The handlers refuse to shrink mine below
 * one entry or grow it past seven. Tapping an entry's name goes through openFunction to the
 * matching screen.
 */
package cn.elrotia.learn1.modules.courses.cytalia.activity;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.util.NetworkUtils;
import app.ui.dialog.DeviceUtils;
import app.core.access.AccountStore;
import app.course.home.ModuleChooserDialog;
import app.course.cache.CourseRepository;
import app.courses.adapter.ApplyTableAdapter;
import app.courses.adapter.ApplyTableDragAdapter;
import app.courses.adapter.ApplyTableRecyclerAdapter;
import app.cytalia.callback.ApplyChangeListener;
import app.cytalia.callback.DaoSessionSource;
import app.cytalia.drag.TouchMoveCallback;
import app.config.UserInfoPrefs;
import app.network.HttpErrorObserver;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.NavSlideQuiteBaseActivity;
import cn.elrotia.learn1.modules.books.BooksActivity;
import cn.elrotia.learn1.modules.courses.AnswerRecordWebActivity;
import cn.elrotia.learn1.modules.courses.CollegeRecommendActivity;
import cn.elrotia.learn1.modules.courses.attendance.AttendanceActivity;
import cn.elrotia.learn1.modules.courses.attendance.SignInActivity;
import cn.elrotia.learn1.modules.courses.lorvodex.LorvoDexActivity;
import cn.elrotia.learn1.modules.courses.lorvodex.MyDailyActivity;
import cn.elrotia.learn1.modules.courses.eeo.EEOCourseActivity;
import cn.elrotia.learn1.modules.courses.exercises.ExercisesSystemActivity;
import cn.elrotia.learn1.modules.courses.cytalia.api.CourseService;
import cn.elrotia.learn1.modules.courses.cytalia.model.ApplyTable;
import cn.elrotia.learn1.modules.courses.cytalia.util.LoadApplyImpl;
import cn.elrotia.learn1.modules.exercises.SecuExerciseActivity;
import cn.elrotia.learn1.modules.exercises.TeacherExerciseActivity;
import cn.elrotia.learn1.modules.live.MyVideoActivity;
import cn.elrotia.learn1.modules.news.CyKnowledgeActivity;
import cn.elrotia.learn1.modules.news.CyNewsActivity;
import cn.elrotia.learn1.modules.note.AllHighlightActivity;
import cn.elrotia.learn1.modules.note.AllNoteActivity;
import cn.elrotia.learn1.modules.pluscourses.PlusCoursePendingActivity;
import cn.elrotia.learn1.modules.ixrafen.IxrafenActivity;
import cn.elrotia.learn1.modules.quademex.CyProjectActivity;
import cn.elrotia.learn1.modules.quademex.CySpaceActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 更多：各种入口
 */

public class MoreActivity extends NavSlideQuiteBaseActivity implements DaoSessionSource {
    /**
     * Horizontal strip of mine entries shown outside edit mode; while editing it is hidden, and
     * defaultRecycler shows the same entries as a reorderable grid.
     */
    public RecyclerView mineRecycler ;
    public RecyclerView defaultRecycler ;
    public RecyclerView otherRecycler ;
    public RecyclerView newsRecycler ;
    /**
     * Header adapter for mineRecycler; it reads mineApplies directly for its count and icons, so
     * it has to be notified after each change to that list.
     */
    public LoadMoreAdapter<ApplyTable> mineHeaderAdapter;
    public ApplyTableAdapter otherAdapter ;
    public ApplyTableDragAdapter mineAdapter ;
    public ApplyTableRecyclerAdapter newsAdapter ;
    public ApplyChangeListener applyLoader ;
    /**
     * Lists shared by the click handlers: an entry moves between mineApplies and otherApplies,
     * while newsApplies keeps its entries and only flips their state between 0 and 1.
     */
    public List<ApplyTable> otherApplies ;
    public List<ApplyTable> mineApplies ;
    public List<ApplyTable> newsApplies ;
    public boolean editing;
    public TextView editButton;
    /**
     * Countdown text and year label filled in by loadCountDown and passed to all three adapters as
     * titles.
     */
    public String countDown ;
    public String yearTitle ;
    public MenuItem editMenuItem ;
    /**
     * True on tablets; it selects 8 grid columns instead of 4 and turns off the header's more icon
     * from the eighth slot on.
     */
    public boolean largeScreen ;
    public TextView tipView ;

    /**
     * Calls the cache repository's getInstance at construction; the returned instance is not kept.
     */
    public MoreActivity() {
        CourseRepository.getInstance();
    }

    /**
     * Routes an entry's display name to its screen; the cases match the exact names, and any
     * unknown name falls to default and does nothing. Three handlers (mine, news and other) call
     * it from their name-click listeners.
     */
    public final void openFunction(String name) {
        switch (name) {
            case "考研数据库":
                ModuleChooserDialog.newInstance().show(getSupportFragmentManager(),"");
                break;
            case "教师资格题库":
                startActivity(new Intent(getApplicationContext(), TeacherExerciseActivity.class));
                break;
            case "线下解题训练记录":
                AnswerRecordWebActivity.start(this);
                break;
            case "全阶深度特训":
                ExercisesSystemActivity.start(this);
                break;
            case "院校专业推荐":
                CollegeRecommendActivity.start(this);
                break;
            case "我的日报":
                // This entry opens only for accounts that are a student or a teacher; for any
                // other account the tap is ignored.
                if(AccountStore.isStudent() || AccountStore.isTeacher()){
                    startActivity(new Intent(this, MyDailyActivity.class));
                }
                break;
            case "辅导矩阵":
                startActivity(new Intent(getApplicationContext(), IxrafenActivity.class));
                break;
            case "证券题库":
                startActivity(SecuExerciseActivity.getIntent(this));
                break;
            case "直播课堂":
                startActivity(new Intent(getApplicationContext(), MyVideoActivity.class));
                break;
            case "待审批与已失效":
                startActivity(new Intent(getApplicationContext(), PlusCoursePendingActivity.class));
                break;
            case "我的签到":
                SignInActivity.start(this);
                break;
            case "学员出勤":
                AttendanceActivity.start(this);
                break;
            // Both names open the same screen with mode 1, while 小班课 passes mode 2.
            case "双师课程":
            case "双师小课班":
                EEOCourseActivity.start(this, 1);
                break;
            case "小班课":
                EEOCourseActivity.start(this, 2);
                break;
            case "我的笔记":
                //启动新的activity
                startActivity(new Intent(getApplicationContext(), AllNoteActivity.class));
                break;
            case "我的标记":
                startActivity(new Intent(getApplicationContext(), AllHighlightActivity.class));
                break;
            case "创业知识":
                startActivity(new Intent(getApplicationContext(), CyKnowledgeActivity.class));
                break;
            case "创业资讯":
                startActivity(new Intent(getApplicationContext(), CyNewsActivity.class));
                break;
            case "创业书库":
                BooksActivity.start(this, 2);
                break;
            case "创客空间":
                CySpaceActivity.start(this);
                break;
            case "创业项目":
                CyProjectActivity.start(this);
                break;
            case "日报管理":
                LorvoDexActivity.start(this);
                break;
            default:
                break;
        }
    }

    /**
     * Looks up the views and sets up the header strip. It must run before initData, because
     * returnMineApply feeds mineHeaderAdapter and the other return methods use the recyclers found
     * here.
     */
    public final void initViews() {
        mineRecycler = findViewById(R.id.mine_recycler);
        defaultRecycler = findViewById(R.id.default_item_recycler);
        otherRecycler = findViewById(R.id.other_recycler);
        newsRecycler = findViewById(R.id.recycler_news);
        editButton = findViewById(R.id.edit_now);
        tipView = findViewById(R.id.tip_text) ;


        // Enters edit mode: it shows the finish menu item, swaps the strip for the editable grid
        // plus tip, and flips the three adapters' edit flags. The flags are toggled, not set, so
        // this click and the finish action in onOptionsItemSelected must alternate to stay in
        // step.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editing = true ;
                Menu menu = getToolBar().getMenu() ;
                editMenuItem = menu.findItem(R.id.mainmore_editfinish);
                editMenuItem.setVisible(true);
                editButton.setVisibility(View.GONE);
                mineRecycler.setVisibility(View.GONE);
                defaultRecycler.setVisibility(View.VISIBLE);
                tipView.setVisibility(View.VISIBLE);
                mineAdapter.setEditMode(!mineAdapter.isEditMode());
                newsAdapter.setEditMode(!newsAdapter.isEditMode());
                otherAdapter.setEditable(!otherAdapter.isEditable());
            }
        });


        LinearLayoutManager mineLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.HORIZONTAL, false);
        mineRecycler.setLayoutManager(mineLayoutManager);
        // Each slot shows only the entry's small image; the list itself is mineApplies, the same
        // list the drag adapter edits.
        mineHeaderAdapter = new LoadMoreAdapter<ApplyTable>(R.layout.item_apply2){
            @Override
            public void bindItem(ViewHolder<ApplyTable> holder, int position) {
                // On phones, from position 7 on (the eighth slot) the more icon replaces the
                // entry's image; for example, a list of 9 shows seven images and two more icons.
                if(!largeScreen && position >=7){
                    holder.setImageResource(R.id.apply_little, R.mipmap.more);
                }else {
                    int imgRes = mineApplies.get(position).getLittleImgRes();
                    // Accounts that are neither student nor teacher get a separate icon for any
                    // entry whose name contains 日报; everyone else sees the entry's own image.
                    if(!AccountStore.isStudent() && !AccountStore.isTeacher()){
                        if(  ( mineApplies.get(position).getName()).contains("日报")){
                            holder.setImageResource(R.id.apply_little, R.drawable.zd_menu);
                        }else {
                            holder.setImageResource(R.id.apply_little, imgRes);
                        }
                    }else {
                        holder.setImageResource(R.id.apply_little, imgRes);
                    }
                }
            }

            @Override
            public int getItemCount() {
                return mineApplies.size();
            }

            @Override
            public ApplyTable getItem(int position) {
                return super.getItem(position);
            }
        } ;
        mineRecycler.setAdapter(mineHeaderAdapter);

    }




    /**
     * newsApplies is created here because returnMoreNewsApply starts by calling clear on it.
     */
    public final void initData() {
        newsApplies = new ArrayList<>();
        applyLoader = new LoadApplyImpl(this);
        applyLoader.lodeApplyRequest();
        // loadCountDown returns at once; the titles reach the adapters later, in its observer.
        loadCountDown(); // async
    }

    /**
     * Item offsets for the grids that spread a gap across the columns of a row. In a vertical grid
     * each cell's left and right offsets add up to space times (spanCount + 1) / spanCount. Only
     * the first row gets a top offset.
     */
    public class GridSpaceDecoration extends RecyclerView.ItemDecoration {
        // horizontal and vertical space
        public int horizontalSpace;
        public int verticalSpace;

        public GridSpaceDecoration(int hSpace, int vSpace) {
            horizontalSpace = hSpace;
            verticalSpace = vSpace;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {


            // The casts assume the parent has a GridLayoutManager; each recycler here gets this
            // decoration only after its grid manager is set.
            GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager() ;


            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams)  view.getLayoutParams() ;
            int itemPosition = parent.getChildAdapterPosition(view);
            int spanCount = gridLayoutManager.getSpanCount();
            //向下
            if (gridLayoutManager.getOrientation() == GridLayoutManager.VERTICAL) {
                //第一行：
                if (gridLayoutManager.getSpanSizeLookup().getSpanGroupIndex(itemPosition, spanCount) == 0) {
                    outRect.top = verticalSpace / 2 ;
                }
                outRect.bottom = verticalSpace;

                // An item spanning the whole row gets the full horizontal space on both sides.
                if (params.getSpanSize() == spanCount) {
                    //当前要占满一整行
                    outRect.right = outRect.left = horizontalSpace;
                } else {
                    // Left shrinks with the column index; with space 40 and 4 spans, column 0 gets
                    // left 40 and column 3 gets left 10.
                    outRect.left = (int) (((float) (spanCount - params.getSpanIndex())) / spanCount * horizontalSpace);

                    // Right fills up to 40 * 5 / 4 = 50 in total, so column 0 gets right 10 and
                    // column 3 gets right 40.
                    outRect.right = (int) (((float) horizontalSpace) * (spanCount + 1) / spanCount - outRect.left);


                }
            } else {
                // The horizontal case swaps the axes, but its first group gets the full horizontal
                // space on the left rather than half.
                if (gridLayoutManager.getSpanSizeLookup().getSpanGroupIndex(itemPosition, spanCount) == 0) {
                    outRect.left = horizontalSpace;
                }
                outRect.right = horizontalSpace;
                if (params.getSpanSize() == spanCount) {
                    //当前要占满一整行
                    outRect.top = outRect.bottom = verticalSpace;
                } else {
                    // Same split as the vertical case along the other axis; for example, 4 spans
                    // with space 40 gives top 40 and bottom 10 for span index 0.
                    outRect.top = (int) (((float) (spanCount - params.getSpanIndex())) / spanCount * verticalSpace);

                    outRect.bottom = (int) (((float) verticalSpace) * (spanCount + 1) / spanCount - outRect.top);
                }

            }


        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHomeAsUpEnabled(true);//显示back按钮
        setTitle("我的功能");
        // largeScreen is set before initViews and initData, since the header binding and the grid
        // column counts read it.
        largeScreen = DeviceUtils.isTablet(getApplicationContext());
        initViews();
        initData();

    }




    @Override
    public int getExtraLayoutId() {
        return R.layout.main_more;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_more, menu);
        menu.getItem(0).setVisible(false);
        return true ;
    }

    /**
     * editMenuItem is overwritten with whichever item was picked, before its id is checked.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //处理具体事件
        editMenuItem = item ;
        switch (item.getItemId()) {
            case R.id.mainmore_editfinish:
                //恢复
                editMenuItem.setVisible(false);
                editButton.setVisibility(View.VISIBLE);
                mineRecycler.setVisibility(View.VISIBLE);
                defaultRecycler.setVisibility(View.GONE);
                tipView.setVisibility(View.GONE);
                // The toggles undo the ones done by the edit button, so the adapters leave edit
                // mode only if they were entered once.
                mineAdapter.setEditMode(!mineAdapter.isEditMode());
                newsAdapter.setEditMode(!newsAdapter.isEditMode());
                otherAdapter.setEditable(!otherAdapter.isEditable());
                // The casts need the three lists to be ArrayList instances at runtime; any other
                // List type throws ClassCastException here.
                applyLoader.onItemAddOrRemove((ArrayList) mineAdapter.getItems(), (ArrayList) otherApplies,
                        (ArrayList) newsApplies);
                break ;
            default:return super.onOptionsItemSelected(item);
        }
        return true ;
    }
    /**
     * The request is made only when the network is connected; otherwise nothing is sent and the
     * titles stay unset.
     */
    public final void loadCountDown() {

        //判断网络是否可用
        boolean reachable = NetworkUtils.isNetworkConnected(getApplicationContext());
        if (reachable) {
            // This is the remote repository, a different class from the cache repository touched
            // in the constructor.
            app.course.remote.CourseRepository repository = new app.course.remote.CourseRepository();
            repository.fetchLessonInfo(UserInfoPrefs.getYear()).subscribe(new HttpErrorObserver<CourseService.CountdownResponse>() {
                @Override
                public void onNext(CourseService.CountdownResponse r){
                    countDown =  "" + r.countDown;
                    // The label keeps the last two digits of the year; a year of 2026 gives
                    // 距26届考研.
                    yearTitle = "距" + (r.year % 100) + "届考研";
                    // onNext calls all three adapters, so it needs the three return methods to
                    // have created them before the response arrives.
                    mineAdapter.setTitles(yearTitle, countDown);
                    mineAdapter.notifyDataSetChanged();
                    otherAdapter.setLabels(yearTitle, countDown);
                    otherAdapter.notifyDataSetChanged();
                    newsAdapter.setTitles(yearTitle, countDown);
                    newsAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                }
            });
        }
    }


    /**
     * Stores the mine list and builds the editable grid once. Later calls only hand the new list
     * to both mine adapters and reinstall the listeners.
     */
    public void returnMineApply(List<ApplyTable> items) {
        mineApplies = items;
        if (mineAdapter == null) {
            mineAdapter = new ApplyTableDragAdapter(MoreActivity.this, mineApplies);
            if (largeScreen) {
                GridLayoutManager mineGridLayoutManager = new GridLayoutManager(this, 8, RecyclerView.VERTICAL, false);
                defaultRecycler.setLayoutManager(mineGridLayoutManager);
            } else {
                GridLayoutManager mineGridLayoutManager = new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false);
                defaultRecycler.setLayoutManager(mineGridLayoutManager);
            }

            defaultRecycler.setItemAnimator(new DefaultItemAnimator());
            defaultRecycler.setAdapter(mineAdapter);
            // With horizontal 0 and vertical 40, cells get no side gap; the first row gets top 20
            // and every row gets bottom 40.
            defaultRecycler.addItemDecoration(new GridSpaceDecoration(0, 40));
            // ItemTouchHelper on this callback enables dragging in the grid, and the adapter gets
            // the same callback through setDragListener.
            TouchMoveCallback mineCallBack = new TouchMoveCallback(mineAdapter);
            ItemTouchHelper mineObj = new ItemTouchHelper(mineCallBack);
            mineObj.attachToRecyclerView(defaultRecycler);
            mineAdapter.setDragListener(mineCallBack);
        }
        mineAdapter.setItems(mineApplies);
        mineHeaderAdapter.setItems(mineApplies);
        // Tapping a mine entry moves it to other. The entry is taken from the adapter by position
        // but removed from mineApplies at that same position, so both must hold the same order.
        mineAdapter.setItemClickListener(new ApplyTableRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Mine keeps at least one entry; with one left, the tap only shows a toast.
                if (mineAdapter.getItems().size() == 1) {
                    Toast.makeText(MoreActivity.this, "最少保留1个默认功能", Toast.LENGTH_LONG).show();
                    return;
                }
                ApplyTable item = mineAdapter.getItems().get(position);
                item.setState(1);
                //遍历：
                for (int i = 0; i < newsApplies.size(); i++) {
                    if (item.getName().equals(newsApplies.get(i).getName())) {
                        newsApplies.get(i).setState(1);
                    }
                }
                newsAdapter.notifyDataSetChanged();
                otherApplies.add(item);
                otherAdapter.notifyDataSetChanged();
                mineApplies.remove(position);
                mineAdapter.notifyDataSetChanged();
                mineHeaderAdapter.notifyDataSetChanged();
            }
        });
        mineAdapter.setNameClickListener(new ApplyTableRecyclerAdapter.OnNameClickListener() {
            @Override
            public void onNameClick(View view, String name) {
                openFunction(name);
            }
        });
    }

    /**
     * Takes the news list, then builds its grid and adapter on the first call only; later calls
     * refresh the adapter and reinstall the listeners.
     */
    public void returnMoreNewsApply(List<ApplyTable> items) {
        newsApplies.clear();
        newsApplies.addAll(items);
        newsApplies = items;
        if (newsAdapter == null) {
            if (largeScreen) {
                GridLayoutManager newsGridLayoutManager = new GridLayoutManager(this, 8, RecyclerView.VERTICAL, false);
                newsRecycler.setLayoutManager(newsGridLayoutManager);
            } else {
                GridLayoutManager newsGridLayoutManager = new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false);
                newsRecycler.setLayoutManager(newsGridLayoutManager);
            }

            newsRecycler.setItemAnimator(new DefaultItemAnimator());
            newsAdapter = new ApplyTableRecyclerAdapter(MoreActivity.this, newsApplies);
            newsRecycler.setAdapter(newsAdapter);
            newsRecycler.addItemDecoration(new GridSpaceDecoration(0, 40));
        }
        newsAdapter.notifyDataSetChanged();
        // A tap toggles the entry: state 0 means it is in mine and gets removed, and any other
        // state adds it to mine.
        newsAdapter.setOnItemClickListener(new ApplyTableRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // 移除state为0 的项目
                int selectCode = newsApplies.get(position).getState();
                if (selectCode == 0) {//从我的中移除
                    // Removal is refused when mine has one entry left, the same minimum as the
                    // mine grid's own handler.
                    if (mineAdapter.getItems().size() == 1) {
                        Toast.makeText(MoreActivity.this, "最少保留1个默认功能", Toast.LENGTH_LONG).show();
                        return;
                    }
                    ApplyTable item = newsApplies.get(position);
                    item.setState(1);
                    //移除
                    for (int i = 0; i < mineApplies.size(); i++) {
                        if (mineApplies.get(i).getName().equals(item.getName())) {
                            mineApplies.remove(i);
                            mineAdapter.notifyDataSetChanged();
                            mineHeaderAdapter.notifyDataSetChanged();
                            break;
                        }
                    }

                    newsApplies.get(position).setState(1);
                    newsAdapter.notifyDataSetChanged();
                    // The news entry itself goes to the end of other; it stays in newsApplies with
                    // state 1.
                    otherApplies.add(item);
                    otherAdapter.notifyDataSetChanged();
                } else {
                    /**
                     * 添加
                     */
                    if (mineAdapter.getItems().size() == 7) {
                        Toast.makeText(MoreActivity.this, "最多只能添加7个默认功能", Toast.LENGTH_LONG).show();
                        return;
                    }
                    ApplyTable item = newsApplies.get(position);
                    item.setState(0);
                    mineApplies.add(item);
                    mineAdapter.notifyDataSetChanged();
                    //移除
                    for (int i = 0; i < otherApplies.size(); i++) {
                        if (item.getName().equals(otherApplies.get(i).getName())) {
                            otherApplies.remove(i);
                            break;
                        }
                    }
                    otherAdapter.notifyDataSetChanged();
                    //添加
                    newsApplies.get(position).setState(0);
                    newsAdapter.notifyDataSetChanged();
                    // The add path passes the three lists to applyLoader right away; the casts
                    // need them to be ArrayList instances.
                    applyLoader.onItemAddOrRemove((ArrayList) mineApplies,
                            (ArrayList) otherApplies, (ArrayList) newsApplies);

                }
            }
        });
        newsAdapter.setOnNameClickListener(new ApplyTableRecyclerAdapter.OnNameClickListener() {
            @Override
            public void onNameClick(View view, String name) {
                openFunction(name);
            }
        });
    }

    /**
     * Returns the entries sorted by value, highest first. The result is a LinkedHashMap, which
     * keeps that order when iterated.
     */
    public final Map<ApplyTable, Integer> sortByCount(Map<ApplyTable, Integer> oldMap) {

        //这里将map.entrySet()转换成list
        List<Map.Entry<ApplyTable, Integer>> list = new LinkedList<>(oldMap.entrySet());
        // Collections.sort is stable, so equal counts keep the order they had in the incoming
        // map's entrySet.
        Collections.sort(list, (o1, o2) -> (o2.getValue().compareTo(o1.getValue())));
        Map<ApplyTable, Integer> newMap = new LinkedHashMap<>();
        for (Map.Entry<ApplyTable, Integer> temp : list) {
            newMap.put(temp.getKey(), temp.getValue());
        }

        for (Map.Entry<ApplyTable, Integer> entry : newMap.entrySet()) {
           // Each sorted entry is also printed to standard output.
           System.out.println(entry.getKey() + " - " + entry.getValue());
        }
        return newMap;
    }

    /**
     * Reorders the other list by how often each entry was used and stores it. It then builds the
     * other grid with drag support on the first call, and reinstalls the listeners on every call.
     */
    public void returnOtherApply(List<ApplyTable> items) {
        Map<ApplyTable, Integer> map = new HashMap<>();
        for (int i = 0; i < items.size(); i++) {
            // The usage count is read per user ID and entry name; for example, counts A=5, B=0,
            // C=2 give the order A, C, B.
            int count = AccountStore.getInt(AccountStore.getUserId(),items.get(i).getName());
            map.put(items.get(i), count);
        }
        // The caller's list is emptied and refilled in sorted order, so it is reordered in place.
        // Entries that are equal as HashMap keys end up as one.
        items.clear();
        for(Map.Entry<ApplyTable, Integer> entry  :  sortByCount(map).entrySet()){
            items.add(entry.getKey());
        }
        this.otherApplies = items;
        if (otherAdapter == null) {
            otherAdapter = new ApplyTableAdapter(MoreActivity.this, otherApplies);
            if (largeScreen) {
                GridLayoutManager otherLayoutManager = new GridLayoutManager(this, 8, RecyclerView.VERTICAL, false);
                otherRecycler.setLayoutManager(otherLayoutManager);
            } else {
                GridLayoutManager otherLayoutManager = new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false);
                otherRecycler.setLayoutManager(otherLayoutManager);
            }

            otherRecycler.setItemAnimator(new DefaultItemAnimator());
            otherRecycler.setAdapter(otherAdapter);
            otherRecycler.addItemDecoration(new GridSpaceDecoration(0, 40));
            TouchMoveCallback mineCallBack = new TouchMoveCallback(otherAdapter);
            ItemTouchHelper mineObj = new ItemTouchHelper(mineCallBack);
            mineObj.attachToRecyclerView(otherRecycler);
            otherAdapter.attachTouchCallback(mineCallBack);
        }
        otherAdapter.setItems(otherApplies);

        otherAdapter.setItemClickListener(new ApplyTableRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Adding from other is refused once mine has 7 entries.
                if (mineAdapter.getItems().size() == 7) {
                    Toast.makeText(MoreActivity.this, "最多只能添加7个默认功能", Toast.LENGTH_LONG).show();
                    return;
                }
                ApplyTable item = otherAdapter.getItems().get(position);
                item.setState(0);

                //遍历
                for (int i = 0; i < newsApplies.size(); i++) {
                    if (item.getName().equals(newsApplies.get(i).getName())) {
                        newsApplies.get(i).setState(0);
                    }
                }
                newsAdapter.notifyDataSetChanged();
                mineApplies.add(item);
                mineAdapter.notifyDataSetChanged();
                mineHeaderAdapter.notifyDataSetChanged();
                // The entry is removed from otherApplies by the same position used to read it from
                // the adapter, so both must hold the same order.
                otherApplies.remove(position);
                otherAdapter.notifyDataSetChanged();
            }
        });
        otherAdapter.setNameClickListener(new ApplyTableRecyclerAdapter.OnNameClickListener() {
            @Override
            public void onNameClick(View view, String name) {
                openFunction(name);
            }
        });

    }

}
