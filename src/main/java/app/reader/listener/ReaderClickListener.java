/*
 * Responds to taps on the page. In highlight mode a tap hides visible toolbars, first closes an
 * open font size panel, or else shows the toolbars. Every tap, in any mode, hides the soft
 * keyboard. Link, media and frame callbacks do nothing, and ignoreLink returns false for every
 * link.
 */
package app.reader.listener;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.reader.ui.ReaderLayout;

import com.skytree.epub.ClickListener;

public class ReaderClickListener implements ClickListener {

    public ReaderLayout screen;
    public Context context;

    public ReaderClickListener(ReaderLayout screen, Context context) {
        this.screen = screen;
        this.context = context;
    }

    @Override
    public boolean ignoreLink(int chapterIndex, int index, String keyName) {
        return false;
    }

    @Override
    public void onClick(int x, int y) {
        // Outside highlight mode a tap changes no toolbar or panel state and only hides the
        // keyboard.
        if (this.screen.isHighlightMode()) {
            if (this.screen.toolbar.getVisibility() == View.VISIBLE) {
                // The pending auto-hide is cancelled before hiding by hand, so the timer is not
                // left running for bars that are already hidden.
                this.screen.cancelHideTimer();
                this.screen.hideToolbars();
            } else {
                if (this.screen.fontSizePanel != null && this.screen.fontSizePanel.getVisibility() == View.VISIBLE) {
                    this.screen.fontSizePanel.setVisibility(View.GONE);
                    this.screen.showPageNumber();
                } else {
                    this.screen.showToolbars();
                }
                // The auto-hide timer restarts both after closing the font panel and after showing
                // the toolbars.
                this.screen.startHideTimer();
            }
        }

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 hides the keyboard with no extra conditions; this runs whether or not highlight
        // mode is on.
        imm.hideSoftInputFromWindow(this.screen.getWindowToken(), 0);
    }

    @Override
    public void onLinkClicked(int x, int y, String href) {
    }

    @Override
    public void onLinkForLinearNoClicked(int x, int y, String href) {

    }

    @Override
    public void onVideoClicked(int x, int y, String href) {

    }

    @Override
    public void onAudioClicked(int x, int y, String href) {

    }

    @Override
    public void onImageClicked(int x, int y, String href) {

    }

    @Override
    public void onIFrameClicked(int x, int y, String href) {
    }
}
