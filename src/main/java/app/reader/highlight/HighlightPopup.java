/*
 * A small popup whose only content is a text label, placed near a tapped highlight. A tap on the
 * label either deletes the stored highlight or asks the listener to clear all highlights, chosen
 * by the favorite flag, and then dismisses the popup. Callers set the listener, highlight and
 * favorite flag before it is tapped; setFavorite also sets the label text to match the action.
 * showAtLocation centres the popup on x, pulls it left to stay on screen, adds the status bar
 * height to y, and moves the popup if it is already showing.
 */
package app.reader.highlight;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.reader.ui.HighlightPopupListener;
import app.util.DensityUtil;
import app.util.StatusBarUtils;

import com.skytree.epub.Highlight;

/**
 * 标注框，暂时按下就认为是删除，不论点击位置在哪里。
 *
 */

public class HighlightPopup extends PopupWindow {

    private final TextView label;
    private final Pair<Integer, Integer> screenSize;

    /**
     * With no listener set, taps are ignored and the popup stays open.
     */
    private HighlightPopupListener listener;
    private Highlight highlight;
    private boolean favorite;
    private final int verticalOffset;


    public HighlightPopup(Context context) {
        super(context);
        View contentView = View.inflate(context, R.layout.popup_reader_highlight, null);
        // The layout's root view is itself the TextView, so it is used directly as the label.
        label = ((TextView) contentView);

        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) return;
                if (favorite) {
                    listener.onHighlightDeleted(highlight);
                } else {
                    listener.onHighlightsCleared();
                }
                dismiss();
            }
        });

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Not focusable, so key focus stays with the reader underneath.
        setFocusable(false);
        // Clipping is off so the window may sit past the screen edges; the left shift in
        // showAtLocation keeps the right edge visible.
        setClippingEnabled(false);
        setTouchable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable());

        // Screen size and status bar height are read once, in the constructor.
        screenSize = DensityUtil.getScreenSize();
        verticalOffset = StatusBarUtils.getStatusBarHeight(context);
    }

    @Override
    public void showAtLocation(View anchor, int gravity, int x, int y) {
        // Measuring with a 0 spec (UNSPECIFIED) gives the label's natural width before the popup
        // is on screen.
        label.measure(0, 0);
        int width = label.getMeasuredWidth();
        x -= width / 2;
        // avoid overflowing screen
        while (x > 10 && x + width + 10 >= screenSize.first) {
            x -= 10;
        }
        y += verticalOffset;
        // A showing popup is moved with update, because calling show again on it would not move
        // it.
        if (isShowing()) {
            update(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, x, y);
        } else {
            super.showAtLocation(anchor, gravity, x, y);
        }
    }

    public void setListener(HighlightPopupListener listener) {
        this.listener = listener;
    }

    public void setHighlight(Highlight highlight) {
        this.highlight = highlight;
    }

    /**
     * The label text follows the flag, so the text always matches the action that a tap will take.
     */
    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
        if (this.favorite) {
            label.setText(R.string.reader_check_highlight_del);
        } else {
            label.setText(R.string.reader_check_highlight_del_all);
        }
    }

}
