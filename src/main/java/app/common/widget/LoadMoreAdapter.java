/*
 * Backs a RecyclerView list of items with optional header rows and one trailing state row:
 * loading, loading-more, no-more, error or empty. loadState, together with the layout hooks,
 * decides both getItemCount and getItemViewType, and a hook returning 0 means that row is absent.
 * The item-changing methods update items, move loadState to the loading-more state unless it is
 * the no-more state, and then send the matching RecyclerView notifications. Grid and staggered
 * layouts are made to show state rows at full width, and any RxJava subscriptions kept in
 * disposable are disposed when the adapter leaves its RecyclerView.
 */
package app.common.widget;

import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cn.elrotia.learn1.R;

import io.reactivex.disposables.CompositeDisposable;
import java.util.ArrayList;
import java.util.List;

/**
 * 本类既是用来封装实现加载更多(LoadMore)功能的Adapter.
 */
public abstract class LoadMoreAdapter<T> extends RecyclerView.Adapter<ViewHolder<T>> {

    /**
     * Ordinary rows use view type 0. These negative types, and the header types counting down from
     * -2000, keep state rows and headers apart from item rows.
     */
    private static final int VIEW_TYPE_EMPTY = -1001;
    private static final int VIEW_TYPE_ERROR = -1002;
    private static final int VIEW_TYPE_LOADINGMORE = -1003;
    private static final int VIEW_TYPE_LOADINGMORE_END = -1004;
    private static final int VIEW_TYPE_LOADING = -1000;
    private static final int VIEW_TYPE_HEADER_START = -2000;
    /**
     * Possible loadState values. They are private, so subclasses pass them to setLoadState as
     * plain ints.
     */
    private static final int STATE_LOADING_MORE = 0;
    private static final int STATE_LOADING = 1;
    private static final int STATE_EMPTY = 2;
    private static final int STATE_ERROR = 3;
    private static final int STATE_NO_MORE = 4;
    /**
     * Item data only, without headers or the state row. Adapter position p maps to items index p -
     * getHeaderCount().
     */
    public final List<T> items = new ArrayList<>();
    public int loadState = STATE_EMPTY;
    public boolean loadMoreEnabled = false;
    public boolean emptyFooterVisible = false;
    public ViewHolder.OnItemClickListener itemClickListener;
    public ViewHolder.ItemLongClickListener itemLongClickListener;
    /**
     * Layout for ordinary rows of type 0, and the fallback for any state row whose own hook
     * returns 0.
     */
    @LayoutRes
    public int emptyLayoutRes;

    /**
     * Owned by the adapter and disposed on detach from the RecyclerView. Subclasses may add
     * subscriptions to it.
     */
    public CompositeDisposable disposable;

    public LoadMoreAdapter() {

    }

    public LoadMoreAdapter(@LayoutRes int emptyLayoutRes) {
        this(emptyLayoutRes, false);
    }

    public LoadMoreAdapter(@LayoutRes int emptyLayoutRes, boolean loadMoreEnabled) {
        this(emptyLayoutRes, null, loadMoreEnabled);
    }

    public LoadMoreAdapter(@LayoutRes int emptyLayoutRes, List<T> items) {
        this(emptyLayoutRes, items, false);
    }

    public LoadMoreAdapter(@LayoutRes int emptyLayoutRes, List<T> items, boolean loadMoreEnabled) {
        this.emptyLayoutRes = emptyLayoutRes;
        // A non-empty list starts in the loading-more state. A null or empty list leaves the state
        // empty.
        if (items != null && !items.isEmpty()) {
            loadState = STATE_LOADING_MORE;
            addItems(items);
        }

        setLoadMoreEnabled(loadMoreEnabled);
    }

    @Override
    public long getItemId(int position) {
        // The id is the adapter position, so a row's id changes whenever rows shift.
        return position;
    }

