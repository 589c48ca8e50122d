/*
 * Callbacks reporting that one Highlight was deleted or that all highlights were cleared.
 */
package app.reader.ui;

import com.skytree.epub.Highlight;

public interface HighlightPopupListener {

    public void onHighlightDeleted(Highlight highlight);

    public void onHighlightsCleared();
}
