package cn.elrotia.learn1.modules.courses.cytalia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.course.model.StudyDaoSession;
import app.course.model.TestandmetUserScore;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * 测试与模考成绩 testandmet_user_score
 */
public class TestandmetUserScoreDao extends AbstractDao<TestandmetUserScore, Long> {

    public static final String TABLENAME = "testandmet_user_score";

    public static class Properties {
        public final static Property ContainerId = new Property(0, Long.class, "containerId", true, "container_id");
        // CoursePresenter.saveLog keeps the course as sourceId, the module's part as relationIndex, the task's
        // index as rankIndex; TongAnaActivity and the sync read them as CategoryId, PackageBaseId, TestandmetRelationIndex
        public final static Property PackageBaseId = new Property(1, Integer.class, "relationIndex", false, "package_base_id");
        public final static Property CategoryId = new Property(2, Long.class, "sourceId", false, "category_id");
        public final static Property SourceId = new Property(3, int.class, "categoryId", false, "source_id");
        public final static Property ExerciseBaseId = new Property(4, int.class, "exerciseBaseId", false, "exercise_base_id");
        public final static Property ModuleId = new Property(5, int.class, "moduleId", false, "module_id");
        public final static Property RightNum = new Property(6, int.class, "packageBaseId", false, "right_num");
        public final static Property RecordTime = new Property(7, Date.class, "recordTime", false, "record_time");
        public final static Property SynFlag = new Property(8, int.class, "synFlag", false, "syn_flag");
        public final static Property CorrectCount = new Property(9, int.class, "correctCount", false, "correct_count");
        public final static Property WrongCount = new Property(10, int.class, "wrongCount", false, "wrong_count");
        public final static Property TotalCount = new Property(11, int.class, "totalCount", false, "count_score");
        public final static Property Percent = new Property(12, float.class, "percent", false, "percent");
        public final static Property Score = new Property(13, int.class, "score", false, "score");
        public final static Property TestandmetRelationIndex = new Property(14, int.class, "rankIndex", false, "testandmet_relation_index");
        public final static Property SequenceNo = new Property(15, int.class, "sequenceNo", false, "sequence_no");
    }

    public StudyDaoSession daoSession;

    public TestandmetUserScoreDao(DaoConfig config, StudyDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"testandmet_user_score\" (" +
                "\"container_id\" INTEGER PRIMARY KEY ON CONFLICT REPLACE," + // 0: containerId; a test taken again replaces its score
                "\"package_base_id\" INTEGER," + // 1: relationIndex
                "\"category_id\" INTEGER," + // 2: sourceId
                "\"source_id\" INTEGER NOT NULL," + // 3: categoryId
                "\"exercise_base_id\" INTEGER NOT NULL," + // 4: exerciseBaseId
                "\"module_id\" INTEGER NOT NULL," + // 5: moduleId
                "\"right_num\" INTEGER NOT NULL," + // 6: packageBaseId
                "\"record_time\" INTEGER," + // 7: recordTime
                "\"syn_flag\" INTEGER NOT NULL," + // 8: synFlag
                "\"correct_count\" INTEGER NOT NULL," + // 9: correctCount
                "\"wrong_count\" INTEGER NOT NULL," + // 10: wrongCount
                "\"count_score\" INTEGER NOT NULL," + // 11: totalCount
                "\"percent\" REAL NOT NULL," + // 12: percent
                "\"score\" INTEGER NOT NULL," + // 13: score
                "\"testandmet_relation_index\" INTEGER NOT NULL," + // 14: rankIndex
                "\"sequence_no\" INTEGER NOT NULL);"); // 15: sequenceNo
    }

    @Override
    public void bindValues(SQLiteStatement stmt, TestandmetUserScore entity) {
        stmt.clearBindings();

        Long containerId = entity.getContainerId();
        if (containerId != null) {
            stmt.bindLong(1, containerId);
        }

        Integer relationIndex = entity.getRelationIndex();
        if (relationIndex != null) {
            stmt.bindLong(2, relationIndex);
        }

        Long sourceId = entity.getSourceId();
        if (sourceId != null) {
            stmt.bindLong(3, sourceId);
        }
        stmt.bindLong(4, entity.getCategoryId());
        stmt.bindLong(5, entity.getExerciseBaseId());
        stmt.bindLong(6, entity.getModuleId());
        stmt.bindLong(7, entity.getPackageBaseId());

        Date recordTime = entity.getRecordTime();
        if (recordTime != null) {
            stmt.bindLong(8, recordTime.getTime());
        }
        stmt.bindLong(9, entity.getSynFlag());
        stmt.bindLong(10, entity.getCorrectCount());
        stmt.bindLong(11, entity.getWrongCount());
        stmt.bindLong(12, entity.getTotalCount());
        stmt.bindDouble(13, entity.getPercent());
        stmt.bindLong(14, entity.getScore());
        stmt.bindLong(15, entity.getRankIndex());
        stmt.bindLong(16, entity.getSequenceNo());
    }

    @Override
    public void attachEntity(TestandmetUserScore entity) {
        super.attachEntity(entity);
        entity.saveTo(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TestandmetUserScore readEntity(Cursor cursor, int offset) {
        TestandmetUserScore entity = new TestandmetUserScore(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // containerId
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // relationIndex
                cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // sourceId
                cursor.getInt(offset + 3), // categoryId
                cursor.getInt(offset + 4), // exerciseBaseId
                cursor.getInt(offset + 5), // moduleId
                cursor.getInt(offset + 6), // packageBaseId
                cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)), // recordTime
                cursor.getInt(offset + 8), // synFlag
                cursor.getInt(offset + 9), // correctCount
                cursor.getInt(offset + 10), // wrongCount
                cursor.getInt(offset + 11), // totalCount
                cursor.getFloat(offset + 12) // percent
        );
        readExtra(cursor, entity, offset);
        return entity;
    }

    public final void readExtra(Cursor cursor, TestandmetUserScore entity, int offset) {
        entity.setScore(cursor.getInt(offset + 13));
        entity.setRankIndex(cursor.getInt(offset + 14));
        entity.setSequenceNo(cursor.getInt(offset + 15));
    }

    @Override
    public void readEntity(Cursor cursor, TestandmetUserScore entity, int offset) {
        entity.setContainerId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setRelationIndex(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setSourceId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setCategoryId(cursor.getInt(offset + 3));
        entity.setExerciseBaseId(cursor.getInt(offset + 4));
        entity.setModuleId(cursor.getInt(offset + 5));
        entity.setPackageBaseId(cursor.getInt(offset + 6));
        entity.setRecordTime(cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)));
        entity.setSynFlag(cursor.getInt(offset + 8));
        entity.setCorrectCount(cursor.getInt(offset + 9));
        entity.setWrongCount(cursor.getInt(offset + 10));
        entity.setTotalCount(cursor.getInt(offset + 11));
        entity.setPercent(cursor.getFloat(offset + 12));
        readExtra(cursor, entity, offset);
    }

    @Override
    public Long updateKeyAfterInsert(TestandmetUserScore entity, long rowId) {
        entity.setContainerId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TestandmetUserScore entity) {
        return entity != null ? entity.getContainerId() : null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
}
