/*
 * Maps ModuleRecord objects to rows of the user_wrong_exercise SQLite table through greenDAO's
 * AbstractDao, keyed by a Long row id. createTable defines eleven columns. The Properties
 * ordinals, the bind slots in bindValues and the cursor offsets in both readEntity methods all
 * follow that same column order, so the four must change together. Writes go through bindValues
 * and then updateKeyAfterInsert, which copies the SQLite row id back into the entity. Reads build
 * or refill an entity from a cursor at a column offset, and attachEntity hands the stored session
 * to each entity the DAO tracks.
 */
package cn.elrotia.learn1.modules.courses.cytalia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.course.model.ModuleRecord;
import app.course.model.StudyDaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

public class UserWrongExerciseDao extends AbstractDao<ModuleRecord, Long> {

    public static final String TABLENAME = "user_wrong_exercise";
    /**
     * Session passed to the constructor, kept so attachEntity can hand it to each entity.
     */
    public StudyDaoSession daoSession;


    /**
     * Column metadata for queries: each Property's first argument is its 0-based column position
     * and its last is the SQL column name, e.g. PackageBaseId is position 4, column
     * package_base_id.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property ContainerId = new Property(1, Long.class, "containerId", false, "container_id");
        public final static Property CategoryId = new Property(2, Integer.class, "categoryId", false, "category_id");
        public final static Property ModuleId = new Property(3, Integer.class, "moduleId", false, "module_id");
        public final static Property PackageBaseId = new Property(4, int.class, "packageBaseId", false, "package_base_id");
        public final static Property ExerciseBaseId = new Property(5, int.class, "exerciseBaseId", false, "exercise_base_id");
        public final static Property StemId = new Property(6, int.class, "stemId", false, "stem_id");
        public final static Property CreateTime = new Property(7, java.util.Date.class, "createTime", false, "create_time");
        public final static Property SynFlag = new Property(8, int.class, "synFlag", false, "syn_flag");
        public final static Property StartRelationId = new Property(9, int.class, "startRelationId", false, "start_relation_id");
        public final static Property ProductType = new Property(10, int.class, "productType", false, "product_type");
    }


    public UserWrongExerciseDao(DaoConfig config, StudyDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // on an existing schema; with false SQLite raises an error if the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Nullable columns back the boxed Long and Integer fields; NOT NULL columns back the
        // primitive int fields and createTime, all of which bindValues always binds.
        db.execSQL("CREATE TABLE " + constraint + "\"user_wrong_exercise\" (" +
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"container_id\" INTEGER," + // 1: containerId
                "\"category_id\" INTEGER," + // 2: categoryId
                "\"module_id\" INTEGER," + // 3: moduleId
                "\"package_base_id\" INTEGER NOT NULL ," + // 4: packageBaseId
                "\"exercise_base_id\" INTEGER NOT NULL ," + // 5: exerciseBaseId
                "\"stem_id\" INTEGER NOT NULL ," + // 6: stemId
                "\"create_time\" INTEGER NOT NULL ," + // 7: createTime
                "\"syn_flag\" INTEGER NOT NULL ," + // 8: synFlag
                "\"start_relation_id\" INTEGER NOT NULL ," + // 9: startRelationId
                "\"product_type\" INTEGER NOT NULL );"); // 10: productType
    }

    @Override
    public void bindValues(SQLiteStatement stmt, ModuleRecord entity) {
        // The statement is reused across entities, so old bindings are cleared first; otherwise a
        // null field below, which is skipped rather than bound, would keep the previous entity's
        // value.
        stmt.clearBindings();
 
        Long id = entity.getRecordId();
        // A null id stays unbound, i.e. NULL, so the AUTOINCREMENT primary key lets SQLite pick
        // the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long containerId = entity.getContainerId();
        if (containerId != null) {
            stmt.bindLong(2, containerId);
        }
 
        Integer categoryId = entity.getCategoryId();
        if (categoryId != null) {
            stmt.bindLong(3, categoryId);
        }
 
        Integer moduleId = entity.getModuleId();
        if (moduleId != null) {
            stmt.bindLong(4, moduleId);
        }
        // Bind slots are 1-based, one above the column position: packageBaseId is position 4 and
        // slot 5, productType is position 10 and slot 11.
        stmt.bindLong(5, entity.getPackageBaseId());
        stmt.bindLong(6, entity.getExerciseBaseId());
        stmt.bindLong(7, entity.getStemId());
        // Dates are stored as epoch milliseconds; createTime must be non-null here, or getTime
        // throws NullPointerException.
        stmt.bindLong(8, entity.getCreateTime().getTime());
        stmt.bindLong(9, entity.getSynFlag());
        stmt.bindLong(10, entity.getStartRelationId());
        stmt.bindLong(11, entity.getProductType());
    }

    @Override
    public Long updateKeyAfterInsert(ModuleRecord entity, long rowId) {
        // After an insert the SQLite row id becomes the entity's id, e.g. an entity inserted with
        // a null id that lands in row 42 then reports 42 from getKey.
        entity.setRecordId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ModuleRecord entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getRecordId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public ModuleRecord readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the row starting at offset; nullable columns turn SQL NULL into
        // Java null, while NOT NULL columns are read directly.
        ModuleRecord entity = new ModuleRecord(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // containerId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // categoryId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // moduleId
            cursor.getInt(offset + 4), // packageBaseId
            cursor.getInt(offset + 5), // exerciseBaseId
            cursor.getInt(offset + 6), // stemId
            new Date(cursor.getLong(offset + 7)), // createTime
            cursor.getInt(offset + 8), // synFlag
            cursor.getInt(offset + 9), // startRelationId
            cursor.getInt(offset + 10) // productType
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ModuleRecord entity, int offset) {
        // Refills an existing entity in place, using the same column-to-field mapping as the
        // overload above.
        entity.setRecordId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContainerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCategoryId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setModuleId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setPackageBaseId(cursor.getInt(offset + 4));
        entity.setExerciseBaseId(cursor.getInt(offset + 5));
        entity.setStemId(cursor.getInt(offset + 6));
        entity.setCreateTime(new Date(cursor.getLong(offset + 7)));
        entity.setSynFlag(cursor.getInt(offset + 8));
        entity.setStartRelationId(cursor.getInt(offset + 9));
        entity.setProductType(cursor.getInt(offset + 10));
     }
    
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset, mapping NULL to a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
  
    @Override
    public void attachEntity(ModuleRecord entity) {
        // The base attach runs before the entity receives the session through refresh.
        super.attachEntity(entity);
        entity.refresh(daoSession);
    }

}
