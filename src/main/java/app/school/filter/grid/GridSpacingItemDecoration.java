/*
 * Sets item spacing for the grids and lists it decorates. For a GridLayoutManager, each cell gets
 * half the vertical spacing above and below it and half the horizontal gap on its inner sides
 * only. For other managers, each item gets the full gap on both sides, with full vertical spacing
 * at the first and last item and half everywhere else.
 */
package app.school.filter.grid;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.learn.decor.SpacingDecoration;

public class GridSpacingItemDecoration extends SpacingDecoration {
    public final int edgeSpacing;
    public final int gapSpacing;

    /**
     * The vertical value becomes edgeSpacing and the horizontal one gapSpacing; both are also
     * passed to the superclass.
     */
    public GridSpacingItemDecoration(int verticalSpacing, int horizontalSpacing) {
        super(verticalSpacing, horizontalSpacing);
        this.edgeSpacing = verticalSpacing;
        this.gapSpacing = horizontalSpacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect,
                               @NonNull View view,
                               @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        RecyclerView.LayoutManager layoutParams = parent.getLayoutManager();
        int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
        // This is the adapter's total item count, used to spot the last item.
        int rowCount = parent.getAdapter().getItemCount();

        if (layoutParams instanceof GridLayoutManager) {
            GridLayoutManager gManager = (GridLayoutManager) layoutParams;
            int topMargin = getVerticalGridOffset(position, gManager);
            int bottomMargin = getBottomGridOffset(position, rowCount, gManager);
            int leftMargin = getLeftOffset(position, gManager);
            int rightMargin = getRightOffset(position, gManager);

            outRect.set(leftMargin, topMargin, rightMargin, bottomMargin);
        } else {
            int topMargin = getTopOffset(position);
            int bottomMargin = getBottomOffset(position, rowCount);

            // Example with spacing 12 and 12: the first item gets top 12 and bottom 6, a middle
            // item 6 and 6, and the last item top 6 and bottom 12, so adjacent halves add to 12
            // between items. A single item gets 12 at both top and bottom.
            outRect.set(gapSpacing, topMargin, gapSpacing, bottomMargin);
        }
    }

    public final int getVerticalGridOffset(int position, GridLayoutManager gManager) {
        int spanCount = gManager.getSpanCount();
        // Half above and half below each cell, so rows end up edgeSpacing apart, with half of it
        // at the grid's top and bottom edges.
        int verticalOffset = edgeSpacing / 2;

        return verticalOffset;
    }

    public final int getBottomGridOffset(int position, int rowCount, GridLayoutManager gManager) {
        int bottomOffset = edgeSpacing / 2;

        return bottomOffset;
    }

    public final int getLeftOffset(int position, GridLayoutManager gManager) {
        int spanCount = gManager.getSpanCount();
        // With a span count of 3, (position + 3) % 3 equals position % 3, so positions 0, 3 and 6
        // form the left column and get no left inset; all others get half the gap.
        int firstSpanIndex = (position + 3) % spanCount;

        int leftOffset;
        if (firstSpanIndex == 0) {
            leftOffset = 0;
        } else {
            leftOffset = gapSpacing / 2;
        }
        return leftOffset;
    }

    public final int getRightOffset(int position, GridLayoutManager gManager) {
        int spanCount = gManager.getSpanCount();
        // Positions 2, 5 and 8 form the right column and get no right inset. With a 12-pixel gap
        // and three columns, the left/right insets are 0/6, 6/6 and 6/0, so each gap between
        // columns totals 12.
        int lastSpanIndex = (position + 3) % spanCount;

        int rightOffset;
        if (lastSpanIndex == 2) {
            rightOffset = 0;
        } else {
            rightOffset = gapSpacing / 2;
        }
        return rightOffset;
    }

    private int getTopOffset(int position) {
        if (isFirstRow(position)) {
            return edgeSpacing;
        }

        return edgeSpacing / 2;
    }

    private int getBottomOffset(int position, int rowCount) {
        int bottomOffset;

        if (isLastRow(position, rowCount)) {
            bottomOffset = edgeSpacing;
        } else {
            bottomOffset = edgeSpacing / 2;
        }
        return bottomOffset;
    }

    private boolean isLastRow(int position, int rowCount) {
        return position == rowCount - 1;
    }

    private boolean isFirstRow(int position) {
        return position == 0;
    }
}
