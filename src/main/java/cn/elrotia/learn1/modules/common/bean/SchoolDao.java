package cn.elrotia.learn1.modules.common.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.category.db.CategoryDaoSession;
import app.category.db.School;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * 院校表 school (预置库 wx_base.db)
 */
public class SchoolDao extends AbstractDao<School, Long> {

    public static final String TABLENAME = "school";

    public static class Properties {
        public final static Property RegionId = new Property(0, Long.class, "regionId", false, "region_id");
        public final static Property Id = new Property(1, Long.class, "id", true, "id");
        public final static Property Type = new Property(2, int.class, "type", false, "type");
        public final static Property Name = new Property(3, String.class, "name", false, "name");
        public final static Property Order = new Property(4, long.class, "order", false, "sort_order");
    }

    public CategoryDaoSession daoSession;

    public SchoolDao(DaoConfig config, CategoryDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    @Override
    public void bindValues(SQLiteStatement stmt, School entity) {
        stmt.clearBindings();

        Long regionId = entity.getRegionId();
        if (regionId != null) {
            stmt.bindLong(1, regionId);
        }

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(2, id);
        }
        stmt.bindLong(3, entity.getType());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
        stmt.bindLong(5, entity.getOrder());
    }

    @Override
    public void attachEntity(School entity) {
        super.attachEntity(entity);
        entity.attachSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1);
    }

    @Override
    public School readEntity(Cursor cursor, int offset) {
        return new School(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // regionId
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // id
                cursor.getInt(offset + 2), // type
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
                cursor.getLong(offset + 4) // order
        );
    }

    @Override
    public void readEntity(Cursor cursor, School entity, int offset) {
        entity.setRegionId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setType(cursor.getInt(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOrder(cursor.getLong(offset + 4));
    }

    @Override
    public Long updateKeyAfterInsert(School entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(School entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
}
