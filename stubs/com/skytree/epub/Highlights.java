package com.skytree.epub;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the Skytree epub engine (closed, not served): the highlights of one chapter. */
public class Highlights {
    final List<Highlight> list = new ArrayList<>();

    public void addHighlight(Highlight highlight) {
        list.add(highlight);
    }
}
