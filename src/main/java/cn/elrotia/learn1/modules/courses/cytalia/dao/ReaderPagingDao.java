/*
 * Maps ReaderPaging objects to rows of the reader_paging table for greenDAO's AbstractDao, which
 * calls these hooks when it saves, loads, refreshes and keys entities. Writes go through
 * bindValues, which fills an insert or update statement one parameter at a time. Reads go through
 * the two readEntity methods and readKey, which pull values out of a cursor row by position.
 * Column positions are shared by four things: the Properties ordinals, the createTable column
 * order, the bind indexes (ordinal plus one) and the cursor offsets, so all four must change
 * together. The session passed to the constructor is kept and handed to each attached entity.
 */
package cn.elrotia.learn1.modules.courses.cytalia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.course.model.ReaderPaging;
import app.course.model.StudyDaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class ReaderPagingDao extends AbstractDao<ReaderPaging, Long> {

    public static final String TABLENAME = "reader_paging";

    /**
     * Properties of entity ReaderPaging.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 12 give each column's cursor position and, plus one, its bind index. Id is
         * the primary key property but is stored in the column named code, not id.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "code");
        public final static Property BookCode = new Property(1, int.class, "bookCode", false, "book_code");
        public final static Property ChapterIndex = new Property(2, Integer.class, "chapterIndex", false, "chapter_index");
        public final static Property NumberOfPagesInChapter = new Property(3, Integer.class, "numberOfPagesInChapter", false, "number_of_pages_in_chapter");
        public final static Property FontName = new Property(4, String.class, "fontName", false, "font_name");
        public final static Property FontSize = new Property(5, Integer.class, "fontSize", false, "font_size");
        public final static Property LineSpacing = new Property(6, Integer.class, "lineSpacing", false, "line_spacing");
        public final static Property Width = new Property(7, Integer.class, "width", false, "width");
        public final static Property Height = new Property(8, Integer.class, "height", false, "height");
        public final static Property VerticalGapRatio = new Property(9, Float.class, "verticalGapRatio", false, "vertical_gap_ratio");
        public final static Property HorizontalGapRatio = new Property(10, Float.class, "horizontalGapRatio", false, "horizontal_gap_ratio");
        public final static Property IsPortrait = new Property(11, Integer.class, "isPortrait", false, "is_portrait");
        public final static Property IsDoublePagedForLandscape = new Property(12, Integer.class, "isDoublePagedForLandscape", false, "is_double_paged_for_landscape");
    }

    ;

    /**
     * Session handed to every entity in attachEntity; it is set once by the constructor.
     */
    public StudyDaoSession daoSession;


    public ReaderPagingDao(DaoConfig config, StudyDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "reader_paging"
        // (...), so calling it on a database that already has the table does nothing instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the Properties ordinals, because reads use positional
        // cursor indexes. Only code and book_code are NOT NULL; every other column may hold NULL,
        // which is why their Java types are boxed.
        db.execSQL("CREATE TABLE " + constraint + "\"reader_paging\" (" +
                "\"code\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL UNIQUE ," + // 0: id
                "\"book_code\" INTEGER NOT NULL ," + // 1: bookCode
                "\"chapter_index\" INTEGER," + // 2: chapterIndex
                "\"number_of_pages_in_chapter\" INTEGER," + // 3: numberOfPagesInChapter
                "\"font_name\" TEXT," + // 4: fontName
                "\"font_size\" INTEGER," + // 5: fontSize
                "\"line_spacing\" INTEGER," + // 6: lineSpacing
                "\"width\" INTEGER," + // 7: width
                "\"height\" INTEGER," + // 8: height
                "\"vertical_gap_ratio\" REAL," + // 9: verticalGapRatio
                "\"horizontal_gap_ratio\" REAL," + // 10: horizontalGapRatio
                "\"is_portrait\" INTEGER," + // 11: isPortrait
                "\"is_double_paged_for_landscape\" INTEGER);"); // 12: isDoublePagedForLandscape
    }

    @Override
    public Long getKey(ReaderPaging entity) {
        // Returns null for a null entity rather than throwing, so callers can ask for the key of
        // an absent object.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public void bindValues(SQLiteStatement stmt, ReaderPaging entity) {
        // The statement object is reused across entities. Clearing first makes each field skipped
        // below as null bind as SQL NULL, instead of keeping the value left by the previous
        // entity.
        stmt.clearBindings();
        // SQLite parameters are 1-based, so the property with ordinal n binds at n plus one. id
        // and bookCode are bound without a null check.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getBookCode());

        // Each nullable field is bound only when present; leaving its parameter untouched after
        // clearBindings stores NULL.
        Integer chapterIndex = entity.getChapterIndex();
        if (chapterIndex != null) {
            stmt.bindLong(3, chapterIndex);
        }

        Integer numberOfPagesInChapter = entity.getNumberOfPagesInChapter();
        if (numberOfPagesInChapter != null) {
            stmt.bindLong(4, numberOfPagesInChapter);
        }

        String fontName = entity.getFontName();
        if (fontName != null) {
            stmt.bindString(5, fontName);
        }

        Integer fontSize = entity.getFontSize();
        if (fontSize != null) {
            stmt.bindLong(6, fontSize);
        }

        Integer lineSpacing = entity.getLineSpacing();
        if (lineSpacing != null) {
            stmt.bindLong(7, lineSpacing);
        }

        Integer width = entity.getWidth();
        if (width != null) {
            stmt.bindLong(8, width);
        }

        Integer height = entity.getHeight();
        if (height != null) {
            stmt.bindLong(9, height);
        }

        // Float values widen to double for bindDouble, matching the REAL column type.
        Float verticalGapRatio = entity.getVerticalGapRatio();
        if (verticalGapRatio != null) {
            stmt.bindDouble(10, verticalGapRatio);
        }

        Float horizontalGapRatio = entity.getHorizontalGapRatio();
        if (horizontalGapRatio != null) {
            stmt.bindDouble(11, horizontalGapRatio);
        }

        Integer isPortrait = entity.getIsPortrait();
        if (isPortrait != null) {
            stmt.bindLong(12, isPortrait);
        }

        Integer isDoublePagedForLandscape = entity.getIsDoublePagedForLandscape();
        if (isDoublePagedForLandscape != null) {
            stmt.bindLong(13, isDoublePagedForLandscape);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block in the row, which starts at offset.
        return cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public ReaderPaging readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor, so one row can carry
        // several entities' columns side by side. Nullable columns are checked with isNull first,
        // so a NULL comes back as null rather than as a number from getInt or getFloat.
        ReaderPaging entity = new ReaderPaging(
                cursor.getLong(offset + 0), // id
                cursor.getInt(offset + 1), // bookCode
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // chapterIndex
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // numberOfPagesInChapter
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fontName
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // fontSize
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // lineSpacing
                cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // width
                cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // height
                cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9), // verticalGapRatio
                cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10), // horizontalGapRatio
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // isPortrait
                cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12) // isDoublePagedForLandscape
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, ReaderPaging entity, int offset) {
        // Fills an existing object from the row in place, using the same positions and null
        // handling as the constructor-based readEntity above.
        entity.setId(cursor.getLong(offset + 0));
        entity.setBookCode(cursor.getInt(offset + 1));
        entity.setChapterIndex(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setNumberOfPagesInChapter(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setFontName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFontSize(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setLineSpacing(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setWidth(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setHeight(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setVerticalGapRatio(cursor.isNull(offset + 9) ? null : cursor.getFloat(offset + 9));
        entity.setHorizontalGapRatio(cursor.isNull(offset + 10) ? null : cursor.getFloat(offset + 10));
        entity.setIsPortrait(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setIsDoublePagedForLandscape(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
    }

    @Override
    public void attachEntity(ReaderPaging entity) {
        // After the base class handling, passes the stored session to the entity.
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long updateKeyAfterInsert(ReaderPaging entity, long rowId) {
        // After an insert, SQLite reports the new row id. Because code is an INTEGER PRIMARY KEY,
        // that id is the key, so an insert returning rowId 7 leaves the entity with id 7 and
        // reports 7 as its key.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that rows of this type may be updated and re-read into
        // existing objects.
        return true;
    }
}
