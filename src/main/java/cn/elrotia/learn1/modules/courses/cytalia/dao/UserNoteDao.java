package cn.elrotia.learn1.modules.courses.cytalia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.course.model.NoteEntry;
import app.course.model.StudyDaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * 用户笔记 user_note
 */
public class UserNoteDao extends AbstractDao<NoteEntry, Long> {

    public static final String TABLENAME = "user_note";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property CategoryId = new Property(1, Integer.class, "categoryId", false, "category_id");
        public final static Property ModuleId = new Property(2, Integer.class, "moduleId", false, "module_id");
        public final static Property Page = new Property(3, int.class, "page", false, "page");
        public final static Property Flag = new Property(4, int.class, "flag", false, "flag");
        public final static Property Content = new Property(5, String.class, "content", false, "content");
        public final static Property InputTime = new Property(6, Date.class, "inputTime", false, "input_time");
        public final static Property SynFlag = new Property(7, int.class, "synFlag", false, "syn_flag");
        public final static Property Type = new Property(8, int.class, "type", false, "type");
        public final static Property Status = new Property(9, int.class, "status", false, "status");
        public final static Property IsDelete = new Property(10, int.class, "isDelete", false, "is_delete");
        public final static Property Title = new Property(11, String.class, "title", false, "title");
    }

    public StudyDaoSession daoSession;

    public UserNoteDao(DaoConfig config, StudyDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"user_note\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"category_id\" INTEGER," + // 1: categoryId
                "\"module_id\" INTEGER," + // 2: moduleId
                "\"page\" INTEGER NOT NULL," + // 3: page
                "\"flag\" INTEGER NOT NULL," + // 4: flag
                "\"content\" TEXT," + // 5: content
                "\"input_time\" INTEGER," + // 6: inputTime
                "\"syn_flag\" INTEGER NOT NULL," + // 7: synFlag
                "\"type\" INTEGER NOT NULL," + // 8: type
                "\"status\" INTEGER NOT NULL," + // 9: status
                "\"is_delete\" INTEGER NOT NULL," + // 10: isDelete
                "\"title\" TEXT);"); // 11: title
    }

    @Override
    public void bindValues(SQLiteStatement stmt, NoteEntry entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(2, categoryId);
        }

        Integer moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindLong(3, moduleId);
        }
        stmt.bindLong(4, entity.getPage());
        stmt.bindLong(5, entity.getFlag());

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(6, content);
        }

        Date inputTime = entity.getInputTime();
        if (inputTime != null) {
            stmt.bindLong(7, inputTime.getTime());
        }
        stmt.bindLong(8, entity.getSynFlag());
        stmt.bindLong(9, entity.getType());
        stmt.bindLong(10, entity.getStatus());
        stmt.bindLong(11, entity.getIsDelete());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(12, title);
        }
    }

    @Override
    public void attachEntity(NoteEntry entity) {
        super.attachEntity(entity);
        entity.releaseSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NoteEntry readEntity(Cursor cursor, int offset) {
        return new NoteEntry(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // categoryId
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // moduleId
                cursor.getInt(offset + 3), // page
                cursor.getInt(offset + 4), // flag
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // content
                cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)), // inputTime
                cursor.getInt(offset + 7), // synFlag
                cursor.getInt(offset + 8), // type
                cursor.getInt(offset + 9), // status
                cursor.getInt(offset + 10), // isDelete
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // title
        );
    }

    @Override
    public void readEntity(Cursor cursor, NoteEntry entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCategoryId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setModuleId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setPage(cursor.getInt(offset + 3));
        entity.setFlag(cursor.getInt(offset + 4));
        entity.setContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setInputTime(cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)));
        entity.setSynFlag(cursor.getInt(offset + 7));
        entity.setType(cursor.getInt(offset + 8));
        entity.setStatus(cursor.getInt(offset + 9));
        entity.setIsDelete(cursor.getInt(offset + 10));
        entity.setTitle(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
    }

    @Override
    public Long updateKeyAfterInsert(NoteEntry entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NoteEntry entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
}
