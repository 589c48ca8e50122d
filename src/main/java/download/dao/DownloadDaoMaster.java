/*
 * Sets up the greenDAO database for download tasks. A master bound to an open SQLite database
 * registers the single DAO class, creates or drops its table, and hands out sessions.
 * createDaoMaster opens "download.db" through DevOpenHelper. Every session built from the master
 * shares its database and its per-DAO configuration map.
 */
package download.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import cn.elrotia.download.dao.RealDownloadDao;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DownloadDaoMaster extends AbstractDaoMaster {
    
    public DownloadDaoMaster(SQLiteDatabase db) {
        super(db, 1);
        // Registering the DAO class fills daoConfigMap, which newSession passes on to each
        // session. A session can only look up configs that were registered here.
        registerDaoClass(RealDownloadDao.class);
    }

    public static void createTables(SQLiteDatabase db, boolean ifNotExists) {
        RealDownloadDao.createTable(db, ifNotExists);
    }

    public static void dropTables(SQLiteDatabase db, boolean ifExists) {
        RealDownloadDao.dropTable(db, ifExists);
    }

    public static abstract class DownloadOpenHelper extends SQLiteOpenHelper {
        public DownloadOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        	android.util.Log.i("greenDAO", "Creating tables for schema version 1");
            DownloadDaoMaster.createTables(db, false);
        }
    }

    public static class DevOpenHelper extends DownloadOpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) { super(context, name, factory); }
        @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        	android.util.Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Any version change drops the table and recreates it empty, so stored tasks do not
            // survive an upgrade.
            dropTables(db, true); onCreate(db); }
    }

    public static DownloadDaoMaster createDaoMaster(Context context) {
        return new DownloadDaoMaster(createOpenHelper(context).getWritableDatabase());
    }
    
    public static SQLiteOpenHelper createOpenHelper(Context context) {
        // Uses the application context, so the helper does not keep the caller's context. Each
        // call builds a new helper, so every createDaoMaster call opens its own writable database.
        return new DevOpenHelper(context.getApplicationContext(), "download.db", null);
    }

    @Override
    public DownloadDaoSession newSession() {
        // Without an explicit type, the session caches entities in a per-session identity scope.
        return new DownloadDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DownloadDaoSession newSession(IdentityScopeType type) {
        return new DownloadDaoSession(db, type, daoConfigMap);
    }
    
}
