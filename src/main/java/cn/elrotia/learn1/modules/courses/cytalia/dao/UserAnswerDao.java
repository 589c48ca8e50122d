package cn.elrotia.learn1.modules.courses.cytalia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.course.model.StudyDaoSession;
import app.course.model.UserAnswer;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * 用户答题记录 user_answer
 */
public class UserAnswerDao extends AbstractDao<UserAnswer, Long> {

    public static final String TABLENAME = "user_answer";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property ExerciseBaseId = new Property(1, Integer.class, "exerciseId", false, "exercise_base_id");
        public final static Property CategoryId = new Property(2, Integer.class, "categoryId", false, "category_id");
        public final static Property ModuleId = new Property(3, Integer.class, "moduleId", false, "module_id");
        public final static Property SynFlag = new Property(4, int.class, "synFlag", false, "syn_flag");
        public final static Property PackageBaseId = new Property(5, int.class, "packageBaseId", false, "package_base_id");
        public final static Property AnswerText = new Property(6, String.class, "answerText", false, "answer_text");
        public final static Property AnswerTime = new Property(7, Date.class, "answerTime", false, "answer_time");
        public final static Property RankIndex = new Property(8, int.class, "rankIndex", false, "rank_index");
        public final static Property AttemptCount = new Property(9, int.class, "attemptCount", false, "attempt_count");
        public final static Property ScoreValue = new Property(10, int.class, "scoreValue", false, "score_value");
        public final static Property ContainerId = new Property(11, Long.class, "entityId", false, "container_id");
        public final static Property ProductType = new Property(12, int.class, "productType", false, "product_type");
        public final static Property Level = new Property(13, int.class, "level", false, "level");
    }

    public StudyDaoSession daoSession;

    public UserAnswerDao(DaoConfig config, StudyDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"user_answer\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"exercise_base_id\" INTEGER," + // 1: exerciseId
                "\"category_id\" INTEGER," + // 2: categoryId
                "\"module_id\" INTEGER," + // 3: moduleId
                "\"syn_flag\" INTEGER NOT NULL," + // 4: synFlag
                "\"package_base_id\" INTEGER NOT NULL," + // 5: packageBaseId
                "\"answer_text\" TEXT," + // 6: answerText
                "\"answer_time\" INTEGER," + // 7: answerTime
                "\"rank_index\" INTEGER NOT NULL," + // 8: rankIndex
                "\"attempt_count\" INTEGER NOT NULL," + // 9: attemptCount
                "\"score_value\" INTEGER NOT NULL," + // 10: scoreValue
                "\"container_id\" INTEGER," + // 11: entityId
                "\"product_type\" INTEGER NOT NULL," + // 12: productType
                "\"level\" INTEGER NOT NULL);"); // 13: level
    }

    @Override
    public void bindValues(SQLiteStatement stmt, UserAnswer entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer exerciseId = entity.getExerciseId();
        if (exerciseId != null) {
            stmt.bindLong(2, exerciseId);
        }

        Integer categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(3, categoryId);
        }

        Integer moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindLong(4, moduleId);
        }
        stmt.bindLong(5, entity.getSynFlag());
        stmt.bindLong(6, entity.getPackageBaseId());

        String answerText = entity.getAnswerText();
        if (answerText != null) {
            stmt.bindString(7, answerText);
        }

        Date answerTime = entity.getAnswerTime();
        if (answerTime != null) {
            stmt.bindLong(8, answerTime.getTime());
        }
        stmt.bindLong(9, entity.getRankIndex());
        stmt.bindLong(10, entity.getAttemptCount());
        stmt.bindLong(11, entity.getScoreValue());

        Long entityId = entity.getEntityId();
        if (entityId != null) {
            stmt.bindLong(12, entityId);
        }
        stmt.bindLong(13, entity.getProductType());
        stmt.bindLong(14, entity.getLevel());
    }

    @Override
    public void attachEntity(UserAnswer entity) {
        super.attachEntity(entity);
        entity.saveTo(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UserAnswer readEntity(Cursor cursor, int offset) {
        UserAnswer entity = new UserAnswer(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // exerciseId
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // categoryId
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // moduleId
                cursor.getInt(offset + 4), // synFlag
                cursor.getInt(offset + 5), // packageBaseId
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // answerText
                cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)), // answerTime
                cursor.getInt(offset + 8), // rankIndex
                cursor.getInt(offset + 9), // attemptCount
                cursor.getInt(offset + 10) // scoreValue
        );
        readExtra(cursor, entity, offset);
        return entity;
    }

    public final void readExtra(Cursor cursor, UserAnswer entity, int offset) {
        entity.setEntityId(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
        entity.setProductType(cursor.getInt(offset + 12));
        entity.setLevel(cursor.getInt(offset + 13));
    }

    @Override
    public void readEntity(Cursor cursor, UserAnswer entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setExerciseId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setCategoryId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setModuleId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setSynFlag(cursor.getInt(offset + 4));
        entity.setPackageBaseId(cursor.getInt(offset + 5));
        entity.setAnswerText(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAnswerTime(cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)));
        entity.setRankIndex(cursor.getInt(offset + 8));
        entity.setAttemptCount(cursor.getInt(offset + 9));
        entity.setScoreValue(cursor.getInt(offset + 10));
        readExtra(cursor, entity, offset);
    }

    @Override
    public Long updateKeyAfterInsert(UserAnswer entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(UserAnswer entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
}