    @LayoutRes
    public int getLayoutResForViewType(int viewType) {
        // Header view types are -2000 - position, so this recovers the header index. For example,
        // -2003 gives 3. Type 0 gives -2000 and is not a header.
        int headerPosition = VIEW_TYPE_HEADER_START - viewType;
        if (headerPosition >= 0 && headerPosition < getHeaderCount()) {
            return getHeaderLayoutRes(headerPosition);
        }

        switch (viewType) {
            case VIEW_TYPE_LOADINGMORE_END: {
                int layoutRes = getNoMoreLayoutRes();
                if (layoutRes > 0) {
                    return layoutRes;
                }
                break;
            }
            case VIEW_TYPE_LOADINGMORE: {
                int layoutRes = getLoadingMoreLayoutRes();
                if (layoutRes > 0) {
                    return layoutRes;
                }
                break;
            }
            case VIEW_TYPE_ERROR: {
                int layoutRes = getErrorLayoutRes();
                if (layoutRes > 0) {
                    return layoutRes;
                }
                break;
            }
            case VIEW_TYPE_LOADING: {
                int layoutRes = getLoadingLayoutRes();
                if (layoutRes > 0) {
                    return layoutRes;
                }
                // without a loading layout, the empty layout is tried next
            }
            // Also reached from the loading case by fall-through.
            case VIEW_TYPE_EMPTY: {
                int layoutRes = getEmptyStateLayoutRes(emptyFooterVisible);
                if (layoutRes > 0) {
                    return layoutRes;
                }
                break;
            }
            default:
                break;
        }
        // Reached for item rows and for any state row whose layout hook returned 0.
        return emptyLayoutRes;
    }

    /**
     * position is the adapter position, headers included, not an index into items.
     */
    public abstract void bindItem(ViewHolder<T> holder, int position);

    @LayoutRes
    public int getLoadingLayoutRes() {
        // With load-more disabled, these three hooks return 0, so getItemCount adds no loading,
        // loading-more or no-more row.
        return loadMoreEnabled ? R.layout.recycler_default_loading : 0;
    }

    @LayoutRes
    public int getLoadingMoreLayoutRes() {
        return loadMoreEnabled ? R.layout.recycler_default_loading_more : 0;
    }

    @LayoutRes
    public int getNoMoreLayoutRes() {
        return loadMoreEnabled ? R.layout.recycler_default_no_more : 0;
    }

    /**
     * Default 0 means the error state adds no row of its own.
     */
    public int getErrorLayoutRes() {
        return 0;
    }

    public int getHeaderCount() {
        return 0;
    }

    @LayoutRes
    public int getHeaderLayoutRes(int position) {
        return 0;
    }

    @LayoutRes
    public int getEmptyStateLayoutRes(boolean emptyFooterVisible) {
        return 0;
    }

    public void onLoadingBound(ViewHolder holder, int position) {

    }

    public void onLoadingMoreBound(ViewHolder holder) {

    }

    public void onNoMoreBound(ViewHolder holder) {

    }

    public void onErrorBound(ViewHolder holder) {
    }

    public void onHeaderBound(ViewHolder holder, int position) {

    }

    public void onEmptyBound(ViewHolder holder, boolean isFooter) {

    }

