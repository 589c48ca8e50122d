/*
 * Binds a RecyclerView of ApplyTable entries to item_app_operation_table rows and lets the user
 * reorder them by dragging. Each bind turns the entry id into a category name through
 * CourseRepository and looks that name up as a drawable for the icon. It then picks label and
 * subtitle text from the entry name. setEditMode switches the row background, hides the add button
 * and routes background taps to the name listener. Listeners and the drag callback are only
 * attached to rows bound after they are set. TouchMoveCallback calls moveItem to swap entries in
 * the backing list.
 */
package app.courses.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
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

public class ApplyTableDragAdapter extends RecyclerView.Adapter<ApplyTableDragAdapter.DragViewHolder> implements TouchMoveCallback.ItemMoveListener {

    private final Context context;
    /**
     * Backing list handed out by getItems; moveItem swaps its entries in place, so callers holding
     * the same list see the new order.
     */
    private List<ApplyTable> items;

    private final LayoutInflater inflater;

    private ApplyTableRecyclerAdapter.OnItemClickListener itemClickListener;
    /**
     * Starts true, so rows bind in edit mode until setEditMode(false) is called.
     */
    private boolean editMode = true;

    /**
     * Set through setTitles and used only for rows whose name contains "届考研": this value goes into
     * the label view while title goes into the subtitle view.
     */
    private String subtitle;
    private String title;
    private CourseRepository iconResolver;
    private ApplyTableRecyclerAdapter.OnNameClickListener nameClickListener;
    /**
     * When set, a touch on a row's background re-enables long-press dragging.
     */
    private TouchMoveCallback dragListener;

    public ApplyTableDragAdapter(Context context, List<ApplyTable> items) {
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
    /**
     * Replaces the reference only and sends no notify call, so the caller has to refresh the view.
     */
    public void setItems(List<ApplyTable> items) {
        this.items = items;
    }

    public void setTitles(String subtitle, String title) {
        this.subtitle = subtitle;
        this.title = title;
    }

    public List<ApplyTable> getItems() {
        return items;
    }

    /**
     * Caches the row's views so findViewById runs once per inflated row, not on every bind.
     */
    public class DragViewHolder extends RecyclerView.ViewHolder {
        private ImageView icon;
        private ImageView action;
        private TextView label;
        private TextView subtitle;
        private RelativeLayout background;

        public DragViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.icon);
            action = view.findViewById(R.id.iv_action);
            label = view.findViewById(R.id.label);
            subtitle = view.findViewById(R.id.tv_subtitle);
            background = view.findViewById(R.id.rl_bg);
        }
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Rebinds every row so background, action button and click targets all follow the new
        // mode.
        notifyDataSetChanged();
    }

    @Override
    public DragViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DragViewHolder(inflater.inflate(R.layout.item_app_operation_table, parent, false));
    }

    public void setDragListener(TouchMoveCallback dragListener) {
        this.dragListener = dragListener;
    }

    public void setItemClickListener(ApplyTableRecyclerAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setNameClickListener(ApplyTableRecyclerAdapter.OnNameClickListener nameClickListener) {
        this.nameClickListener = nameClickListener;
    }

    @Override
    public void onBindViewHolder(final DragViewHolder holder, int position) {
        final ApplyTable table = items.get(position);
        // An empty id falls back to category 0; a non-empty id must be a decimal integer, or
        // Integer.parseInt throws NumberFormatException.
        int categoryId = 0;
        if (items.get(position).getId().length() > 0) {
            categoryId = Integer.parseInt(items.get(position).getId());
        }
        String categoryIcon = iconResolver.getCategoryTitle(categoryId);
        // getIdentifier returns 0 when no drawable has that name, and setImageResource(0) leaves
        // the icon empty.
        int res = holder.icon.getResources().getIdentifier(categoryIcon, "drawable",
                this.context.getPackageName());


        // Rows named with "届考研" show the subtitle text instead of the icon; INVISIBLE keeps the
        // space the icon takes in the layout.
        if (items.get(position).getName().contains("届考研")) {
            holder.subtitle.setVisibility(View.VISIBLE);
            holder.icon.setVisibility(View.INVISIBLE);
            holder.subtitle.setText(title);
            holder.label.setText(subtitle);
        } else {
            holder.subtitle.setVisibility(View.GONE);
            holder.icon.setVisibility(View.VISIBLE);
            if (items.get(position).getName().contains("我的日报")) {
                // For "我的日报" only teacher or student accounts get the category icon; any other
                // account gets ic_wdbj.
                if (AccountStore.isTeacher() || AccountStore.isStudent()) {
                    holder.icon.setImageResource(res);
                } else {
                    holder.icon.setImageResource(R.drawable.ic_wdbj);
                }
            } else {
                holder.icon.setImageResource(res);
            }
            // Two names are shortened for display: "教师资格题库" shows as "教资题库" and "双师小课班" as "双师课程";
            // any other name is shown unchanged.
            if ((table.getName()).equals("教师资格题库")) {
                holder.label.setText("教资题库");
            } else if ((table.getName()).equals("双师小课班")) {
                holder.label.setText("双师课程");
            } else {
                holder.label.setText(table.getName());
            }
        }

        if (editMode) {
            holder.background.setBackgroundColor(context.getResources().getColor(R.color.color_f2f2f2));
        } else {
            holder.background.setBackgroundResource(R.drawable.transparent_selected);
        }

        // The action image is set to ic_jia on every bind, whatever the entry's state.
        holder.action.setImageResource(R.drawable.ic_jia);
        // Listeners are attached again on each bind because holders are recycled between
        // positions.
        bindItemClick(holder, table);
        bindDragTouch(holder, table);
        // In edit mode a tap on the background reports the entry name; otherwise the background
        // listener is cleared so a recycled holder keeps no handler from its last entry.
        if (editMode) {
            holder.action.setVisibility(View.GONE);
            holder.background.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nameClickListener.onNameClick(v, table.getName());
                }
            });
        } else {
            holder.action.setVisibility(View.VISIBLE);
            holder.background.setOnClickListener(null);
        }
    }

    private void bindItemClick(final DragViewHolder holder, ApplyTable table) {
        if (nameClickListener != null) {
            holder.action.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at click time, so the reported position includes
                    // any moves made since the row was bound.
                    itemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            });
        }
    }

    private void bindDragTouch(final DragViewHolder holder, ApplyTable table) {
        if (dragListener != null) {
            holder.background.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    dragListener.setLongPressDragEnabled(true);
                    // Returning false leaves the touch unconsumed, so the background's click
                    // listener still receives it.
                    return false;
                }
            });
        }
    }

    @Override
    public boolean moveItem(int oldPosition, int newPosition) {
        // Unlike ApplyTableRecyclerAdapter, no position is fixed here, so the entry at position 0
        // can be moved too.
        Collections.swap(getItems(), oldPosition, newPosition);
        // notifyItemMoved animates the swap without rebinding the two rows; returning true accepts
        // the move.
        notifyItemMoved(oldPosition, newPosition);
        System.out.println("发送移动的消息");
        return true;
    }
}
