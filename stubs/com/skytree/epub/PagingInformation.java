package com.skytree.epub;

/** Stand-in for the Skytree epub engine (closed, not served): how many pages a chapter takes at a font and view size. */
public class PagingInformation {
    public int bookCode;
    public int chapterIndex;
    public int numberOfPagesInChapter;
    public String fontName;
    public int fontSize;
    public int lineSpacing;
    public int width;
    public int height;
    public double horizontalGapRatio;
    public double verticalGapRatio;
    public boolean isPortrait;
    public boolean isDoublePagedForLandscape;
}
