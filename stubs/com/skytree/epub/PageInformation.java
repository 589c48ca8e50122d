package com.skytree.epub;

/** Stand-in for the Skytree epub engine (closed, not served): the page now shown. */
public class PageInformation {
    public int chapterIndex;
    public int pageIndex;
    public int numberOfPagesInChapter;
}
