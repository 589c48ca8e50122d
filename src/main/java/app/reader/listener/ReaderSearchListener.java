/*
 * Satisfies the EPUB control's search callback interface; each of its three callbacks ignores the
 * result it receives.
 */
package app.reader.listener;

import com.skytree.epub.SearchListener;
import com.skytree.epub.SearchResult;

public class ReaderSearchListener implements SearchListener {

    @Override
    public void onSearchFinished(SearchResult searchResult) {
    }

    @Override
    public void onSearchFinishedForChapter(SearchResult searchResult) {
    }

    @Override
    public void onKeySearched(SearchResult searchResult) {

    }
}
