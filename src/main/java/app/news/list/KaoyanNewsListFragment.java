/*
 * Shows a paged, pull-to-refresh list of news articles for one category, picked by the "title"
 * argument, with a row of radio-button tabs that narrow the list by level, region or sub-type.
 * Setup runs in onViewCreated: configureTabs maps the category to a typeCode, the visible tabs and
 * the subTabCodes list; bindRefreshAndLoadMore wires the pull and load-more callbacks; setupViews
 * starts the first refresh. Every request passes the same block of filter fields to
 * NewsRepository.fetchFilteredNews, so the tab listener, subscription loading and resetFilters all
 * work by editing those shared fields before a refresh. Full refreshes are cached per filter
 * combination, while load-more pages are appended to newsItems, which the adapter displays
 * directly.
 */
package app.news.list;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.analytics.EventTracker;
import app.ui.BaseFragment;
import app.util.ToastHelper;
import app.util.NetworkUtils;
import app.network.HttpErrorObserver;
import app.core.access.AccountStore;
import app.account.CollectionRepository;
import app.news.feed.NewsRepository;
import analytics.stats.agent.StatsAgent;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.BaseWebActivity;
import cn.elrotia.learn1.base.MyApplication;
import cn.elrotia.learn1.modules.news.News;
import cn.elrotia.learn1.widget.LoadMoreListView;

