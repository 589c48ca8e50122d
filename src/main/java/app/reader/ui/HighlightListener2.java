package app.reader.ui;

import com.skytree.epub.Highlight;

public interface HighlightListener2 {

    public void onHighlightChanged(Highlight highlight);

    public void onHighlightsCleared();
}
