/*
 * Converts the EPUB engine's PagingInformation to ReaderPaging rows and back, so a computed page
 * count can be stored and found again for the same book, chapter and layout. save converts and
 * writes with insertOrReplace. findPaging queries on every layout field and converts the single
 * match back, or returns null. The DAO is cached in a static field shared by all instances. It is
 * fetched lazily from the current session and cleared by resetDao.
 */
package app.course.model;

import cn.elrotia.learn1.modules.courses.cytalia.dao.ReaderPagingDao;

import com.skytree.epub.PagingInformation;

/**
 * Epub阅读器数据存取
 *
 */
public class ReaderPagingRepo {
    /**
     * Static, so one cached DAO serves every instance of this repo until resetDao clears it.
     */
    public static ReaderPagingDao readerPagingDao;
    public final ReaderPagingDao getReaderPagingDao(){
        // The first call at start, or after resetDao, asks DaoSessionHolder for the session. Later
        // calls reuse the cached DAO without touching the holder.
        if(readerPagingDao==null){
            readerPagingDao= DaoSessionHolder.getSession().getReaderPagingDao();
        }
        return readerPagingDao;
    }

    public void save(PagingInformation pagingInformation){
        ReaderPaging readerPaging = toEntity(pagingInformation);
        // insertOrReplace writes the row in one statement and replaces a row that conflicts with
        // it instead of failing.
        getReaderPagingDao().insertOrReplace(readerPaging);
    }

    public final ReaderPaging toEntity(PagingInformation pagingInformation) {
        ReaderPaging readerPaging = new ReaderPaging();
        readerPaging.setBookCode(pagingInformation.bookCode);
        readerPaging.setChapterIndex(pagingInformation.chapterIndex);
        readerPaging.setNumberOfPagesInChapter(pagingInformation.numberOfPagesInChapter);
        readerPaging.setFontName(pagingInformation.fontName);
        readerPaging.setFontSize(pagingInformation.fontSize);
        readerPaging.setLineSpacing(pagingInformation.lineSpacing);
        readerPaging.setWidth(pagingInformation.width);
        readerPaging.setHeight(pagingInformation.height);
        // The engine's ratios are narrowed with a cast so they fit the Float fields.
        readerPaging.setVerticalGapRatio((float) pagingInformation.verticalGapRatio);
        readerPaging.setHorizontalGapRatio((float) pagingInformation.horizontalGapRatio);
        // Booleans become 1 or 0. For example, a portrait layout stores isPortrait = 1 and a
        // landscape one stores 0.
        readerPaging.setIsPortrait(pagingInformation.isPortrait ? 1 : 0);
        readerPaging.setIsDoublePagedForLandscape(pagingInformation.isDoublePagedForLandscape ? 1 : 0);
        return  readerPaging;
    }

    /**
     * Call this when the session changes. Otherwise the cached DAO keeps pointing at the previous
     * session.
     */
    public static void resetDao(){
        readerPagingDao=null;
    }

    public PagingInformation findPaging(PagingInformation pagingInformation) {
        // Matches on all eleven layout fields and leaves out numberOfPagesInChapter, because that
        // is the value being looked up. unique() yields null when no row matches and throws when
        // more than one row matches.
        ReaderPaging readerPaging = getReaderPagingDao().queryBuilder().where(
                ReaderPagingDao.Properties.BookCode.eq(pagingInformation.bookCode),
                ReaderPagingDao.Properties.ChapterIndex.eq(pagingInformation.chapterIndex),
                ReaderPagingDao.Properties.FontName.eq(pagingInformation.fontName),
                ReaderPagingDao.Properties.FontSize.eq(pagingInformation.fontSize),
                ReaderPagingDao.Properties.LineSpacing.eq(pagingInformation.lineSpacing),
                ReaderPagingDao.Properties.Height.eq(pagingInformation.height),
                ReaderPagingDao.Properties.Width.eq(pagingInformation.width),
                ReaderPagingDao.Properties.HorizontalGapRatio.eq(pagingInformation.horizontalGapRatio),
                ReaderPagingDao.Properties.VerticalGapRatio.eq(pagingInformation.verticalGapRatio),
                ReaderPagingDao.Properties.IsPortrait.eq(pagingInformation.isPortrait),
                ReaderPagingDao.Properties.IsDoublePagedForLandscape.eq(pagingInformation.isDoublePagedForLandscape)
        ).unique();
        return toPagingInformation(readerPaging);
    }

    public final PagingInformation toPagingInformation(ReaderPaging readerPaging) {
        // No stored match, so null passes the no-match case on to the caller.
        if(readerPaging == null){
            return  null;
        }
        PagingInformation pagingInformation = new PagingInformation();
        pagingInformation.bookCode=readerPaging.getBookCode();
        pagingInformation.numberOfPagesInChapter=readerPaging.getNumberOfPagesInChapter();
        pagingInformation.fontName=readerPaging.getFontName();
        pagingInformation.fontSize=readerPaging.getFontSize();
        pagingInformation.lineSpacing=readerPaging.getLineSpacing();
        pagingInformation.width=readerPaging.getWidth();
        pagingInformation.height=readerPaging.getHeight();
        pagingInformation.verticalGapRatio=readerPaging.getVerticalGapRatio();
        pagingInformation.horizontalGapRatio=readerPaging.getHorizontalGapRatio();
        // Only a stored 1 maps to true, and 0 or any other number maps to false. The Integer is
        // unboxed for the comparison, so the column must hold a value here.
        pagingInformation.isPortrait=readerPaging.getIsPortrait()==1;
        pagingInformation.isDoublePagedForLandscape=readerPaging.getIsDoublePagedForLandscape()==1;
        return pagingInformation;
    }

}
