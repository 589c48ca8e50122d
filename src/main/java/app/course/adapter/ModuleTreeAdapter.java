/*
 * Uses the same flat-list tree scheme as the course tree adapter, for the study view:
 * insertModules and removeModules splice children under a parent and flip its checked flag.
 * getView draws labels with an open/closed switch and leaves with a type icon. Unlike that
 * adapter, each leaf type reads its own highlight flag on CourseModule: type 1 reads highlighted,
 * type 2 reads current and type 3 reads active. A set flag gives blue #4CA6FF text and the
 * highlight icon; otherwise the text is #333333 with the common icon.
 */
package app.course.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.course.model2.CourseModule;

import java.util.List;

public class ModuleTreeAdapter extends BaseAdapter {
    public List<CourseModule> modules; //所有的课件
    public Context context;


    public ModuleTreeAdapter(Context context, List<CourseModule> list) {
        this.context = context;
        this.modules = list;
    }

    /**
     * pos is where the children start, so the parent is at pos - 1 and pos must be at least 1.
     */
    public void insertModules(int pos, List<CourseModule> newModules) {
        modules.get(pos - 1).setChecked(true);
        modules.addAll(pos, newModules);
        notifyDataSetChanged();
    }

    /**
     * pos is the parent's own index, and the removal at pos + 1 repeats count times: [P, a, b, c]
     * with removeModules(0, 2) leaves [P, c].
     */
    public void removeModules(int pos, int count) {
        CourseModule node = modules.get(pos);
        node.setChecked(false);
        for (int i = 0; i < count; i++) {
            modules.remove(pos + 1);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return modules.size();
    }

    @Override
    public Object getItem(int position) {
        return modules.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        // Each call inflates a fresh row; convertView is ignored and the holder is not kept as a
        // tag.
        ModuleViewHolder holder = new ModuleViewHolder();
        CourseModule node = modules.get(position);
        if (node.isLeaf()) { // 如果没有子元素，那么说明是课件项
            view = View.inflate(this.context, R.layout.course_module_item, null);
            holder.title = view.findViewById(R.id.type_title);
            holder.typeIcon = view.findViewById(R.id.type);
            // Leaf icons indent (level - 1) * 60 px, so level 1 gets none and level 2 gets 60 px.
            holder.typeIcon.setPadding((node.getJwModuleLevel() - 1) * 60, 0, 0, 0);
            if (node.getType() == 1) { // 课程
                if (node.isHighlighted()) {
                    holder.title.setTextColor(Color.parseColor("#4CA6FF"));
                    holder.typeIcon.setImageResource(R.drawable.tree_type_course_highlighted);
                } else {
                    holder.typeIcon.setImageResource(R.drawable.tree_type_course_common);
                    holder.title.setTextColor(Color.parseColor("#333333"));
                }
                holder.title.setText("课程");
            } else if (node.getType() == 2) { // 教材
                if (node.isCurrent()) {
                    holder.typeIcon.setImageResource(R.drawable.icon_course_tree_textbook_highlight);
                    holder.title.setTextColor(Color.parseColor("#4CA6FF"));
                } else {
                    holder.typeIcon.setImageResource(R.drawable.icon_course_tree_textbook_common);
                    holder.title.setTextColor(Color.parseColor("#333333"));
                }
                holder.title.setText("教材");
            } else if (node.getType() == 3) { // 习题
                if (node.isActive()) {
                    holder.title.setTextColor(Color.parseColor("#4CA6FF"));
                    holder.typeIcon.setImageResource(R.drawable.tree_type_exercise_highlighted);
                } else {
                    holder.typeIcon.setImageResource(R.drawable.tree_type_exercise_common);
                    holder.title.setTextColor(Color.parseColor("#333333"));
                }
                holder.title.setText("习题");
            }
        } else {
            // Label rows here have no free tag and no indentation padding, only the title and the
            // switch icon.
            view = View.inflate(this.context, R.layout.course_label_study_item, null);
            holder.title = view.findViewById(R.id.title);
            holder.statusIcon = view.findViewById(R.id.icon_child);
            if (node.isChecked()) {
                holder.statusIcon.setImageResource(R.drawable.switch_open);
            } else {
                holder.statusIcon.setImageResource(R.drawable.switch_close);
            }
            holder.title.setText(node.getSequence() + " " + node.getModuleName());
        }
        return view;
    }

    public class ModuleViewHolder {
        public TextView title;
        public ImageView statusIcon;
        public ImageView typeIcon;
    }

}
