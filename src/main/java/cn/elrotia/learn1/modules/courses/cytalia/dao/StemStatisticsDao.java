package cn.elrotia.learn1.modules.courses.cytalia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.course.model.ExerciseRecord;
import app.course.model.StudyDaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * 刷题统计 stem_statistics
 */
public class StemStatisticsDao extends AbstractDao<ExerciseRecord, Long> {

    public static final String TABLENAME = "stem_statistics";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property CategoryId = new Property(1, Integer.class, "categoryId", false, "category_id");
        public final static Property StageIndex = new Property(2, Integer.class, "stageIndex", false, "stage_index");
        public final static Property ModuleId = new Property(3, Integer.class, "moduleId", false, "module_id");
        public final static Property PackageBaseId = new Property(4, Integer.class, "packageBaseId", false, "package_base_id");
        public final static Property ExerciseBaseId = new Property(5, Integer.class, "exerciseBaseId", false, "exercise_base_id");
        public final static Property StemId = new Property(6, Integer.class, "stemId", false, "stem_id");
        public final static Property CreateTime = new Property(7, Date.class, "createTime", false, "create_time");
        public final static Property BeginTime = new Property(8, Date.class, "beginTime", false, "begin_time");
        public final static Property Options = new Property(9, Integer.class, "options", false, "options");
        public final static Property Type = new Property(10, Integer.class, "type", false, "type");
        public final static Property IsSelect = new Property(11, Boolean.class, "isSelect", false, "is_select");
        public final static Property Content = new Property(12, String.class, "content", false, "content");
        public final static Property SyncFlag = new Property(13, Integer.class, "syncFlag", false, "sync_flag");
        public final static Property Time = new Property(14, int.class, "time", false, "time");
    }

    public StudyDaoSession daoSession;

    public StemStatisticsDao(DaoConfig config, StudyDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"stem_statistics\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"category_id\" INTEGER," + // 1: categoryId
                "\"stage_index\" INTEGER," + // 2: stageIndex
                "\"module_id\" INTEGER," + // 3: moduleId
                "\"package_base_id\" INTEGER," + // 4: packageBaseId
                "\"exercise_base_id\" INTEGER," + // 5: exerciseBaseId
                "\"stem_id\" INTEGER," + // 6: stemId
                "\"create_time\" INTEGER," + // 7: createTime
                "\"begin_time\" INTEGER," + // 8: beginTime
                "\"options\" INTEGER," + // 9: options
                "\"type\" INTEGER," + // 10: type
                "\"is_select\" INTEGER," + // 11: isSelect
                "\"content\" TEXT," + // 12: content
                "\"sync_flag\" INTEGER," + // 13: syncFlag
                "\"time\" INTEGER NOT NULL);"); // 14: time
    }

    @Override
    public void bindValues(SQLiteStatement stmt, ExerciseRecord entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(2, categoryId);
        }

        Integer stageIndex = entity.getStageIndex();
        if (stageIndex != null) {
            stmt.bindLong(3, stageIndex);
        }

        Integer moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindLong(4, moduleId);
        }

        Integer packageBaseId = entity.getPackageBaseId();
        if (packageBaseId != null) {
            stmt.bindLong(5, packageBaseId);
        }

        Integer exerciseBaseId = entity.getExerciseBaseId();
        if (exerciseBaseId != null) {
            stmt.bindLong(6, exerciseBaseId);
        }

        Integer stemId = entity.getStemId();
        if (stemId != null) {
            stmt.bindLong(7, stemId);
        }

        Date createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindLong(8, createTime.getTime());
        }

        Date beginTime = entity.getBeginTime();
        if (beginTime != null) {
            stmt.bindLong(9, beginTime.getTime());
        }

        Integer options = entity.getOptions();
        if (options != null) {
            stmt.bindLong(10, options);
        }

        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(11, type);
        }

        Boolean isSelect = entity.getIsSelect();
        if (isSelect != null) {
            stmt.bindLong(12, isSelect ? 1L : 0L);
        }

        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(13, content);
        }

        Integer syncFlag = entity.getSyncFlag();
        if (syncFlag != null) {
            stmt.bindLong(14, syncFlag);
        }
        stmt.bindLong(15, entity.getTime());
    }

    @Override
    public void attachEntity(ExerciseRecord entity) {
        super.attachEntity(entity);
        entity.attach(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ExerciseRecord readEntity(Cursor cursor, int offset) {
        return new ExerciseRecord(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // categoryId
                cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // stageIndex
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // moduleId
                cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // packageBaseId
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // exerciseBaseId
                cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // stemId
                cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)), // createTime
                cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)), // beginTime
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // options
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // type
                cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // isSelect
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // content
                cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // syncFlag
                cursor.getInt(offset + 14) // time
        );
    }

    @Override
    public void readEntity(Cursor cursor, ExerciseRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCategoryId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setStageIndex(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setModuleId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setPackageBaseId(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setExerciseBaseId(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setStemId(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setCreateTime(cursor.isNull(offset + 7) ? null : new Date(cursor.getLong(offset + 7)));
        entity.setBeginTime(cursor.isNull(offset + 8) ? null : new Date(cursor.getLong(offset + 8)));
        entity.setOptions(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setType(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setIsSelect(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        entity.setContent(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSyncFlag(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setTime(cursor.getInt(offset + 14));
    }

    @Override
    public Long updateKeyAfterInsert(ExerciseRecord entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ExerciseRecord entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
}
