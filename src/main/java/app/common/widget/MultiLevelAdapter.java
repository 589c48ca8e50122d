/*
 * Links three lists shown by three LoadMoreAdapter subclasses: groups, the children of one group,
 * and the leaves of one child. Each sub-adapter asks this owner for counts, ids, view types,
 * layouts and binding. Clicking a group subscribes to loadChildren and passes each emitted list to
 * setChildren, which points the single child adapter at that group. Clicking a child does the same
 * through loadLeaves and setLeaves, and clicking a leaf only reports it. The set methods create
 * the adapters lazily, and all three share clickListener.
 */
package app.common.widget;

import android.view.View;

import androidx.annotation.LayoutRes;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.List;

public abstract class MultiLevelAdapter<F/*group data*/, S/*child data*/, T/*leaf data*/> {

    @LayoutRes
    public int layoutRes;

    public GroupAdapter<F, S> groupAdapter;
    public ChildAdapter<S, T> childAdapter;
    public LeafAdapter<T> leafAdapter;

    public ClickListener2<F, S, T> clickListener;

    /**
     * Creates the group adapter on first call, so getGroupAdapter returns null until groups are
     * set. The same holds for the child and leaf adapters.
     */
    public synchronized final void setGroups(List<F> items) {


        if (groupAdapter == null) {
            groupAdapter = new GroupAdapter<>(this);
        }

        // This list only backs getItem and the holders' items. The row count comes from
        // getGroupCount, which GroupAdapter uses instead of the list size.
        groupAdapter.setItems(items);
    }

    public synchronized final void setChildren(int groupPosition, List<S> items) {

        if (childAdapter == null) {
            childAdapter = new ChildAdapter<>(this);
        }

        // the groupPosition of this child adapter is meaningless for which group
        // it belongs to because only one child adapter that changes the child data set
        // when its groupPosition is changed for current belonged group.
        childAdapter.setGroupPosition(groupPosition);
        childAdapter.setItems(items);
    }

    public synchronized final void setLeaves(int groupPosition, int childPosition, List<T> items) {

        if (leafAdapter == null) {
            leafAdapter = new LeafAdapter<>(this);
        }

        // The positions are stored before setItems notifies, so later counts, ids and binds ask
        // the owner about the new group and child.
        leafAdapter.setPosition(groupPosition, childPosition);
        leafAdapter.setItems(items);
    }

    public void setClickListener(ClickListener2<F, S, T> listener) {
        clickListener = listener;
    }

    public GroupAdapter<F, S> getGroupAdapter() {
        return groupAdapter;
    }

    public ChildAdapter<S, T> getChildAdapter() {
        return childAdapter;
    }

    public LeafAdapter<T> getLeafAdapter() {
        return leafAdapter;
    }

    public Observable<List<F>> loadGroups() {
        // The default emits nothing, so a group click then fires only onGroupClick and leaves the
        // child list unchanged.
        return Observable.empty();
    }

    /**
     * This count decides how many group rows appear, independently of the list passed to
     * setGroups.
     */
    public abstract int getGroupCount();

    public long getGroupId(int groupPosition) {
        // -1 for every group by default. The sub-adapters return these ids from getItemId.
        return -1;
    }

    /**
     * View types pass through LoadMoreAdapter.onBindViewHolder, where -1000 to -1004 go to its
     * state hooks instead of bindItem. Ordinary rows therefore need other values.
     */
    public int getGroupViewType(int groupPosition) {
        return 0;
    }

    @LayoutRes
    public int getLayoutRes(int viewType) {
        // Every level and view type uses this one layout unless this method is overridden.
        return layoutRes;
    }

    public abstract void bindGroup(ViewHolder<F> holder, int groupPosition);

    public Observable<List<S>> loadChildren(int groupPosition) {
        return Observable.empty();
    }

    public abstract int getChildCount(int groupPosition);

    public long getChildId(int groupPosition, int childPosition) {
        return -1;
    }

    public int getChildViewType(int groupPosition, int childPosition) {
        return 0;
    }

    public abstract void bindChild(ViewHolder<S> holder, int groupPosition, int childPosition);

    public Observable<List<T>> loadLeaves(int groupPosition, int childPosition) {
        return Observable.empty();
    }

    public int getLeafCount(int groupPosition, int childPosition) {
        return 0;
    }

