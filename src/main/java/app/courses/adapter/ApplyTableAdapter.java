/*
 * Shows a reorderable list of ApplyTable entries in a RecyclerView, each row with an icon, a
 * title, an optional subtitle and an action icon. onBindViewHolder turns the entry's numeric id
 * into a drawable name through CourseRepository and looks that drawable up in the app package.
 * Rows whose name contains 届考研 show the labels from setLabels instead. The editable flag, changed
 * through setEditable, decides the row background, whether the action icon shows and which click
 * listener is active. Drag gestures reach moveItem through TouchMoveCallback.ItemMoveListener,
 * which swaps entries in the backing list but keeps position 0 fixed.
 */
package app.courses.adapter;

import android.content.Context;
import android.content.res.Resources;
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

public class ApplyTableAdapter extends RecyclerView.Adapter<ApplyTableAdapter.ApplyViewHolder> implements TouchMoveCallback.ItemMoveListener {

    private final LayoutInflater inflater;
    private List<ApplyTable> items;
    private final Context context;
    /**
     * Starts true, so a new adapter binds rows with a transparent background and a hidden action
     * icon, and sends icon clicks to nameClickListener.
     */
    private boolean editable = true;
    private ApplyTableRecyclerAdapter.OnItemClickListener itemClickListener;
    private ApplyTableRecyclerAdapter.OnNameClickListener nameClickListener;
    /**
     * Maps a category id to a drawable resource name in onBindViewHolder.
     */
    private CourseRepository iconNameResolver = CourseRepository.getInstance();
    /**
     * Used only on rows whose name contains 届考研: primaryLabel becomes the title and secondaryLabel
     * the subtitle.
     */
    private String primaryLabel;
    private String secondaryLabel;

    public ApplyTableAdapter(Context context, List<ApplyTable> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        AccountStore.getUserId();
    }

    public boolean isEditable() {
        return editable;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    /**
     * Replaces the backing list without notifying observers, so the visible rows change only on
     * the next notify call, such as the one in setEditable. moveItem swaps inside this list, so
     * the list must support set.
     */
    public void setItems(List<ApplyTable> items) {
        this.items = items;
    }

    public List<ApplyTable> getItems() {
        return items;
    }

    @Override
    public ApplyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.apply_table_recycler_item, parent, false);
        return new ApplyViewHolder(view);
    }

    public class ApplyViewHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        ImageView actionIcon;
        TextView titleView;
        TextView subtitleView;
        RelativeLayout rootLayout;

        public ApplyViewHolder(View itemView) {
            super(itemView);
            iconView = itemView.findViewById(R.id.apply_icon);
            actionIcon = itemView.findViewById(R.id.ivDelete);
            titleView = itemView.findViewById(R.id.apply_title);
            subtitleView = itemView.findViewById(R.id.subtitle);
            rootLayout = itemView.findViewById(R.id.rlShapeContainer);
        }
    }

    public void setLabels(String primary, String secondary) {
        this.primaryLabel = primary;
        this.secondaryLabel = secondary;
    }

    /**
     * Rebinds every row because the flag drives the background, action-icon visibility and click
     * wiring in onBindViewHolder.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        notifyDataSetChanged();
    }

    public void setItemClickListener(ApplyTableRecyclerAdapter.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setNameClickListener(ApplyTableRecyclerAdapter.OnNameClickListener listener) {
        this.nameClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final ApplyViewHolder holder, int position) {
        final ApplyTable applyTable = items.get(position);
        // An empty id maps to category 0; any other id must parse as an int, or Integer.parseInt
        // throws and the bind fails. Example: id "12" gives 12.
        int categoryId = items.get(position).getId().length() > 0 ? Integer.parseInt(items.get(position).getId()) : 0;
        Resources resources = holder.iconView.getResources();
        // Looks up a drawable named by the repository's title for this id. The id is computed even
        // for label rows, which never use it.
        int iconResId = resources.getIdentifier(
                iconNameResolver.getCategoryTitle(categoryId), "drawable", context.getPackageName());
        // Label rows hide the icon as INVISIBLE, so it keeps its space, and show the subtitle; all
        // other rows hide the subtitle with GONE.
        if (items.get(position).getName().contains("届考研")) {
            holder.subtitleView.setVisibility(View.VISIBLE);
            holder.iconView.setVisibility(View.INVISIBLE);
            holder.subtitleView.setText(secondaryLabel);
            holder.titleView.setText(primaryLabel);
        } else {
            holder.subtitleView.setVisibility(View.GONE);
            holder.iconView.setVisibility(View.VISIBLE);
            // On 我的日报 rows, teachers and students get the category icon and every other account
            // gets ic_mon_daily.
            if (items.get(position).getName().contains("我的日报")) {
                if (AccountStore.isTeacher() || AccountStore.isStudent()) {
                    holder.iconView.setImageResource(iconResId);
                } else {
                    holder.iconView.setImageResource(R.drawable.ic_mon_daily);
                }
            } else {
                holder.iconView.setImageResource(iconResId);
            }
            // Changes only the displayed title, and only on an exact name match; the name stored
            // in the list stays as it is.
            if (applyTable.getName().equals("教师资格题库")) {
                holder.titleView.setText("教资题库");
            } else {
                holder.titleView.setText(applyTable.getName());
            }
        }

        if (editable) {
            holder.rootLayout.setBackgroundColor(context.getResources().getColor(R.color.bg_transparent));
        } else {
            holder.rootLayout.setBackgroundResource(R.drawable.background_edit_course_item);
        }
        holder.actionIcon.setImageResource(R.drawable.ic_course_edit);
        bindItemClick(holder, applyTable);

        // In editable mode only the icon is clickable, and it passes the entry name on, so
        // nameClickListener must be set before that click or it throws. Otherwise the icon
        // listener is cleared so that a recycled holder does not keep the old one.
        if (editable) {
            holder.actionIcon.setVisibility(View.GONE);
            holder.iconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    nameClickListener.onNameClick(v, applyTable.getName());
                }
            });
        } else {
            holder.actionIcon.setVisibility(View.VISIBLE);
            holder.iconView.setOnClickListener(null);
        }
    }

    /**
     * Attaches the action-icon click only when a listener exists. The position is read at click
     * time with getLayoutPosition, so it reflects moves made after binding.
     */
    private void bindItemClick(final ApplyViewHolder holder, final ApplyTable applyTable) {
        if (itemClickListener != null) {
            holder.actionIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(v, holder.getLayoutPosition());
                }
            });
        }
    }

    @Override
    public boolean moveItem(int fromPosition, int toPosition) {
        if (isLocked(fromPosition, toPosition)) {
            return false;
        }

        Collections.swap(getItems(), fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        System.out.println("发送移动的消息");
        return true;
    }

    /**
     * Pins the first entry: any move that starts or ends at index 0 is locked.
     */
    private boolean isLocked(int fromPosition, int toPosition) {
        if (fromPosition == 0) return true;
        if (toPosition == 0) return true;
        return false;
    }

    public void attachTouchCallback(TouchMoveCallback callback) {
    }
}
