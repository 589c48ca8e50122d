/*
 * Builds a DAO session around the master's database. The session gets its own copy of the download
 * DAO configuration with the requested identity scope, and exposes the resulting DownloadTaskDao,
 * registered for DownloadTask entities.
 */
package download.dao;

import android.database.sqlite.SQLiteDatabase;

import cn.elrotia.download.dao.RealDownloadDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DownloadDaoSession extends AbstractDaoSession {

    public final DaoConfig daoConfig;
    public final DownloadTaskDao taskDao;

    public DownloadDaoSession(SQLiteDatabase db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned so this session's identity scope stays separate from other sessions
        // built from the same map.
        daoConfig = daoConfigMap.get(RealDownloadDao.class).clone();
        daoConfig.initIdentityScope(type);
        taskDao = new DownloadTaskDao(daoConfig, this);

        registerDao(DownloadTask.class, taskDao);
    }

    public DownloadTaskDao getTaskDao() {
        return taskDao;
    }

}
