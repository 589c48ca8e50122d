/*
 * Keeps the highlight popup in step with text selection. The popup is closed while a selection
 * starts, changes or is cancelled, and opened when the selection ends.
 */
package app.reader.listener;

import android.graphics.Rect;

import app.reader.ui.ReaderLayout;

import com.skytree.epub.Highlight;
import com.skytree.epub.SelectionListener;

public class ReaderSelectionListener implements SelectionListener {

    public ReaderLayout screen;

    public ReaderSelectionListener(ReaderLayout screen) {
        this.screen = screen;
    }

    @Override
    public void selectionStarted(Highlight highlight, Rect rect, Rect rect1) {
        this.screen.dismissHighlightPopup();
    }

    @Override
    public void selectionChanged(Highlight highlight, Rect rect, Rect rect1) {
        this.screen.dismissHighlightPopup();
    }

    @Override
    public void selectionCancelled() {
        this.screen.dismissHighlightPopup();
    }

    @Override
    public void selectionEnded(Highlight highlight, Rect screenRect, Rect pageRect) {
        this.screen.currentHighlight = highlight;
        // The new selection takes the layout's current highlight color before the popup appears.
        // The false flag separates this path from a tap on an existing highlight, which passes
        // true.
        this.screen.currentHighlight.color = this.screen.highlightColor;
        this.screen.showHighlightPopup(highlight, screenRect, pageRect, false);
    }
}
