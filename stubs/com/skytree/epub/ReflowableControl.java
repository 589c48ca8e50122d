package com.skytree.epub;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.text.Html;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Stand-in for the Skytree epub engine's reader view (closed SDK, renderer; not served).
 * It opens the epub, a zip whose META-INF/container.xml names the package file, whose spine lists
 * the chapters in reading order, and takes the text of each chapter paragraph by paragraph. The
 * layout is plain: each character takes a square cell of the font size and each line the font size
 * times the line spacing (in percent), so a chapter's page count follows from its text, the font and
 * the view's size. A tap, a long press (it selects the line under the finger) and a fling (it turns
 * the page) reach the listeners; the app keeps the highlights and the page counts.
 * The book and settings setters are for the reader screen (ReaderLayout), which is not written yet.
 */
public class ReflowableControl extends View {
    public int selectorColor = 0xFF3399FF;

    private HighlightListener highlightListener;
    private PagingListener pagingListener;
    private PageMovedListener pageMovedListener;
    private StateListener stateListener;
    private ClickListener clickListener;
    private SelectionListener selectionListener;

    private String bookPath;
    private int bookCode;
    private String fontName = "";
    private int fontSize = 20;
    private int lineSpacing = 150;

    private final List<List<String>> chapters = new ArrayList<>();
    private boolean rtl;
    private int chapterIndex;
    private int pageIndex;
    /** The lines of the chapter shown, each {paragraph, start, end}. */
    private List<int[]> lines = new ArrayList<>();
    private Highlights highlights = new Highlights();
    private Highlight selection;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestures;

