/*
 * Maps IdNamePair objects to rows of the container_desc table for greenDAO, with the pair's id
 * stored in container_id and its name in desc. On insert, bindValues writes the id and name into
 * statement positions 1 and 2, and updateKeyAfterInsert then copies the new SQLite row id back
 * into the entity. On read, the readEntity overloads and readKey take the same two columns,
 * starting at the cursor offset they are given.
 */
package cn.elrotia.learn1.modules.courses.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.course.cache.IdNamePair;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * 课程描述本地数据库
 */

public class ContainerDescDao extends AbstractDao<IdNamePair, Long> {

    public static final String TABLENAME = "container_desc";

    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set makes container_id the key column; ordinals 0
         * and 1 match bind positions 1 and 2 and cursor offsets 0 and 1.
         */
        public final static Property ContainerId = new Property(0, Long.class, "containerId", true, "container_id");
        public final static Property Desc = new Property(1, String.class, "desc", false, "desc");
    }

    @Override
    public void bindValues(SQLiteStatement stmt, IdNamePair entity) {
        stmt.clearBindings();

        Long containerId = entity.getId();
        // A null id leaves position 1 unbound after clearBindings, so NULL is written.
        if (containerId != null) {
            stmt.bindLong(1, containerId);
        }
        // Android's bindString rejects null with IllegalArgumentException, so the name must be
        // non-null here.
        stmt.bindString(2, entity.getName());
    }

    @Override
    public Long getKey(IdNamePair entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column yields a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public IdNamePair readEntity(Cursor cursor, int offset) {
        IdNamePair entity = new IdNamePair(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.getString(offset + 1)
        );
        return entity;
    }

    @Override
    public void attachEntity(IdNamePair entity) {
        super.attachEntity(entity);
    }

    @Override
    public void readEntity(Cursor cursor, IdNamePair entity, int offset) {
        entity.setId((cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0)));
        entity.setName(cursor.getString(offset + 1));
    }

    @Override
    public Long updateKeyAfterInsert(IdNamePair entity, long rowId) {
        // For example, rowId 42 becomes getId() == 42, so later getKey calls return the stored
        // key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }

    protected ContainerDescDao(DaoConfig config) {
        super(config);
    }
}
