package com.skytree.epub;

/** Stand-in for the Skytree epub engine (closed, not served): counting the pages of each chapter; the app caches the counts. */
public interface PagingListener {
    void onPagingStarted(int bookCode);

    void onPagingFinished(int bookCode);

    void onPaged(PagingInformation pagingInformation);

    /** A count the app kept for the same book, chapter, font and size, or 0. */
    int getNumberOfPagesForPagingInformation(PagingInformation pagingInformation);
}