    public ReflowableControl(Context context) {
        super(context);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                tap((int) e.getX(), (int) e.getY());
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                select((int) e.getY());
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (Math.abs(velocityX) > Math.abs(velocityY)) {
                    movePage((velocityX < 0) != rtl ? 1 : -1);
                }
                return true;
            }
        });
    }

    public void setHighlightListener(HighlightListener listener) {
        highlightListener = listener;
    }

    public void setPagingListener(PagingListener listener) {
        pagingListener = listener;
    }

    public void setPageMovedListener(PageMovedListener listener) {
        pageMovedListener = listener;
    }

    public void setStateListener(StateListener listener) {
        stateListener = listener;
    }

    public void setClickListener(ClickListener listener) {
        clickListener = listener;
    }

    public void setSelectionListener(SelectionListener listener) {
        selectionListener = listener;
    }

    /** The code the highlights and page counts of this book are kept under. */
    public void setBookCode(int bookCode) {
        this.bookCode = bookCode;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
        layoutBook();
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
        layoutBook();
    }

    /** Line height in percent of the font size. */
    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
        layoutBook();
    }

    /** Opens the epub file at path and shows its first page once the view has a size. */
    public void setBookPath(String path) {
        bookPath = path;
        changeState(State.LOADING);
        chapters.clear();
        try {
            readBook(new File(path));
        } catch (IOException | RuntimeException e) {
            chapters.clear();
            showToast("Failed to open the book: " + e.getMessage());
        }
        chapterIndex = 0;
        pageIndex = 0;
        layoutBook();
    }

    public void showToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /** Whether the book reads right to left (its spine says so). */
    public boolean isRTL() {
        return rtl;
    }

    /** Turns the selection into a highlight of the given colour. */
    public void markSelection(int color, String note) {
        if (selection == null) {
            return;
        }
        Highlight highlight = selection;
        selection = null;
        highlight.color = color;
        highlights.addHighlight(highlight);
        if (highlightListener != null) {
            highlightListener.onHighlightInserted(highlight);
        }
        invalidate();
    }

    public void deleteHighlight(Highlight highlight) {
        for (Iterator<Highlight> it = highlights.list.iterator(); it.hasNext(); ) {
            Highlight shown = it.next();
            if (shown.chapterIndex == highlight.chapterIndex
                    && start(shown) == start(highlight) && end(shown) == end(highlight)) {
                it.remove();
            }
        }
        if (highlightListener != null) {
            highlightListener.onHighlightDeleted(highlight);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestures.onTouchEvent(event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutBook();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (chapters.isEmpty()) {
            return;
        }
        List<String> paragraphs = chapters.get(chapterIndex);
        float cell = cell();
        float lineHeight = lineHeight();
        paint.setTextSize(cell);
        int first = pageIndex * rows();
        for (int row = 0; row < rows() && first + row < lines.size(); row++) {
            int[] line = lines.get(first + row);
            if (highlightListener != null) {
                for (Highlight highlight : highlights.list) {
                    Rect rect = part(highlight, line, row);
                    if (rect != null) {
                        highlightListener.onDrawHighlightRect(canvas, highlight, rect);
                    }
                }
            }
            Rect selected = selection == null ? null : part(selection, line, row);
            if (selected != null) {
                paint.setColor(selectorColor & 0x40FFFFFF);
                canvas.drawRect(selected, paint);
                if (highlightListener != null) {
                    highlightListener.onDrawCaret(canvas, caret(selected, true));
                    highlightListener.onDrawCaret(canvas, caret(selected, false));
                }
            }
            paint.setColor(Color.BLACK);
            String text = paragraphs.get(line[0]);
            float baseline = row * lineHeight + (lineHeight + cell) / 2 - paint.descent();
            for (int i = line[1]; i < line[2]; i++) {
                canvas.drawText(text, i, i + 1, (i - line[1]) * cell, baseline, paint);
            }
        }
    }

    private void changeState(State state) {
        if (stateListener != null) {
            stateListener.onStateChanged(state);
        }
    }

    /** Counts the pages of every chapter (the app may know them already) and shows the current page. */
    private void layoutBook() {
        if (bookPath == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        if (!chapters.isEmpty()) {
            if (pagingListener != null) {
                pagingListener.onPagingStarted(bookCode);
                for (int i = 0; i < chapters.size(); i++) {
                    PagingInformation info = pagingInformation(i);
                    if (pagingListener.getNumberOfPagesForPagingInformation(info) <= 0) {
                        info.numberOfPagesInChapter = pageCount(breakLines(i));
                        pagingListener.onPaged(info);
                    }
                }
                pagingListener.onPagingFinished(bookCode);
            }
            showChapter(chapterIndex, pageIndex);
        }
        changeState(State.NORMAL);
    }

    private PagingInformation pagingInformation(int chapter) {
        PagingInformation info = new PagingInformation();
        info.bookCode = bookCode;
        info.chapterIndex = chapter;
        info.fontName = fontName;
        info.fontSize = fontSize;
        info.lineSpacing = lineSpacing;
        info.width = getWidth();
        info.height = getHeight();
        info.isPortrait = getHeight() >= getWidth();
        return info;
    }

    /** Shows a page of a chapter; page -1 is its last page. */
    private void showChapter(int chapter, int page) {
        chapterIndex = chapter;
        lines = breakLines(chapter);
        Highlights loaded = highlightListener == null ? null : highlightListener.getHighlightsForChapter(chapter);
        highlights = loaded == null ? new Highlights() : loaded;
        selection = null;
        if (pageMovedListener != null) {
            pageMovedListener.onChapterLoaded(chapter);
        }
        int last = pageCount(lines) - 1;
        showPage(page < 0 ? last : Math.min(page, last));
    }

    private void showPage(int page) {
        pageIndex = page;
        if (pageMovedListener != null) {
            PageInformation info = new PageInformation();
            info.chapterIndex = chapterIndex;
            info.pageIndex = page;
            info.numberOfPagesInChapter = pageCount(lines);
            pageMovedListener.onPageMoved(info);
        }
        invalidate();
    }

    private void movePage(int step) {
        if (chapters.isEmpty()) {
            return;
        }
        int page = pageIndex + step;
        if (page >= 0 && page < pageCount(lines)) {
            showPage(page);
        } else if (step > 0 && chapterIndex + 1 < chapters.size()) {
            showChapter(chapterIndex + 1, 0);
        } else if (step < 0 && chapterIndex > 0) {
            showChapter(chapterIndex - 1, -1);
        } else if (pageMovedListener != null) {
            pageMovedListener.onFailedToMove(step > 0);
        }
    }

    private void tap(int x, int y) {
        int index = lineIndexAt(y);
        if (index >= 0 && highlightListener != null) {
            int[] line = lines.get(index);
            long position = position(line[0], line[1] + (int) (x / cell()));
            for (Highlight highlight : highlights.list) {
                if (position >= start(highlight) && position < end(highlight) && position < position(line[0], line[2])) {
                    Rect rect = part(highlight, line, index - pageIndex * rows());
                    highlightListener.onHighlightHit(highlight, x, y, onScreen(rect), rect);
                    return;
                }
            }
        }
        if (selection != null) {
            selection = null;
            invalidate();
            if (selectionListener != null) {
                selectionListener.selectionCancelled();
            }
        } else if (clickListener != null) {
            clickListener.onClick(x, y);
        }
    }

    /** Selects the line at y. */
    private void select(int y) {
        int index = lineIndexAt(y);
        if (index < 0) {
            return;
        }
        int[] line = lines.get(index);
        Highlight highlight = new Highlight();
        highlight.bookCode = bookCode;
        highlight.chapterIndex = chapterIndex;
        highlight.startIndex = line[0];
        highlight.startOffset = line[1];
        highlight.endIndex = line[0];
        highlight.endOffset = line[2];
        highlight.text = chapters.get(chapterIndex).get(line[0]).substring(line[1], line[2]);
        selection = highlight;
        invalidate();
        if (selectionListener != null) {
            Rect rect = part(highlight, line, index - pageIndex * rows());
            selectionListener.selectionStarted(highlight, onScreen(rect), rect);
            selectionListener.selectionEnded(highlight, onScreen(rect), rect);
        }
    }

    /** The index in lines of the line at y on the page shown, or -1. */
    private int lineIndexAt(int y) {
        int row = (int) (y / lineHeight());
        int index = pageIndex * rows() + row;
        return y >= 0 && row < rows() && index < lines.size() ? index : -1;
    }

    /** Where the highlight lies on a line shown in the given row, or null if not on it. */
    private Rect part(Highlight highlight, int[] line, int row) {
        long lineStart = position(line[0], line[1]);
        long from = Math.max(lineStart, start(highlight));
        long to = Math.min(position(line[0], line[2]), end(highlight));
        if (highlight.chapterIndex != chapterIndex || from >= to) {
            return null;
        }
        float cell = cell();
        float lineHeight = lineHeight();
        return new Rect((int) ((from - lineStart) * cell), (int) (row * lineHeight),
                (int) ((to - lineStart) * cell), (int) ((row + 1) * lineHeight));
    }

    private Caret caret(Rect rect, boolean first) {
        Caret caret = new Caret();
        caret.isFirst = first;
        caret.width = (int) cell();
        caret.height = (int) cell();
        caret.x = first ? rect.left : rect.right - caret.width;
        caret.y = rect.centerY();
        return caret;
    }

    private Rect onScreen(Rect rect) {
        int[] location = new int[2];
        getLocationOnScreen(location);
        Rect screen = new Rect(rect);
        screen.offset(location[0], location[1]);
        return screen;
    }

    private static long position(int paragraph, int offset) {
        return ((long) paragraph << 32) + offset;
    }

    private static long start(Highlight highlight) {
        return position(highlight.startIndex, highlight.startOffset);
    }

    private static long end(Highlight highlight) {
        return position(highlight.endIndex, highlight.endOffset);
    }

    private float cell() {
        return fontSize * getResources().getDisplayMetrics().density;
    }

    private float lineHeight() {
        return cell() * lineSpacing / 100f;
    }

    private int columns() {
        return Math.max(1, (int) (getWidth() / cell()));
    }

    private int rows() {
        return Math.max(1, (int) (getHeight() / lineHeight()));
    }

    private int pageCount(List<int[]> chapterLines) {
        return Math.max(1, (chapterLines.size() + rows() - 1) / rows());
    }

    private List<int[]> breakLines(int chapter) {
        List<int[]> result = new ArrayList<>();
        List<String> paragraphs = chapters.get(chapter);
        int columns = columns();
        for (int p = 0; p < paragraphs.size(); p++) {
            int length = paragraphs.get(p).length();
            for (int start = 0; start < length; start += columns) {
                result.add(new int[]{p, start, Math.min(length, start + columns)});
            }
        }
        return result;
    }

    private void readBook(File file) throws IOException {
        try (ZipFile zip = new ZipFile(file)) {
            String opfPath = attribute(firstTag(read(zip, "META-INF/container.xml"), "rootfile"), "full-path");
            String opf = read(zip, opfPath);
            String base = opfPath.substring(0, opfPath.lastIndexOf('/') + 1);
            Map<String, String> hrefs = new HashMap<>();
            Matcher items = Pattern.compile("<item\\s[^>]*>").matcher(opf);
            while (items.find()) {
                hrefs.put(attribute(items.group(), "id"), attribute(items.group(), "href"));
            }
            rtl = "rtl".equals(attribute(firstTag(opf, "spine"), "page-progression-direction"));
            Matcher refs = Pattern.compile("<itemref\\s[^>]*>").matcher(opf);
            while (refs.find()) {
                String href = hrefs.get(attribute(refs.group(), "idref"));
                if (href != null) {
                    chapters.add(paragraphs(read(zip, base + Uri.decode(href))));
                }
            }
        }
    }

    private static String read(ZipFile zip, String name) throws IOException {
        ZipEntry entry = zip.getEntry(name);
        if (entry == null) {
            throw new IOException("no " + name + " in the book");
        }
        try (InputStream in = zip.getInputStream(entry)) {
            return IOUtils.toString(in, StandardCharsets.UTF_8);
        }
    }

    private static String firstTag(String xml, String name) {
        Matcher matcher = Pattern.compile("<" + name + "\\b[^>]*>").matcher(xml);
        return matcher.find() ? matcher.group() : "";
    }

    private static String attribute(String tag, String name) {
        Matcher matcher = Pattern.compile("\\b" + name + "\\s*=\\s*[\"']([^\"']*)[\"']").matcher(tag);
        return matcher.find() ? matcher.group(1) : "";
    }

    /** The text of an XHTML chapter, one string per block (paragraph, heading, list item, ...). */
    private static List<String> paragraphs(String html) {
        String text = html.replaceAll("(?is)<(head|script|style)\\b.*?</\\1\\s*>", "")
                .replaceAll("(?i)<br\\b[^>]*>|</(p|div|h[1-6]|li|tr|blockquote|pre)\\s*>", "\n")
                .replaceAll("<[^>]*>", "");
        List<String> result = new ArrayList<>();
        for (String part : text.split("\n")) {
            String paragraph = Html.fromHtml(part).toString().trim();
            if (!paragraph.isEmpty()) {
                result.add(paragraph);
            }
        }
        return result;
    }
}
