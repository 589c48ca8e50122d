package app.reader.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.skytree.epub.Caret;
import com.skytree.epub.Highlight;
import com.skytree.epub.HighlightListener;
import com.skytree.epub.Highlights;
import com.skytree.epub.PagingInformation;
import com.skytree.epub.PagingListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** The handout reader's view over an epub: page counts and highlights come from the book. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "mdpi")
public class ReaderViewTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Map<Integer, Integer> pagesKept = new HashMap<>();
    private final List<PagingInformation> paged = new ArrayList<>();
    private final List<Highlight> inserted = new ArrayList<>();
    private final List<Highlight> deleted = new ArrayList<>();

    @Test
    public void pagesEachChapterOfTheSpineFromItsTextAndTheFont() throws Exception {
        ReaderView view = openBook();
        // 10px cells and 15px lines on 200x150: 20 columns, 10 rows a page
        assertEquals(2, paged.size());
        assertEquals(7, paged.get(0).bookCode);
        assertEquals(1, paged.get(0).numberOfPagesInChapter);   // 3 paragraphs of 25 characters: 6 lines
        assertEquals(1, paged.get(1).chapterIndex);
        assertEquals(9, paged.get(1).numberOfPagesInChapter);   // 30 paragraphs of 45 characters: 90 lines

        // a count the app kept is not paged again; a larger font pages again
        pagesKept.put(0, 1);
        paged.clear();
        view.setFontSize(20);
        assertEquals(1, paged.size());
        assertEquals(20, paged.get(0).fontSize);
        assertEquals(30, paged.get(0).numberOfPagesInChapter);  // 10 columns, 5 rows: 150 lines
    }

    @Test
    public void marksTheLinePressedAsAHighlightAndDeletesIt() throws Exception {
        ReaderView view = openBook();
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 35, 0));   // third line: the second paragraph begins
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        view.markSelection(0xFFFFFF00, "");
        assertEquals(1, inserted.size());
        Highlight highlight = inserted.get(0);
        assertEquals("第二段第二段第二段第二段第二段第二段第二", highlight.text);
        assertEquals(7, highlight.bookCode);
        assertEquals(0, highlight.chapterIndex);
        assertEquals(1, highlight.startIndex);
        assertEquals(0, highlight.startOffset);
        assertEquals(20, highlight.endOffset);
        assertEquals(0xFFFFFF00, highlight.color);

        view.deleteHighlight(highlight);
        assertEquals(highlight, deleted.get(0));
    }

    @Test
    public void hidesOnlyTheEngineServerToast() {
        ReaderView view = new ReaderView(RuntimeEnvironment.getApplication());
        view.showToast("Failed to Connect to Internal Server");
        assertNull(ShadowToast.getTextOfLatestToast());
        view.showToast("Failed to open the book");
        assertEquals("Failed to open the book", ShadowToast.getTextOfLatestToast());
    }

    private ReaderView openBook() throws Exception {
        File epub = folder.newFile("book.epub");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(epub))) {
            put(zip, "META-INF/container.xml", "<container><rootfiles>"
                    + "<rootfile full-path=\"OPS/book.opf\" media-type=\"application/oebps-package+xml\"/>"
                    + "</rootfiles></container>");
            put(zip, "OPS/book.opf", "<package><manifest>"
                    + "<item id=\"long\" href=\"text/long.xhtml\"/><item id=\"short\" href=\"text/short.xhtml\"/>"
                    + "</manifest><spine><itemref idref=\"short\"/><itemref idref=\"long\"/></spine></package>");
            put(zip, "OPS/text/short.xhtml", "<html><head><title>标题不算</title></head><body>"
                    + paragraph("第一段", 25) + paragraph("第二段", 25) + paragraph("第三段", 25) + "</body></html>");
            StringBuilder body = new StringBuilder("<html><body>");
            for (int i = 0; i < 30; i++) {
                body.append(paragraph("长", 45));
            }
            put(zip, "OPS/text/long.xhtml", body.append("</body></html>").toString());
        }
        ReaderView view = new ReaderView(RuntimeEnvironment.getApplication());
        view.setPagingListener(new PagingListener() {
            public void onPagingStarted(int bookCode) {
            }

            public void onPagingFinished(int bookCode) {
            }

            public void onPaged(PagingInformation info) {
                paged.add(info);
            }

            public int getNumberOfPagesForPagingInformation(PagingInformation info) {
                Integer pages = pagesKept.get(info.chapterIndex);
                return pages == null ? 0 : pages;
            }
        });
        view.setHighlightListener(new HighlightListener() {
            public void onNoteIconHit(Highlight highlight) {
            }

            public Bitmap getNoteIconBitmapForColor(int color, int style) {
                return null;
            }

            public void onDrawHighlightRect(Canvas canvas, Highlight highlight, Rect rect) {
            }

            public Highlights getHighlightsForChapter(int chapterIndex) {
                return new Highlights();
            }

            public void onDrawCaret(Canvas canvas, Caret caret) {
            }

            public void onHighlightHit(Highlight highlight, int x, int y, Rect screenRect, Rect pageRect) {
            }

            public void onHighlightDeleted(Highlight highlight) {
                deleted.add(highlight);
            }

            public void onHighlightInserted(Highlight highlight) {
                inserted.add(highlight);
            }

            public void onHighlightUpdated(Highlight highlight) {
            }

            public Rect getNoteIconRect(int color, int style) {
                return null;
            }
        });
        view.setBookCode(7);
        view.setFontSize(10);
        view.setLineSpacing(150);
        view.setBookPath(epub.getPath());
        view.layout(0, 0, 200, 150);
        return view;
    }

    /** A paragraph of the given length made of the word repeated. */
    private static String paragraph(String word, int length) {
        StringBuilder text = new StringBuilder();
        while (text.length() < length) {
            text.append(word);
        }
        return "<p>" + text.substring(0, length) + "</p>";
    }

    private static void put(ZipOutputStream zip, String name, String text) throws Exception {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }
}
