package com.skytree.epub;

/** Stand-in for the Skytree epub engine (closed, not served): one end of the selection, in view pixels. */
public class Caret {
    public boolean isFirst;
    public int x;
    public int y;
    public int width;
    public int height;
}
