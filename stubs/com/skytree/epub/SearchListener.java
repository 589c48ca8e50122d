package com.skytree.epub;

/** Stand-in for the Skytree epub engine (closed, not served): search results. */
public interface SearchListener {
    void onSearchFinished(SearchResult searchResult);

    void onSearchFinishedForChapter(SearchResult searchResult);

    void onKeySearched(SearchResult searchResult);
}
