/*
 * Shows a flat list of containers in a ListView and reuses rows through a holder stored as the
 * view tag. Each row gets the container name, an icon chosen from the container code, and a
 * selected state taken from ContainerBitsCache access.
 */
package app.courses.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.course.cache.ContainerBitsCache;
import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.dao.Container;

import java.util.List;

public class CourseContainerAdapter extends BaseAdapter {
    private List<Container> containers;
    private Context context;

    public CourseContainerAdapter(Context context, List<Container> containers) {
        this.containers = containers;
        this.context = context;
    }

    @Override
    public int getCount() {
        // containers must be non-null, since its size is read directly.
        return containers.size();
    }

    @Override
    public Object getItem(int position) {
        return containers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContainerViewHolder holder;
        View view;

        // A new row stores its holder as the view tag, and recycled rows read it back instead of
        // calling findViewById again.
        if (convertView == null) {
            holder = new ContainerViewHolder();
            view = View.inflate(context, R.layout.course_list_course_recycler_item, null);

            holder.iconView = view.findViewById(R.id.icon);
            holder.nameView = view.findViewById(R.id.title);
            view.setTag(holder);
        } else {
            holder = (ContainerViewHolder) convertView.getTag();
            view = convertView;
        }

        Container container = containers.get(position);
        holder.nameView.setText(container.getName());

        // Selected is set both ways on every bind, so a recycled row never keeps the previous
        // container's state.
        if (ContainerBitsCache.getInstance().isAccessible(container)) {
            holder.iconView.setSelected(true);
        } else {
            holder.iconView.setSelected(false);
        }

        if (container.code.usesDefaultIcon()) {
            holder.iconView.setImageResource(R.drawable.ic_course_type_qualification);
        } else {
            // The drawable name is the prefix plus the icon key with no suffix, so key k gives
            // courses_external_course_ic_k.
            int identifier = context.getResources().getIdentifier("courses_external_course_ic_" +
                    container.code.getIconKey(), "drawable", context.getPackageName());
            holder.iconView.setImageResource(identifier);
        }

        return view;
    }

    private class ContainerViewHolder {
        ImageView iconView;
        TextView nameView;
    }
}
