/*
 * Defines the data contract that CascadePopup's three adapters delegate to: group rows, the
 * children of a group, and third-level items under a group and child. Subclasses must supply the
 * group count, group objects and group views, and bindRoot. Everything else defaults to an empty
 * deeper level, with zero counts, null items and views, ids equal to positions, one view type and
 * every row selectable. bindGroup and bindChild do nothing by default, so no deeper list appears
 * unless they are overridden to answer through DataCallback.
 */
package app.category.list;

import android.view.View;
import android.view.ViewGroup;

public abstract class CascadeSource {

    public abstract int getGroupCount();
    public int getChildCount(int groupPosition) {
        return 0;
    }
    public abstract Object getGroup(int groupPosition);
    public Object getChildItem(int groupPosition, int childPosition, int childSubPosition) {
        return null;
    }
    /**
     * Called from notifySource; an implementation fills its groups and calls onGroupsLoaded so
     * firstList gets its adapter.
     */
    public abstract void bindRoot(DataCallback callback);

    // View of a third-level item
    public View getChildViewAt(int groupPosition, int childPosition,
                               int childSubPosition, int selectedChild, View convertView,
                               ViewGroup parent) {
        // Returns no view by default, so a source that shows a third level overrides it.
        return null;
    }

    // Number of third-level items under the given group and child
    public int getGroupId(int groupPosition, int childPosition) {
        return 0;
    }

    public int getChildType(int groupPosition, int currentPosition) {
        return 0;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition,
                                     int childType, int currentPosition) {
        return true;
    }

    public boolean isItemEnabled(int groupPosition, int childPosition,
                                 int childSubPosition) {
        return true;
    }

    public abstract View getGroupView(int groupPosition, int childPosition,
                                      View convertView, ViewGroup parent);

    public View getChildView(int groupPosition, int childPosition,
                             int childSubPosition, View convertView,
                             ViewGroup parent) {
        return null;
    }

    /**
     * Called on each first-list click with the row position. An override loads that group's
     * children and calls onCategoriesLoaded or onHeaderSelected.
     */
    public void bindGroup(int groupPosition, DataCallback callback){

    }

    /**
     * Called on each second-list click with the first list's selected index and the clicked row.
     * An override calls onSubItemsLoaded to show the third list.
     */
    public void bindChild(int childPosition, int childSubPosition, DataCallback callback){

    }

    public int getViewTypeCount() {
        return 1;
    }

    public int getGroupItemId(int groupPosition) {
        return groupPosition;
    }

    public int getChildIndex(int groupPosition, int currentPosition) {
        return currentPosition;
    }

    public int getChildItemId(int groupPosition, int childPosition,
                              int childSubPosition) {
        return childSubPosition;
    }

    public int getGroupItemViewType(int groupPosition) {
        return 0;
    }

    public int getChildItemViewType(int groupPosition, int childPosition,
                                    int childSubPosition) {
        return 0;
    }

    public int getGroupTypeCount(int groupPosition) {
        return 1;
    }

    public int getChildTypeCount(int groupPosition, int currentPosition) {
        return 1;
    }

    public boolean isGroupSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
