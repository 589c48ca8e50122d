package cn.elrotia.learn1.modules.player;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.course.model.StudyDaoSession;
import app.course.player.WatchTimeRecord;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * 视频观看次数 video_watch_times
 */
public class VideoWatchTimesDao extends AbstractDao<WatchTimeRecord, String> {

    public static final String TABLENAME = "video_watch_times";

    public static class Properties {
        public final static Property Vid = new Property(0, String.class, "vid", true, "vid");
        public final static Property WatchTimes = new Property(1, int.class, "watchTimes", false, "watch_times");
        public final static Property AllTimes = new Property(2, int.class, "allTimes", false, "all_times");
        public final static Property Limit = new Property(3, boolean.class, "limit", false, "watch_limit");
        public final static Property UpdateTime = new Property(4, Date.class, "updateTime", false, "update_time");
        public final static Property Sync = new Property(5, Boolean.class, "synced", false, "sync");
    }

    public StudyDaoSession daoSession;

    public VideoWatchTimesDao(DaoConfig config, StudyDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"video_watch_times\" (" +
                "\"vid\" TEXT PRIMARY KEY NOT NULL," + // 0: vid
                "\"watch_times\" INTEGER NOT NULL," + // 1: watchTimes
                "\"all_times\" INTEGER NOT NULL," + // 2: allTimes
                "\"watch_limit\" INTEGER NOT NULL," + // 3: limit
                "\"update_time\" INTEGER," + // 4: updateTime
                "\"sync\" INTEGER);"); // 5: synced
    }

    @Override
    public void bindValues(SQLiteStatement stmt, WatchTimeRecord entity) {
        stmt.clearBindings();

        String vid = entity.getVid();
        if (vid != null) {
            stmt.bindString(1, vid);
        }
        stmt.bindLong(2, entity.getWatchTimes());
        stmt.bindLong(3, entity.getAllTimes());
        stmt.bindLong(4, entity.isLimit() ? 1L : 0L);

        Date updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindLong(5, updateTime.getTime());
        }

        Boolean synced = entity.getSynced();
        if (synced != null) {
            stmt.bindLong(6, synced ? 1L : 0L);
        }
    }

    @Override
    public void attachEntity(WatchTimeRecord entity) {
        super.attachEntity(entity);
        entity.attachDao(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public WatchTimeRecord readEntity(Cursor cursor, int offset) {
        return new WatchTimeRecord(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // vid
                cursor.getInt(offset + 1), // watchTimes
                cursor.getInt(offset + 2), // allTimes
                cursor.getShort(offset + 3) != 0, // limit
                cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)), // updateTime
                cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0 // synced
        );
    }

    @Override
    public void readEntity(Cursor cursor, WatchTimeRecord entity, int offset) {
        entity.setVid(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setWatchTimes(cursor.getInt(offset + 1));
        entity.setAllTimes(cursor.getInt(offset + 2));
        entity.setLimit(cursor.getShort(offset + 3) != 0);
        entity.setUpdateTime(cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)));
        entity.setSynced(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
    }

    @Override
    public String updateKeyAfterInsert(WatchTimeRecord entity, long rowId) {
        return entity.getVid();
    }

    @Override
    public String getKey(WatchTimeRecord entity) {
        return entity != null ? entity.getVid() : null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
}
