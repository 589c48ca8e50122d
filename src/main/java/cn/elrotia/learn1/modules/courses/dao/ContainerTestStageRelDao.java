/*
 * Maps LongPair objects to rows of container_test_stage_rel, with start stored in test_id and end
 * in stage_id, in that column order. Neither property is a primary key, and the key type is Void:
 * getKey, readKey and updateKeyAfterInsert each return null, so rows carry no key that greenDAO
 * tracks. Binding and both readEntity overloads use the same order, so a row read back gives the
 * pair that was written.
 */
package cn.elrotia.learn1.modules.courses.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import app.course.cache.LongPair;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class ContainerTestStageRelDao extends AbstractDao<LongPair, Void> {


    public static final String TABLENAME = "container_test_stage_rel";

    public static class Properties {
        /**
         * The false primary-key flags on both columns match the Void key type below.
         */
        public final static Property TestId = new Property(0, Long.class, "testId", false, "test_id");
        public final static Property StageId = new Property(1, Long.class, "stageId", false, "stage_id");
    }

    @Override
    public void bindValues(SQLiteStatement stmt, LongPair entity) {
        stmt.clearBindings();

        Long testId = entity.getStart();
        // A null start or end leaves its position unbound after clearBindings, which stores NULL.
        if (testId != null) {
            stmt.bindLong(1, testId);
        }

        Long stageId = entity.getEnd();
        if (stageId != null) {
            stmt.bindLong(2, stageId);
        }
    }

    @Override
    public LongPair readEntity(Cursor cursor, int offset) {
        // NULL columns come back as null fields, not 0.
        LongPair entity = new LongPair(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1)
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LongPair entity, int offset) {
        entity.setStart(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEnd(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
    }

    @Override
    public Void getKey(LongPair entity) {
        // No key exists for this table, so this returns null for every entity.
        return null;
    }

    @Override
    public Void updateKeyAfterInsert(LongPair entity, long rowId) {
        // The insert's row id is discarded, and the entity is left unchanged.
        return null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }

    protected ContainerTestStageRelDao(DaoConfig config) {
        super(config);
    }
}
