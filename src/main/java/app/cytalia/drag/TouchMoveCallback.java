/*
 * Lets the user drag RecyclerView items to reorder them, with swiping turned off. Allowed drag
 * directions depend on the layout manager, and each move is handed to an ItemMoveListener as a
 * pair of adapter positions. Long-press dragging stays off until setLongPressDragEnabled(true) is
 * called. When a drag ends, clearView sets the item background back to white.
 */
package app.cytalia.drag;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import android.graphics.Color;

public class TouchMoveCallback extends ItemTouchHelper.Callback {

    public ItemMoveListener listener;
    /**
     * Defaults to false, so a long press starts no drag until this is enabled.
     */
    public boolean longPressDragEnabled;

    public TouchMoveCallback(ItemMoveListener listener) {
        this.listener = listener;
    }

    public void setLongPressDragEnabled(boolean enabled) {
        longPressDragEnabled = enabled;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder holder) {
        super.clearView(recyclerView, holder);
        // Runs after every drop or cancelled drag and replaces whatever background the item view
        // had with white.
        holder.itemView.setBackgroundColor(Color.WHITE);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Swipe flags are 0, so ItemTouchHelper never starts a swipe and onSwiped is not reached.
        return makeMovementFlags(getMovementFlagsFor(recyclerView), 0);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return longPressDragEnabled;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder from, RecyclerView.ViewHolder to) {
        // The listener's return value tells ItemTouchHelper whether the move happened. Either
        // position can be RecyclerView.NO_POSITION (-1) while an adapter update is pending.
        return listener.moveItem(from.getAdapterPosition(), to.getAdapterPosition());
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder holder, int state) {
        super.onSelectedChanged(holder, state);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder holder, int direction) {}

    // Grids may drag in all four directions, lists only up and down
    public final int getMovementFlagsFor(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int up = ItemTouchHelper.UP;
        int down = ItemTouchHelper.DOWN;
        int right = ItemTouchHelper.RIGHT;
        int left = ItemTouchHelper.LEFT;

        // A LinearLayoutManager, or no layout manager at all, falls through to up and down only.
        if (layoutManager instanceof GridLayoutManager || layoutManager instanceof StaggeredGridLayoutManager)
            return up | down | right | left;
        return up | down;
    }

    public interface ItemMoveListener {
        /**
         * Receives the adapter positions before and after one drag step. Returning true tells
         * ItemTouchHelper that the move took place.
         */
        boolean moveItem(int oldPosition, int newPosition);
    }
}