    public long getLeafId(int groupPosition, int childPosition, int leafPosition) {
        return -1;
    }

    public int getLeafViewType(int groupPosition, int childPosition, int leafPosition) {
        return 0;
    }

    /**
     * The default binds nothing, so leaf rows show only their inflated layout.
     */
    public void bindLeaf(ViewHolder<T> holder, int groupPosition, int childPosition, int leafPosition) {

    }

    public static class GroupAdapter<F, S> extends LoadMoreAdapter<F> {

        public final MultiLevelAdapter<F, S, ?> owner;
        /**
         * selectedPosition is the row last marked selected during binding. clickedPosition is the
         * latest click, set before the rebind that moves the selection.
         */
        public int selectedPosition = -1;
        public int clickedPosition = -1;

        public GroupAdapter(MultiLevelAdapter<F, S, ?> owner) {
            this.owner = owner;
            setOnItemClickListener(new ViewHolder.OnItemClickListener() {
                @Override
                public void onItemClick(View view, final int position) {
                    // Tapping the row already selected skips the rebind but still reloads and
                    // reports.
                    if (selectedPosition != position) {
                        clickedPosition = position;
                        // Rebinding the old and new rows lets bindItem clear one view's selected
                        // state and set the other's.
                        notifyItemChanged(selectedPosition);
                        notifyItemChanged(position);
                    }

                    final ClickListener2<F, S, ?> listener = owner.clickListener;

                    // onGroupClick fires at subscription, before any data. Each emitted list is
                    // applied through setChildren on the main thread before onGroupItemClick runs
                    // for the tapped group item. An error ends the stream with neither of those
                    // calls made for it.
                    owner.loadChildren(position)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(new Consumer<Disposable>() {
                                @Override
                                public void accept(Disposable disposable) throws Exception {
                                    if (listener != null) listener.onGroupClick(position);
                                }
                            })
                            .doOnNext(new Consumer<List<S>>() {
                                @Override
                                public void accept(List<S> items) throws Exception {
                                    owner.setChildren(position, items);
                                    if (listener != null) listener.onGroupItemClick(position, getItem(position));
                                }
                            })
                            .onErrorResumeNext(Observable.<List<S>>empty())
                            .subscribe();
                }
            });
        }

        @Override
        public int getLayoutResForViewType(int viewType) {
            return owner.getLayoutRes(viewType);
        }

        @Override
        public int getItemCount() {
            return owner.getGroupCount();
        }

        @Override
        public long getItemId(int position) {
            return owner.getGroupId(position);
        }

        @Override
        public int getItemViewType(int position) {
            return owner.getGroupViewType(position);
        }

        @Override
        public void bindItem(ViewHolder<F> holder, int position) {

            // The condition reduces to clickedPosition != position. A selected row that was not
            // clicked is cleared, and the clicked row is selected and recorded in
            // selectedPosition.
            if ((clickedPosition != position || !(clickedPosition == position)) && holder.getView().isSelected()) {
                holder.getView().setSelected(false);
            } else if (clickedPosition == position && !holder.getView().isSelected()) {
                selectedPosition = position;
                holder.getView().setSelected(true);
            }

            owner.bindGroup(holder, position);
        }
    }

    public static class ChildAdapter<S, T> extends LoadMoreAdapter<S> {

        public final MultiLevelAdapter<?, S, T> owner;
        /**
         * Stays -1 until setChildren points this adapter at a group. Counts, ids, view types and
         * binding all pass it to the owner.
         */
        public int groupPosition = -1;
        public int selectedPosition = -1;
        public int clickedPosition = -1;

        public void setGroupPosition(int groupPosition) {
            this.groupPosition = groupPosition;
        }

