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

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class GroupedCascadeSource extends CascadeSource {
    public List<AbstractMap.SimpleEntry<Region,List<School>>> groups = new ArrayList<>();
    public Context context;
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
        return groups.get(groupPosition).getValue().size();
    }

    @Override
    public View getGroupView(int selectedGroup, int groupPosition, View convertView,
                             ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(2131493322, parent,
                    false);
            holder.textView = (TextView) convertView.findViewById(2131297866);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (selectedGroup == groupPosition) {
            holder.textView
                    .setTextColor(ContextCompat.getColor(context, 2131099916));
            holder.textView.setBackgroundResource(2131231975);
        } else {
            holder.textView
                    .setTextColor(ContextCompat.getColor(context, 2131099740));
            holder.textView.setBackgroundResource(2131100023);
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
            convertView = LayoutInflater.from(context).inflate(2131493322, parent,
                    false);
            holder.textView = (TextView) convertView.findViewById(2131297866);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (selectedChild == childPosition) {
            holder.textView.setTextColor(ContextCompat.getColor(context, 2131099916));
            holder.textView.setBackgroundResource(2131231975);
        } else {
            holder.textView.setTextColor(ContextCompat.getColor(context, 2131099740));
            if(DeviceUtils.isTablet(context))
                holder.textView.setBackgroundResource(2131100025);
            else
                holder.textView.setBackgroundResource(2131100023);
        }
        holder.textView.setText(getAreaAt(groupPosition, childPosition).getName());
        return convertView;
    }

    public static class ViewHolder {
        public TextView textView;
    }

    @Override
    public void bindRoot(DataCallback callback) {
        List<Region> groupArray = RegionRepository.getInstance().listRoots();
        if (hasAllItem) {
            Region allRegion = new Region();
            allRegion.setParentId(null);
            allRegion.setName(context.getString(2131755120));
            List<School> children = new ArrayList<>();
            AbstractMap.SimpleEntry<Region, List<School>> group0 = new AbstractMap.SimpleEntry<>(allRegion, children);
            groups.add(group0);
        }
        for (Region group : groupArray) {
            AbstractMap.SimpleEntry<Region,List<School>> group0 = new AbstractMap.SimpleEntry<>(group, null);
            groups.add(group0);
        }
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
        if(group.getValue() == null) {
            group.setValue(SchoolRepository.getInstance().listByRegion(getGroup(groupId)));
        }else if(hasAllItem && groupId == 0){
            callback.onHeaderSelected();
            return;
        }

        callback.onCategoriesLoaded();
    }
}
