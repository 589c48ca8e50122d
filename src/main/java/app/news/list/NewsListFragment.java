/*
 * Pull-to-refresh, load-more list of news for one channel, selected by the "title" argument.
 * newInstance puts the title in the arguments, and onCreate reads it back. onViewCreated binds the
 * views, attaches an adapter over newsList and wires the refresh and load-more listeners; it then
 * maps the title to channelType. Each onVisible calls loadLatest. loadLatest replaces the list
 * with page results, either from a one-hour in-memory cache or from NewsRepository. loadMore
 * appends the next page. Both share page, newsList and the adapter.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.network.HttpErrorObserver;
import app.news.feed.NewsRepository;
import app.ui.BaseFragment;
import app.util.NetworkUtils;
import app.util.ToastHelper;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.base.BaseWebActivity;
import cn.elrotia.learn1.modules.news.News;
import cn.elrotia.learn1.widget.LoadMoreListView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资讯通用列表
 */
public class NewsListFragment extends BaseFragment {

    private NewsListAdapter adapter;
    private TextView emptyView;
    private HorizontalScrollView tabScroller;
    /**
     * The adapter holds this same list, so it is only ever cleared and refilled in place and is
     * never reassigned.
     */
    private ArrayList<News> newsList = new ArrayList<>();
    /**
     * Stays "1" when the title is missing or matches none of the cases in resolveChannelType.
     */
    private String channelType = "1";
    private LoadMoreListView listView;
    private PtrFrameLayout refreshLayout;
    private Disposable subscription;
    private String channelTitle;
    /**
     * Page numbers start at 1. loadMore increments before requesting and rolls back when nothing
     * comes back.
     */
    private int page = 1;
    private NewsRepository mNewsRepository = new NewsRepository();
    /**
     * Keyed by channelType + "02" + page. The single lastLoadTime below dates every entry at once.
     */
    private Map<String, List<News>> pageCache = new HashMap<>();
    private long lastLoadTime = 0;

