package app.reader.ui;

import com.skytree.epub.Highlight;

public interface HighlightPopupListener {

    public void onHighlightChanged(Highlight highlight);

    public void onHighlightsCleared();
}
