/*
 * Sets up greenDAO over a prebuilt database named wx_base.db. createOpenHelper copies the file out
 * of the app assets and returns a helper for it. A master built on the opened database registers
 * the three DAO classes and hands out CategoryDaoSession instances.
 */
package app.category.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.asset.AssetCopier;

import cn.elrotia.learn1.modules.common.bean.RegionDao;
import cn.elrotia.learn1.modules.common.bean.SchoolDao;
import cn.elrotia.learn1.modules.common.bean.SubjectDao;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

import java.io.File;

public class WxBaseDaoMaster extends AbstractDaoMaster {
    private static final int SCHEMA_VERSION = 1;

    public WxBaseDaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(RegionDao.class);
        registerDaoClass(SchoolDao.class);
        registerDaoClass(SubjectDao.class);
    }

    @Override
    public CategoryDaoSession newSession() {
        // Default sessions use a Session identity scope, so within one session, loading the same
        // key yields the same cached entity object.
        return new CategoryDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public CategoryDaoSession newSession(IdentityScopeType type) {
        return new CategoryDaoSession(db, type, daoConfigMap);
    }

    /**
     * 从assets复制预置数据库后再打开
     */
    public static SQLiteOpenHelper createOpenHelper(Context context) {
        // The copy is requested before the helper exists, and the helper is opened under the same
        // name the copy is given.
        AssetCopier.copyAsset(context, "db" + File.separator + "wx_base.db", "wx_base.db");
        return new WxBaseDatabaseHelper(context.getApplicationContext(), null);
    }


    public static class WxBaseDatabaseHelper extends SQLiteOpenHelper {

        public WxBaseDatabaseHelper(Context context, SQLiteDatabase.CursorFactory factory) {
            super(context, "wx_base.db", factory, SCHEMA_VERSION);
        }

        /**
         * Both callbacks are empty, so the helper creates no tables and migrates nothing; the
         * schema comes from the copied file.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