        public ChildAdapter(MultiLevelAdapter<?, S, T> owner) {
            this.owner = owner;
            setOnItemClickListener(new ViewHolder.OnItemClickListener() {
                @Override
                public void onItemClick(View view, final int position) {
                    if (selectedPosition != position) {
                        clickedPosition = position;
                        notifyItemChanged(selectedPosition);
                        notifyItemChanged(position);
                    }

                    final ClickListener2<?, S, T> listener = owner.clickListener;

                    // groupPosition is read from the field when each callback runs, so the group
                    // reported and used for setLeaves is the one current at that moment.
                    owner.loadLeaves(groupPosition, position)
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe(new Consumer<Disposable>() {
                                @Override
                                public void accept(Disposable disposable) throws Exception {
                                    if (listener != null) listener.onChildClick(groupPosition, position);
                                }
                            })
                            .doOnNext(new Consumer<List<T>>() {
                                @Override
                                public void accept(List<T> items) throws Exception {
                                    owner.setLeaves(groupPosition, position, items);
                                    if (listener != null) listener.onChildItemClick(
                                            groupPosition, position, getItem(position));
                                }
                            })
                            .onErrorResumeNext(Observable.<List<T>>empty())
                            .subscribe();
                }
            });
        }

        @Override
        public int getItemCount() {
            // The owner decides the count; the list stored by setItems only backs getItem.
            return owner.getChildCount(groupPosition);
        }

        @Override
        public long getItemId(int position) {
            return owner.getChildId(groupPosition, position);
        }

        @Override
        public int getItemViewType(int position) {
            return owner.getChildViewType(groupPosition, position);
        }

        @Override
        public int getLayoutResForViewType(int viewType) {
            return owner.getLayoutRes(viewType);
        }

        @Override
        public void bindItem(ViewHolder<S> holder, int position) {
            // Same selection rule as the group adapter: only the clicked row stays selected after
            // rebinding.
            if ((clickedPosition != position || !(clickedPosition == position)) && holder.getView().isSelected()) {
                holder.getView().setSelected(false);
            } else if (clickedPosition == position && !holder.getView().isSelected()) {
                selectedPosition = position;
                holder.getView().setSelected(true);
            }

            owner.bindChild(holder, groupPosition, position);
        }
    }

    public static class LeafAdapter<T> extends LoadMoreAdapter<T> {

        public final MultiLevelAdapter<?, ?, T> owner;
        public int groupPosition = -1;
        /**
         * Both positions stay -1 until setLeaves and are passed to the owner as they are.
         */
        public int childPosition = -1;
        public int selectedPosition = -1;
        public int clickedPosition = -1;

        public LeafAdapter(MultiLevelAdapter<?, ?, T> owner) {
            this.owner = owner;
            setOnItemClickListener(new ViewHolder.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (selectedPosition != position) {
                        clickedPosition = position;
                        notifyItemChanged(selectedPosition);
                        notifyItemChanged(position);
                    }

                    ClickListener2<?, ?, T> listener = owner.clickListener;
                    // Leaf clicks load nothing. The listener gets the item from this adapter's
                    // list, or null past its end.
                    if (listener != null) listener.onLeafClick(groupPosition, childPosition, position, getItem(position));
                }
            });
        }

        public void setPosition(int groupPosition, int childPosition) {
            this.groupPosition = groupPosition;
            this.childPosition = childPosition;
        }

        @Override
        public int getItemCount() {
            return owner.getLeafCount(groupPosition, childPosition);
        }

        @Override
        public long getItemId(int position) {
            return owner.getLeafId(groupPosition, childPosition, position);
        }

        @Override
        public int getItemViewType(int position) {
            return owner.getLeafViewType(groupPosition, childPosition, position);
        }

        @Override
        public int getLayoutResForViewType(int viewType) {
            return owner.getLayoutRes(viewType);
        }

        @Override
        public void bindItem(ViewHolder<T> holder, int position) {

            if ((clickedPosition != position || !(clickedPosition == position)) && holder.getView().isSelected()) {
                holder.getView().setSelected(false);
            } else if (clickedPosition == position && !holder.getView().isSelected()) {
                selectedPosition = position;
                holder.getView().setSelected(true);
            }

            owner.bindLeaf(holder, groupPosition, childPosition, position);
        }
    }

    /**
     * onGroupClick and onChildClick report the tap as soon as loading starts. The matching
     * ItemClick methods follow after each loaded list has been applied, carrying the tapped item,
     * and a leaf tap is reported once through onLeafClick.
     */
    public static interface ClickListener2<F, S, T> {

        void onGroupClick(int groupPosition);

        void onGroupItemClick(int groupPosition, F item);

        void onChildClick(int groupPosition, int childPosition);

        void onChildItemClick(int groupPosition, int childPosition, S item);

        void onLeafClick(int groupPosition, int childPosition, int leafPosition, T item);
    }
}
