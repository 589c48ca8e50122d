/*
 * Binds a RecyclerView of ApplyTable entries to item_app_operation_table rows where each entry can
 * be added or removed and reordered by drag. Binding follows the same icon and label rules as
 * ApplyTableDragAdapter. bindActions then picks the action button from the entry state: ic_jia for
 * state 0 and ic_jian for state 1, each reporting the holder position to OnItemClickListener. In
 * edit mode the action button is hidden and a tap on the icon reports the entry name to
 * OnNameClickListener instead. moveItem, called by TouchMoveCallback, refuses any move into or out
 * of position 0, so the first entry stays first.
 */
package app.courses.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.core.access.AccountStore;
import app.course.cache.CourseRepository;
import app.cytalia.drag.TouchMoveCallback;
import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.cytalia.model.ApplyTable;

import java.util.Collections;
import java.util.List;

public class ApplyTableRecyclerAdapter extends RecyclerView.Adapter<ApplyTableRecyclerAdapter.ApplyViewHolder> implements TouchMoveCallback.ItemMoveListener {


    private final Context context;
    /**
     * Backing list that moveItem reorders in place; getItems exposes the same list.
     */
    private List<ApplyTable> items;

    private final LayoutInflater inflater;

    // 监听
    private OnItemClickListener onItemClickListener;
    /**
     * Receives the entry name when the icon is tapped in edit mode.
     */
    private OnNameClickListener onNameClickListener;

    // 编辑模式
    private boolean editMode = true;

    /**
     * For rows whose name contains "届考研" this value goes into the label view and title into the
     * subtitle view.
     */
    private String subtitle;
    private String title;
    private CourseRepository iconResolver;

    public ApplyTableRecyclerAdapter(Context context, List<ApplyTable> items) {
        this.iconResolver = CourseRepository.getInstance();
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
    }

    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return items == null ? 0 : items.size();
    }

    public void setTitles(String subtitle, String title) {
        this.subtitle = subtitle;
        this.title = title;
    }

    public List<ApplyTable> getItems() {
        return items;
    }

    public class ApplyViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private ImageView action;
        private TextView label;
        private TextView subtitle;
        private RelativeLayout background;

        public ApplyViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.icon);
            action = view.findViewById(R.id.iv_action);
            label = view.findViewById(R.id.label);
            background = view.findViewById(R.id.rl_bg);
            subtitle = view.findViewById(R.id.tv_subtitle);
        }
    }

    // 设置是否可编辑
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Rebinds all rows so the background and the action button follow the new mode.
        notifyDataSetChanged();
    }

    @Override
    public ApplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ApplyViewHolder(inflater.inflate(R.layout.item_app_operation_table, parent, false));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnNameClickListener(OnNameClickListener listener) {
        this.onNameClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final ApplyViewHolder holder, int position) {
        final ApplyTable table = items.get(position);
        int categoryId = 0;
        // An empty id uses category 0; a non-empty id must parse as a decimal integer or
        // NumberFormatException is thrown.
        if (items.get(position).getId().length() > 0) {
            categoryId = Integer.parseInt(items.get(position).getId());
        }
        String categoryIcon = iconResolver.getCategoryTitle(categoryId);
        // getIdentifier yields 0 for an unknown drawable name, leaving the icon without an image.
        int res = holder.icon.getResources().getIdentifier(categoryIcon, "drawable",
                this.context.getPackageName());


        // INVISIBLE hides the icon but keeps its space while the subtitle view shows.
        if (items.get(position).getName().contains("届考研")) {
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.INVISIBLE);
            holder.subtitle.setText(title);
            holder.label.setText(subtitle);
        } else {
            holder.subtitle.setVisibility(View.GONE);
            holder.icon.setVisibility(View.VISIBLE);
            if (items.get(position).getName().contains("我的日报")) {
                // "我的日报" gets the category icon only for teacher or student accounts, otherwise
                // ic_wdbj.
                if (AccountStore.isTeacher() || AccountStore.isStudent()) {
                    holder.icon.setImageResource(res);
                } else {
                    holder.icon.setImageResource(R.drawable.ic_wdbj);
                }
            } else {
                holder.icon.setImageResource(res);
            }
            // "教师资格题库" displays as "教资题库" and "双师小课班" as "双师课程"; other names show unchanged.
            if ((table.getName()).equals("教师资格题库")) {
                holder.label.setText("教资题库");
            } else if ((table.getName()).equals("双师小课班")) {
                holder.label.setText("双师课程");
            } else {
                holder.label.setText(table.getName());
            }
        }
        //编辑模式背景色
        if (editMode) {
            holder.background.setBackgroundColor(context.getResources().getColor(R.color.color_f2f2f2));
        } else {
            holder.background.setBackgroundResource(R.drawable.transparent_selected);
        }

        bindActions(holder, table);
    }

    private void bindActions(final ApplyViewHolder holder, final ApplyTable table) {
        // Visibility is reset first because holders are recycled; edit mode below may hide the
        // button again.
        holder.action.setVisibility(View.VISIBLE);
        if (onItemClickListener != null) {
            // Only states 0 and 1 set the button's image and click listener.
            if (table.getState() == 0) {
                holder.action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, so it already includes any drag
                        // moves made after binding.
                        onItemClickListener.onItemClick(v, holder.getLayoutPosition());
                    }
                });
                holder.action.setImageResource(R.drawable.ic_jia);
            } else if (table.getState() == 1) {
                holder.action.setImageResource(R.drawable.ic_jian);
                holder.action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onItemClickListener.onItemClick(v, holder.getLayoutPosition());
                    }
                });
            }
        }
        // In edit mode the icon reports the entry name; outside it the icon's listener is cleared
        // so a recycled holder keeps no stale handler.
        if (editMode) {
            holder.action.setVisibility(View.GONE);
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onNameClickListener.onNameClick(v, table.getName());
                }
            });
        } else {
            holder.icon.setOnClickListener(null);
        }
    }

    /**
     * 两个view的位置的互换
     */
    @Override
    public boolean moveItem(int oldPosition, int newPosition) {
        // Example: dragging row 3 onto row 0 gives isFixedPosition(3, 0) true, so the move is
        // refused and the list is unchanged; dragging 3 to 2 swaps them and returns true.
        if (isFixedPosition(oldPosition, newPosition)) {
            return false;
        }
        Collections.swap(getItems(), oldPosition, newPosition);
        notifyItemMoved(oldPosition, newPosition);
        System.out.println("发送移动的消息");
        return true;
    }

    /**
     * Position 0 is pinned: a move is fixed whenever either end is 0.
     */
    private boolean isFixedPosition(int oldPosition, int newPosition) {
        if (oldPosition == 0 || newPosition == 0) {
            return true;
        }
        return false;
    }

    /**
     * position comes from getLayoutPosition at the moment of the click.
     */
    public static interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public static interface OnNameClickListener {
        public void onNameClick(View view, String name);
    }
}
