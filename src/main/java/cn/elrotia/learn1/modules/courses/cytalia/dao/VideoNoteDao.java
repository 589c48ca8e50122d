/*
 * Maps VideoNote objects to rows of the video_note SQLite table through greenDAO's AbstractDao,
 * keyed by an autoincrement Long id. createTable fixes seven columns, and the Properties ordinals,
 * the 1-based bind slots in bindValues and the cursor offsets in the readEntity methods all follow
 * that order. Inserts bind the note fields, then take the SQLite row id as the note's id. Reads
 * build or refill a note from a cursor, and attachEntity passes the stored session to each tracked
 * note.
 */
package cn.elrotia.learn1.modules.courses.cytalia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.course.model.StudyDaoSession;
import app.course.model.VideoNote;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class VideoNoteDao extends AbstractDao<VideoNote, Long> {

    public static final String TABLENAME = "video_note";
    /**
     * Session given to the constructor; attachEntity hands it to each note.
     */
    public StudyDaoSession daoSession;


    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property VideoId = new Property(1, int.class, "videoId", false, "video_id");
        public final static Property Content = new Property(2, String.class, "content", false, "content");
        public final static Property InputTime = new Property(3, String.class, "inputTime", false, "input_time");
        public final static Property SynFlag = new Property(4, int.class, "synFlag", false, "syn_flag");
        public final static Property IsDelete = new Property(5, int.class, "isDelete", false, "is_delete");
        public final static Property TypeId = new Property(6, int.class, "typeId", false, "type_id");
    }


    public VideoNoteDao(DaoConfig config, StudyDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Adds IF NOT EXISTS only when ifNotExists is true.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // is_delete defaults to 0, but bindValues always binds slot 6, so the default does not
        // apply to rows this DAO inserts; content is the only nullable column besides the key.
        db.execSQL("CREATE TABLE " + constraint + "\"video_note\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"video_id\" INTEGER NOT NULL ," + // 1: videoId
                "\"content\" TEXT," + // 2: content
                "\"input_time\" TEXT NOT NULL ," + // 3: inputTime
                "\"syn_flag\" INTEGER NOT NULL  ," + // 4: synFlag
                "\"is_delete\" INTEGER NOT NULL DEFAULT 0 ," + // 5: isDelete
                "\"type_id\" INTEGER NOT NULL );"); // 6: typeId
    }

    @Override
    public void bindValues(SQLiteStatement stmt, VideoNote entity) {
        // Cleared first because the statement is reused, and the id and content slots are skipped
        // when null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getVideoId());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(3, content);
        }
        // inputTime is bound unconditionally into a NOT NULL column, so it must be non-null;
        // Android's bindString throws IllegalArgumentException on null.
        stmt.bindString(4, entity.getInputTime());
        stmt.bindLong(5, entity.getSynFlag());
        stmt.bindLong(6, entity.getIsDelete());
        stmt.bindLong(7, entity.getTypeId());
    }

    @Override
    public Long updateKeyAfterInsert(VideoNote entity, long rowId) {
        // Copies the row id SQLite assigned, since a null id was left unbound and chosen by
        // AUTOINCREMENT.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(VideoNote entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public VideoNote readEntity(Cursor cursor, int offset) {
        // Builds a note from the row at offset; a NULL content column becomes an empty string
        // here.
        VideoNote entity = new VideoNote(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // videoId
            cursor.isNull(offset + 2) ? "" : cursor.getString(offset + 2), // content
            cursor.getString(offset + 3), // inputTime
            cursor.getInt(offset + 4), // synFlag
            cursor.getInt(offset + 5), // isDelete
            cursor.getInt(offset + 6) // typeId
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, VideoNote entity, int offset) {
        // Refills an existing note in place from the same column positions.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVideoId(cursor.getInt(offset + 1));
        entity.setContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setInputTime(cursor.getString(offset + 3));
        entity.setSynFlag(cursor.getInt(offset + 4));
        entity.setIsDelete(cursor.getInt(offset + 5));
        entity.setTypeId(cursor.getInt(offset + 6));
     }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key column at offset as a long.
        return cursor.getLong(offset + 0);
    }    
  
    @Override
    public void attachEntity(VideoNote entity) {
        // The base attach runs first, then the note receives the session.
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

}
