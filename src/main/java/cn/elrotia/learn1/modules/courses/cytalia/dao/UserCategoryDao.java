package cn.elrotia.learn1.modules.courses.cytalia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.course.model.ExerciseBitmap;
import app.course.model.StudyDaoSession;
import app.fullscreen.BitSets;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.BitSet;

/**
 * 用户已激活课程及权限位 user_category
 */
public class UserCategoryDao extends AbstractDao<ExerciseBitmap, Long> {

    public static final String TABLENAME = "user_category";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property CategoryId = new Property(1, Integer.class, "categoryId", false, "category_id");
        public final static Property Bits = new Property(2, byte[].class, "bits", false, "bits");
        public final static Property ModuleId = new Property(3, int.class, "moduleId", false, "module_id");
        public final static Property PackageBaseId = new Property(4, int.class, "packageBaseId", false, "package_base_id");
    }

    public StudyDaoSession daoSession;

    public UserCategoryDao(DaoConfig config, StudyDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"user_category\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"category_id\" INTEGER," + // 1: categoryId
                "\"bits\" BLOB," + // 2: bits
                "\"module_id\" INTEGER NOT NULL," + // 3: moduleId
                "\"package_base_id\" INTEGER NOT NULL);"); // 4: packageBaseId
    }

    @Override
    public void bindValues(SQLiteStatement stmt, ExerciseBitmap entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Integer categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(2, categoryId);
        }

        BitSet bits = entity.getBits();
        if (bits != null) {
            stmt.bindBlob(3, BitSets.toByteArray(bits));
        }
        stmt.bindLong(4, entity.getModuleId());
        stmt.bindLong(5, entity.getPackageBaseId());
    }

    @Override
    public void attachEntity(ExerciseBitmap entity) {
        super.attachEntity(entity);
        entity.saveTo(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ExerciseBitmap readEntity(Cursor cursor, int offset) {
        return new ExerciseBitmap(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // categoryId
                cursor.isNull(offset + 2) ? null : BitSets.toBitSet(cursor.getBlob(offset + 2)), // bits
                cursor.getInt(offset + 3), // moduleId
                cursor.getInt(offset + 4) // packageBaseId
        );
    }

    @Override
    public void readEntity(Cursor cursor, ExerciseBitmap entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCategoryId(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setBits(cursor.isNull(offset + 2) ? null : BitSets.toBitSet(cursor.getBlob(offset + 2)));
        entity.setModuleId(cursor.getInt(offset + 3));
        entity.setPackageBaseId(cursor.getInt(offset + 4));
    }

    @Override
    public Long updateKeyAfterInsert(ExerciseBitmap entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ExerciseBitmap entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
}
