/*
 * Maps UserScore objects to rows of the SQLite table user_score through greenDAO. createTable
 * creates 13 columns: a nullable id, containerId, categoryId and moduleId, followed by NOT NULL
 * integers such as score, right_num and create_time. bindValues and the two readEntity methods
 * move the fields between entity and database by column position, so their orders must match
 * Properties and the CREATE statement. After an insert, the row id generated by SQLite is copied
 * into the entity through updateKeyAfterInsert. attachEntity hands the session kept from the
 * constructor to each entity the framework attaches.
 */
package cn.elrotia.learn1.modules.courses.cytalia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.course.model.StudyDaoSession;
import app.course.model.UserScore;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

public class UserScoreDao extends AbstractDao<UserScore, Long> 
{
	/**
	 * The CREATE statement writes the table name as a literal, so this constant and that SQL must
	 * be changed together.
	 */
	public static final String TABLENAME = "user_score";

	/**
	 * Properties of entity UserScore.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties
	{
		/**
		 * Each Property's ordinal is its cursor offset in readEntity, and one less than its
		 * parameter index in bindValues. Only Id is marked as primary key. Long and Integer
		 * columns may be null, and int columns are NOT NULL.
		 */
		public final static Property Id = new Property(0, Long.class, "id", true, "id");
		public final static Property ContainerId = new Property(1, Long.class, "containerId", false, "container_id");
		public final static Property CategoryId = new Property(2, Integer.class, "categoryId", false, "category_id");
		public final static Property ModuleId = new Property(3, Integer.class, "moduleId", false, "module_id");
		public final static Property PackageBaseId = new Property(4, int.class, "packageBaseId", false, "package_base_id");
		public final static Property ExerciseBaseId = new Property(5, int.class, "exerciseBaseId", false, "exercise_base_id");
		public final static Property Score = new Property(6, int.class, "score", false, "score");
		public final static Property RightNum = new Property(7, int.class, "rightNum", false, "right_num");
		public final static Property CreateTime = new Property(8, Date.class, "createTime", false, "create_time");
		public final static Property SynFlag = new Property(9, int.class, "synFlag", false, "syn_flag");
		public final static Property StartRelationId = new Property(10, int.class, "startRelationId", false, "start_relation_id");
		public final static Property ProductType = new Property(11, int.class, "productType", false, "product_type");
		public final static Property StageIndex = new Property(12, int.class, "stageIndex", false, "stage_index");
	}


	/**
	 * The same session handed to the superclass is kept here for attachEntity.
	 */
	public StudyDaoSession daoSession;


	public UserScoreDao(DaoConfig config, StudyDaoSession daoSession)
	{
		super(config, daoSession);
		this.daoSession = daoSession;
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// An ifNotExists of true inserts IF NOT EXISTS, so a second call on an existing database
		// is harmless. With false, that call fails if the table is already there.
		String constraint = ifNotExists? "IF NOT EXISTS ": "";
		db.execSQL("CREATE TABLE " + constraint + "\"user_score\" (" +
				"\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
				"\"container_id\" INTEGER," + // 1: containerId
				"\"category_id\" INTEGER," + // 2: categoryId
				"\"module_id\" INTEGER," + // 3: moduleId
				"\"package_base_id\" INTEGER NOT NULL ," + // 4: packageBaseId
				"\"exercise_base_id\" INTEGER NOT NULL ," + // 5: exerciseBaseId
				"\"score\" INTEGER NOT NULL ," + // 6: score
				"\"right_num\" INTEGER NOT NULL ," + // 7: rightNum
				"\"create_time\" INTEGER NOT NULL ," + // 8: createTime
				"\"syn_flag\" INTEGER NOT NULL ," + // 9: synFlag
				"\"start_relation_id\" INTEGER NOT NULL ," + // 10: startRelationId
				"\"product_type\" INTEGER NOT NULL ," + // 11: productType
				"\"stage_index\" INTEGER NOT NULL );"); // 12: stageIndex
	}

	/** @inheritdoc */
	@Override
	public void bindValues(SQLiteStatement stmt, UserScore entity) {
		// Bindings from the previously written entity are removed first, so a null containerId,
		// categoryId or moduleId is stored as NULL rather than as a stale value.
		stmt.clearBindings();
 
		Long id = entity.getId();
		// When the id is null, parameter 1 stays NULL and SQLite assigns the next AUTOINCREMENT
		// rowid. That rowid comes back through updateKeyAfterInsert.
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
		// These calls fill parameters 5 to 13 in column order. Moving one call to another index
		// would store its value in a different column with no error.
		stmt.bindLong(5, entity.getPackageBaseId());
		stmt.bindLong(6, entity.getExerciseBaseId());
		stmt.bindLong(7, entity.getScore());
		stmt.bindLong(8, entity.getRightNum());
		// Index 9 is used because create_time is ordinal 8 in this table, one later than in
		// user_record. getCreateTime must be non-null, or getTime throws NullPointerException.
		stmt.bindLong(9, entity.getCreateTime().getTime());
		stmt.bindLong(10, entity.getSynFlag());
		stmt.bindLong(11, entity.getStartRelationGroup());
		stmt.bindLong(12, entity.getProductType());
		stmt.bindLong(13, entity.getStage());
	}

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column 0 is read relative to offset, which allows for cursors that carry columns before
        // this table's. A NULL id is returned as null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public UserScore readEntity(Cursor cursor, int offset) {
        // Builds a new entity from one cursor row. isNull guards the four nullable columns, getInt
        // reads the NOT NULL ones, and stored milliseconds at offset 8 become a Date, so 2000
        // becomes new Date(2000).
        UserScore entity = new UserScore( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // containerId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // categoryId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // moduleId
            cursor.getInt(offset + 4), // packageBaseId
            cursor.getInt(offset + 5), // exerciseBaseId
            cursor.getInt(offset + 6), // score
            cursor.getInt(offset + 7), // rightNum
            new Date(cursor.getLong(offset + 8)), // createTime
            cursor.getInt(offset + 9), // synFlag
            cursor.getInt(offset + 10), // startRelationId
            cursor.getInt(offset + 11), // productType
            cursor.getInt(offset + 12) // stageIndex
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void attachEntity(UserScore entity) {
        super.attachEntity(entity);
        // The entity receives the session through attach, after the superclass has registered it.
        entity.attach(daoSession);
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserScore entity, int offset) {
        // Refills an existing entity through its setters, keeping the same offsets 0 to 12 as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContainerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCategoryId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setModuleId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setPackageBaseId(cursor.getInt(offset + 4));
        entity.setExerciseBaseId(cursor.getInt(offset + 5));
        entity.setScore(cursor.getInt(offset + 6));
        entity.setRightNum(cursor.getInt(offset + 7));
        entity.setCreateTime(new Date(cursor.getLong(offset + 8)));
        entity.setSynFlag(cursor.getInt(offset + 9));
        entity.setStartRelationGroup(cursor.getInt(offset + 10));
        entity.setProductType(cursor.getInt(offset + 11));
        entity.setStage(cursor.getInt(offset + 12));
    }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(UserScore entity, long rowId) {
        // The rowid from the insert is written into the entity and returned as its new key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserScore entity) {
        // Null in, null out, so callers can pass an absent entity without an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean isEntityUpdateable() {
        // True allows the in-place readEntity to be used for refreshing entities this DAO has
        // already loaded.
        return true;
    }
    
}
