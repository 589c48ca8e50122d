/*
 * Opens one greenDAO session over the category database, with its own DAO for regions, schools and
 * subjects. Each DAO gets a private copy of the master's config with an identity scope of the
 * requested type. Each is registered under its entity class, so the session's generic entity calls
 * reach the right DAO.
 */
package app.category.db;

import android.database.sqlite.SQLiteDatabase;

import cn.elrotia.learn1.modules.common.bean.RegionDao;
import cn.elrotia.learn1.modules.common.bean.SchoolDao;
import cn.elrotia.learn1.modules.common.bean.SubjectDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class CategoryDaoSession extends AbstractDaoSession {

    public final RegionDao regionDao;
    public final SchoolDao schoolDao;
    public final SubjectDao subjectDao;

    public final DaoConfig regionDaoConfig;
    public final DaoConfig schoolDaoConfig;
    public final DaoConfig subjectDaoConfig;

    public CategoryDaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // The config is cloned before the identity scope is set, so entity caches belong to this
        // session and the master's configs stay untouched. The map must already hold all three DAO
        // classes, which WxBaseDaoMaster registers.
        regionDaoConfig = daoConfigMap.get(RegionDao.class).clone();
        regionDaoConfig.initIdentityScope(type);

        schoolDaoConfig = daoConfigMap.get(SchoolDao.class).clone();
        schoolDaoConfig.initIdentityScope(type);

        subjectDaoConfig = daoConfigMap.get(SubjectDao.class).clone();
        subjectDaoConfig.initIdentityScope(type);

        regionDao = new RegionDao(regionDaoConfig, this);
        schoolDao = new SchoolDao(schoolDaoConfig, this);
        subjectDao = new SubjectDao(subjectDaoConfig, this);

        registerDao(Region.class, regionDao);
        registerDao(School.class, schoolDao);
        registerDao(Subject.class, subjectDao);
    }

    public RegionDao getRegionDao() {
        return regionDao;
    }

    public SchoolDao getSchoolDao() {
        return schoolDao;
    }

    public SubjectDao getSubjectDao() {
        return subjectDao;
    }


}
