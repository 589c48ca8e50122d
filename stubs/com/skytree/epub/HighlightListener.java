package com.skytree.epub;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/** Stand-in for the Skytree epub engine (closed, not served): the app keeps and draws the highlights. */
public interface HighlightListener {
    void onNoteIconHit(Highlight highlight);

    Bitmap getNoteIconBitmapForColor(int color, int style);

    void onDrawHighlightRect(Canvas canvas, Highlight highlight, Rect rect);

    Highlights getHighlightsForChapter(int chapterIndex);

    void onDrawCaret(Canvas canvas, Caret caret);

    void onHighlightHit(Highlight highlight, int x, int y, Rect screenRect, Rect pageRect);

    void onHighlightDeleted(Highlight highlight);

    void onHighlightInserted(Highlight highlight);

    void onHighlightUpdated(Highlight highlight);

    Rect getNoteIconRect(int color, int style);
}
