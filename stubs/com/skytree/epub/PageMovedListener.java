package com.skytree.epub;

/** Stand-in for the Skytree epub engine (closed, not served): turning pages. */
public interface PageMovedListener {
    void onChapterLoaded(int chapterIndex);

    void onPageMoved(PageInformation pageInformation);

    /** forward: the move went past the end of the book (else before its start). */
    void onFailedToMove(boolean forward);
}
