/*
 * Backs a three-level cascading category picker: top-level subjects as groups, two typed subject
 * lists per group as children, and a further subtree per child as sub items. bindRoot fills the
 * groups, bindGroup loads a group's two child lists on first use, and bindChild loads a child's
 * sub items on first use, each then signalling the DataCallback. The get*View methods and counts
 * read only what those bind calls have cached in the shared maps, so a group or child must be
 * bound before its children or sub items are counted or drawn.
 */
package app.category.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.category.db.Subject;
import app.category.db.SubjectRepository;
import app.category.db.TreeNode;

import cn.elrotia.learn1.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryExpandableAdapter extends CascadeSource {

    public Context context;
    /**
     * Group order defines group positions; when showHeader is true the synthetic header group sits
     * at index 0.
     */
    public List<Subject> groups = new ArrayList<>();
    /**
     * Per group, the first typed child list; a null value means not yet queried, and a non-empty
     * list starts with a pseudo section title of id -1.
     */
    public Map<Subject, List<Subject>> academicMap = new HashMap<>();
    /**
     * Per group, the second typed child list, placed after the first in child positions; a
     * non-empty list starts with a pseudo title of id -2.
     */
    public Map<Subject, List<Subject>> professionalMap = new HashMap<>();
    /**
     * Per child subject, its cached sub-item list; absent until bindChild loads it.
     */
    public Map<Subject, List<Subject>> subItems = new HashMap<>();

    /**
     * Must be set before bindRoot, which reads it once to decide whether to add the header group.
     */
    public boolean showHeader = false; //Whether an extra header group is shown first

    public SubjectRepository source;

    public CategoryExpandableAdapter(Context context) {
        this.source = SubjectRepository.getInstance();
        this.context = context;
    }

    //region Implementation CascadeSource

    @Override
    public boolean isItemEnabled(int groupPosition, int selectedChild, int childPosition) {

        // Section titles carry ids -1 or -2, so they report as disabled while real subjects do
        // not.
        return getChildItem(groupPosition, childPosition).getId() >= 0;
    }

    public Subject getChildItem(int groupPosition, int childPosition) {

        Subject group = getGroup(groupPosition);

        List<Subject> type2 = academicMap.get(group);

        // Child positions run through the first list, then continue into the second: with sizes 3
        // and 4, position 5 maps to index 2 of the second list.
        if (type2.size() > childPosition) {
            return type2.get(childPosition);
        } else {
            List<Subject> type4 = professionalMap.get(group);
            return type4.get(childPosition - type2.size());
        }
    }

    @Override
    public void bindRoot(DataCallback callback) {

        if (showHeader) {

            Subject header = new Subject();
            header.setName(context.getString(R.string.all_category));
            header.setId(null);
            header.setDescription(null);
            groups.add(header);

            //Create some blank entries for it, to avoid background query.
            academicMap.put(header, new ArrayList<Subject>());
            // Empty (not null) lists mean bindGroup never queries for the header group and its
            // child count is 0.
            professionalMap.put(header, new ArrayList<Subject>());
        }

        List<Subject> treeNodes = source.listTopLevelSubjects();

        for (TreeNode tn : treeNodes) {

            groups.add((Subject) tn);

            //Put null so that the real lists are queried
            //the first time the group is bound.
            academicMap.put((Subject) tn, null);
            professionalMap.put((Subject) tn, null);
        }

        // Fires after all top-level groups are added, so group counts are complete when the
        // callback runs.
        callback.onGroupsLoaded();
    }

    @Override
    public Subject getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public void bindGroup(int groupPosition, DataCallback callback) {

        Subject subject = getGroup(groupPosition);

        List<Subject> type2 = academicMap.get(subject);
        List<Subject> type4 = professionalMap.get(subject);

        // The header group returns here before the lists are touched, so onCategoriesLoaded is not
        // called for it.
        if (showHeader && groupPosition == 0) {
            callback.onHeaderSelected();
            return;
        }

        //If none of type2 or type4 of this group is queried before
        if (type2 == null) {

            // Queried only on first bind; the stored list is reused afterwards.
            type2 = source.listSubtreeOfType2(subject);

            // A null query result becomes an empty list so child counts and lookups can size it.
            if (type2 == null) {
                type2 = new ArrayList<>();
            }

            // The title is added only when the section has real items, so an empty section shows
            // nothing.
            if (!type2.isEmpty()) {

                //Insert a header before the real list to denote that it's a section title.
                Subject header = new Subject();
                header.setId(Long.valueOf(-1));

                header.setName("学术硕士");

                type2.add(0, header);
            }

            academicMap.put(subject, type2);
        }

        if (type4 == null) {

            type4 = source.listSubtreeOfType4(subject);

            if (type4 == null) {
                type4 = new ArrayList<>();
            }

            if (!type4.isEmpty()) {

                //Insert a header before the real list to denote that it's a section title.
                Subject header = new Subject();
                header.setId(Long.valueOf(-2));

                header.setName("专业硕士");

                type4.add(0, header);
            }

            professionalMap.put(subject, type4);
        }

        callback.onCategoriesLoaded();
    }

    @Override
    public void bindChild(int groupPosition, int childPosition, DataCallback callback) {

        Subject child = getChildItem(groupPosition, childPosition);

        //If we click a section header, which is a pseudo item with a negative id,
        //do not query database after it.
        if (child.getId() < 0) {
            // Returns without invoking the callback, so selecting a section title loads nothing.
            return;
        }

        //If we never load the category list
        if (subItems.get(child) == null) {

            // Loaded once per child; later binds reuse the cached list.
            List<Subject> subs = source.listSubtreeOfTypes2To6(child);

            subItems.put(child, subs);
        }

        callback.onSubItemsLoaded();
    }

    @Override
    public Subject getChildItem(int groupPosition, int childPosition, int subPosition) {
        // Valid only after bindChild has cached this child's sub items.
        return subItems.get(getChildItem(groupPosition, childPosition)).get(subPosition);
    }

    //endregion

    //region Implementation of Adapter

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildCount(int groupPosition) {

        Subject group = getGroup(groupPosition);

        List<Subject> type2 = academicMap.get(group);

        List<Subject> type4 = professionalMap.get(group);

        // The count includes the pseudo section titles, one per non-empty list.
        return type2.size() + type4.size();

    }

    @Override
    public int getGroupId(int groupPosition, int childPosition) {
        // Returns the number of cached sub items of the given child.
        return subItems.get(getChildItem(groupPosition, childPosition)).size();
    }

    /**
     * Get the view of category itself.
     */
    @Override
    public View getGroupView(int selectedGroup, int groupPosition, View convertView, ViewGroup parent) {

        ViewHolder vh;

        if (convertView == null) {

            vh = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.category_item, parent, false);

            vh.label = convertView.findViewById(R.id.Category_item_label);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        Subject category = getGroup(groupPosition);

        vh.label.setText(category.getName());

        // The selected group gets the primary text colour and selected background; others get the
        // default look.
        if (selectedGroup == groupPosition) {
            vh.label.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            vh.label.setBackgroundResource(R.drawable.button_right_selected);
        } else {
            vh.label.setTextColor(ContextCompat.getColor(context, R.color.dark_gray));
            vh.label.setBackgroundResource(R.color.category_item_background);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int selectedChild, int childPosition,
                             View convertView, ViewGroup parent) {

        Subject child = getChildItem(groupPosition, childPosition);

        ViewHolder vh;

        if (convertView != null) {
            // The passed view is dropped, so every call inflates a layout that matches whether the
            // row is a title or an item.
            convertView = null;
        }

        if (convertView == null) {

            vh = new ViewHolder();

            if (child.getId() < 0) {

                //A header, as a simple textview.
                convertView = LayoutInflater.from(context).inflate(R.layout.category_group_item, parent, false);

                // The title layout's root is itself the TextView used as the label.
                vh.label = (TextView) convertView;

                convertView.setClickable(false);

            } else {

                convertView = LayoutInflater.from(context).inflate(R.layout.category_item, parent, false);

                vh.label = convertView.findViewById(R.id.Category_item_label);

            }

            convertView.setTag(vh);

        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        if (selectedChild == childPosition) {
            vh.label.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            vh.label.setBackgroundResource(R.drawable.button_right_selected);
        } else {
            vh.label.setTextColor(ContextCompat.getColor(context, R.color.dark_gray));
            vh.label.setBackgroundResource(R.color.category_item_background);
        }

        vh.label.setText(child.getName());

        // Applied after the selection styling, so a title keeps a white background even at the
        // selected position.
        if (child.getId() < 0) {
            //Is a header!
            vh.label.setBackgroundResource(R.color.white);
        }

        return convertView;
    }

    @Override
    public View getChildViewAt(int groupPosition, int childPosition, int selectedKey, int subPosition, View convertView, ViewGroup parent) {

        ViewHolder vh;

        if (convertView == null) {

            vh = new ViewHolder();

            convertView = LayoutInflater.from(context).inflate(R.layout.category_item, parent, false);

            vh.label = convertView.findViewById(R.id.Category_item_label);

            convertView.setTag(vh);

        } else {
            vh = (ViewHolder) convertView.getTag();
        }

        Subject sub = getChildItem(groupPosition, childPosition, subPosition);
        vh.label.setText(sub.getName());

        // Highlighting compares the selected key with the sub-item position.
        if (selectedKey == subPosition) {
            vh.label.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            vh.label.setBackgroundResource(R.drawable.button_right_selected);
        } else {
            vh.label.setTextColor(ContextCompat.getColor(context, R.color.dark_gray));
            vh.label.setBackgroundResource(R.color.category_item_background);
        }

        return convertView;
    }

    //endregion

    /**
     * Holds the label of an item view so it can be reused.
     */
    public static class ViewHolder {
        public TextView label;
    }


}
