/*
 * Adapts a single-choice grid of strings, showing at most the first three items until it is
 * expanded. A tap on a cell's title reaches onClick through the listener each holder sets;
 * onItemClicked then reads the position from the tag stored in onBindViewHolder, records the
 * selection, rebinds every cell and notifies the registered listener. The selected cell gets an
 * icon, the selected background and white text, and the others get the plain style.
 */
package app.school.filter.grid;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.elrotia.learn1.R;

import java.util.List;

public class ChoiceGridAdapter extends RecyclerView.Adapter<ChoiceGridAdapter.ChoiceViewHolder>
        implements View.OnClickListener {
    /**
     * Only the title view is clickable, and its listener is the adapter itself.
     */
    public class ChoiceViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;
        public ImageView iconView;
        public LinearLayout containerView;

        public ChoiceViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            iconView = itemView.findViewById(androidx.room.R.id.icon);
            containerView = itemView.findViewById(androidx.constraintlayout.widget.R.id.parent);
            titleView.setOnClickListener(ChoiceGridAdapter.this);
        }

        public void hideIcon() {
            iconView.setVisibility(View.GONE);
        }

        public void showIcon() {
            iconView.setVisibility(View.VISIBLE);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int index);
    }

    public List<String> items;
    public int selectedIndex = 0;
    /**
     * Tells whether selectedIndex counts; while false, no cell is highlighted even though
     * selectedIndex is 0.
     */
    public boolean hasSelection = false;
    public ItemClickListener itemClickListener;
    public boolean expanded = false;

    public void setItems(List<String> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Returns null when the list is null or empty, or when nothing has been picked.
     */
    public String getSelectedItem() {
        String selected = null;
        if (items != null && !items.isEmpty() && hasSelection) {
            selected = items.get(selectedIndex);
        }
        return selected;
    }

    public boolean isExpanded() {
        return this.expanded;
    }
    /**
     * Drops the highlight and rebinds all cells.
     */
    public void clearSelection() {
        this.hasSelection = false;
        this.selectedIndex = 0;
        notifyDataSetChanged();
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public ChoiceGridAdapter() {
        super();
    }

    @Override
    public void onClick(View v) {
        onItemClicked(v);
    }

    @NonNull
    @Override
    public ChoiceViewHolder onCreateViewHolder(@NonNull ViewGroup p, int type) {
        View root = LayoutInflater.from(p.getContext()).inflate(R.layout.item_grid_content, p, false);
        return new ChoiceViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull ChoiceViewHolder h, int p) {
        String item = items.get(p);
        h.titleView.setText(item);
        // onItemClicked reads this stored position back to learn which cell was tapped.
        h.titleView.setTag(p);

        if (hasSelection && selectedIndex == p) {
            h.showIcon();
            h.containerView.setBackgroundResource(R.drawable.drawer_selected_choice_background_shape);
            h.titleView.setTextColor(h.titleView.getContext().getResources().getColor(R.color.white_FFFFFF));
        } else {
            h.hideIcon();
            h.containerView.setBackgroundResource(R.drawable.drawer_choice_background_shape);
            h.titleView.setTextColor(h.titleView.getContext().getResources().getColor(R.color.grey_8A8AA0));
        }
    }

    @Override
    public int getItemCount() {
        // Example: with five items it reports 3 when collapsed and 5 when expanded; with two items
        // it reports 2 either way; with no list it reports 0.
        int count = 0;
        if (items != null) {
            if (expanded) {
                count = items.size();
            } else if (items.size() < 3) {
                count = items.size();
            } else {
                count = 3;
            }
        }
        return count;
    }

    public final void onItemClicked(View view) {
        int index = ((Integer) view.getTag()).intValue();
        selectedIndex = index;
        hasSelection = true;
        // The whole set is rebound so the previously selected cell also loses its highlight; the
        // listener runs after the state change, so getSelectedItem already returns the new choice.
        notifyDataSetChanged();
        if (itemClickListener != null) {
            itemClickListener.onItemClick(selectedIndex);
        }
    }
}
