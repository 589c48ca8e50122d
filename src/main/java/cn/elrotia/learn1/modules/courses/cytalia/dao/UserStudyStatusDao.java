/*
 * Maps UserStudyStatus objects to rows of the SQLite table user_study_status through greenDAO.
 * createTable builds 11 columns and a UNIQUE rule over category_id, module_id and package_base_id
 * that replaces old rows on conflict. bindValues writes entity fields to 1-based statement
 * parameters, and the two readEntity methods read them back from a cursor at an offset, all in one
 * shared column order. After an insert, the row id is copied into the entity through
 * updateKeyAfterInsert. Through attachEntity, each entity the framework attaches receives the
 * session via attachDaoSession.
 */
package cn.elrotia.learn1.modules.courses.cytalia.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.course.model.StudyDaoSession;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

public class UserStudyStatusDao extends AbstractDao<UserStudyStatus, Long>
{
	/**
	 * createTable writes the name directly in its SQL instead of using this constant, so the two
	 * must be kept equal by hand.
	 */
	public static final String TABLENAME = "user_study_status";

	/**
	 * Properties of entity UserStudyStatus.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties
	{
		/**
		 * The ordinals run from 0 to 10 and fix both the cursor offset and, plus one, the bind
		 * index. Id is the sole primary key. Boxed types mark the columns that may hold NULL.
		 */
		public final static Property Id = new Property(0, Long.class, "id", true, "id");
		public final static Property ContainerId = new Property(1, Long.class, "containerId", false, "container_id");
		public final static Property CategoryId = new Property(2, Integer.class, "categoryId", false, "category_id");
		public final static Property ModuleId = new Property(3, Integer.class, "moduleId", false, "module_id");
		public final static Property PackageBaseId = new Property(4, int.class, "packageBaseId", false, "package_base_id");
		public final static Property Score = new Property(5, int.class, "score", false, "score");
		public final static Property Status = new Property(6, int.class, "status", false, "status");
		public final static Property CreateTime = new Property(7, Date.class, "createTime", false, "create_time");
		public final static Property SynFlag = new Property(8, int.class, "synFlag", false, "syn_flag");
		public final static Property StartRelationId = new Property(9, int.class, "startRelationId", false, "start_relation_id");
		public final static Property ProductType = new Property(10, int.class, "productType", false, "product_type");
	}


	/**
	 * The session is kept so that attachEntity can pass it to each entity.
	 */
	public StudyDaoSession daoSession;


	public UserStudyStatusDao(DaoConfig config, StudyDaoSession daoSession)
	{
		super(config, daoSession);
		this.daoSession = daoSession;
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, which succeeds
		// without change when the table already exists.
		String constraint = ifNotExists? "IF NOT EXISTS ": "";
		// Because of ON CONFLICT REPLACE, an insert whose category_id, module_id and
		// package_base_id match an existing row deletes that row first. If row 5 holds (2, 3, 7),
		// inserting (2, 3, 7) with a null id leaves one row under a fresh rowid such as 9. SQLite
		// treats NULLs in a UNIQUE constraint as distinct, so rows with a null category_id or
		// module_id never collide.
		db.execSQL("CREATE TABLE " + constraint + "\"user_study_status\" (" +
				"\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
				"\"container_id\" INTEGER," + // 1: containerId
				"\"category_id\" INTEGER," + // 2: categoryId
				"\"module_id\" INTEGER," + // 3: moduleId
				"\"package_base_id\" INTEGER NOT NULL ," + // 4: packageBaseId
				"\"score\" INTEGER NOT NULL ," + // 5: score
				"\"status\" INTEGER NOT NULL ," + // 6: status
				"\"create_time\" INTEGER NOT NULL ," + // 7: createTime
				"\"syn_flag\" INTEGER NOT NULL ," + // 8: synFlag
				"\"start_relation_id\" INTEGER NOT NULL ," + // 9: startRelationId
				"\"product_type\" INTEGER NOT NULL ," + // 10: productType
				// one status a module and package (a practice done again replaces it; getModuleProgress reads it as unique)
				"UNIQUE (\"category_id\", \"module_id\", \"package_base_id\") ON CONFLICT REPLACE);");
	}

	/** @inheritdoc */
	@Override
	public void bindValues(SQLiteStatement stmt, UserStudyStatus entity) {
		// Clearing first means that any nullable field left unbound below is stored as NULL, not
		// as the value from the last statement execution.
		stmt.clearBindings();
 
		Long id = entity.getId();
		// An unbound id lets SQLite generate the AUTOINCREMENT key, which updateKeyAfterInsert
		// then puts on the entity.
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
		// Parameters 5 to 11 are the NOT NULL columns, and each index must equal the column's
		// ordinal plus one.
		stmt.bindLong(5, entity.getPackageBaseId());
		stmt.bindLong(6, entity.getScore());
		stmt.bindLong(7, entity.getStatus());
		// getCreateTime must be non-null, or getTime throws NullPointerException. The value stored
		// is milliseconds since the epoch.
		stmt.bindLong(8, entity.getCreateTime().getTime());
		stmt.bindLong(9, entity.getSynFlag());
		stmt.bindLong(10, entity.getStartRelationId());
		stmt.bindLong(11, entity.getProductType());
	}

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at the caller's offset, which may be past other tables' columns. A NULL
        // key becomes null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public UserStudyStatus readEntity(Cursor cursor, int offset) {
        // Creates a fresh entity from offsets 0 to 10. The four nullable columns are checked with
        // isNull first, and create_time's stored milliseconds become a Date, so 3000 becomes new
        // Date(3000).
        UserStudyStatus entity = new UserStudyStatus( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // containerId
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // categoryId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // moduleId
            cursor.getInt(offset + 4), // packageBaseId
            cursor.getInt(offset + 5), // score
            cursor.getInt(offset + 6), // status
            new Date(cursor.getLong(offset + 7)), // createTime
            cursor.getInt(offset + 8), // synFlag
            cursor.getInt(offset + 9), // startRelationId
            cursor.getInt(offset + 10) // productType
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void attachEntity(UserStudyStatus entity) {
        super.attachEntity(entity);
        // After the superclass has registered the entity, the session is handed to it.
        entity.attachDaoSession(daoSession);
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, UserStudyStatus entity, int offset) {
        // Updates an existing entity through its setters, using the same offsets as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setContainerId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCategoryId(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setModuleId(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setPackageBaseId(cursor.getInt(offset + 4));
        entity.setScore(cursor.getInt(offset + 5));
        entity.setStatus(cursor.getInt(offset + 6));
        entity.setCreateTime(new Date(cursor.getLong(offset + 7)));
        entity.setSynFlag(cursor.getInt(offset + 8));
        entity.setStartRelationId(cursor.getInt(offset + 9));
        entity.setProductType(cursor.getInt(offset + 10));
    }
    
    /** @inheritdoc */
    @Override
    public Long updateKeyAfterInsert(UserStudyStatus entity, long rowId) {
        // When REPLACE removed a conflicting row, the rowid given here is that of the newly
        // inserted row, so the entity takes the new id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(UserStudyStatus entity) {
        // A null entity has no key and gives null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean isEntityUpdateable() {
        // True lets greenDAO reload existing entities in place through the setter-based
        // readEntity.
        return true;
    }
    
}