    @Override
    public ViewHolder<T> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutRes = getLayoutResForViewType(viewType);
        // A type whose layout resolves to 0 or less gets no holder.
        return layoutRes > 0 ? ViewHolder.create(parent, layoutRes) : null;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder<T> holder, int position) {

        final int headerCount = getHeaderCount();

        // Headers are checked before the view type, so they never reach the item branch.
        if (position < headerCount) {
            onHeaderBound(holder, position);
            return;
        }

        int viewType = getItemViewType(position);
        switch (viewType) {
            case VIEW_TYPE_LOADING:
                onLoadingBound(holder, position);
                break;
            case VIEW_TYPE_EMPTY:
                onEmptyBound(holder, emptyFooterVisible);
                break;
            case VIEW_TYPE_ERROR:
                onErrorBound(holder);
                break;
            case VIEW_TYPE_LOADINGMORE:
                onLoadingMoreBound(holder);
                break;
            case VIEW_TYPE_LOADINGMORE_END:
                onNoMoreBound(holder);
                break;
            default:

                // Listeners are only set when non-null. A recycled holder that was given a
                // listener earlier keeps it after the adapter's listener is cleared.
                if (itemClickListener != null) {
                    holder.setOnItemClickListener(itemClickListener);
                }

                if (itemLongClickListener != null) {
                    holder.setOnItemLongClickListener(itemLongClickListener);
                }


                int itemPosition = position - headerCount;

                // getItem takes the adapter position and subtracts the header count itself, so
                // position is passed, not itemPosition.
                if (itemPosition < items.size()) {
                    holder.setItem(getItem(position));
                }

                bindItem(holder, position);
                break;
        }
    }

    public int getDataCount() {
        return items.size();
    }

    public T getItem(int position) {

        int index = position - getHeaderCount();
        return index >= 0 && items.size() > index ? items.get(index) : null;
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getItemViewType(int position) {

        if (position < getHeaderCount()) {
            // 对于header采取不同的目标负数
            return VIEW_TYPE_HEADER_START - position;
        }

        // The state row is always the last position. For example, with 2 headers, 5 items and a
        // loading-more layout, the count is 8 and only position 7 gets the loading-more type. The
        // error and empty states give their type to every non-header position.
        switch (loadState) {
            default:
                return 0;
            case STATE_LOADING_MORE:
                if (getLoadingMoreLayoutRes() > 0 && position + 1 == getItemCount()) {
                    return VIEW_TYPE_LOADINGMORE;
                }
                return 0;
            case STATE_LOADING:
                if (getLoadingLayoutRes() > 0 && position + 1 == getItemCount()) {
                    return VIEW_TYPE_LOADING;
                }
                return 0;
            case STATE_NO_MORE:
                if (getNoMoreLayoutRes() > 0 && position + 1 == getItemCount()) {
                    return VIEW_TYPE_LOADINGMORE_END;
                }
                return 0;
            case STATE_ERROR:
                return VIEW_TYPE_ERROR;
            case STATE_EMPTY:
                return VIEW_TYPE_EMPTY;

        }
    }

    @Override
    public int getItemCount() {

        switch (loadState) {
            default:
                return items.size() + getHeaderCount();
            case STATE_LOADING_MORE:
                // The loading-more, loading and no-more states add one row after the items only
                // when their layout hook is positive.
                return getLoadingMoreLayoutRes() > 0 ? getHeaderCount() + items.size() + 1 :
                        items.size() + getHeaderCount();
            case STATE_LOADING:
                return getLoadingLayoutRes() > 0 ? getHeaderCount() + items.size() + 1 :
                        items.size() + getHeaderCount();
            case STATE_NO_MORE:
                return getNoMoreLayoutRes() > 0 ? getHeaderCount() + items.size() + 1 :
                        items.size() + getHeaderCount();
            case STATE_ERROR:
                // With a positive layout, the error and empty states hide the items and show only
                // the headers plus that one row.
                return getErrorLayoutRes() > 0 ? getHeaderCount() + 1 : items.size() + getHeaderCount();
            case STATE_EMPTY:
                return getEmptyStateLayoutRes(emptyFooterVisible) > 0 ? getHeaderCount() + 1 :
                        items.size() + getHeaderCount();
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {

        super.onAttachedToRecyclerView(recyclerView);
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // Only a GridLayoutManager already set at attach time gets this lookup. State rows span
        // the whole grid, while headers and items take one span.
        if (layoutManager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    switch (viewType) {

                        case VIEW_TYPE_LOADING:
                        case VIEW_TYPE_EMPTY:
                        case VIEW_TYPE_ERROR:
                        case VIEW_TYPE_LOADINGMORE:
                        case VIEW_TYPE_LOADINGMORE_END:
                            return gridLayoutManager.getSpanCount();
                        default:
                            return 1;
                    }
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder<T> holder) {
        super.onViewAttachedToWindow(holder);
        // Staggered grids have no span lookup, so full width is set on each state row's layout
        // params as it is attached.
        int itemViewType = getItemViewType(holder.getLayoutPosition());
        switch (itemViewType) {
            case VIEW_TYPE_LOADING:
            case VIEW_TYPE_EMPTY:
            case VIEW_TYPE_ERROR:
            case VIEW_TYPE_LOADINGMORE:
            case VIEW_TYPE_LOADINGMORE_END:
                // 实现StaggeredGridLayoutManager的上下加载更多为全宽
                ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
                if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
                }
                break;
        }
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        if (disposable != null) {
            // Cleared after disposal so a later attach does not touch a disposed container, and
            // subclasses must create a new one.
            disposable.dispose();
            disposable = null;
        }
    }

    public void setLoadState(int loadState) {
        // Only changes the field and sends no notification. Callers decide which notify call fits
        // the change.
        if (this.loadState == loadState) {
            return;
        }

        this.loadState = loadState;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
    }

    public boolean canLoadMore() {
        // True in every state except no-more, including empty and error.
        return loadState != STATE_NO_MORE;
    }

    public void setLoadResult(boolean succeed) {
        // Success while already in the loading-more state does nothing. Otherwise the row after
        // the last item, the state row's position, is refreshed.
        if (succeed && loadState != STATE_LOADING_MORE) {
            setLoadState(STATE_LOADING_MORE);
            notifyItemChanged(getHeaderCount() + items.size());
        } else if (!succeed) {
            // Failure with no items falls back to the empty state with a full refresh. With items,
            // it marks the end of the list.
            if (items.isEmpty()) {
                setLoadState(STATE_EMPTY);
                notifyDataSetChanged();
            } else {
                setLoadState(STATE_NO_MORE);
                notifyItemChanged(getHeaderCount() + items.size());
            }
        }
    }

    public void setOnItemClickListener(ViewHolder.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setOnItemLongClickListener(ViewHolder.ItemLongClickListener listener) {
        this.itemLongClickListener = listener;
    }

    public void startLoading() {
        if (loadState != STATE_LOADING) {
            // The count is taken before the state changes so the method can tell a newly added row
            // from a replaced one. For example, with 0 headers, 3 items, load-more enabled and no
            // empty layout: count 3 becomes 4, so position 3 is inserted.
            int oldCount = getItemCount();
            setLoadState(STATE_LOADING);
            if (getItemCount() > oldCount) {
                notifyItemInserted(getHeaderCount() + items.size());
            } else {
                notifyItemChanged(getHeaderCount() + items.size());
            }
        }
    }

    public void setItems(List<T> items) {
        this.items.clear();
        if (items != null && !items.isEmpty()) {
            this.items.addAll(items);
            // The no-more state survives a replacement, so a list already marked finished stays
            // finished.
            if (loadState != STATE_NO_MORE) {
                setLoadState(STATE_LOADING_MORE);
            }

            notifyDataSetChanged();
        } else {
            setLoadState(STATE_EMPTY);
            notifyDataSetChanged();
        }
    }

    public void addItem(T item) {
        // Measured before items and state change. When the count does not grow, the new item took
        // over an existing placeholder row instead of adding one.
        int oldCount = getItemCount();
        items.add(item);
        if (loadState != STATE_NO_MORE) {
            setLoadState(STATE_LOADING_MORE);
        }

        if (getItemCount() > oldCount) {
            notifyItemInserted(items.size() - 1 + getHeaderCount());
        } else {
            // 空列表的占位行换成了这一项
            notifyItemChanged(items.size() - 1 + getHeaderCount());
        }
    }

    public void addItems(List<T> items) {
        int oldCount = getItemCount();
        // Adapter position of the current last item. For example, with 0 headers and 3 items, this
        // is 2.
        int removePos = this.items.size() - 1 + getHeaderCount();

        this.items.addAll(items);
        if (loadState != STATE_NO_MORE) {
            setLoadState(STATE_LOADING_MORE);
        }

        // 原来的末行（占位行或加载行）换成新的一项，其余的新行插在后面
        notifyItemRangeChanged(removePos + 1, oldCount - removePos - 1);
        // Continuing that example: with a loading-more row, oldCount is 4, so position 3 (the old
        // state row) is marked changed. Adding 2 items makes the count 6, so positions 4 and 5 are
        // inserted.
        notifyItemRangeInserted(oldCount, getItemCount() - oldCount);
    }

    public void setItem(int position, T item) {

        // position is an index into items, not an adapter position. List.set throws for an index
        // outside 0..size-1.
        items.set(position, item);
        if (loadState != STATE_NO_MORE) {
            setLoadState(STATE_LOADING_MORE);
        }

        notifyItemChanged(position + getHeaderCount());
    }

    public void removeItem(T item) {

        // indexOf matches by equals. An item not in the list gives -1, which removeItemAt ignores.
        int removePos = items.indexOf(item);
        removeItemAt(removePos);
    }

    public void removeItemAt(int position) {

        if (position < 0)
            return;

        items.remove(position);
        // The removal is reported first. If the list is now empty, the switch to the empty state
        // then needs a full refresh because the state row may appear.
        notifyItemRemoved(position + getHeaderCount());

        if (items.size() <= 0) {
            setLoadState(STATE_EMPTY);
            notifyDataSetChanged();
        }
    }

    public void clearItems() {

        // Clearing an already empty list does nothing, so the current state is kept.
        if (items.size() > 0) {
            items.clear();
            setLoadState(STATE_EMPTY);
            notifyDataSetChanged();
        }
    }

}
