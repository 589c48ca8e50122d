/*
 * A ListView that turns scrolling to the end into a load-more request. It registers itself as the
 * list's real scroll listener and forwards events to any listener set from outside. When the list
 * goes idle with its last row visible, it attaches a MaterialHeader footer as a spinner. After one
 * second it removes the spinner and calls onLoadMore or onNoMoreData, depending on hasMore.
 * isLoading stays true from the footer's appearance until hideLoadMoreFooter, which prevents
 * repeated triggers.
 */
package cn.elrotia.learn1.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import cn.elrotia.learn1.R;
import app.util.DensityUtil;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.MaterialHeader;

/**
 * 加载更多ListView
 */
public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {
    // 要加载更多底部的View，集成MaterialHeader
    public final MaterialHeader loadMoreFooter;
    // 加载更多的回调接口
    public LoadMoreCallback loadMoreLoadMoreCallback;
    // 外界的ScrollListener
    public AbsListView.OnScrollListener externalScrollListener;
    /**
     * footerAdded tracks whether the footer is currently attached, so it is never added or removed
     * twice. pullLoadEnabled gates triggering, and hasMore selects which callback fires.
     */
    public boolean isLoading, footerAdded = false, hasMore = true, pullLoadEnabled = true;

    public LoadMoreListView(Context context) {
        super(context);
        // The footer is created right after super, so initFooter can configure it.
        loadMoreFooter = new MaterialHeader(context);
        initFooter(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadMoreFooter = new MaterialHeader(context);
        initFooter(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadMoreFooter = new MaterialHeader(context);
        initFooter(context);
    }

    /**
     * 隐藏并清空LoadMoreFooter *
     */
    public void hideLoadMoreFooter() {
        // Does nothing unless a load is in progress.
        if (isLoading) {
            isLoading = false;

            synchronized (loadMoreFooter) {
                loadMoreFooter.onUIReset((PtrFrameLayout) null);
                if (footerAdded) {
                    footerAdded = false;
                    removeFooterView(loadMoreFooter);
                }
            }
        }
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * 是否有下一页数据 *
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (externalScrollListener != null) {
            externalScrollListener.onScroll(view, firstVisibleItem,
                    visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (externalScrollListener != null) {
            externalScrollListener.onScrollStateChanged(view, scrollState);
        }

        // getCount includes header and footer views, so this fires when the final adapter row or
        // footer is visible after scrolling stops.
        if (pullLoadEnabled && scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() + 1 == getCount() && !isLoading) {
            showLoadMoreFooter();
        }
    }

    public void setLoadMoreListener(LoadMoreCallback loadMoreCallback) {
        this.loadMoreLoadMoreCallback = loadMoreCallback;
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stores the outside listener instead of replacing this view, so the load-more check keeps
        // running and the outside listener still receives every event.
        this.externalScrollListener = l;
    }

    /**
     * 设置上拉加载更多
     */
    public void setPullLoadEnable(boolean pullLoadEnabled) {
        this.pullLoadEnabled = pullLoadEnabled;
        // Disabling only clears the footer's click listener and blocks new triggers.
        if (!this.pullLoadEnabled) { //不能上拉加载更多时移除点击监听
            loadMoreFooter.setOnClickListener(null);
        } else {
            // Re-enabling clears a pending loading flag and resets the footer's animation state.
            isLoading = false;
            loadMoreFooter.onUIRefreshComplete(null);
            loadMoreFooter.onUIReset((PtrFrameLayout) null);
        }
    }

    /**
     * Material色彩（初始化底部加载更多提示框）
     */
    public final void initFooter(Context context) {
        // Calls super directly because the override below would only store this view as the
        // external listener.
        super.setOnScrollListener(this);
        // 圆圈动画的颜色
        int[] colorRes = new int[]{getResources().getColor(R.color.orange),
                getResources().getColor(R.color.gray1),
                getResources().getColor(R.color.text_editor_mask),
                getResources().getColor(R.color.white)};
        loadMoreFooter.setColorSchemeColors(colorRes);
        LayoutParams layoutParams = new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        loadMoreFooter.setLayoutParams(layoutParams);
        // The padding values are converted from dp to pixels.
        loadMoreFooter.setPadding(0, DensityUtil.dp2px(15.0F), 0, DensityUtil.dp2px(10.0F));
    }

    /**
     * 展示加载更多Footer并且调用onLoadMore回调
     */
    public final void showLoadMoreFooter() {
        // The footer is added before its refresh animation begins, so the spinner is visible while
        // it waits.
        loadMoreFooter.onUIRefreshComplete(null);
        isLoading = true;
        synchronized (loadMoreFooter) {
            if (!footerAdded) {
                footerAdded = true;
                addFooterView(loadMoreFooter);
            }
            loadMoreFooter.onUIRefreshBegin((PtrFrameLayout) null);
        }
        // The one-second delay keeps the spinner on screen; the callbacks run only after it is
        // hidden again.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                // 请求数据前,首先将加载条隐藏
                hideLoadMoreFooter();
                if (loadMoreLoadMoreCallback != null) {
                    if (hasMore) {
                        loadMoreLoadMoreCallback.onLoadMore();
                    } else {
                        loadMoreLoadMoreCallback.onNoMoreData();
                    }
                }
            }
        }, 1000);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Adding a footer before super.setAdapter makes ListView wrap the adapter in one that
        // supports footers, so showLoadMoreFooter can add the footer later. The footer is removed
        // straight away, leaving footerAdded false.
        synchronized (loadMoreFooter) {
            if (!footerAdded) {
                footerAdded = true;
                // 先添加加载更多Footer
                addFooterView(loadMoreFooter);
            }
            // 再设置Adapter
            super.setAdapter(adapter);
            // 设置Adapter后移除ListView底部加载更多View
            if (footerAdded) {
                footerAdded = false;
                removeFooterView(loadMoreFooter);
            }
        }
    }

    /**
     * 加载更多回调接口
     */
    public interface LoadMoreCallback {
        // 加载更多
        void onLoadMore();

        // 没有更多数据了
        void onNoMoreData();
    }
}
