package app.common.widget;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashSet;
import java.util.Set;

/**
 * 可展开的分组列表: 每组一行, 点击组行展开或收起其子项; 点击子项回调 OnItemClickListener.
 */
public abstract class BaseAdapter<GVH extends RecyclerView.ViewHolder, CVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_GROUP = 1;
    private static final int VIEW_TYPE_CHILD = 2;

    private final Set<Integer> expandedGroups = new HashSet<>();
    private ItemClickListeners.OnItemClickListener itemClickListener;

    public abstract int getGroupCount();

    public abstract int getChildCount(int groupPosition);

    public abstract GVH createGroupViewHolder(ViewGroup parent, int viewType);

    public abstract void bindGroup(GVH holder, int groupPosition);

    public abstract CVH createChildViewHolder(ViewGroup parent, int viewType);

    public abstract void bindChild(CVH holder, int groupPosition, int childPosition);

    public void setOnItemClickListener(ItemClickListeners.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public boolean isExpanded(int groupPosition) {
        return expandedGroups.contains(groupPosition);
    }

    /**
     * 收起全部分组, 数据整体更换时调用.
     */
    public void reset() {
        expandedGroups.clear();
    }

    /**
     * 分组已从数据中移除.
     */
    public void notifyGroupRemoved(int groupPosition) {
        Set<Integer> shifted = new HashSet<>();
        for (int group : expandedGroups) {
            if (group < groupPosition) {
                shifted.add(group);
            } else if (group > groupPosition) {
                shifted.add(group - 1);
            }
        }
        expandedGroups.clear();
        expandedGroups.addAll(shifted);
        notifyDataSetChanged();
    }

    /**
     * 子项已从数据中移除.
     */
    public void notifyChildRemoved(int groupPosition, int childPosition) {
        if (isExpanded(groupPosition)) {
            notifyItemRemoved(getGroupAdapterPosition(groupPosition) + 1 + childPosition);
        }
    }

    public final int getGroupAdapterPosition(int groupPosition) {
        int position = 0;
        for (int group = 0; group < groupPosition; group++) {
            position += 1 + (isExpanded(group) ? getChildCount(group) : 0);
        }
        return position;
    }

    /**
     * @return {分组位置, 子项位置}, 组行的子项位置为 -1
     */
    public final int[] findPositions(int adapterPosition) {
        int position = adapterPosition;
        for (int group = 0; group < getGroupCount(); group++) {
            if (position == 0) {
                return new int[]{group, -1};
            }
            position--;
            int children = isExpanded(group) ? getChildCount(group) : 0;
            if (position < children) {
                return new int[]{group, position};
            }
            position -= children;
        }
        return new int[]{-1, -1};
    }

    @Override
    public int getItemCount() {
        return getGroupAdapterPosition(getGroupCount());
    }

    @Override
    public int getItemViewType(int position) {
        return findPositions(position)[1] < 0 ? VIEW_TYPE_GROUP : VIEW_TYPE_CHILD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return viewType == VIEW_TYPE_GROUP ? createGroupViewHolder(parent, viewType) : createChildViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        int[] positions = findPositions(position);
        if (positions[1] < 0) {
            bindGroup((GVH) holder, positions[0]);
        } else {
            bindChild((CVH) holder, positions[0], positions[1]);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                int[] clicked = findPositions(adapterPosition);
                if (clicked[1] >= 0) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(v, clicked[0], clicked[1]);
                    }
                    return;
                }
                int children = getChildCount(clicked[0]);
                if (expandedGroups.remove(clicked[0])) {
                    notifyItemRangeRemoved(adapterPosition + 1, children);
                } else {
                    expandedGroups.add(clicked[0]);
                    notifyItemRangeInserted(adapterPosition + 1, children);
                }
                notifyItemChanged(adapterPosition);
            }
        });
    }
}
