package com.skytree.epub;

import android.graphics.Rect;

/** Stand-in for the Skytree epub engine (closed, not served): selecting text. */
public interface SelectionListener {
    void selectionStarted(Highlight highlight, Rect screenRect, Rect pageRect);

    void selectionChanged(Highlight highlight, Rect screenRect, Rect pageRect);

    void selectionEnded(Highlight highlight, Rect screenRect, Rect pageRect);

    void selectionCancelled();
}
