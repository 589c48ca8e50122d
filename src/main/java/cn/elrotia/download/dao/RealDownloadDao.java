/*
 * Maps DownloadTask entities to and from the "downloads" SQLite table for greenDAO's AbstractDao.
 * Properties lists the 19 columns by ordinal, createTable declares them in the same order with a
 * unique index on group_id and task_id, bindValues writes entity fields into statement slots
 * (ordinal + 1), and both readEntity methods read them back by cursor offset (ordinal). Any column
 * added or moved must change all four places together. The desc column stores the entity's config
 * as JSON text.
 */
package cn.elrotia.download.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import download.dao.DownloadDaoSession;
import download.dao.DownloadTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class RealDownloadDao extends AbstractDao<DownloadTask, Long> {

    public static final String TABLENAME = "downloads";

    /**
     * Properties of entity DownloadTask.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the column's position in createTable and its cursor offset in
         * readEntity; only Id is the primary key, and TaskPriority's column name "task_riority"
         * must match the SQL exactly.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property GroupId = new Property(1, long.class, "groupId", false, "group_id");
        public final static Property GroupName = new Property(2, String.class, "groupName", false, "group_name");
        public final static Property GroupIcon = new Property(3, String.class, "groupIcon", false, "group_icon");
        public final static Property GroupPriority = new Property(4, Integer.class, "groupPriority", false, "group_priority");
        public final static Property TaskId = new Property(5, String.class, "taskId", false, "task_id");
        public final static Property TaskName = new Property(6, String.class, "taskName", false, "task_name");
        public final static Property TaskState = new Property(7, int.class, "taskState", false, "task_state");
        public final static Property TaskType = new Property(8, int.class, "taskType", false, "task_type");
        public final static Property TaskPriority = new Property(9, Integer.class, "taskPriority", false, "task_riority");
        public final static Property TaskUrl = new Property(10, String.class, "taskUrl", false, "task_url");
        public final static Property TaskSize = new Property(11, long.class, "taskSize", false, "task_size");
        public final static Property Checksum = new Property(12, String.class, "checksum", false, "checksum");
        public final static Property FileName = new Property(13, String.class, "fileName", false, "file_name");
        public final static Property CachePath = new Property(14, String.class, "cachePath", false, "cache_path");
        public final static Property SavePath = new Property(15, String.class, "savePath", false, "save_path");
        public final static Property CreateTime = new Property(16, java.util.Date.class, "createTime", false, "create_time");
        public final static Property UpdateTime = new Property(17, java.util.Date.class, "updateTime", false, "update_time");
        public final static Property Desc = new Property(18, String.class, "desc", false, "desc");
    }

    /**
     * Kept so attachEntity can hand it to each entity it attaches.
     */
    public DownloadDaoSession daoSession;


    public RealDownloadDao(DaoConfig config, DownloadDaoSession daoSession) {
        super(config, daoSession);
        // The session is also passed to the base class; this field keeps a typed reference to it.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The same prefix is used for both the table and the index, so a repeat call with
        // ifNotExists true fails on neither.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Only group_priority, task_riority, create_time and update_time allow NULL, matching the
        // four values bindValues skips when null; the unique index makes a second row with the
        // same group_id and task_id fail on insert.
        db.execSQL("CREATE TABLE " + constraint + "\"downloads\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"group_id\" INTEGER NOT NULL ," + // 1: groupId
                "\"group_name\" TEXT NOT NULL ," + // 2: groupName
                "\"group_icon\" TEXT NOT NULL ," + // 3: groupIcon
                "\"group_priority\" INTEGER," + // 4: groupPriority
                "\"task_id\" TEXT NOT NULL ," + // 5: taskId
                "\"task_name\" TEXT NOT NULL ," + // 6: taskName
                "\"task_state\" INTEGER NOT NULL ," + // 7: taskState
                "\"task_type\" INTEGER NOT NULL ," + // 8: taskType
                "\"task_riority\" INTEGER," + // 9: taskPriority
                "\"task_url\" TEXT NOT NULL ," + // 10: taskUrl
                "\"task_size\" INTEGER NOT NULL ," + // 11: taskSize
                "\"checksum\" TEXT NOT NULL ," + // 12: checksum
                "\"file_name\" TEXT NOT NULL ," + // 13: fileName
                "\"cache_path\" TEXT NOT NULL ," + // 14: cachePath
                "\"save_path\" TEXT NOT NULL ," + // 15: savePath
                "\"create_time\" INTEGER," + // 16: createTime
                "\"update_time\" INTEGER," + // 17: updateTime
                "\"desc\" TEXT NOT NULL);"); // 18: desc
        // CREATE INDEX
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_downloads_group_id_task_id ON downloads" +
                " (\"group_id\",\"task_id\");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + TABLENAME + "\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    public void bindValues(SQLiteStatement stmt, DownloadTask entity) {
        // The compiled statement is reused across entities; clearing makes each slot skipped below
        // bind as NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves slot 1 NULL, and since id is INTEGER PRIMARY KEY SQLite then assigns
        // the row id itself.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Slot n is column n - 1 in createTable: getGroupKey fills group_id, getName fills
        // group_name and getUrl fills group_icon.
        stmt.bindLong(2, entity.getGroupKey());
        stmt.bindString(3, entity.getName());
        stmt.bindString(4, entity.getUrl());

        Integer groupPriority = entity.getSortIndex();
        if (groupPriority != null) {
            stmt.bindLong(5, groupPriority);
        }
        stmt.bindString(6, entity.getTaskId());
        stmt.bindString(7, entity.getTitle());
        stmt.bindLong(8, entity.getTaskState());
        // getMaxRetry fills the task_type column, and readEntity reads that column back through
        // setMaxRetry, so the value survives a round trip.
        stmt.bindLong(9, entity.getMaxRetry());

        Integer taskPriority = entity.getPriority();
        if (taskPriority != null) {
            stmt.bindLong(10, taskPriority);
        }
        // getExtraInfo goes into task_url, getMd5 into checksum, getDirPath into cache_path and
        // getUnzipDir into save_path.
        stmt.bindString(11, entity.getExtraInfo());
        stmt.bindLong(12, entity.getTotalSize());
        stmt.bindString(13, entity.getMd5());
        stmt.bindString(14, entity.getFileName());
        stmt.bindString(15, entity.getDirPath());
        stmt.bindString(16, entity.getUnzipDir());

        // Dates are stored as epoch milliseconds via getTime and rebuilt with new Date(long) on
        // read.
        java.util.Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(17, createTime.getTime());
        }

        // getFinishTime fills update_time; it is read back into setFinishTime.
        java.util.Date updateTime = entity.getFinishTime();
        if (updateTime != null) {
            stmt.bindLong(18, updateTime.getTime());
        }
        // The config object is stored as its JSON string in desc.
        stmt.bindString(19, entity.getConfig().toJSONString());
    }

    /** @inheritdoc */
    @Override
    public void attachEntity(DownloadTask entity) {
        super.attachEntity(entity);
        // After the base class registers the entity, the DAO's session is passed to it through
        // releaseSession.
        entity.releaseSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor, so the key is the first of
        // them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public DownloadTask readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order; a NULL desc gives an empty JSONObject rather
        // than null, and other text columns are passed as read.
        DownloadTask entity = new DownloadTask( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.getLong(offset + 1), // groupId
                cursor.getString(offset + 2), // groupName
                cursor.getString(offset + 3), // groupIcon
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // groupPriority
                cursor.getString(offset + 5), // taskId
                cursor.getString(offset + 6), // taskName
                cursor.getInt(offset + 7), // taskState
                cursor.getInt(offset + 8), // taskType
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // taskPriority
                cursor.getString(offset + 10), // taskUrl
                cursor.getLong(offset + 11), // taskSize
                cursor.getString(offset + 12), // checksum
                cursor.getString(offset + 13), // fileName
                cursor.getString(offset + 14), // cachePath
                cursor.getString(offset + 15), // savePath
                cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)), // createTime
                cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)), // updateTime
                cursor.isNull(offset + 18)
                        ? new JSONObject()
                        : JSON.parseObject(cursor.getString(offset + 18)) // desc
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, DownloadTask entity, int offset) {
        // Fills an existing instance from the row using the same setter-to-column pairing as
        // bindValues, so a reload undoes exactly what a save wrote.
        entity.setRowId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupKey(cursor.getLong(offset + 1));
        entity.setName(cursor.getString(offset + 2));
        entity.setUrl(cursor.getString(offset + 3));
        entity.setSortIndex(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setTaskId(cursor.getString(offset + 5));
        entity.setTitle(cursor.getString(offset + 6));
        entity.setTaskState(cursor.getInt(offset + 7));
        entity.setMaxRetry(cursor.getInt(offset + 8));
        entity.setPriority(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setExtraInfo(cursor.getString(offset + 10));
        entity.setTotalSize(cursor.getLong(offset + 11));
        entity.setMd5(cursor.getString(offset + 12));
        entity.setFileName(cursor.getString(offset + 13));
        entity.setDirPath(cursor.getString(offset + 14));
        entity.setUnzipDir(cursor.getString(offset + 15));
        entity.setCreateTime(cursor.isNull(offset + 16) ? null : new java.util.Date(cursor.getLong(offset + 16)));
        entity.setFinishTime(cursor.isNull(offset + 17) ? null : new java.util.Date(cursor.getLong(offset + 17)));
        entity.setConfig(cursor.isNull(offset + 18)
                ? new JSONObject()
                : JSON.parseObject(cursor.getString(offset + 18)));
    }

    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(DownloadTask entity, long rowId) {
        // The row id returned by the insert is stored through setRowId and returned as the key.
        entity.setRowId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(DownloadTask entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean isEntityUpdateable() {
        // Returning true allows greenDAO's update operations on this entity type.
        return true;
    }
}