import com.alibaba.fastjson.JSON;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KaoyanNewsListFragment extends BaseFragment {
    public PtrFrameLayout refreshLayout;
    /**
     * Backing list handed to the adapter in onViewCreated; the adapter reads this same list, so
     * each change here is followed by notifyDataSetChanged.
     */
    public ArrayList<cn.elrotia.learn1.modules.news.News> newsItems = new ArrayList<>();
    public NewsListAdapter newsAdapter;
    public RelativeLayout emptyLayout;
    public TextView emptyText;
    public TextView hintText;
    public LoadMoreListView newsList;
    /**
     * Category code taken from the "title" argument; configureTabs switches on it, and "00" also
     * turns on subscription-based filtering. It stays empty when no title was given, which matches
     * no case in configureTabs.
     */
    public String category = "";
    /**
     * User id read from AccountStore in onViewCreated and used as the key for the cached
     * subscription JSON.
     */
    public Integer columnId;
    /**
     * Category code sent with every request and used as the key into categoryNames; it keeps "01"
     * unless configureTabs sets it, and "00" maps it to the empty string.
     */
    public String typeCode = "01";
    public RadioGroup filterGroup;
    public RadioButton firstTab;
    public RadioButton secondTab;
    public RadioButton thirdTab;
    public RadioButton fourthTab;
    public RadioButton fifthTab;
    public RadioButton sixthTab;
    public HorizontalScrollView tabScroll;
    /**
     * Filters sent with each request, where null means no filter; the tab listener sets regionCode
     * or levelCode, and resetFilters clears them all.
     */
    public String regionCode = null;
    public String levelCode = null;
    public String yearCode = null;
    public Integer sortCode = null;
    /**
     * School and subject filters actually sent with requests; they are filled from firstSchoolId
     * and the other id fields only in the cached path of loadSubscribeInfo for category "00".
     */
    public String firstSchoolFilter = null;
    public String secondSchoolFilter = null;
    public String firstSubjectFilter2 = null;
    public String firstSubjectFilter4 = null;
    public String firstSubjectFilter6 = null;
    public String secondSubjectFilter2 = null;
    public String secondSubjectFilter4 = null;
    public String secondSubjectFilter6 = null;
    /**
     * Display name per typeCode, filled in setupViews and read by the tab listener for analytics
     * labels.
     */
    public Map<String, String> categoryNames = new HashMap<>();
    /**
     * Last category and tab labels reported by trackCategoryClick; tab01 reports them even when it
     * changes nothing.
     */
    public String newsCategoryName = "政策新闻";
    public String allLabel = "全部";
    /**
     * Handle of the newest full-refresh request, kept so a new refresh or onDestroy can cancel it.
     */
    public Disposable requestDisposable;
    /**
     * Full-refresh results keyed by the filter string built in refreshNews; entries are never
     * removed.
     */
    public Map<String, List<cn.elrotia.learn1.modules.news.News>> newsCache = new HashMap<>();
    /**
     * Time of the last completed full refresh, one value shared by all cache entries rather than
     * stored per key.
     */
    public long lastRefreshTime = 0;
    /**
     * initialPage is part of the cache key; pageNumber is the page requested most recently and is
     * moved up and down by loadNextPage.
     */
    public int initialPage = 1;
    public int pageNumber = initialPage;

    public NewsRepository newsRepository = new NewsRepository();

    /**
     * Per-tab codes indexed by tab position: index 0 belongs to the All tab, and index n is the
     * value the tab at position n writes into levelCode or regionCode.
     */
    public ArrayList<String> subTabCodes = new ArrayList<>();
    /**
     * Subscription values parsed by applySubscribeInfo; subject ids go into the 2, 4 or 6 slot
     * matching their length.
     */
    public String firstSchoolId;
    public String secondSchoolId;
    public String firstSubjectId2;
    public String firstSubjectId4;
    public String firstSubjectId6;
    public String secondSubjectId2;
    public String secondSubjectId4;
    public String secondSubjectId6;

    /**
     * Puts the title into the arguments only when it is non-empty; without it, category stays the
     * empty string.
     */
    public static KaoyanNewsListFragment newInstance(@Nullable String title) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(title)) {
            bundle.putString("title", title);
        }
        KaoyanNewsListFragment fragment = new KaoyanNewsListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    public final boolean isLoggedIn() {
        return MyApplication.getApp().isLogined();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null for instances made by newInstance, which always sets a
        // Bundle.
        if (getArguments().containsKey("title")) {
            category = getArguments().getString("title");
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news_list2, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels only the full-refresh request held in requestDisposable.
        if (requestDisposable != null) {
            requestDisposable.dispose();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        filterGroup = view.findViewById(R.id.filter_group);
        firstTab = view.findViewById(R.id.tab01);
        secondTab = view.findViewById(R.id.tab02);
        thirdTab = view.findViewById(R.id.tab03);
        fourthTab = view.findViewById(R.id.tab04);
        fifthTab = view.findViewById(R.id.tab05);
        sixthTab = view.findViewById(R.id.tab06);
        tabScroll = view.findViewById(R.id.tab_scroll);
        emptyLayout = view.findViewById(R.id.empty_layout);
        emptyText = view.findViewById(R.id.empty_layout_text);
        hintText = view.findViewById(R.id.empty_layout_hint);
        newsList = view.findViewById(R.id.news_list);
        // The adapter is bound to newsItems itself, so later clear and addAll calls on that list
        // change what is shown.
        newsAdapter = new NewsListAdapter(getContext(), newsItems);
        newsList.setAdapter(newsAdapter);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        emptyLayout.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        columnId = AccountStore.getUserId();
        // Subscription info is loaded up front only for categories other than "00"; for "00" it is
        // reloaded at the start of each pull-to-refresh instead.
        if (isLoggedIn() && !category.equals("00")) {
            loadSubscribeInfo();
        }
        // Order matters: configureTabs checks the first tab before setupViews attaches the
        // listener, so that check starts no refresh, and setupViews then schedules the single
        // initial refresh.
        configureTabs();
        bindRefreshAndLoadMore();
        setupViews();
    }

    /**
     * Applies the user's subscription from the JSON cached under columnId when present, otherwise
     * fetches it, caches the raw response and applies it. Only the cached path copies the parsed
     * ids into the filter fields, and only when category is "00"; the network path runs
     * asynchronously and stops at applySubscribeInfo, so a refresh already under way keeps its
     * current filters.
     */
    public final void loadSubscribeInfo() {
        if (!TextUtils.isEmpty(AccountStore.getNewsSub(columnId))) {
            applySubscribeInfo(JSON.parseObject(AccountStore.getNewsSub(columnId), SubscribeInfo.class));
            if (columnId != null && category.equals("00")) {
                firstSchoolFilter = firstSchoolId;
                secondSchoolFilter = secondSchoolId;
                firstSubjectFilter2 = firstSubjectId2;
                firstSubjectFilter4 = firstSubjectId4;
                firstSubjectFilter6 = firstSubjectId6;
                secondSubjectFilter2 = secondSubjectId2;
                secondSubjectFilter4 = secondSubjectId4;
                secondSubjectFilter6 = secondSubjectId6;
            }
        } else {
            CollectionRepository.getInstance().getSubscriptions(String.valueOf(columnId)).subscribe(new HttpErrorObserver<String>() {
                @Override
                public void onNext(String response) {
                    // The raw response is stored first, so the next call takes the cached path.
                    AccountStore.setNewsSub(columnId, response);
                    SubscribeInfo subscribeInfo = JSON.parseObject(response, SubscribeInfo.class);
                    applySubscribeInfo(subscribeInfo);
                }

                @Override
                public void onError(Throwable t) {
                    // On failure the filters stay as they were; a short toast is shown before the
                    // base observer handles the error.
                    ToastHelper.showShort(getContext(), "获取订阅失败！");
                    super.onError(t);
                }
            });
        }
    }

    /**
     * Fills the category label map, then schedules the first load and attaches the tab and item
     * listeners.
     */
    public final void setupViews() {
        categoryNames.put("", "推荐资讯");
        categoryNames.put("01", "政策新闻");
        categoryNames.put("02", "招生简章");
        categoryNames.put("03", "专业目录");
        categoryNames.put("04", "报录信息");
        categoryNames.put("05", "学习资料");
        categoryNames.put("06", "备考指导");
        categoryNames.put("07", "复试调剂");
        categoryNames.put("08", "其他资讯");

        // The first refresh is posted 200 ms later, once the view is attached; its onRefreshBegin
        // performs the actual load.
        newsList.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh(false, 100);
            }
        }, 200);
        // Checked before the listener is set on the next line, so this does not trigger
        // onCheckedChanged.
        firstTab.setChecked(true);
        filterGroup.setOnCheckedChangeListener(new FilterCheckedListener());
        newsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cn.elrotia.learn1.modules.news.News news =
                        (cn.elrotia.learn1.modules.news.News) parent.getItemAtPosition(position);
                // Positions that resolve to no item are ignored instead of opening an empty detail
                // screen.
                if (news == null) {
                    return;
                }
                trackNewsClick(news);
                // The detail screen receives the item, a fixed 1 and the current typeCode.
                Intent i = BaseWebActivity.getIntent(getContext(), news, 1, typeCode);
                startActivity(i);
            }
        });
    }

    /**
     * Maps category to its typeCode, tab labels, tab visibility and subTabCodes, and clears all
     * filters. For example, "02" sets codes "" and "2", so checking the second tab later sets
     * regionCode to "2". The tab row's scroll container is shown only for "01" and "06"; "00" and
     * "08" leave subTabCodes empty, and an unmatched category leaves typeCode at its current
     * value.
     */
    public final void configureTabs() {
        switch (category) {
            case "00": {
                tabScroll.setVisibility(View.GONE);
                resetFilters();
                typeCode = "";
                break;
            }
            case "01": {
                tabScroll.setVisibility(View.VISIBLE);
                firstTab.setVisibility(View.VISIBLE);
                secondTab.setVisibility(View.VISIBLE);
                thirdTab.setVisibility(View.VISIBLE);
                fourthTab.setVisibility(View.GONE);
                fifthTab.setVisibility(View.GONE);
                sixthTab.setVisibility(View.GONE);
                // Four codes for three visible tabs: index 3 is only reachable through tab04,
                // which this case hides.
                subTabCodes.clear();
                subTabCodes.add("");
                subTabCodes.add("1");
                subTabCodes.add("2");
                subTabCodes.add("3");

                firstTab.setText(R.string.tech_news_all);
                secondTab.setText(R.string.national_level);
                thirdTab.setText(R.string.province_level);
                
                firstTab.setChecked(true);
                typeCode = "01";
                resetFilters();
                break;
            }
            case "02": {
                tabScroll.setVisibility(View.GONE);
                firstTab.setVisibility(View.VISIBLE);
                secondTab.setVisibility(View.VISIBLE);
                thirdTab.setVisibility(View.GONE);
                fourthTab.setVisibility(View.GONE);
                fifthTab.setVisibility(View.GONE);
                sixthTab.setVisibility(View.GONE);

                subTabCodes.clear();
                subTabCodes.add("");
                subTabCodes.add("2");

                firstTab.setText(R.string.tech_news_all);
                secondTab.setText(R.string.region_filter);

                firstTab.setChecked(true);
                typeCode = "02";
                resetFilters();
                break;
            }

            case "03": {
                tabScroll.setVisibility(View.GONE);
                firstTab.setVisibility(View.VISIBLE);
                secondTab.setVisibility(View.VISIBLE);
                thirdTab.setVisibility(View.GONE);
                fourthTab.setVisibility(View.GONE);
                fifthTab.setVisibility(View.GONE);
                sixthTab.setVisibility(View.GONE);

                subTabCodes.clear();
                subTabCodes.add("");
                subTabCodes.add("2");

                firstTab.setText(R.string.tech_news_all);
                secondTab.setText(R.string.region_filter);

                firstTab.setChecked(true);
                // resetFilters does not touch typeCode, so its position relative to the typeCode
                // assignment makes no difference.
                resetFilters();
                typeCode = "03";
                break;
            }

            case "04": {
                tabScroll.setVisibility(View.GONE);
                firstTab.setVisibility(View.VISIBLE);
                secondTab.setVisibility(View.VISIBLE);
                thirdTab.setVisibility(View.GONE);
                fourthTab.setVisibility(View.GONE);
                fifthTab.setVisibility(View.GONE);
                sixthTab.setVisibility(View.GONE);
                subTabCodes.clear();
                subTabCodes.add("");
                subTabCodes.add("2");

                firstTab.setText(R.string.tech_news_all);
                secondTab.setText(R.string.region_filter);

                firstTab.setChecked(true);
                resetFilters();
                typeCode = "04";
                break;
            }

            case "05": {
                tabScroll.setVisibility(View.GONE);
                firstTab.setVisibility(View.VISIBLE);
                secondTab.setVisibility(View.VISIBLE);
                thirdTab.setVisibility(View.VISIBLE);
                fourthTab.setVisibility(View.GONE);
                fifthTab.setVisibility(View.GONE);
                sixthTab.setVisibility(View.GONE);

                subTabCodes.clear();
                subTabCodes.add("");
                subTabCodes.add("0501");
                subTabCodes.add("0502");

                firstTab.setText(R.string.tech_news_all);
                secondTab.setText(R.string.all_year);
                thirdTab.setText(R.string.region_filter);

                firstTab.setChecked(true);
                resetFilters();
                typeCode = "05";
                break;
            }

            case "06": {
                tabScroll.setVisibility(View.VISIBLE);
                firstTab.setVisibility(View.VISIBLE);
                secondTab.setVisibility(View.VISIBLE);
                thirdTab.setVisibility(View.VISIBLE);
                fourthTab.setVisibility(View.VISIBLE);
                fifthTab.setVisibility(View.VISIBLE);
                sixthTab.setVisibility(View.VISIBLE);

                subTabCodes.clear();
                subTabCodes.add("");
                subTabCodes.add("0601");
                subTabCodes.add("0602");
                subTabCodes.add("0603");
                subTabCodes.add("0604");
                subTabCodes.add("0605");

                firstTab.setText(R.string.tech_news_all);
                secondTab.setText(R.string.all_year);
                thirdTab.setText(R.string.note_sumary);
                fourthTab.setText(R.string.learning_method);
                fifthTab.setText(R.string.senior_learner);
                sixthTab.setText(R.string.well_documented);

                firstTab.setChecked(true);
                resetFilters();
                typeCode = "06";
                break;
            }

            case "07": {
                tabScroll.setVisibility(View.GONE);
                firstTab.setVisibility(View.VISIBLE);
                secondTab.setVisibility(View.VISIBLE);
                thirdTab.setVisibility(View.VISIBLE);
                fourthTab.setVisibility(View.GONE);
                fifthTab.setVisibility(View.GONE);
                sixthTab.setVisibility(View.GONE);

                subTabCodes.clear();
                subTabCodes.add("");
                subTabCodes.add("0701");
                subTabCodes.add("0702");

                firstTab.setText(R.string.tech_news_all);
                secondTab.setText(R.string.all_year);
                thirdTab.setText(R.string.region_filter);
                
                firstTab.setChecked(true);
                resetFilters();
                typeCode = "07";
                break;
            }

            case "08": {
                tabScroll.setVisibility(View.GONE);
                resetFilters();
                typeCode = "08";
                break;
            }

            default:
                break;
        }
    }

    /**
     * Pull-to-refresh and load-more exclude each other: a pull while a page is loading is ended at
     * once, and load-more is skipped while a refresh runs.
     */
    public final void bindRefreshAndLoadMore() {
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull restarts from page 1; if a load-more request is in flight, the pull is
                // closed without fetching so the two requests don't both write newsItems.
                if (!newsList.isLoading()) {
                    pageNumber = 1;
                } else {
                    if (frame.isRefreshing()) {
                        frame.refreshComplete();
                    }
                    return;
                }
                // For category "00" the subscription is reloaded first; when it comes from the
                // local cache this runs synchronously, so its filters are already set when
                // refreshNews builds its key below.
                if (isLoggedIn() && category.equals("00")) {
                    loadSubscribeInfo();
                }
                refreshNews();
            }
        });
        newsList.setLoadMoreListener(new LoadMoreListView.LoadMoreCallback() {
            @Override
            public void onNoMoreData() {
                ToastHelper.showLong(getContext(), "没有更多相关资讯。");

            }

            @Override
            public void onLoadMore() {
                if (!refreshLayout.isRefreshing()) {
                    loadNextPage();
                }
            }
        });

    }

    /**
     * Requests the page after pageNumber with the current filters and appends it. pageNumber is
     * raised before the call and lowered on an empty page or an error, so a retry asks for the
     * same page: after page 2 has loaded, a load-more requests 3, and if that comes back empty
     * pageNumber returns to 2 and hasMore is turned off.
     */
    public final void loadNextPage() {
        pageNumber++;
        newsRepository.fetchFilteredNews(
                typeCode, regionCode, levelCode, yearCode, sortCode,
                firstSchoolFilter, secondSchoolFilter,
                firstSubjectFilter2, firstSubjectFilter4, firstSubjectFilter6,
                secondSubjectFilter2, secondSubjectFilter4, secondSubjectFilter6, pageNumber
        ).subscribe(new HttpErrorObserver<List<cn.elrotia.learn1.modules.news.News>>() {
            @Override
            public void onNext(List<cn.elrotia.learn1.modules.news.News> items) {
                // Appended pages are never cached; newsCache holds only results from refreshNews.
                if (!items.isEmpty()) {
                    newsItems.addAll(items);
                    newsAdapter.notifyDataSetChanged();
                    newsList.hideLoadMoreFooter();
                } else {
                    pageNumber--;
                    newsList.hideLoadMoreFooter();
                    newsList.setHasMore(false);
                    ToastHelper.showLong(getContext(), "没有更多相关资讯。");
                }
                // Closes a refresh header that may still be showing.
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.refreshComplete();
                }
                newsList.hideLoadMoreFooter();

            }

            @Override
            public void onError(Throwable exp) {
                pageNumber--;
                ToastHelper.showLong(getContext(), "获取资讯失败, 请重试。");
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.refreshComplete();
                }
                newsList.hideLoadMoreFooter();
            }
        });
    }

    /**
     * Loads the first page for the current filters, serving it from newsCache when possible. With
     * no network it only shows a message and leaves the current list in place.
     */
    public final void refreshNews() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            if (refreshLayout.isRefreshing()) {
                refreshLayout.refreshComplete();
            }
            emptyLayout.setVisibility(View.VISIBLE);
            emptyText.setVisibility(View.VISIBLE);
            emptyText.setText("请检查你的网络！");
            hintText.setVisibility(View.GONE);
            return;
        }

        emptyLayout.setVisibility(View.GONE);
        emptyText.setVisibility(View.GONE);
        hintText.setVisibility(View.GONE);

        // Java turns null fields into the text "null" here, so unset filters still give a stable
        // key: typeCode "02", regionCode "2" and all other filters null give "022" followed by
        // "null" ten times and then "1".
        final String cacheKey = typeCode +
                regionCode +
                levelCode +
                yearCode +
                firstSchoolFilter +
                secondSchoolFilter +
                firstSubjectFilter2 +
                firstSubjectFilter4 +
                firstSubjectFilter6 +
                secondSubjectFilter2 +
                secondSubjectFilter4 +
                secondSubjectFilter6 +
                initialPage;

        // Reuse a cached result for the same filters if the last refresh is under an hour old
        List<cn.elrotia.learn1.modules.news.News> cachedList = newsCache.get(cacheKey);
        // lastRefreshTime is one value for all keys, so a fetch for one filter set also keeps
        // older entries for other sets inside the one-hour window (60 * 60 * 1000 ms).
        if (cachedList != null && !cachedList.isEmpty() && System.currentTimeMillis()
                - lastRefreshTime <= 60 * 60 * 1000L) {
            newsItems.clear();
            newsItems.addAll(cachedList);
            emptyLayout.setVisibility(View.GONE);
            emptyText.setVisibility(View.GONE);
            hintText.setVisibility(View.GONE);
            // Re-enables load-more on a cache hit, since an earlier end-of-list state would
            // otherwise carry over.
            newsList.setHasMore(true);
            newsAdapter.notifyDataSetChanged();
            if (refreshLayout.isRefreshing()) {
                refreshLayout.refreshComplete();
            }
            return;
        } else {
            // On a miss the old items are cleared at once and any earlier refresh request is
            // cancelled, so its late response cannot overwrite this one.
            newsItems.clear();
            newsAdapter.notifyDataSetChanged();
            if (requestDisposable != null) {
                requestDisposable.dispose();
            }
        }
        newsRepository.fetchFilteredNews(
                typeCode, regionCode, levelCode, yearCode, sortCode,
                firstSchoolFilter, secondSchoolFilter,
                firstSubjectFilter2, firstSubjectFilter4, firstSubjectFilter6,
                secondSubjectFilter2, secondSubjectFilter4, secondSubjectFilter6, pageNumber
        ).subscribe(new HttpErrorObserver<List<cn.elrotia.learn1.modules.news.News>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                super.onSubscribe(disposable);
                // Stored so the next refreshNews or onDestroy can cancel this request.
                requestDisposable = disposable;
            }

            @Override
            public void onNext(List<cn.elrotia.learn1.modules.news.News> items) {
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.refreshComplete();
                }
                if (!items.isEmpty()) {
                    newsItems.clear();
                    newsItems.addAll(items);
                    newsList.setHasMore(true);
                    newsAdapter.notifyDataSetChanged();
                    // The response list is cached only when it has items; an empty result shows
                    // the empty message instead and stores nothing.
                    newsCache.put(cacheKey, items);
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.VISIBLE);
                    hintText.setVisibility(View.GONE);
                    emptyText.setText("暂时没有相关资讯！");
                }
                newsList.hideLoadMoreFooter();
                // Set even when the result was empty, which restarts the one-hour window for every
                // existing cache entry.
                lastRefreshTime = System.currentTimeMillis();

            }

            @Override
            public void onError(Throwable exp) {
                // Load-more is re-enabled after an error so paging can resume on a later refresh.
                newsList.setHasMore(true);
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.refreshComplete();
                }
                emptyLayout.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setText("获取最新资讯失败，请重试！");
                hintText.setVisibility(View.GONE);
                newsList.hideLoadMoreFooter();
            }
        });
    }

    @Override
    public void onVisible() {
        super.onVisible();
    }

    /**
     * Resets the filter fields, then fills the id fields from at most the first two schools and
     * the first two subjects; for every index from 1 on the loops read index 1, so later entries
     * are not read. A 4-character subject id such as "abcd" goes to firstSubjectId4 or
     * secondSubjectId4, and lengths other than 2, 4 and 6 are dropped. The id fields are never
     * cleared here, so a value from an earlier call stays unless replaced.
     */
    public final void applySubscribeInfo(SubscribeInfo subinfo) {
        resetSubFilters();
        List<SubscribeInfo.SchoolEntry> oSchoolItemList = subinfo.oSchoolItemList;
        List<SubscribeInfo.MajorEntry> xuekeBeanList = subinfo.xuekeBeanList;
        if (oSchoolItemList.size() > 0) {
            for (int i = 0; i < oSchoolItemList.size(); i++) {
                if (i == 0) {
                    firstSchoolId = oSchoolItemList.get(0).id;
                } else {
                    secondSchoolId = oSchoolItemList.get(1).id;
                }
            }
        }
        // Subject ids are sorted into slots by their code length (2, 4 or 6)
        if (xuekeBeanList.size() > 0) {
            for (int i = 0; i < xuekeBeanList.size(); i++) {
                if (i == 0) {
                     String one = xuekeBeanList.get(0).id;
                    if (2 == one.length()) {
                        firstSubjectId2 = one;
                    } else if (4 == one.length()) {
                        firstSubjectId4 = one;
                    } else if (6 == one.length()) {
                        firstSubjectId6 = one;
                    }
                } else {
                    String two = xuekeBeanList.get(1).id;
                    if (2 == two.length()) {
                        secondSubjectId2 = two;
                    } else if (4 == two.length()) {
                        secondSubjectId4 = two;
                    } else if (6 == two.length()) {
                        secondSubjectId6 = two;
                    }
                }
            }
        }
    }

    /**
     * Clears every request filter and sets both page counters back to 1; typeCode is left alone.
     */
    public void resetFilters() {
        regionCode = null;
        levelCode = null;
        yearCode = null;
        sortCode = null;
        firstSchoolFilter = null;
        secondSchoolFilter = null;
        firstSubjectFilter2 = null;
        firstSubjectFilter4 = null;
        firstSubjectFilter6 = null;
        secondSubjectFilter2 = null;
        secondSubjectFilter4 = null;
        secondSubjectFilter6 = null;
        initialPage = 1;
        pageNumber = initialPage;
    }

    /**
     * Clears only the school and subject filters sent with requests, not firstSchoolId and the
     * other id fields they are copied from.
     */
    public void resetSubFilters() {
        firstSchoolFilter = null;
        secondSchoolFilter = null;
        firstSubjectFilter2 = null;
        firstSubjectFilter4 = null;
        firstSubjectFilter6 = null;
        secondSubjectFilter2 = null;
        secondSubjectFilter4 = null;
        secondSubjectFilter6 = null;
    }

    /**
     * Reports the opened item's id and title to both analytics services, StatsAgent and
     * EventTracker, under the same keys.
     */
    public final void trackNewsClick(cn.elrotia.learn1.modules.news.News news) {
        HashMap<String, String> analysisParams = new HashMap<>();
        analysisParams.put("资讯ID", news.id);
        analysisParams.put("资讯名称", news.title);
        StatsAgent.onEvent(getActivity(), "info_detail", analysisParams);

        HashMap<String, Object> reporterParams = new HashMap<>();
        reporterParams.put("资讯ID", news.id);
        reporterParams.put("资讯名称", news.title);
        EventTracker.getInstance().track(getActivity(), "查看资讯详情",
                reporterParams);
    }

    /**
     * Reports the category name and tab label pair to both analytics services.
     */
    public final void trackCategoryClick(String categoryFirst, String categorySecond) {
        HashMap<String, String> analysisParams = new HashMap<>();
        analysisParams.put("一级分类名称", categoryFirst);
        analysisParams.put("二级分类名称", categorySecond);
        StatsAgent.onEvent(getActivity(), "info_level_two", analysisParams);

        HashMap<String, Object> reporterParams = new HashMap<>();
        reporterParams.put("一级分类名称", categoryFirst);
        reporterParams.put("二级分类名称", categorySecond);
        EventTracker.getInstance().track(getActivity(), "查看分类二级分类",
              reporterParams);
    }

    /**
     * Turns a tab check into filter changes and a refresh. The tab at position n reads subTabCodes
     * at index n: for typeCode "01", tabs 2 and 3 set levelCode to "1" or "2", and for other types
     * they set regionCode. Each branch checks the list size before reading, but tab01 reports and
     * tab05 and tab06 refresh and report even when that check fails.
     */
    public class FilterCheckedListener implements RadioGroup.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Hides the empty message and closes any running refresh before a new one starts.
            emptyLayout.setVisibility(View.GONE);
            if (refreshLayout.isRefreshing()) {
                refreshLayout.refreshComplete();
            }
            switch (checkedId) {
                case R.id.tab01: {
                    // For categories that set no codes ("00", "08" and unmatched ones) this tab
                    // only reports the click.
                    if (subTabCodes.size() > 0) {
                        newsCategoryName = categoryNames.get(typeCode);
                        allLabel = firstTab.getText().toString();
                        // The All tab clears region and level but keeps the year, sort and
                        // subscription filters.
                        regionCode = null;
                        levelCode = null;
                        refreshLayout.autoRefresh(false, 100);
                    }
                    trackCategoryClick(newsCategoryName, allLabel);
                    break;
                }
                case R.id.tab02: {
                    if (subTabCodes.size() > 1) {
                        newsCategoryName = categoryNames.get(typeCode);
                        allLabel = secondTab.getText().toString();
                        if (typeCode.equals("01")) {
                            levelCode = subTabCodes.get(1);
                        } else {
                            regionCode = subTabCodes.get(1);
                        }
                        refreshLayout.autoRefresh(false, 50);
                        trackCategoryClick(newsCategoryName, allLabel);
                    }
                    break;
                }
                case R.id.tab03: {
                    if (subTabCodes.size() > 2) {
                        newsCategoryName = categoryNames.get(typeCode);
                        allLabel = thirdTab.getText().toString();
                        if (typeCode.equals("01")) {
                            levelCode = subTabCodes.get(2);
                        } else {
                            regionCode = subTabCodes.get(2);
                        }
                        refreshLayout.autoRefresh(false, 50);
                        trackCategoryClick(newsCategoryName, allLabel);
                    }
                    break;
                }
                case R.id.tab04: {
                    // Subscription filters are cleared before the size check, so they are dropped
                    // even when this tab changes nothing else.
                    resetSubFilters();
                    if (subTabCodes.size() > 3) {
                        newsCategoryName = categoryNames.get(typeCode);
                        allLabel = fourthTab.getText().toString();
                        // For category "06" this is "0603".
                        regionCode = subTabCodes.get(3);
                        refreshLayout.autoRefresh(false, 100);

                        trackCategoryClick(newsCategoryName, allLabel);
                    }
                    break;
                }

                case R.id.tab05: {
                    if (subTabCodes.size() > 4) {
                        newsCategoryName = categoryNames.get(typeCode);
                        allLabel = fifthTab.getText().toString();
                        regionCode = subTabCodes.get(4);
                    }
                    // Runs outside the size check, so with fewer than five codes the list
                    // refreshes with its filters unchanged.
                    refreshLayout.autoRefresh(false, 100);

                    trackCategoryClick(newsCategoryName, allLabel);
                    break;
                }
                case R.id.tab06: {
                    if (subTabCodes.size() > 5) {
                        newsCategoryName = categoryNames.get(typeCode);
                        allLabel = sixthTab.getText().toString();
                        regionCode = subTabCodes.get(5);
                    }
                    refreshLayout.autoRefresh(false, 100);

                    trackCategoryClick(newsCategoryName, allLabel);
                    break;
                }
                default:
                    break;
            }
        }
    }
}
