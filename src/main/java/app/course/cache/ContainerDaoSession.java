package app.course.cache;

import android.database.sqlite.SQLiteDatabase;

import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.courses.dao.ContainerDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * 课程树数据库（每个课程一个库）的会话
 */
public class ContainerDaoSession extends AbstractDaoSession {

    public final DaoConfig containerDaoConfig;
    public final ContainerDao containerDao;

    public ContainerDaoSession(SQLiteDatabase db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        containerDaoConfig = daoConfigMap.get(ContainerDao.class).clone();
        containerDaoConfig.initIdentityScope(type);

        containerDao = new ContainerDao(containerDaoConfig, this);

        registerDao(Container.class, containerDao);
    }

    public ContainerDao getContainerDao() {
        return containerDao;
    }
}
