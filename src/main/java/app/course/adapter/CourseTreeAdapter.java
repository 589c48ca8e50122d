/*
 * Shows a collapsible course tree in a list view by keeping it as one flat List<CourseModule>:
 * label rows (non-leaf) carry an open/closed switch, and leaf rows show a course, textbook or
 * exercise entry. insertCourses splices children in right after their parent and removeCourses
 * takes them out again. Each flips the parent's checked flag, which getView reads to pick the
 * switch icon. The adapter holds the caller's list itself, so both see every change.
 */
package app.course.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.room.R;

import app.course.model2.CourseModule;

import java.util.List;

public class CourseTreeAdapter extends BaseAdapter {

    public Context context;

    public List<CourseModule> courses;

    public CourseTreeAdapter(Context context, List<CourseModule> courses) {
        this.courses = courses;
        this.context = context;
    }

    /**
     * pos is where the children start, so the parent sits at pos - 1 and pos must be at least 1.
     */
    public void insertCourses(int pos, List<CourseModule> coursesTmp) {
        courses.get(pos - 1).setChecked(true);
        courses.addAll(pos, coursesTmp);
        notifyDataSetChanged();
    }

    /**
     * Here pos is the parent's own index, unlike insertCourses. Each removal at pos + 1 shifts the
     * rest left, so [A, B, C, D] with removeCourses(0, 2) leaves [A, D].
     */
    public void removeCourses(int pos, int count) {
        CourseModule node = courses.get(pos);
        node.setChecked(false);
        for (int i = 0; i < count; i++) {
            courses.remove(pos + 1);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return courses.size();
    }

    @Override
    public Object getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CourseModule node = courses.get(position);
        View view;
        // Every call inflates a fresh row and ignores convertView; the holder only groups the
        // looked-up views and is not stored as a tag.
        CourseViewHolder holder = new CourseViewHolder();
        if (node.isLeaf()) {
            view = View.inflate(this.context, R.layout.course_module_item, null);
            holder.title = view.findViewById(R.id.type_title);
            holder.icon = view.findViewById(R.id.type);
            // A level-3 leaf gets (3 - 1) * 60 = 120 px of left padding; a null level throws on
            // unboxing.
            holder.icon.setPadding((node.getJwModuleLevel() - 1) * 60, 0, 0, 0);
            if (node.getType() == 1) { // 课程
                holder.icon.setImageResource(R.drawable.tree_type_course_highlighted);
                holder.title.setText("课程");

            } else if (node.getType() == 2) { // 教材
                holder.icon.setImageResource(R.drawable.icon_course_tree_textbook_highlight);
                holder.title.setText("教材");

            } else if (node.getType() == 3) { // 习题
                holder.icon.setImageResource(R.drawable.tree_type_exercise_highlighted);
                holder.title.setText("习题");
            }
        } else {
            view = View.inflate(this.context, R.layout.course_label_item, null);
            holder.title = view.findViewById(R.id.title);
            holder.icon = view.findViewById(R.id.icon);
            holder.freeTag = view.findViewById(R.id.course_free);
            holder.title.setText(node.getSequence() + " " + node.getModuleName());
            if (node.isChecked()) {
                holder.icon.setImageResource(R.drawable.switch_open);
            } else {
                holder.icon.setImageResource(R.drawable.switch_close);
            }
            if (node.getIsFree() == 1) {  // 免费课程标识
                holder.freeTag.setVisibility(View.VISIBLE);
                // Free rows also reserve 90 px on the right, where the free tag shows.
                holder.title.setPadding(node.getJwModuleLevel() * 60, 0, 90, 0);
            } else {
                holder.freeTag.setVisibility(View.INVISIBLE);
                holder.title.setPadding(node.getJwModuleLevel() * 60, 0, 0, 0);
            }
        }
        return view;
    }

    public class CourseViewHolder {
        public TextView title;
        public TextView freeTag;
        public ImageView icon;
    }

}
