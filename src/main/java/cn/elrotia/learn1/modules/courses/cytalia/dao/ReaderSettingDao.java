/*
 * Maps ReaderSetting objects to rows of the reader_setting table for greenDAO's AbstractDao, keyed
 * by an Integer held in the book_code column. bindValues writes thirteen entity values into
 * statement parameters 1 to 13. The readEntity methods and readKey read them back from cursor
 * positions 0 to 12. Placement is purely positional, so the entity accessor used at each index
 * decides which column a value lands in, whatever the column's name. Properties ordinals,
 * createTable column order, bind indexes and cursor offsets must therefore stay aligned. The
 * session passed to the constructor is kept and handed to each attached entity.
 */
package cn.elrotia.learn1.modules.courses.cytalia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.course.model.ReaderSetting;
import app.course.model.StudyDaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class ReaderSettingDao extends AbstractDao<ReaderSetting, Integer> {

    public static final String TABLENAME = "reader_setting";

    /**
     * Properties of entity ReaderSetting.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal n is the cursor position of the column and n plus one is its bind index.
         */
        public final static Property BookCode = new Property(0, Integer.class, "bookCode", false, "book_code");
        public final static Property FontName = new Property(1, String.class, "fontName", false, "font_name");
        public final static Property FontSize = new Property(2, Integer.class, "fontSize", false, "font_size");
        public final static Property LineSpacing = new Property(3, Integer.class, "lineSpacing", false, "line_spacing");
        public final static Property Foreground = new Property(4, Integer.class, "foreground", false, "foreground");
        public final static Property Background = new Property(5, Integer.class, "background", false, "background");
        public final static Property Theme = new Property(6, Integer.class, "theme", false, "theme");
        public final static Property Brightness = new Property(7, Float.class, "brightness", false, "brightness");
        public final static Property TransitionType = new Property(8, Integer.class, "transitionType", false, "transition_type");
        public final static Property LockRotation = new Property(9, Integer.class, "lockRotation", false, "lock_rotation");
        public final static Property DoublePaged = new Property(10, Integer.class, "doublePaged", false, "double_paged");
        public final static Property Allow3G = new Property(11, Integer.class, "allow3G", false, "allow_3G");
        public final static Property GlobalPagination = new Property(12, Integer.class, "globalPagination", false, "global_pagination");
    };

    /**
     * Session handed to every entity in attachEntity; it is set once by the constructor.
     */
    public StudyDaoSession daoSession;


    public ReaderSettingDao(DaoConfig config, StudyDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }
    
    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists true gives CREATE TABLE IF NOT EXISTS "reader_setting" (...), so repeated
        // calls on an existing database do not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // book_code is an INTEGER PRIMARY KEY, which in SQLite makes it the row id. A DEFAULT
        // value applies only when an INSERT leaves the column out of its column list; a column
        // explicitly bound to NULL stores NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"reader_setting\" (" +
                "\"book_code\" INTEGER PRIMARY KEY NOT NULL UNIQUE DEFAULT 0 ," + // 0: bookCode
                "\"font_name\" TEXT \"TimesRoman\"," + // 1: fontName
                "\"font_size\" INTEGER DEFAULT 1," + // 2: fontSize
                "\"line_spacing\" INTEGER DEFAULT -1," + // 3: lineSpacing
                "\"foreground\" INTEGER DEFAULT -1," + // 4: foreground
                "\"background\" INTEGER DEFAULT -1," + // 5: background
                "\"theme\" INTEGER DEFAULT 0," + // 6: theme
                "\"brightness\" REAL DEFAULT 0," + // 7: brightness
                "\"transition_type\" INTEGER DEFAULT 2," + // 8: transitionType
                "\"lock_rotation\" INTEGER DEFAULT 0," + // 9: lockRotation
                "\"double_paged\" INTEGER DEFAULT 1," + // 10: doublePaged
                "\"allow_3G\" INTEGER DEFAULT 1," + // 11: allow3G
                "\"global_pagination\" INTEGER DEFAULT 0);"); // 12: globalPagination
    }

    @Override
    public Integer getKey(ReaderSetting entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public void bindValues(SQLiteStatement stmt, ReaderSetting entity) {
        // The statement is cleared first so that any field skipped below as null binds as SQL
        // NULL, rather than keeping the previous entity's value in the reused statement.
        stmt.clearBindings();
 
        // The key is bound only when set. With id null the parameter stays NULL, and SQLite then
        // assigns the next row id to the INTEGER PRIMARY KEY column.
        Integer id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String fontName = entity.getFontName();
        if (fontName != null) {
            stmt.bindString(2, fontName);
        }
 
        // Values go to parameters by index alone. Index 3 is font_size in createTable, so
        // getTextStyle's value is stored there, and each later index maps the same way to the
        // column at that position.
        Integer textStyle = entity.getTextStyle();
        if (textStyle != null) {
            stmt.bindLong(3, textStyle);
        }
 
        Integer lineSpacing = entity.getLineSpacing();
        if (lineSpacing != null) {
            stmt.bindLong(4, lineSpacing);
        }
 
        Integer foreground = entity.getParagraphSpacing();
        if (foreground != null) {
            stmt.bindLong(5, foreground);
        }
 
        Integer background = entity.getLetterSpacing();
        if (background != null) {
            stmt.bindLong(6, background);
        }
 
        Integer theme = entity.getThemeIndex();
        if (theme != null) {
            stmt.bindLong(7, theme);
        }
 
        // Float brightness widens to double for bindDouble, matching the REAL column.
        Float brightness = entity.getBrightness();
        if (brightness != null) {
            stmt.bindDouble(8, brightness);
        }
 
        Integer transitionType = entity.getFontIndex();
        if (transitionType != null) {
            stmt.bindLong(9, transitionType);
        }
 
        Integer lockRotation = entity.getKeepScreenOn();
        if (lockRotation != null) {
            stmt.bindLong(10, lockRotation);
        }
 
        Integer doublePaged = entity.getVolumeKeyPaging();
        if (doublePaged != null) {
            stmt.bindLong(11, doublePaged);
        }
 
        Integer allow3G = entity.getFullScreen();
        if (allow3G != null) {
            stmt.bindLong(12, allow3G);
        }
 
        Integer globalPagination = entity.getNightMode();
        if (globalPagination != null) {
            stmt.bindLong(13, globalPagination);
        }
    }

    @Override
    public Integer readKey(Cursor cursor, int offset) {
        // This key can come back null when the column is NULL, since it is boxed and checked with
        // isNull.
        return cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public ReaderSetting readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row, and each position is checked
        // with isNull first so NULL stays null instead of 0. Positions 0 to 12 are passed to the
        // constructor in column order, so its parameter order must match the bind order in
        // bindValues.
        ReaderSetting entity = new ReaderSetting(
            cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0), // bookCode
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fontName
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // textStyle
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // lineSpacing
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // foreground
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // background
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // theme
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // brightness
            cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8), // transitionType
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // lockRotation
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // doublePaged
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // allow3G
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12) // globalPagination
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ReaderSetting entity, int offset) {
        // Refreshes an existing object in place through setters that mirror, index for index, the
        // getters used in bindValues. A value written at a position is therefore read back into
        // the same field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getInt(offset + 0));
        entity.setFontName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTextStyle(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setLineSpacing(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setParagraphSpacing(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setLetterSpacing(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setThemeIndex(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setBrightness(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setFontIndex(cursor.isNull(offset + 8) ? null : cursor.getInt(offset + 8));
        entity.setKeepScreenOn(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setVolumeKeyPaging(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setFullScreen(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setNightMode(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
     }

    @Override
    public void attachEntity(ReaderSetting entity) {
        // After the base class handling, gives the entity the stored session.
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Integer updateKeyAfterInsert(ReaderSetting entity, long rowId) {
        // The row id is a long while the key type is Integer. The cast keeps only the low 32 bits,
        // so a row id of 12 becomes key 12, which is set on the entity and returned.
        int id = (int) rowId;
        entity.setId(id);
        return id;
    }

    /** @inheritdoc */
    @Override
    public boolean isEntityUpdateable() {
        // Returning true lets AbstractDao update rows of this type and re-read them into existing
        // objects.
        return true;
    }
    
}
