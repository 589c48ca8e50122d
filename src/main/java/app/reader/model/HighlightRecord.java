/*
 * Holds the stored form of one reader highlight: its position range, color, style, text, time,
 * owning course and a path of container names. It converts to and from the EPUB library's
 * Highlight. fromHighlight builds the name path from the container's descendants and stamps the
 * current time. toHighlight turns the stored time back into text with the record's date pattern.
 * The id comes from a positive highlight code; otherwise it stays null.
 */
package app.reader.model;

import app.course.cache.CourseRepository;
import app.course.model.StudyDaoSession;

import cn.elrotia.learn1.modules.courses.dao.Container;

import com.skytree.epub.Highlight;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class HighlightRecord {

    /**
     * Pattern used by formatDatetime, giving local time in year-month-day hour:minute:second form.
     * SimpleDateFormat is not thread-safe, and each record has its own instance.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    /**
     * Stays null until assigned; toHighlight turns a null id into code 0.
     */
    public Long id;

    /**
     * Book code copied from the highlight; HighlightStore queries it together with chapterIndex.
     */
    public Integer bookCode;
    public Integer chapterIndex;
    /**
     * The start and end index and offset together identify the highlighted span. HighlightStore
     * deletes by matching all four plus the book and chapter.
     */
    public Integer startIndex;
    public Integer startOffset;
    public Integer endIndex;
    public Integer endOffset;
    public Integer color;
    public Integer style;
    public String text;
    public Date datetime;
    /**
     * The display path that fromHighlight joins from container names.
     */
    public String containerNames;
    /**
     * Filled from the container code's year in fromHighlight; HighlightStore lists and groups
     * records by it.
     */
    public Integer courseId;
    /**
     * The argument order puts courseId before containerNames, which is the reverse of the field
     * order.
     */
    public HighlightRecord(Long id, Integer bookCode, Integer chapterIndex,
            Integer startIndex, Integer startOffset, Integer endIndex,
            Integer endOffset, Integer color, Integer style, String text,
            Date datetime, Integer courseId, String containerNames) {
        this.id = id;
        this.bookCode = bookCode;
        this.chapterIndex = chapterIndex;
        this.startIndex = startIndex;
        this.startOffset = startOffset;
        this.endIndex = endIndex;
        this.endOffset = endOffset;
        this.color = color;
        this.style = style;
        this.text = text;
        this.datetime = datetime;
        this.containerNames = containerNames;
        this.courseId = courseId;
    }
    public HighlightRecord() {
    }


    public void attach(StudyDaoSession session) {
        if (session != null) {
            session.getReaderHighlightDao();
        }
    }

    public Long getId() {
        return this.id;
    }
    public void setId(Long id) {
        this.id = id;
    }
    public Integer getBookCode() {
        return this.bookCode;
    }
    public void setBookCode(Integer bookCode) {
        this.bookCode = bookCode;
    }
    public Integer getChapterIndex() {
        return this.chapterIndex;
    }
    public void setChapterIndex(Integer chapterIndex) {
        this.chapterIndex = chapterIndex;
    }
    public Integer getStartIndex() {
        return this.startIndex;
    }
    public void setStartIndex(Integer startIndex) {
        this.startIndex = startIndex;
    }
    public Integer getStartOffset() {
        return this.startOffset;
    }
    public void setStartOffset(Integer startOffset) {
        this.startOffset = startOffset;
    }
    public Integer getEndIndex() {
        return this.endIndex;
    }
    public void setEndIndex(Integer endIndex) {
        this.endIndex = endIndex;
    }
    public Integer getEndOffset() {
        return this.endOffset;
    }
    public void setEndOffset(Integer endOffset) {
        this.endOffset = endOffset;
    }
    public Integer getColor() {
        return this.color;
    }
    public void setColor(Integer color) {
        this.color = color;
    }
    public Integer getStyle() {
        return this.style;
    }
    public void setStyle(Integer style) {
        this.style = style;
    }
    public String getText() {
        return this.text;
    }
    public void setText(String text) {
        this.text = text;
    }
    public Date getDatetime() {
        return this.datetime;
    }
    public void setDatetime(Date datetime) {
        this.datetime = datetime;
    }
    public String getContainerNames() {
        return this.containerNames;
    }
    public void setContainerNames(String containerNames) {
        this.containerNames = containerNames;
    }
    public Integer getCourseId() {
        return this.courseId;
    }
    public void setCourseId(Integer courseId) {
        this.courseId = courseId;
    }


    public static HighlightRecord fromHighlight(Highlight highlight, Container container) {
        List<Container> list = CourseRepository.getInstance().loadDescendants(container);
        // Joins the container names into one display path
        StringBuilder sb = new StringBuilder();
        // Each descendant can add its name. Part-only codes add the name alone, index-one codes
        // add a space and then the name, and all others add nothing. Example: a part named A
        // followed by an index-one item B gives "A B".
        for (Container item : list) {
            if (item.getCode().isPartOnly()) {
                sb.append(item.getName());
            } else if (item.getCode().isIndexOne()) {
                sb.append(" " + item.getName());
            }
        }
        // The course id passed on is the container code's year value.
        return buildRecord(highlight, container.getCode().getYear(), sb.toString());
    }



    public String formatDatetime() {
        return dateFormat.format(datetime);
    }

    public static HighlightRecord buildRecord(Highlight highlight, int courseId, String joinedNames) {
        HighlightRecord record = new HighlightRecord();
        // A code of 0 or less leaves id null, and only a positive code becomes the id that
        // insertOrReplace matches.
        if (highlight.code > 0) {
            record.setId((long) highlight.code);
        }
        record.setBookCode(highlight.bookCode);
        record.setChapterIndex(highlight.chapterIndex);
        record.setStartIndex(highlight.startIndex);
        record.setStartOffset(highlight.startOffset);
        record.setEndIndex(highlight.endIndex);
        record.setEndOffset(highlight.endOffset);
        record.setColor(highlight.color);
        record.setStyle(highlight.style);
        record.setText(highlight.text);
        // The time is set to now on every build, so an update also refreshes the stored time.
        record.setDatetime(new Date());
        record.setCourseId(courseId);
        record.setContainerNames(joinedNames);
        return record;
    }

    public Highlight toHighlight() {
        Highlight highlight = new Highlight();
        // The inverse of buildRecord's id rule: a null id becomes code 0. An id above
        // Integer.MAX_VALUE would wrap in intValue.
        highlight.code = id == null ? 0 : id.intValue();
        // The Integer fields unbox here, so a record with any of these fields null throws
        // NullPointerException.
        highlight.bookCode = bookCode;
        highlight.chapterIndex = chapterIndex;
        highlight.startIndex = startIndex;
        highlight.startOffset = startOffset;
        highlight.endIndex = endIndex;
        highlight.endOffset = endOffset;
        highlight.color = color;
        highlight.text = text;
        // The time goes back as formatted text, not as a Date.
        highlight.datetime = formatDatetime();
        highlight.style = style;
        return highlight;
    }
}
