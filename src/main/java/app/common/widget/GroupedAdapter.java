/*
 * Keeps an ordered list of groups and a map from each group to its children, and answers the
 * BaseAdapter calls from them: group count, child count per group, holders inflated from one
 * layout per level, and binding that stores the item in the holder before calling the subclass
 * hook onBindGroup or onBindChild. setData replaces both collections together. removeGroup and
 * removeChild edit them in place and then report the removed position. Children are found by using
 * the group object as the map key.
 */
package app.common.widget;

import android.view.ViewGroup;

import androidx.annotation.LayoutRes;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class GroupedAdapter<G, C> extends BaseAdapter<ViewHolder<G>, ViewHolder<C>> {

    public final List<G> groups = new ArrayList<>();
    /**
     * Keyed by group objects through equals and hashCode. Two equal groups in the list share one
     * child list, and a group with no entry counts as having no children.
     */
    public final Map<G, List<C>> childrenByGroup = new HashMap<>();

    @LayoutRes
    public int groupLayoutRes;
    @LayoutRes
    public int childLayoutRes;

    public GroupedAdapter() {

    }

    public GroupedAdapter(@LayoutRes int groupLayoutRes, @LayoutRes int childLayoutRes) {
        this();
        this.groupLayoutRes = groupLayoutRes;
        this.childLayoutRes = childLayoutRes;
    }

    /**
     * Children are copied only when groups is non-null, so a null groups list leaves both
     * collections empty. putAll copies list references, so later removeChild calls modify the
     * caller's own child lists.
     */
    public void setData(List<G> groups, Map<G, List<C>> childrenByGroup) {
        this.groups.clear();
        this.childrenByGroup.clear();

        if (groups != null) {
            this.groups.addAll(groups);

            if (childrenByGroup != null) {
                this.childrenByGroup.putAll(childrenByGroup);
            }
        }

        reset();
        notifyDataSetChanged();
    }

    public C getChild(int groupPosition, int childPosition) {

        List<C> children = getChildren(groupPosition);
        // Returns null when the group has no child list; otherwise childPosition goes straight to
        // List.get.
        return children != null ? children.get(childPosition) : null;
    }

    public void removeChild(int groupPosition, int childPosition) {
        List<C> children = getChildren(groupPosition);
        if (children != null) {
            children.remove(childPosition);
            notifyChildRemoved(groupPosition, childPosition);
        }
    }

    public List<C> getChildren(int groupPosition) {
        return childrenByGroup.get(getGroup(groupPosition));
    }

    public G getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public void removeGroup(int groupPosition) {
        G group = groups.remove(groupPosition);
        // The entry is removed by group object, so any equal group still in the list also loses
        // its children.
        childrenByGroup.remove(group);
        notifyGroupRemoved(groupPosition);
    }

    public abstract void onBindGroup(ViewHolder<G> holder, int groupPosition);

    public abstract void onBindChild(ViewHolder<C> holder, int groupPosition, int childPosition);

    @LayoutRes
    public int getGroupLayoutRes(int viewType) {
        return groupLayoutRes;
    }

    @LayoutRes
    public int getChildLayoutRes(int viewType) {
        return childLayoutRes;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public ViewHolder<G> createGroupViewHolder(ViewGroup parent, int viewType) {
        int layoutRes = getGroupLayoutRes(viewType);
        // A layout id of 0, which the no-argument constructor leaves in place, returns null
        // instead of inflating.
        return layoutRes > 0 ? ViewHolder.create(parent, layoutRes) : null;
    }

    @Override
    public void bindGroup(ViewHolder<G> holder, int groupPosition) {
        G group = getGroup(groupPosition);
        holder.setItem(group);

        onBindGroup(holder, groupPosition);
    }

    @Override
    public int getChildCount(int groupPosition) {
        List<C> children = getChildren(groupPosition);
        // A group without a map entry reports 0 children rather than failing.
        return children != null ? children.size() : 0;
    }

    @Override
    public ViewHolder<C> createChildViewHolder(ViewGroup parent, int viewType) {
        int layoutRes = getChildLayoutRes(viewType);
        return layoutRes > 0 ? ViewHolder.create(parent, layoutRes) : null;
    }

    @Override
    public void bindChild(ViewHolder<C> holder, int groupPosition, int childPosition) {
        C child = getChild(groupPosition, childPosition);
        holder.setItem(child);

        onBindChild(holder, groupPosition, childPosition);
    }
}
