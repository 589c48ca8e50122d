package com.skytree.epub;

/**
 * Stand-in for the Skytree epub engine (closed, not served): a marked range of a chapter, from
 * paragraph startIndex at character startOffset to paragraph endIndex at endOffset (exclusive).
 */
public class Highlight {
    public int code;
    public int bookCode;
    public int chapterIndex;
    public int startIndex;
    public int startOffset;
    public int endIndex;
    public int endOffset;
    public int color;
    public int style;
    public String text;
    public String datetime;
}
