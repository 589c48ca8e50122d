/*
 * Holds one saved pagination result for the EPUB reader. It records how many pages one chapter of
 * a book splits into under one combination of font, line spacing, viewport size, gap ratios and
 * orientation. ReaderPagingRepo fills it from a PagingInformation and stores it through the
 * session's ReaderPagingDao. It reads the page count back by matching every layout field. The
 * orientation flags are kept as Integer 1 or 0 so they fit integer columns.
 */
package app.course.model;

/**
 * 阅读器翻页设置
 *
 */
public class ReaderPaging {

    /**
     * Primary key. toEntity never sets it, so a freshly converted record carries the long default
     * of 0.
     */
    public long id;
    /**
     * Primitive, so it is never null, unlike the boxed layout fields below.
     */
    public int bookCode;
    
    /**
     * The layout fields are boxed so a column can hold null. Getters return those nulls unchanged,
     * and callers that assign them to int fields unbox them.
     */
    public Integer chapterIndex;
    /**
     * The stored result: the number of pages in the chapter for the layout the other fields
     * describe. It is the only layout value that findPaging does not filter on.
     */
    public Integer numberOfPagesInChapter;
    public String fontName;
    public Integer fontSize;
    public Integer lineSpacing;
    public Integer width;
    public Integer height;
    /**
     * Held as Float. The repo narrows the engine's ratios with a (float) cast when converting.
     */
    public Float verticalGapRatio;
    public Float horizontalGapRatio;
    /**
     * 1 means true and 0 means false. ReaderPagingRepo.toEntity writes these values, and
     * toPagingInformation reads them back by comparing with 1.
     */
    public Integer isPortrait;
    public Integer isDoublePagedForLandscape;

    /**
     * Empty constructor used by toEntity, which then fills each field through the setters.
     */
    public ReaderPaging(){}

    public Integer getChapterIndex() {
        return chapterIndex;
    }

    public String getFontName() {
        return fontName;
    }

    public Integer getFontSize() {
        return fontSize;
    }

    public Integer getHeight() {
        return height;
    }

    public void setFontSize(Integer fontSize) {
        this.fontSize = fontSize;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setIsDoublePagedForLandscape(Integer isDoublePagedForLandscape) {
        this.isDoublePagedForLandscape = isDoublePagedForLandscape;
    }

    public void setIsPortrait(Integer isPortrait) {
        this.isPortrait = isPortrait;
    }

    public void setLineSpacing(Integer lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public void setNumberOfPagesInChapter(Integer numberOfPagesInChapter) {
        this.numberOfPagesInChapter = numberOfPagesInChapter;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public void setVerticalGapRatio(Float verticalGapRatio) {
        this.verticalGapRatio = verticalGapRatio;
    }

    public void setBookCode(int bookCode) {
        this.bookCode = bookCode;
    }

    public void setChapterIndex(Integer chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public void setHorizontalGapRatio(Float horizontalGapRatio) {
        this.horizontalGapRatio = horizontalGapRatio;
    }

    public Float getVerticalGapRatio() {
        return verticalGapRatio;
    }

    public Integer getIsPortrait() {
        return isPortrait;
    }

    public Integer getLineSpacing() {
        return lineSpacing;
    }

    public Integer getNumberOfPagesInChapter() {
        return numberOfPagesInChapter;
    }

    public Float getHorizontalGapRatio() {
        return horizontalGapRatio;
    }

    public long getId() {
        return id;
    }

    public Integer getIsDoublePagedForLandscape() {
        return isDoublePagedForLandscape;
    }

    public Integer getWidth() {
        return width;
    }

    public int getBookCode() {
        return bookCode;
    }

    /**
     * Sets every column in one call, with the arguments in the same order as the field
     * declarations.
     */
    public ReaderPaging(long id, int bookCode, Integer chapterIndex, Integer numberOfPagesInChapter, String fontName, Integer fontSize, Integer lineSpacing, Integer width, Integer height, Float verticalGapRatio, Float horizontalGapRatio, Integer isPortrait, Integer isDoublePagedForLandscape) {
        this.id = id;
        this.bookCode = bookCode;
        this.chapterIndex = chapterIndex;
        this.numberOfPagesInChapter = numberOfPagesInChapter;
        this.fontName = fontName;
        this.fontSize = fontSize;
        this.lineSpacing = lineSpacing;
        this.width = width;
        this.height = height;
        this.verticalGapRatio = verticalGapRatio;
        this.horizontalGapRatio = horizontalGapRatio;
        this.isPortrait = isPortrait;
        this.isDoublePagedForLandscape = isDoublePagedForLandscape;
    }

    public void setId(long id) {
        this.id = id;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void attach(StudyDaoSession daoSession) {
        if (daoSession != null) {
            daoSession.getReaderPagingDao();
        }
    }
}
