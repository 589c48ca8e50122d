/*
 * ContainerDao maps Container nodes to the container table through greenDAO. bindValues writes a
 * node into statement slots 1 to 8. readEntity builds or refills a node from cursor columns offset
 * to offset+7, in the same order as Properties. Each entity the framework attaches receives this
 * DAO's session, and that is what lets Container.refresh work. The Long id is the primary key;
 * after an insert, the new row id is written back into the entity.
 */
package cn.elrotia.learn1.modules.courses.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.fullscreen.BitSets;
import app.course.cache.ContainerDaoSession;
import app.course.cache.NodeCode;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.BitSet;

public class ContainerDao extends AbstractDao<Container, Long> {

    public static final String TABLENAME = "container";

    public ContainerDao(DaoConfig config, ContainerDaoSession daoSession) {
        super(config, daoSession);
        // Kept so attachEntity can hand the session on to each entity.
        session = daoSession;
    }

    public ContainerDaoSession session;

    public static class Properties {
        /**
         * Ordinals 0 to 7 are the positions that bindValues (1-based) and readEntity
         * (offset-based) rely on. Column names differ from field names; for example, left is
         * stored as lft and learnTime as lt.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Left = new Property(1, long.class, "left", false, "lft");
        public final static Property Right = new Property(2, long.class, "right", false, "rgt");
        public final static Property Layer = new Property(3, int.class, "layer", false, "layer");
        public final static Property Name = new Property(4, String.class, "name", false, "name");
        public final static Property LearnTime = new Property(5, String.class, "learnTime", false, "lt");
        public final static Property Code = new Property(6, String.class, "code", false, "code");
        public final static Property Group = new Property(7, byte[].class, "group", false, "group");
    }

    @Override
    public void bindValues(SQLiteStatement stmt, Container entity) {
        // Clearing first means a null id, name, learnTime or bit set leaves its slot unbound.
        // SQLite binds an unbound slot as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getLeft());
        stmt.bindLong(3, entity.getRight());
        stmt.bindLong(4, entity.getLayer());

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(5, name);
        }

        String learnTime = entity.getLearnTime();
        if (learnTime != null) {
            stmt.bindString(6, learnTime);
        }
        // The code is always bound and must not be null. It is stored with toString, while
        // parceling uses toFullSegmentKey.
        stmt.bindString(7, entity.code.toString());
        BitSet bits = entity.getBits();
        if (bits != null) {
            byte[] buff = BitSets.toByteArray(bits);
            stmt.bindBlob(8, buff);
        }
    }

    @Override
    public Long getKey(Container entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Container readEntity(Cursor cursor, int offset) {
        // The code column is passed to NodeCode with no null check. A NULL group blob gives a null
        // bit set, not an empty one.
        Container entity = new Container(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.getLong(offset + 1),
                cursor.getLong(offset + 2),
                cursor.getInt(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
                new NodeCode(cursor.getString(offset + 6)),
                cursor.isNull(offset + 7) ? null : BitSets.toBitSet(cursor.getBlob(offset + 7))
        );
        return entity;
    }

    @Override
    public void attachEntity(Container entity) {
        super.attachEntity(entity);
        // Sets the entity's dao field through setSession, so its refresh can reach this DAO.
        entity.setSession(session);
    }

    @Override
    public void readEntity(Cursor cursor, Container entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLeft(cursor.getLong(offset + 1));
        entity.setRight(cursor.getLong(offset + 2));
        entity.setLayer(cursor.getInt(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLearnTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Parses into the entity's existing NodeCode when there is one, instead of replacing it.
        entity.updateCode(cursor.getString(offset + 6));
        entity.setBits(cursor.isNull(offset + 7) ? null : BitSets.toBitSet(cursor.getBlob(offset + 7)));
    }

    @Override
    public Long updateKeyAfterInsert(Container entity, long rowId) {
        // Writes the SQLite row id back as the entity's key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
}
