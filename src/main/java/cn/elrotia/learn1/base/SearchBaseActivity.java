package cn.elrotia.learn1.base;

import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.network.HttpErrorObserver;

import cn.elrotia.learn1.widget.LoadMoreListView;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果页基类: 下拉刷新、上拉加载下一页, 无结果时显示空页面.
 * 子类在 initView 中找到列表与刷新布局并设置 adapter, 在 loadPage 中发起某页的搜索.
 */
public abstract class SearchBaseActivity<T> extends NavSlideQuiteBaseActivity {

    public int page = 1;
    public final List<T> items = new ArrayList<>();
    public BaseAdapter adapter;
    public LoadMoreListView listView;
    public PtrFrameLayout refreshLayout;
    public ImageView emptyImage;
    public TextView emptyText;

    public abstract void initView();

    /** 没有更多结果时 */
    public abstract void onRetry();

    public abstract void loadPage(int page, HttpErrorObserver<List<T>> subscriber);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        showEmpty(false);
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadPage(1, createPageSubscriber(1));
            }
        });
        listView.setLoadMoreListener(new LoadMoreListView.LoadMoreCallback() {
            @Override
            public void onLoadMore() {
                if (!refreshLayout.isRefreshing() && !items.isEmpty()) {
                    loadPage(page + 1, createPageSubscriber(page + 1));
                }
            }

            @Override
            public void onNoMoreData() {
                onRetry();
            }
        });
    }

    /** 某页结果的订阅者: 第一页替换列表, 之后的页追加; 空的后续页表示没有更多. */
    public HttpErrorObserver<List<T>> createPageSubscriber(final int pageToLoad) {
        return new HttpErrorObserver<List<T>>() {
            @Override
            public void onNext(List<T> result) {
                finishLoading();
                if (pageToLoad == 1) {
                    items.clear();
                }
                if (result.isEmpty() && pageToLoad > 1) {
                    listView.setHasMore(false);
                    onRetry();
                } else {
                    page = pageToLoad;
                    items.addAll(result);
                    listView.setHasMore(true);
                }
                adapter.notifyDataSetChanged();
                showEmpty(items.isEmpty());
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                finishLoading();
                showEmpty(items.isEmpty());
            }
        };
    }

    private void finishLoading() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
        listView.hideLoadMoreFooter();
    }

    private void showEmpty(boolean empty) {
        int visibility = empty ? View.VISIBLE : View.GONE;
        emptyImage.setVisibility(visibility);
        emptyText.setVisibility(visibility);
    }
}
