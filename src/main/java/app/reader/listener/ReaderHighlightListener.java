/*
 * Connects the EPUB control's highlight events to storage and to the reader layout. Highlights are
 * loaded per chapter from a HighlightStore, keyed by a hash of the container code. Inserts and
 * updates are saved together with the container, and deletes remove the matching stored rows. It
 * also fills highlight rectangles with a color resource and paints each selection caret as a
 * vertical line with two round handles. The first chapter request also asks the layout to inject
 * its image style, once per listener.
 */
package app.reader.listener;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import app.reader.ui.HighlightStore;
import app.reader.ui.ReaderLayout;

import cn.elrotia.learn1.R;
import cn.elrotia.learn1.modules.courses.dao.Container;

import com.skytree.epub.Caret;
import com.skytree.epub.Highlight;
import com.skytree.epub.HighlightListener;
import com.skytree.epub.Highlights;

public class ReaderHighlightListener implements HighlightListener {


    /**
     * Cleared after the first getHighlightsForChapter call, so injectImageStyle runs once per
     * listener.
     */
    public boolean firstLoad = true;
    public final HighlightStore store = new HighlightStore();
    public final Context context;
    /**
     * The string hash of the container code, used as the book code when loading highlights; equal
     * codes map to the same stored highlights.
     */
    public int bookKey;
    public ReaderLayout screen;
    public Container container;


    public ReaderHighlightListener(Context context, HighlightStore store, ReaderLayout screen, Container container) {
        this.bookKey = container.getCode().toString().hashCode();
        this.context = context;
        this.screen = screen;
        this.container = container;
    }

    @Override
    public void onNoteIconHit(Highlight highlight) {

    }

    @Override
    public Bitmap getNoteIconBitmapForColor(int color, int style) {
        return null;
    }

    @Override
    public void onDrawHighlightRect(Canvas canvas, Highlight highlight, Rect rect) {
        Resources res = this.context.getResources();
        // A color resource loaded as a drawable is stretched to fill the whole highlight rect.
        Drawable d = ResourcesCompat.getDrawable(res, R.color.blue_300, null);
        d.setBounds(rect);
        d.draw(canvas);
    }

    @Override
    public Highlights getHighlightsForChapter(int bookIndex) {
        if (firstLoad) {
            this.screen.injectImageStyle();
            firstLoad = false;
        }
        return this.store.loadHighlights(this.bookKey, bookIndex);
    }

    @Override
    public void onDrawCaret(Canvas canvas, Caret caret) {
        if (caret == null) return;

        Paint paint = new Paint();
        paint.setColor(this.screen.reflowableControl.selectorColor);
        paint.setStrokeWidth(2);

        // x is the caret's outer edge. In left-to-right text the first caret uses its left edge
        // and the other caret its right edge; right-to-left swaps them. Example: x=100, width=12
        // gives 100 for a first caret and 112 for the other in LTR.
        int x;
        if (!this.screen.reflowableControl.isRTL()) {
            if (caret.isFirst) {
                x = caret.x;
            } else {
                x = caret.x + caret.width;
            }
        } else {
            if (caret.isFirst) {
                x = caret.x + caret.width;
            } else {
                x = caret.x;
            }
        }

        // The line reaches 0.7 of the caret height above and below caret.y; with y=200 and
        // height=40 it spans 172 to 228.
        canvas.drawLine(x, caret.y - caret.height * 0.7f, x, caret.y + caret.height * 0.7f, paint);

        // Each handle is three stacked circles of radius 7, 6 and 5: a grey outline, a white ring
        // and a colored center.
        paint.setColor(0xFFCCCCCC);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x, caret.y - caret.height * 0.7f, 7, paint);
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x, caret.y - caret.height * 0.7f, 6, paint);
        // The top handle's center is red for the first caret and black for the other; the bottom
        // handle inverts this, so the two carets look different.
        if (caret.isFirst) {
            paint.setColor(0xFFFF0000);
        } else {
            paint.setColor(0xFF000000);
        }
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x, caret.y - caret.height * 0.7f, 5, paint);

        paint.setColor(0xFFCCCCCC);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x, caret.y + caret.height * 0.7f, 7, paint);
        paint.setColor(0xFFFFFFFF);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x, caret.y + caret.height * 0.7f, 6, paint);
        if (caret.isFirst) {
            paint.setColor(0xFF000000);
        } else {
            paint.setColor(0xFFFF0000);
        }
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(x, caret.y + caret.height * 0.7f, 5, paint);
    }

    @Override
    public void onHighlightHit(Highlight highlight, int x, int y, Rect screenRect, Rect pageRect) {
        // The tapped highlight is stored on the layout before the popup shows. The true flag
        // separates this path from selectionEnded, which passes false.
        this.screen.currentHighlight = highlight;
        this.screen.showHighlightPopup(highlight, screenRect, pageRect, true);
    }

    @Override
    public void onHighlightDeleted(Highlight highlight) {
        this.store.deleteHighlight(highlight);
    }

    @Override
    public void onHighlightInserted(Highlight highlight) {
        // Inserts and updates take the same path. A positive highlight code becomes the record id,
        // so insertOrReplace overwrites the existing row with that id.
        this.store.saveHighlight(highlight, this.container);
    }

    @Override
    public void onHighlightUpdated(Highlight highlight) {
        this.store.saveHighlight(highlight, this.container);
    }

    @Override
    public Rect getNoteIconRect(int color, int style) {
        return null;
    }
}
