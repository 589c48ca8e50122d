/*
 * Maps VideoSchedule objects to rows of the video_schedule SQLite table through greenDAO's
 * AbstractDao, keyed by the String vid rather than a row id. createTable defines four columns, and
 * the Properties ordinals, bind slots and cursor offsets follow that order. Because the entity
 * supplies its own key, inserts leave the key unchanged. The ct column round-trips the entity's
 * update time as epoch milliseconds.
 */
package cn.elrotia.learn1.modules.courses.cytalia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.course.model.StudyDaoSession;
import app.course.model.VideoSchedule;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

public class VideoScheduleDao extends AbstractDao<VideoSchedule, String> {

    public static final String TABLENAME = "video_schedule";
    /**
     * Stored for attachEntity to hand to each schedule.
     */
    public StudyDaoSession daoSession;


    public static class Properties {
        public final static Property Vid = new Property(0, String.class, "vid", true, "vid");
        public final static Property Schedule = new Property(1, int.class, "schedule", false, "schedule");
        public final static Property Sync = new Property(2, int.class, "sync", false, "sync");
        /**
         * The property named createTime maps to the ct column; bindValues and readEntity fill it
         * from getUpdateTime and setUpdateTime.
         */
        public final static Property CreateTime = new Property(3, java.util.Date.class, "createTime", false, "ct");
    }


    public VideoScheduleDao(DaoConfig config, StudyDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // vid is a TEXT primary key without autoincrement, so each row needs a vid set by the
        // caller; ct is the only nullable column.
        db.execSQL("CREATE TABLE " + constraint + "\"video_schedule\" (" +
                "\"vid\" TEXT PRIMARY KEY NOT NULL ," + // 0: vid
                "\"schedule\" INTEGER NOT NULL ," + // 1: schedule
                "\"sync\" INTEGER NOT NULL ," + // 2: sync
                "\"ct\" INTEGER);"); // 3: createTime
    }

    @Override
    public void bindValues(SQLiteStatement stmt, VideoSchedule entity) {
        // Clears stale bindings, since vid and the time are skipped when null.
        stmt.clearBindings();
 
        String vid = entity.getVid();
        // An unbound vid stays NULL, which the NOT NULL primary key rejects on insert.
        if (vid != null) {
            stmt.bindString(1, vid);
        }
        stmt.bindLong(2, entity.getSchedule());
        stmt.bindLong(3, entity.getSync());
 
        // The update time is written to ct as milliseconds, e.g. a Date whose getTime is 1500
        // stores 1500; null leaves ct NULL.
        Date createTime = entity.getUpdateTime();
        if (createTime != null) {
            stmt.bindLong(4, createTime.getTime());
        }
    }

    @Override
    public String updateKeyAfterInsert(VideoSchedule entity, long rowId) {
        // The string key is not assigned from the row id.
        return entity.getVid();
    }
    
    @Override
    public String getKey(VideoSchedule entity) {
        if(entity != null) {
            return entity.getVid();
        } else {
            return null;
        }
    }

    @Override    
    public boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public VideoSchedule readEntity(Cursor cursor, int offset) {
        // A NULL ct reads back as a null Date, matching the nullable column.
        VideoSchedule entity = new VideoSchedule(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // vid
            cursor.getInt(offset + 1), // schedule
            cursor.getInt(offset + 2), // sync
            cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)) // createTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, VideoSchedule entity, int offset) {
        entity.setVid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSchedule(cursor.getInt(offset + 1));
        entity.setSync(cursor.getInt(offset + 2));
        entity.setUpdateTime(cursor.isNull(offset + 3) ? null : new Date(cursor.getLong(offset + 3)));
     }
    
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the vid text, or null when the column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    
  
    @Override
    public void attachEntity(VideoSchedule entity) {
        // The base attach runs first, then the schedule receives the session.
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

}
