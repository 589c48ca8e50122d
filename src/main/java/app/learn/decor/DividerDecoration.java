/*
 * Adds space after each RecyclerView item and paints a drawable divider into that space, along the
 * bottom, the right edge or both. getItemOffsets reserves the drawable's intrinsic height and/or
 * width. onDraw then fills that same strip, measured back from each child's decorated bounds, so
 * spacing and drawing stay in step. The orientation code, checked in setOrientation, picks the
 * branch in both methods. The bounds rect is overwritten for each child.
 */
package app.learn.decor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import cn.elrotia.learn1.R;

/**
 * Dividers for RecyclerView
 *
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    /**
     * Scratch rect filled per child by getDecoratedBoundsWithMargins and read right away.
     */
    public final Rect bounds = new Rect();
    public Drawable  divider;
    public int   orientation;

    // a vertical list divider
    public DividerDecoration(Context context) {
        // 1 means vertical, with the divider drawable resource.
        this(context, 1, R.drawable.divider);
    }

    /**
     * Creates a divider {@link RecyclerView.ItemDecoration} that can be used with a {@link RecyclerView}.
     *
     * @param context     Current context, it will be used to access resources.
     * @param orientation Divider orientation: 0 horizontal, 1 vertical, 2 both.
     * @param dividerId   Drawable resource used as the divider.
     */
    public DividerDecoration(Context context, int orientation, @DrawableRes int dividerId) {
        // Intrinsic sizes are read from this drawable in every layout and draw pass, so it must be
        // non-null.
        this.divider = ContextCompat.getDrawable(context, dividerId);
        setOrientation(orientation);
    }

    @Override
    public void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (orientation == 1) {
            // Space goes only below each item, the last one included; e.g. a 2px-high drawable
            // adds 2px under every row.
            rect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else if (orientation == 0) {
            rect.set(0, 0, divider.getIntrinsicWidth(), 0);
        } else {
            rect.set(0, 0, divider.getIntrinsicWidth(), divider.getIntrinsicHeight());
        }
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Without a layout manager no children are laid out, and drawHorizontal calls into it.
        if (parent.getLayoutManager() == null) return;
        if (orientation == 1) {
            drawVertical(canvas, parent);
        } else if (orientation == 0) {
            drawHorizontal(canvas, parent);
        } else {
            drawVertical(canvas, parent);
            drawHorizontal(canvas, parent);
        }
    }

    @SuppressLint("NewApi")
    public final void drawVertical(Canvas canvas, RecyclerView parent) {

        // save and restore undo the clip below, so later drawing on this canvas is not clipped.
        canvas.save();
        final int left;
        final int right;

        // With clipToPadding the dividers span between the side paddings and are clipped to the
        // padded area. Otherwise they span the full width.
        if (parent.getClipToPadding()) {
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            canvas.clipRect(left, parent.getPaddingTop(), right, parent.getHeight() - parent.getPaddingBottom());
        } else {
            left = 0;
            right = parent.getWidth();
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            parent.getDecoratedBoundsWithMargins(child, bounds);
            // The decorated bottom already includes the reserved offset, and translationY makes
            // dividers follow items that are being moved. The divider fills the final
            // intrinsic-height pixels: bottom 100 with height 2 draws rows 98 to 100.
            final int bottom = bounds.bottom + Math.round(ViewCompat.getTranslationY(child));
            final int top = bottom - divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
        canvas.restore();
    }

    @SuppressLint("NewApi")
    public final void drawHorizontal(Canvas canvas, RecyclerView parent) {
        canvas.save();
        final int top;
        final int bottom;
        if (parent.getClipToPadding()) {
            top = parent.getPaddingTop();
            bottom = parent.getHeight() - parent.getPaddingBottom();
            canvas.clipRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), bottom);
        } else {
            top = 0;
            bottom = parent.getHeight();
        }

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            // The same bounds lookup, made through the layout manager, for vertical dividers on
            // each item's right edge.
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, bounds);
            // Same trace as the bottom edge: right 200 with a 2px-wide drawable draws columns 198
            // to 200.
            final int right = bounds.right + Math.round(ViewCompat.getTranslationX(child));
            final int left = right - divider.getIntrinsicWidth();
            divider.setBounds(left, top, right, bottom);
            divider.draw(canvas);
        }
        canvas.restore();
    }

    // 0: horizontal, 1: vertical, 2: both
    public void setOrientation(int orientation) {
        // Any code other than 0, 1 or 2 is rejected when the decoration is constructed or
        // reconfigured.
        if (orientation != 0 && orientation != 1 && orientation != 2) {
            throw new IllegalArgumentException("Invalid orientation. It should be either HORIZONTAL or VERTICAL");
        }
        this.orientation = orientation;
    }
}
