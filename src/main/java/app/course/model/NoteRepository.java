/*
 * Reads and writes note rows through UserNoteDao. Server records pass through toEntry, then
 * resolveTitle derives a display title from the course tree, falling back to the course name.
 * Records whose course is not found are dropped. Every list query except listDeleted and
 * listCategories hides soft-deleted rows. The synFlag separates local notes awaiting upload (1)
 * from notes that came from the server (0). The DAO is held in a static field shared by all
 * instances until resetDao clears it.
 */
package app.course.model;

import android.text.TextUtils;

import app.course.cache.CourseRepository;
import app.notes.sync.NoteApi.NoteRecord;
import app.util.LogUtils;

import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.courses.dao.Course;
import cn.elrotia.learn1.modules.courses.cytalia.dao.UserNoteDao;
import cn.elrotia.learn1.modules.courses.cytalia.dao.UserNoteDao.Properties;

import de.greenrobot.dao.query.WhereCondition;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class NoteRepository {
    /**
     * Static, so every repository uses the DAO of whichever session was current at the first
     * getDao call. resetDao must run after the session changes, or the old DAO stays in use.
     */
    public static UserNoteDao noteDao;
    public HashMap<Integer, String> titleCache;
    /**
     * Category whose titles titleCache currently holds. resolveTitle drops the cache whenever a
     * record from another category arrives.
     */
    private long cacheCategoryId = Long.MIN_VALUE;

    public List<NoteEntry> listCategories() {
        // The raw condition makes the SQL read WHERE 1 GROUP BY category_id, giving one row per
        // category. SQLite picks which row supplies the other columns, and deleted rows are not
        // excluded.
        return getDao().queryBuilder().where(new WhereCondition.StringCondition("1 GROUP BY " + UserNoteDao.Properties.CategoryId.columnName)).list();
    }

    public final UserNoteDao getDao() {
        if (noteDao == null) {
            noteDao = DaoSessionHolder.getSession().getUserNoteDao();
        }
        return noteDao;
    }

    public List<NoteEntry> listDeleted() {
        return getDao().queryBuilder().where(Properties.IsDelete.eq(1)).list();
    }

    /**
     * Selects notes created locally by addNote and not soft-deleted. These are the rows still to
     * upload.
     */
    public List<NoteEntry> listUnsynced() {
        return getDao().queryBuilder().where(
                Properties.IsDelete.eq(0), Properties.SynFlag.eq(1)
        ).list();
    }

    public void deleteNotes(List<NoteEntry> entries) {
        getDao().deleteInTx(entries);
    }

    public static void resetDao() {
        noteDao = null;
    }

    public List<NoteEntry> listByModules(int categoryId, List<Integer> ids) {
        return getDao().queryBuilder().where(Properties.ModuleId.in(ids), Properties.CategoryId.eq(categoryId), Properties.IsDelete.eq(0)).list();
    }

    public void saveRemoteNotes(List<NoteRecord> mReqData) {
        List<NoteEntry> entries = buildNotes(mReqData);
        // Each server id becomes the primary key, so a record seen before replaces its row rather
        // than duplicating it. toEntry leaves synFlag at 0.
        getDao().insertOrReplaceInTx(entries);
    }

    /**
     * Follows the same path as saveRemoteNotes, but sets synFlag 0 explicitly and does not log
     * each entry.
     */
    public void importNotes(List<NoteRecord> notes) {
        List<NoteEntry> entries = new ArrayList<>();
        CourseRepository repository = CourseRepository.getInstance();

        for (NoteRecord record : notes) {
            NoteEntry entry = toEntry(record);
            // A record whose course cannot be found is skipped entirely, so it is never stored.
            Course course = repository.getCourse(record.categoryId);
            if (course == null) {
                continue;
            }
            String title = resolveTitle(record, course, record.moduleId);
            if (TextUtils.isEmpty(title)) {
                title = course.getName();
            }
            entry.setTitle(title);
            entry.setSynFlag(0);

            entries.add(entry);
        }
        getDao().insertOrReplaceInTx(entries);
    }

    public final List<NoteEntry> buildNotes(List<NoteRecord> mReqData) {
        List<NoteEntry> entries = new ArrayList<>();
        CourseRepository repository = CourseRepository.getInstance();

        for (NoteRecord record : mReqData) {
            NoteEntry entry = toEntry(record);
            Course course = repository.getCourse(record.categoryId);
            if (course == null) {
                continue;
            }
            String title = resolveTitle(record, course, record.moduleId);
            if (TextUtils.isEmpty(title)) {
                title = course.getName();
            }
            entry.setTitle(title);
            // Debug output of id, content and category for each built entry.
            LogUtils.logDebug(entry.getId() + entry.getContent() + "::" + entry.getCategoryId());

            entries.add(entry);
        }

        return entries;
    }

    /**
     * Soft delete: the row stays, and only isDelete changes to 1. It always returns null.
     */
    public Void markDeleted(NoteEntry entry) {
        entry.setIsDelete(1);
        getDao().update(entry);
        return null;
    }

    public List<NoteEntry> listByCategoryAndModule(int categoryId, int moduleId) {
        return getDao().queryBuilder().where(Properties.ModuleId.eq(moduleId), Properties.CategoryId.eq(categoryId), Properties.IsDelete.eq(0)).list();
    }

    /**
     * synFlag 1 queues the note for listUnsynced. A null id makes the insert assign a new key
     * instead of reusing the record's id.
     */
    public void addNote(String title, NoteRecord mData) {
        NoteEntry entry = toEntry(mData);
        entry.setSynFlag(1);
        entry.setId(null);
        entry.setTitle(title);
        getDao().insert(entry);
    }

    public List<NoteEntry> listByCategory(int categoryId) {
        return getDao().queryBuilder().where(Properties.CategoryId.eq(categoryId), Properties.IsDelete.eq(0)).list();
    }

    /**
     * Removes the row outright, and returns 1 whatever the delete affected.
     */
    public Integer deleteNote(NoteEntry entry) {
        getDao().delete(entry);
        return 1;
    }

    public void deleteByIds(List<Long> ids) {
        getDao().deleteByKeyInTx(ids);
    }

    public final String resolveTitle(NoteRecord mData, Course course, int mId) {
        // Category change resets the cache. For records from categories 5, 5, 7, the second lookup
        // can reuse titles from the first, and the third starts empty.
        if (titleCache == null || cacheCategoryId != mData.categoryId) {
            titleCache = new HashMap<>();
            cacheCategoryId = mData.categoryId;
        }

        String s = titleCache.get(mId);
        if (!TextUtils.isEmpty(s)) {
            return s;
        }
        CourseRepository repository = CourseRepository.getInstance();
        Container stage = repository.findChapterOf(course);
        // A course with no chapter gets its own name as the title, cached under mId.
        if (stage == null) {
            titleCache.put(mId, course.getName());
            return titleCache.get(mId);
        }

        List<Container> units = stage.getChildren();
        outer:
        for (Container container : units) {
            if (titleCache.get(mId) != null) {
                break;
            }

            List<Container> modules = repository.listModules(container);
            for (Container module : modules) {
                // A module matches when module.code.getScore() equals mId. The title becomes the
                // unit name, a space, then the module name. If nothing matches, null is returned
                // and not cached, so the next lookup scans again and callers fall back to the
                // course name.
                int myId = module.code.getScore();
                if (myId == mId) {
                    String title = container.getName() + " " + module.getName();
                    titleCache.put(myId, title);
                    break outer;
                }
            }
        }

        return titleCache.get(mId);
    }

    public final NoteEntry toEntry(NoteRecord record) {
        NoteEntry entry = new NoteEntry();
        entry.setCategoryId(record.categoryId);
        entry.setModuleId(record.moduleId);
        // inputtime is taken as milliseconds since the epoch, as Date(long) expects.
        entry.setInputTime(new Date(record.inputtime));
        entry.setFlag(record.flag);
        entry.setPage(record.page);
        entry.setStatus(1);
        entry.setSynFlag(0);
        entry.setType(record.type);
        entry.setContent(record.content);
        // The server id becomes the primary key. Status is fixed at 1, and the note starts as not
        // deleted.
        entry.setId((long) record.id);
        entry.setIsDelete(0);

        return entry;
    }
}
