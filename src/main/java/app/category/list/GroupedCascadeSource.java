/*
 * Supplies regions and their schools to CascadePopup as a two-level list, reading both from the
 * app's repositories. Roots are read when bindRoot runs. A region's schools are fetched the first
 * time its row is clicked and kept in the same entry, so later clicks reuse them. An optional
 * leading all-regions row has an empty, already-set school list and triggers onHeaderSelected
 * instead of opening the second list. Both row views share one inflated layout and a ViewHolder,
 * and color the selected row.
 */
package app.category.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.category.db.Region;
import app.category.db.RegionRepository;
import app.category.db.School;
import app.category.db.SchoolRepository;
import app.ui.dialog.DeviceUtils;

import cn.elrotia.learn1.R;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class GroupedCascadeSource extends CascadeSource {
    /**
     * Each entry pairs a region with its schools. A null value means the schools are not loaded
     * yet, and bindGroup fills it.
     */
    public List<AbstractMap.SimpleEntry<Region,List<School>>> groups = new ArrayList<>();
    public Context context;
    /**
     * Must be set before bindRoot, which reads it to decide whether a synthetic row is put at
     * index 0.
     */
    public boolean hasAllItem = false;   //是否有“全部”的item

    public GroupedCascadeSource(Context context) {
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildCount(int groupPosition) {
        // Throws on a group whose school list is still null, so it is valid only after bindGroup
        // has loaded that group.
        return groups.get(groupPosition).getValue().size();
    }

    @Override
    public View getGroupView(int selectedGroup, int groupPosition, View convertView,
                             ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated once and reused through the convertView tag, which holds the
        // ViewHolder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.toc_item, parent,
                    false);
            holder.textView = convertView.findViewById(R.id.toc_item_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // selectedGroup is the first list's selectedIndex, -1 before any click, so no row is
        // highlighted then.
        if (selectedGroup == groupPosition) {
            holder.textView
                    .setTextColor(ContextCompat.getColor(context, R.color.primary));
            holder.textView.setBackgroundResource(R.drawable.pop_item_selected);
        } else {
            holder.textView
                    .setTextColor(ContextCompat.getColor(context, R.color.black_text_secondary));
            holder.textView.setBackgroundResource(R.color.transparent);
        }
        holder.textView.setText(getGroup(groupPosition).getName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int selectedChild,
                             int childPosition, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.toc_item, parent,
                    false);
            holder.textView = convertView.findViewById(R.id.toc_item_title);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // selectedChild is the second list's selectedIndex, reset to -1 by each first-list click.
        if (selectedChild == childPosition) {
            holder.textView.setTextColor(ContextCompat.getColor(context, R.color.primary));
            holder.textView.setBackgroundResource(R.drawable.pop_item_selected);
        } else {
            holder.textView.setTextColor(ContextCompat.getColor(context, R.color.black_text_secondary));
            if(DeviceUtils.isTablet(context))
                holder.textView.setBackgroundResource(R.color.white);
            else
                holder.textView.setBackgroundResource(R.color.transparent);
        }
        // Reads the cached school list, so the same loaded-group rule as getChildCount applies.
        holder.textView.setText(getAreaAt(groupPosition, childPosition).getName());
        return convertView;
    }

    public static class ViewHolder {
        public TextView textView;
    }

    @Override
    public void bindRoot(DataCallback callback) {
        // Entries are appended to groups, which is not cleared here.
        List<Region> groupArray = RegionRepository.getInstance().listRoots();
        if (hasAllItem) {
            // The all-regions row has no parent and an empty non-null list, so bindGroup never
            // loads schools for it and getChildCount gives 0.
            Region allRegion = new Region();
            allRegion.setParentId(null);
            allRegion.setName(context.getString(R.string.all_region));
            List<School> children = new ArrayList<>();
            AbstractMap.SimpleEntry<Region, List<School>> group0 = new AbstractMap.SimpleEntry<>(allRegion, children);
            groups.add(group0);
        }
        for (Region group : groupArray) {
            // Regions start with a null school list to mark them as not loaded.
            AbstractMap.SimpleEntry<Region,List<School>> group0 = new AbstractMap.SimpleEntry<>(group, null);
            groups.add(group0);
        }
        // Calls back synchronously once groups is filled.
        callback.onGroupsLoaded();
    }

    public School getAreaAt(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getValue().get(childPosition);
    }

    @Override
    public Region getGroup(int groupPosition) {
        return groups.get(groupPosition).getKey();
    }

    @Override
    public void bindGroup(int groupId, DataCallback callback) {
        AbstractMap.SimpleEntry<Region,List<School>> group = groups.get(groupId);
        // The null check comes first; an already-set list reaches onHeaderSelected only for index
        // 0 when hasAllItem is true.
        if(group.getValue() == null) {
            group.setValue(SchoolRepository.getInstance().listByRegion(getGroup(groupId)));
        }else if(hasAllItem && groupId == 0){
            callback.onHeaderSelected();
            return;
        }

        callback.onCategoriesLoaded();
    }
}
