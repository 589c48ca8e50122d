/*
 * Shows a full-screen picker of course names: either groups of courses held in a sparse array, or
 * a plain list of text holders. The entry equal to the current title is drawn in a darker grey.
 * Each constructor fills a different adapter. The one-argument form builds groupAdapter, which
 * setData fills later and addGroupListener wires. The list form builds courseAdapter from its
 * data, which getCourses reads back and setItemListener wires. When the isLandscape resource is
 * true the list becomes a three-column grid, and taps on the root or the shade dismiss the popup.
 */
package app.course.popup;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.collection.SparseArrayCompat;
import androidx.core.content.ContextCompat;
import androidx.core.util.Pair;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.widget.LoadMoreAdapter;
import app.common.widget.ViewHolder;
import app.course.remote.TextHolder;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.dao.Course;

import java.util.List;

public class CourseGroupPopup extends PopupWindow {

    /**
     * Read from the isLandscape boolean resource at construction, so it reflects the configuration
     * at that moment and does not follow a later rotation while the popup lives.
     */
    final public boolean gridMode;
    public SparseArrayCompat<Pair<String, List<Course>>> groups;
    /**
     * Compared through String.equals on each item's name, so a CharSequence title matches only
     * when it is itself a String with the same characters; a StringBuilder holding the same text
     * never highlights.
     */
    public CharSequence title;
    public LoadMoreAdapter<TextHolder> courseAdapter;
    public LoadMoreAdapter<Pair<String, List<Course>>> groupAdapter;

    public CourseGroupPopup(final Context context) {
        super(context);

        gridMode = context.getResources().getBoolean(R.bool.isLandscape);

        final View rootView = View.inflate(context, R.layout.popup_course_group, null);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(rootView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x33000000));

        groupAdapter = new LoadMoreAdapter<Pair<String, List<Course>>>(R.layout.item_course_group) {
            @Override
            public void bindItem(final ViewHolder<Pair<String, List<Course>>> holder, final int position) {

                holder.setText(R.id.name, holder.item.first);

                if (holder.item.first.equals(title)) {
                    holder.setTextColor(R.id.name, ContextCompat.getColor(context, R.color.gray_900));
                } else {
                    holder.setTextColor(R.id.name, ContextCompat.getColor(context, R.color.gray_800));
                }
            }
        };
        rootView.findViewById(R.id.shade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        RecyclerView recyclerView = rootView.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(groupAdapter);

        // The linear manager set above is replaced here, so items flow three per row, each with 80
        // pixels added below it by BottomSpaceDecoration.
        if (gridMode) {
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            recyclerView.addItemDecoration(new BottomSpaceDecoration(80));
        }
    }

    public CourseGroupPopup(final Context context, List<TextHolder> data) {
        super(context);

        gridMode = context.getResources().getBoolean(R.bool.isLandscape);

        final View rootView = View.inflate(context, R.layout.popup_course_group, null);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(rootView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x33000000));

        // Reads the item by adapter position rather than holder.item, and compares it with title
        // the same way as the group list.
        courseAdapter = new LoadMoreAdapter<TextHolder>(R.layout.item_course_group) {
            @Override
            public void bindItem(final ViewHolder<TextHolder> holder, final int position) {

                holder.setText(R.id.name, getItem(position).text);

                if (getItem(position).text.equals(title)) {
                    holder.setTextColor(R.id.name, ContextCompat.getColor(context, R.color.gray_900));
                } else {
                    holder.setTextColor(R.id.name, ContextCompat.getColor(context, R.color.gray_800));
                }
            }
        };
        courseAdapter.setItems(data);

        rootView.findViewById(R.id.shade).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        RecyclerView recyclerView = rootView.findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(courseAdapter);

        if (gridMode) {
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
            recyclerView.addItemDecoration(new BottomSpaceDecoration(80));
        }
    }

    public void setItemListener(ViewHolder.OnItemClickListener listener) {
        courseAdapter.setOnItemClickListener(listener);
    }

    public List<TextHolder> getCourses() {
        return courseAdapter.getItems();
    }

    /**
     * Replaces the group list by clearing existing items and then appending each value in the
     * sparse array's ascending key order, so groups keyed 5, 1, 3 appear as 1, 3, 5. title is
     * stored before the items are added, so binding highlights against the new title.
     */
    public void setData(SparseArrayCompat<Pair<String, List<Course>>> groups, CharSequence title) {
        groupAdapter.clearItems();
        this.title = title;
        this.groups = groups;
        for (int i = 0; i < groups.size(); i++) {
            groupAdapter.addItem(groups.valueAt(i));
        }
    }

    public void addGroupListener(ViewHolder.OnItemClickListener listener) {
        groupAdapter.setOnItemClickListener(listener);
    }

    /**
     * Adds the same bottom offset, in pixels, under every item regardless of its position,
     * including the last one.
     */
    public class BottomSpaceDecoration extends RecyclerView.ItemDecoration {

        public int bottomSpace;

        public BottomSpaceDecoration(int bottomSpace) {
            this.bottomSpace = bottomSpace;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            outRect.bottom = bottomSpace;
        }
    }
}
