/*
 * Maps StageUserRecord objects to the stage_user_record SQLite table for greenDAO's AbstractDao.
 * createTable builds eleven columns. bindValues writes an entity into a statement by 1-based
 * position, and both readEntity methods read it back from a cursor offset, all in the order listed
 * in Properties. Only id, container_id and category_id may be NULL, so only those three get null
 * checks; the key is read and written through getRecordId and setRecordId.
 */
package cn.elrotia.learn1.modules.courses.cytalia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.course.model.StageUserRecord;
import app.course.model.StudyDaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.internal.DaoConfig;

public class StageUserRecordDao extends AbstractDao<StageUserRecord, Long> {
  public static final String TABLENAME = "stage_user_record";
  /**
   * Kept for attachEntity, which passes it to each entity.
   */
  public StudyDaoSession daoSession;
  public StageUserRecordDao(DaoConfig config,
      StudyDaoSession daoSession) {
    super(config, daoSession);
    this.daoSession = daoSession;
  }
  
  public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
    // IF NOT EXISTS turns the call into a no-op on an existing table; without it, execSQL throws
    // in that case.
    String constraint = ifNotExists? "IF NOT EXISTS ": "";
    // Every column from package_base_id onward is NOT NULL, so an insert that left one unbound
    // would fail; bindValues binds each of them.
    db.execSQL("CREATE TABLE " + constraint + "\"stage_user_record\" (" +
      "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
        "\"container_id\" INTEGER," + // 1: containerId
        "\"category_id\" INTEGER," + // 2: categoryId
        "\"package_base_id\" INTEGER NOT NULL ," + // 3: packageBaseId
        "\"exercise_base_id\" INTEGER NOT NULL ," + // 4: exerciseBaseId
        "\"element_relation_id\" INTEGER NOT NULL ," + // 5: elementRelationId
        "\"create_time\" INTEGER NOT NULL ," + // 6: createTime
        "\"syn_flag\" INTEGER NOT NULL ," + // 7: synFlag
        "\"start_relation_id\" INTEGER NOT NULL ," + // 8: startRelationId
        "\"product_type\" INTEGER NOT NULL ," + // 9: productType
        "\"stage_relation_index\" INTEGER NOT NULL );"); // 10: stageRelationIndex
  }

  @Override
  public void bindValues(SQLiteStatement stmt, StageUserRecord entity) {
    // Clears the previous entity's values from the reused statement, so a null id, container or
    // category is sent as SQL NULL.
    stmt.clearBindings();
 
    // A null id leaves position 1 NULL, and AUTOINCREMENT then picks the key.
    Long id = entity.getRecordId();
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
    // Bound without null checks to match the NOT NULL columns. createTime must be non-null because
    // getTime() is called on it; it is stored as milliseconds since the epoch.
    stmt.bindLong(4, entity.getPackageBaseId());
    stmt.bindLong(5, entity.getExerciseBaseId());
    stmt.bindLong(6, entity.getElementRelationId());
    stmt.bindLong(7, entity.getCreateTime().getTime());
    stmt.bindLong(8, entity.getSynFlag());
    stmt.bindLong(9, entity.getStartRelationId());
    stmt.bindLong(10, entity.getProductType());
    stmt.bindLong(11, entity.getStageRelationIndex());
  }

  /**
   * offset is the index of this table's first column in the cursor; the key sits at offset + 0.
   */
  @Override
  public Long readKey(Cursor cursor, int offset) {
    return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
  }    

  /** @inheritdoc */
  @Override
  public StageUserRecord readEntity(Cursor cursor, int offset) {
    // NOT NULL columns are read directly without an isNull check; with offset 4, packageBaseId
    // comes from column 7 and createTime from column 10.
    StageUserRecord entity = new StageUserRecord(
      cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
      cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // containerId
      cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // categoryId
      cursor.getInt(offset + 3), // packageBaseId
      cursor.getInt(offset + 4), // exerciseBaseId
      cursor.getInt(offset + 5), // elementRelationId
      new java.util.Date(cursor.getLong(offset + 6)), // createTime
      cursor.getInt(offset + 7), // synFlag
      cursor.getInt(offset + 8), // startRelationId
      cursor.getInt(offset + 9), // productType
      cursor.getInt(offset + 10) // stageRelationIndex
    );
    return entity;
  }
     
  /** @inheritdoc */
  @Override
  public void readEntity(Cursor cursor, StageUserRecord entity, int offset) {
    entity.setRecordId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
    entity.setContainerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
    entity.setCategoryId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
    entity.setPackageBaseId(cursor.getInt(offset + 3));
    entity.setExerciseBaseId(cursor.getInt(offset + 4));
    entity.setElementRelationId(cursor.getInt(offset + 5));
    // Rebuilds the date from stored milliseconds, so a stored 1500 becomes new Date(1500).
    entity.setCreateTime(new java.util.Date(cursor.getLong(offset + 6)));
    entity.setSynFlag(cursor.getInt(offset + 7));
    entity.setStartRelationId(cursor.getInt(offset + 8));
    entity.setProductType(cursor.getInt(offset + 9));
    entity.setStageRelationIndex(cursor.getInt(offset + 10));
  }
  
  /** @inheritdoc */
  @Override
  public Long updateKeyAfterInsert(StageUserRecord entity, long rowId) {
    // The row id from an insert into an INTEGER PRIMARY KEY table equals the id column, so the
    // entity's key now matches its row.
    entity.setRecordId(rowId);
    return rowId;
  }
  
  /** @inheritdoc */
  @Override
  public Long getKey(StageUserRecord entity) {
    if(entity != null) {
      return entity.getRecordId();
    } else {
      return null;
    }
  }

  /** @inheritdoc */
  @Override    
  public boolean isEntityUpdateable() {
    // Lets the base class set fields on existing instances, which the three-argument readEntity
    // and updateKeyAfterInsert need.
    return true;
  }
  
  @Override
  public void attachEntity(StageUserRecord entity) {
    // After the base class attaches the entity, the entity's refresh method is called with the
    // session.
    super.attachEntity(entity);
    entity.refresh(daoSession);
  }

    /**
     * Column metadata for queries: the 0-based index used by readEntity, the Java type, the
     * property name, the primary-key flag and the SQL column name. The Id property is backed by
     * getRecordId and setRecordId.
     */
    public static class Properties {
        public final static de.greenrobot.dao.Property Id = new de.greenrobot.dao.Property(0, Long.class, "id", true, "id");
        public final static de.greenrobot.dao.Property ContainerId = new de.greenrobot.dao.Property(1, Long.class, "containerId", false, "container_id");
        public final static de.greenrobot.dao.Property CategoryId = new de.greenrobot.dao.Property(2, Integer.class, "categoryId", false, "category_id");
        public final static de.greenrobot.dao.Property PackageBaseId = new de.greenrobot.dao.Property(3, int.class, "packageBaseId", false, "package_base_id");
        public final static de.greenrobot.dao.Property ExerciseBaseId = new de.greenrobot.dao.Property(4, int.class, "exerciseBaseId", false, "exercise_base_id");
        public final static de.greenrobot.dao.Property ElementRelationId = new de.greenrobot.dao.Property(5, int.class, "elementRelationId", false, "element_relation_id");
        public final static de.greenrobot.dao.Property CreateTime = new de.greenrobot.dao.Property(6, java.util.Date.class, "createTime", false, "create_time");
        public final static de.greenrobot.dao.Property SynFlag = new de.greenrobot.dao.Property(7, int.class, "synFlag", false, "syn_flag");
        public final static de.greenrobot.dao.Property StartRelationId = new de.greenrobot.dao.Property(8, int.class, "startRelationId", false, "start_relation_id");
        public final static de.greenrobot.dao.Property ProductType = new de.greenrobot.dao.Property(9, int.class, "productType", false, "product_type");
        public final static de.greenrobot.dao.Property StageRelationIndex = new de.greenrobot.dao.Property(10, int.class, "stageRelationIndex", false, "stage_relation_index");
    }

}