    @Override
    public void onVisible() {
        super.onVisible();

        initListView();
    }
    /**
     * Runs on every visibility change, so the click listener is reattached and loadLatest runs
     * each time.
     */
    private void initListView() {
        if (newsList.isEmpty()) {
            // 首次展示自动刷新一次
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshLayout.autoRefresh(false, 100);
                }
            }, 200);
        }
        // When the list is empty, the delayed autoRefresh later reaches onRefreshBegin and calls
        // loadLatest again. That second call disposes this request's subscription if it is still
        // pending.
        loadLatest();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                News item = (News) parent.getItemAtPosition(position);
                // Skips a click whose row yields no item.
                if (item == null) {
                    return;
                }
                Intent intent = BaseWebActivity.getIntent(
                        getContext(), item, 3, channelType);
                startActivity(intent);
            }
        });
    }

    /**
     * Each of "1" to "5" maps to the same channelType and restarts at page 1. Any other title
     * leaves both fields as they were.
     */
    private void resolveChannelType() {
        if (channelTitle == null) {
            return;
        }
        switch (channelTitle) {
            case "1":
                channelType = "1";
                page = 1;
                break;
            case "2":
                channelType = "2";
                page = 1;
                break;
            case "3":
                channelType = "3";
                page = 1;
                break;
            case "4":
                channelType = "4";
                page = 1;
                break;
            case "5":
                channelType = "5";
                page = 1;
                break;
        }
    }

    /**
     * Requests page + 1 and appends it. Only non-empty pages are added; they are not cached.
     */
    private void loadMore() {
        page++;
        mNewsRepository.fetchNewsList("2", channelType, null, page)
                .subscribe(new HttpErrorObserver<List<News>>() {
                    @Override
                    public void onNext(List<News> nextList) {
                        if (!nextList.isEmpty()) {
                            newsList.addAll(nextList);
                            adapter.notifyDataSetChanged();
                            listView.hideLoadMoreFooter();
                        } else {
                            // An empty page undoes the increment and stops further load-more, so
                            // the last real page stays current.
                            page--;
                            listView.hideLoadMoreFooter();
                            listView.setHasMore(false);
                            ToastHelper.showLong(getContext(), "没有更多相关资讯。");
                        }
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.refreshComplete();
                        }
                        listView.hideLoadMoreFooter();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoing the increment lets the next scroll retry the same page.
                        page--;
                        ToastHelper.showLong(getContext(),
                                "获取资讯失败, 请重试。");
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.refreshComplete();
                        }
                        listView.hideLoadMoreFooter();
                    }
                });
    }
    /**
     * Replaces the list with the current page. It skips the network when a cached copy exists and
     * the last successful fetch was within the hour.
     */
    private void loadLatest() {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {
            ToastHelper.showLong(getContext(), "获取最新资讯失败, 请重试。");
            if (refreshLayout.isRefreshing()) {
                refreshLayout.refreshComplete();
            }
            return;
        }
        // Example: channel "1", page 1 gives the key "1021".
        final String cacheKey = channelType + "02" + page;
        List<News> nextList = pageCache.get(cacheKey);
        if (nextList != null && !nextList.isEmpty()) {
            // The limit is 60*60*1000 = 3,600,000 ms. lastLoadTime changes only in a fetch's
            // onNext, even an empty one, so any fetch renews every cached key.
            if (System.currentTimeMillis() - lastLoadTime <= 60 * 60 * 1000) {
                newsList.clear();
                newsList.addAll(nextList);

                refreshLayout.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                listView.setHasMore(true);
                adapter.notifyDataSetChanged();
                if (refreshLayout.isRefreshing()) {
                    refreshLayout.refreshComplete();
                }
                return;
            }
        }
        // Emptied before the request, so the old rows disappear while it loads and stay gone if it
        // fails.
        newsList.clear();
        adapter.notifyDataSetChanged();

        // Drops the previous request so its late onNext cannot overwrite this one.
        if (subscription != null) {
            subscription.dispose();
        }
        mNewsRepository.fetchNewsList("2", channelType, null, page)
                .subscribe(new HttpErrorObserver<List<News>>() {
                    @Override
                    public void onNext(List<News> nextList) {
                        if (!nextList.isEmpty()) {
                            newsList.clear();
                            newsList.addAll(nextList);

                            refreshLayout.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                            listView.setHasMore(true);
                            adapter.notifyDataSetChanged();
                            // Only non-empty results are cached, so an empty page is fetched again
                            // next time.
                            pageCache.put(cacheKey, nextList);
                        } else {
                            // An empty first page swaps the list for the empty view.
                            refreshLayout.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.refreshComplete();
                        }

                        listView.hideLoadMoreFooter();

                        lastLoadTime = System.currentTimeMillis();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastHelper.showLong(getContext(), "获取最新资讯失败, 请重试。");
                        // Re-enables load-more after a failure.
                        listView.setHasMore(true);
                        if (refreshLayout.isRefreshing()) {
                            refreshLayout.refreshComplete();
                        }
                        listView.hideLoadMoreFooter();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        // Kept so the next loadLatest or onDestroy can dispose this request.
                        subscription = d;
                    }
                });
    }
    private void setupListeners() {
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // A pull while a load-more is in progress is ended at once. Otherwise the refresh
                // restarts from page 1.
                if (!listView.isLoading()) {
                    page = 1;
                } else {
                    if (frame.isRefreshing()) {
                        frame.refreshComplete();
                    }
                    return;
                }
                loadLatest();
            }
        });
        listView.setLoadMoreListener(new LoadMoreListView.LoadMoreCallback() {
            @Override
            public void onNoMoreData() {
                ToastHelper.showLong(getContext(), "没有更多相关资讯。");
            }

            @Override
            public void onLoadMore() {
                // Load-more is skipped during a refresh, so the two requests never race on page.
                if (!refreshLayout.isRefreshing()) {
                    loadMore();
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The key is absent when newInstance got an empty title; channelTitle then stays null.
        if (getArguments().containsKey("title")) {
            channelTitle = getArguments().getString("title");
        }
    }

    @Nullable
    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_news_list, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (subscription != null) {
            subscription.dispose();
        }
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // The tab strip from the shared layout is hidden for this list.
        v.findViewById(R.id.tab_layout_anchor).setVisibility(View.GONE);
        tabScroller = v.findViewById(R.id.tab_scroller);
        tabScroller.setVisibility(View.GONE);

        emptyView = v.findViewById(R.id.empty_view);
        TextView titleTv = v.findViewById(R.id.title_text_view);

        listView = v.findViewById(R.id.list_view);
        // Uses the default adapter settings: badge on, no delete button.
        adapter = new NewsListAdapter(getContext(), newsList);
        listView.setAdapter(adapter);

        refreshLayout = v.findViewById(R.id.mRefreshLayout);

        setupListeners();
        // Runs after the listeners are set; a matching title also resets page to 1.
        resolveChannelType();
    }

    /**
     * An empty or null title is left out of the arguments, which falls back to channel "1".
     */
    public static NewsListFragment newInstance(@Nullable String title) {
        Bundle args = new Bundle();
        if (!TextUtils.isEmpty(title)) {
            args.putString("title", title);
        }

        NewsListFragment fragment = new NewsListFragment();
        fragment.setArguments(args);
        return fragment;
    }

}
