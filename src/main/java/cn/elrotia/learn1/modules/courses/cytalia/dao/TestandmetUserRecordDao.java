package cn.elrotia.learn1.modules.courses.cytalia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.course.model.ProgressRecord;
import app.course.model.StudyDaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * 测试与模考记录 testandmet_user_record
 */
public class TestandmetUserRecordDao extends AbstractDao<ProgressRecord, Long> {

    public static final String TABLENAME = "testandmet_user_record";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property ContainerId = new Property(1, Long.class, "groupId", false, "container_id");
        public final static Property CategoryId = new Property(2, Integer.class, "status", false, "category_id");
        public final static Property PackageBaseId = new Property(3, int.class, "total", false, "package_base_id");
        public final static Property ExerciseBaseId = new Property(4, int.class, "done", false, "exercise_base_id");
        public final static Property ElementId = new Property(5, int.class, "correct", false, "element_id");
        public final static Property CreateTime = new Property(6, Date.class, "createTime", false, "create_time");
        public final static Property SynFlag = new Property(7, int.class, "errorCount", false, "syn_flag");
        public final static Property StartRelationId = new Property(8, int.class, "doneCount", false, "start_relation_id");
        public final static Property ProductType = new Property(9, int.class, "rank", false, "product_type");
        public final static Property TestandmetRelationIndex = new Property(10, int.class, "duration", false, "testandmet_relation_index");
    }

    public StudyDaoSession daoSession;

    public TestandmetUserRecordDao(DaoConfig config, StudyDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"testandmet_user_record\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"container_id\" INTEGER," + // 1: groupId
                "\"category_id\" INTEGER," + // 2: status
                "\"package_base_id\" INTEGER NOT NULL," + // 3: total
                "\"exercise_base_id\" INTEGER NOT NULL," + // 4: done
                "\"element_id\" INTEGER NOT NULL," + // 5: correct
                "\"create_time\" INTEGER," + // 6: createTime
                "\"syn_flag\" INTEGER NOT NULL," + // 7: errorCount
                "\"start_relation_id\" INTEGER NOT NULL," + // 8: doneCount
                "\"product_type\" INTEGER NOT NULL," + // 9: rank
                "\"testandmet_relation_index\" INTEGER NOT NULL);"); // 10: duration
    }

    @Override
    public void bindValues(SQLiteStatement stmt, ProgressRecord entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindLong(2, groupId);
        }

        Integer status = entity.getStatus();
        if (status != null) {
            stmt.bindLong(3, status);
        }
        stmt.bindLong(4, entity.getTotal());
        stmt.bindLong(5, entity.getDone());
        stmt.bindLong(6, entity.getCorrect());

        Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(7, createTime.getTime());
        }
        stmt.bindLong(8, entity.getErrorCount());
        stmt.bindLong(9, entity.getDoneCount());
        stmt.bindLong(10, entity.getRank());
        stmt.bindLong(11, entity.getDuration());
    }

    @Override
    public void attachEntity(ProgressRecord entity) {
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ProgressRecord readEntity(Cursor cursor, int offset) {
        return new ProgressRecord(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // groupId
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // status
                cursor.getInt(offset + 3), // total
                cursor.getInt(offset + 4), // done
                cursor.getInt(offset + 5), // correct
                cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)), // createTime
                cursor.getInt(offset + 7), // errorCount
                cursor.getInt(offset + 8), // doneCount
                cursor.getInt(offset + 9), // rank
                cursor.getInt(offset + 10) // duration
        );
    }

    @Override
    public void readEntity(Cursor cursor, ProgressRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setGroupId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setStatus(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setTotal(cursor.getInt(offset + 3));
        entity.setDone(cursor.getInt(offset + 4));
        entity.setCorrect(cursor.getInt(offset + 5));
        entity.setCreateTime(cursor.isNull(offset + 6) ? null : new Date(cursor.getLong(offset + 6)));
        entity.setErrorCount(cursor.getInt(offset + 7));
        entity.setDoneCount(cursor.getInt(offset + 8));
        entity.setRank(cursor.getInt(offset + 9));
        entity.setDuration(cursor.getInt(offset + 10));
    }

    @Override
    public Long updateKeyAfterInsert(ProgressRecord entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ProgressRecord entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
}
