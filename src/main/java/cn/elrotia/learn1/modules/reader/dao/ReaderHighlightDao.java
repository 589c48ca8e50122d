/*
 * Maps HighlightRecord entities to rows of the reader_highlights SQLite table for greenDAO's
 * AbstractDao, keyed by a Long id. Properties lists the 13 columns in the order used everywhere
 * else: each ordinal is the column's cursor offset when reading and one less than its bind index
 * when writing. createTable builds the table and an index on book and chapter. readEntity and
 * bindValues convert between cursor columns, statement bindings and entity fields, turning SQL
 * NULL into null and back. updateKeyAfterInsert and attachEntity tie inserted and loaded entities
 * to their id and to the session.
 */
package cn.elrotia.learn1.modules.reader.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.course.model.StudyDaoSession;
import app.reader.model.HighlightRecord;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

public class ReaderHighlightDao extends AbstractDao<HighlightRecord, Long> {

    public static final String TABLENAME = "reader_highlights";

    /**
     * Session handed to each entity in attachEntity.
     */
    public StudyDaoSession daoSession;


    public static class Properties {
        /**
         * Property arguments are ordinal, Java type, entity property name, primary-key flag and
         * column name; the Title column backs the entity's containerNames accessors and the
         * CreateTime column backs datetime.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property BookCode = new Property(1, Integer.class, "bookCode", false, "book_code");
        public final static Property ChapterIndex = new Property(2, Integer.class, "chapterIndex", false, "chapter_idx");
        public final static Property StartIndex = new Property(3, Integer.class, "startIndex", false, "start_idx");
        public final static Property StartOffset = new Property(4, Integer.class, "startOffset", false, "start_offset");
        public final static Property EndIndex = new Property(5, Integer.class, "endIndex", false, "end_idx");
        public final static Property EndOffset = new Property(6, Integer.class, "endOffset", false, "end_offset");
        public final static Property Color = new Property(7, Integer.class, "color", false, "color");
        public final static Property Style = new Property(8, Integer.class, "style", false, "style");
        public final static Property Text = new Property(9, String.class, "text", false, "text");
        public final static Property CreateTime = new Property(10, Date.class, "createTime", false, "create_time");
        public final static Property CourseId = new Property(11, Integer.class, "courseId", false, "course_id");
        public final static Property Title = new Property(12, String.class, "title", false, "title");
    }


    public ReaderHighlightDao(DaoConfig config, StudyDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, both the table and the index statements gain IF NOT EXISTS, so
        // calling this on an existing schema does not throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"reader_highlights\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"book_code\" INTEGER," + // 1: bookCode
                "\"chapter_idx\" INTEGER," + // 2: chapterIndex
                "\"start_idx\" INTEGER," + // 3: startIndex
                "\"start_offset\" INTEGER," + // 4: startOffset
                "\"end_idx\" INTEGER," + // 5: endIndex
                "\"end_offset\" INTEGER," + // 6: endOffset
                "\"color\" INTEGER," + // 7: color
                "\"style\" INTEGER," + // 8: style
                "\"text\" TEXT," + // 9: text
                "\"create_time\" INTEGER, " + // 10: createTime
                "\"course_id\" INTEGER, " + // 11: courseId
                "\"title\" TEXT);"); // 12: title
        // Index on book_code followed by chapter_idx, for lookups filtered by book and then
        // chapter.
        db.execSQL("CREATE INDEX " + constraint + "reader_highlights_book_code_chapter_idx_idx ON reader_highlights" +
                " (\"book_code\",\"chapter_idx\");");
    }

    /** @inheritdoc */
    @Override
    public Long getKey(HighlightRecord entity) {
        if(entity != null) {
            // A null entity yields a null key instead of a NullPointerException.
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean isEntityUpdateable() {
        // Lets AbstractDao run updates on these entities.
        return true;
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, so the id is read at
        // offset + 0; a NULL id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public HighlightRecord readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its Properties ordinal. NULL columns become null
        // fields, and create_time is turned from epoch milliseconds back into a Date, so a stored
        // 1000 becomes new Date(1000).
        HighlightRecord entity = new HighlightRecord( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // bookCode
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // chapterIndex
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // startIndex
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // startOffset
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // endIndex
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // endOffset
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // color
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // style
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // text
                cursor.isNull(offset + 10) ? null : new Date(cursor.getLong(offset + 10)), // createTime
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // courseId
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // title
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, HighlightRecord entity, int offset) {
        // Uses the same column mapping as the constructor form but refills an existing entity;
        // columns 10 and 12 go to datetime and containerNames.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBookCode(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setChapterIndex(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setStartIndex(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setStartOffset(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setEndIndex(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setEndOffset(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setColor(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setStyle(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setText(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDatetime(cursor.isNull(offset + 10) ? null : new Date(cursor.getLong(offset + 10)));
        entity.setCourseId(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setContainerNames(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(HighlightRecord entity, long rowId) {
        // Writes the database row id back into the entity, so a record inserted with a null id can
        // be found and updated later.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public void attachEntity(HighlightRecord entity) {
        super.attachEntity(entity);
        // After the base class has registered the entity, the entity receives the session.
        entity.attach(daoSession);
    }

    /** @inheritdoc */
    @Override
    public void bindValues(SQLiteStatement stmt, HighlightRecord entity) {
        // Clearing first makes every field skipped below bind as NULL, instead of keeping a value
        // from the statement's previous use.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind indices are one-based, so each field goes to its Properties ordinal plus one; a
            // null id binds nothing, which leaves the column NULL so AUTOINCREMENT assigns one on
            // insert.
            stmt.bindLong(1, id);
        }

        Integer bookCode = entity.getBookCode();
        if (bookCode != null) {
            stmt.bindLong(2, bookCode);
        }

        Integer chapterIndex = entity.getChapterIndex();
        if (chapterIndex != null) {
            stmt.bindLong(3, chapterIndex);
        }

        Integer startIndex = entity.getStartIndex();
        if (startIndex != null) {
            stmt.bindLong(4, startIndex);
        }

        Integer startOffset = entity.getStartOffset();
        if (startOffset != null) {
            stmt.bindLong(5, startOffset);
        }

        Integer endIndex = entity.getEndIndex();
        if (endIndex != null) {
            stmt.bindLong(6, endIndex);
        }

        Integer endOffset = entity.getEndOffset();
        if (endOffset != null) {
            stmt.bindLong(7, endOffset);
        }

        Integer color = entity.getColor();
        if (color != null) {
            stmt.bindLong(8, color);
        }

        Integer style = entity.getStyle();
        if (style != null) {
            stmt.bindLong(9, style);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(10, text);
        }

        Date createTime = entity.getDatetime();
        if (createTime != null) {
            // Stored as milliseconds since the epoch, the form readEntity turns back into a Date.
            stmt.bindLong(11, createTime.getTime());
        }

        Integer courseId = entity.getCourseId();
        if (courseId != null) {
            stmt.bindLong(12, courseId);
        }

        String title = entity.getContainerNames();
        if (title != null) {
            // The title column is written from containerNames.
            stmt.bindString(13, title);
        }
    }

}
