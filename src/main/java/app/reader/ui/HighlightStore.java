/*
 * Reads and writes reader highlights through the greenDAO session shared by DaoSessionHolder. It
 * converts between HighlightRecord rows and the EPUB library's Highlight objects. Chapter loads
 * reuse one built query whose two parameters are reset on each call. Deletes match a highlight by
 * its book, chapter and exact start and end positions, and saves insert or replace by id. It also
 * lists records by book or course and derives the course categories that have highlights.
 */
package app.reader.ui;

import app.course.cache.CourseRepository;
import app.course.model.DaoSessionHolder;
import app.course.model.StudyDaoSession;
import app.reader.model.HighlightRecord;

import cn.elrotia.learn1.modules.courses.dao.Category;
import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.reader.dao.ReaderHighlightDao;

import com.skytree.epub.Highlight;
import com.skytree.epub.Highlights;

import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.List;

public class HighlightStore {

    public StudyDaoSession session;

    public ReaderHighlightDao highlightDao;

    public Query<HighlightRecord> cachedQuery;

    public HighlightStore() {
        // The field is still null during construction, so the session always comes from
        // DaoSessionHolder.
        if (session == null) {
            session = DaoSessionHolder.getSession();
        }
        highlightDao = session.getReaderHighlightDao();
    }

    public Highlights loadHighlights(int bookCode, int chapterIndex) {
        if (cachedQuery == null) {
            // Built once with the first call's values; later calls only swap the parameters.
            cachedQuery = highlightDao.queryBuilder()
                    .where(ReaderHighlightDao.Properties.BookCode.eq(bookCode),
                            ReaderHighlightDao.Properties.ChapterIndex.eq(chapterIndex))
                    .orderAsc(ReaderHighlightDao.Properties.ChapterIndex)
                    .build();
        }
        // greenDAO queries are bound to the thread that built them; forCurrentThread gives an
        // instance usable on the calling thread.
        Query<HighlightRecord> query = cachedQuery.forCurrentThread();
        // Parameter indexes follow the where conditions in order: 0 is BookCode and 1 is
        // ChapterIndex.
        query.setParameter(0, bookCode);
        query.setParameter(1, chapterIndex);
        List<HighlightRecord> records = query.list();
        Highlights highlights = new Highlights();
        for (HighlightRecord record : records) {
            highlights.addHighlight(record.toHighlight());
        }
        return highlights;
    }

    public void deleteHighlight(Highlight highlight) {
        // Matches on the position fields, not on id, so every stored row with the same book,
        // chapter and span is removed. Deleting without detaching leaves any cached entities in
        // the DAO's identity scope.
        highlightDao.queryBuilder()
                .where(ReaderHighlightDao.Properties.BookCode.eq(highlight.bookCode),
                        ReaderHighlightDao.Properties.ChapterIndex.eq(highlight.chapterIndex),
                        ReaderHighlightDao.Properties.StartIndex.eq(highlight.startIndex),
                        ReaderHighlightDao.Properties.StartOffset.eq(highlight.startOffset),
                        ReaderHighlightDao.Properties.EndIndex.eq(highlight.endIndex),
                        ReaderHighlightDao.Properties.EndOffset.eq(highlight.endOffset))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public void saveHighlight(Highlight highlight, Container container) {
        HighlightRecord record = HighlightRecord.fromHighlight(highlight, container);
        // Replaces the row with the same id when the highlight code was positive; otherwise the
        // record has no id and is inserted as a new row.
        highlightDao.insertOrReplace(record);
    }

    public List<HighlightRecord> listByBook(int bookCode) {
        return highlightDao.queryBuilder()
                .where(ReaderHighlightDao.Properties.BookCode.eq(bookCode))
                .orderAsc(ReaderHighlightDao.Properties.ChapterIndex).list();
    }

    public List<HighlightRecord> listByCourse(int courseId) {
        return highlightDao.queryBuilder()
                .where(ReaderHighlightDao.Properties.CourseId.eq(courseId))
                .orderAsc(ReaderHighlightDao.Properties.ChapterIndex).list();
    }

    /**
     * Deletes by primary key, the same id that buildRecord took from a positive highlight code.
     */
    public void removeByKey(long key) {
        highlightDao.deleteByKey(key);
    }

    public List<Category> getCategories() {
        // "1 GROUP BY <course id>" yields one record per course
        List<HighlightRecord> list = highlightDao.queryBuilder()
                .where(new WhereCondition.StringCondition("1 GROUP BY " + ReaderHighlightDao.Properties.CourseId.columnName)).list();
        CourseRepository repository = CourseRepository.getInstance();
        List<Category> categories = new ArrayList<>();
        for (HighlightRecord record : list) {
            Integer courseId = record.getCourseId();
            // Courses whose category lookup returns null are skipped, and the contains check keeps
            // categories unique when several courses map to the same one.
            Category category = repository.getCategory(courseId);
            if (category != null) {
                if (!categories.contains(category)) {
                    categories.add(category);
                }
            }
        }
        return categories;
    }
}
