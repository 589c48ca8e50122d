package cn.elrotia.learn1.modules.common.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.category.db.CategoryDaoSession;
import app.category.db.Subject;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * 学科表 subject (预置库 wx_base.db，嵌套集 lft/rgt/layer)
 */
public class SubjectDao extends AbstractDao<Subject, Long> {

    public static final String TABLENAME = "subject";

    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Description = new Property(1, String.class, "description", false, "description");
        public final static Property Left = new Property(2, long.class, "left", false, "lft");
        public final static Property Right = new Property(3, long.class, "right", false, "rgt");
        public final static Property Layer = new Property(4, int.class, "layer", false, "layer");
        public final static Property Type = new Property(5, int.class, "type", false, "type");
        public final static Property Name = new Property(6, String.class, "name", false, "name");
    }

    public CategoryDaoSession daoSession;

    public SubjectDao(DaoConfig config, CategoryDaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    @Override
    public void bindValues(SQLiteStatement stmt, Subject entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(2, description);
        }
        stmt.bindLong(3, entity.getLeft());
        stmt.bindLong(4, entity.getRight());
        stmt.bindLong(5, entity.getLayer());
        stmt.bindLong(6, entity.getType());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(7, name);
        }
    }

    @Override
    public void attachEntity(Subject entity) {
        super.attachEntity(entity);
        entity.attachSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Subject readEntity(Cursor cursor, int offset) {
        return new Subject(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // description
                cursor.getLong(offset + 2), // left
                cursor.getLong(offset + 3), // right
                cursor.getInt(offset + 4), // layer
                cursor.getInt(offset + 5), // type
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // name
        );
    }

    @Override
    public void readEntity(Cursor cursor, Subject entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDescription(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLeft(cursor.getLong(offset + 2));
        entity.setRight(cursor.getLong(offset + 3));
        entity.setLayer(cursor.getInt(offset + 4));
        entity.setType(cursor.getInt(offset + 5));
        entity.setName(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
    }

    @Override
    public Long updateKeyAfterInsert(Subject entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Subject entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
}
