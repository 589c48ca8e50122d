/*
 * Lists the schools in a region. A lazily created single instance opens the bundled database and
 * keeps the session's SchoolDao. One query, filtered by region and two type values and sorted by
 * name, is built once and rebound on each call.
 */
package app.category.db;

import android.content.Context;

import cn.elrotia.common.base.BaseApplication;
import cn.elrotia.learn1.modules.common.bean.SchoolDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public class SchoolRepository {

    public final AbstractDao<School, Long> dao;
    public Query<School> cachedQuery;

    public static class InstanceHolder {
        public static final SchoolRepository instance = new SchoolRepository();

        public static SchoolRepository get() {
            return instance;
        }
    }

    public SchoolRepository() {
        this(BaseApplication.getContext());
    }

    public static SchoolRepository getInstance() {
        return InstanceHolder.get();
    }

    public SchoolRepository(Context context) {
        dao = new WxBaseDaoMaster(WxBaseDaoMaster.createOpenHelper(context).getReadableDatabase()).newSession()
                .getSchoolDao();
    }

    /**
     * Parameter order follows the where clause: index 0 is the region id, and indexes 1 and 2 are
     * the two type values. The values given here only serve the build, because listByRegion
     * rebinds all three.
     */
    public Query<School> buildSchoolQuery() {
        if (cachedQuery == null) {
            QueryBuilder<School> queryBuilder = dao.queryBuilder();
            queryBuilder.where(SchoolDao.Properties.RegionId.eq(null), queryBuilder.or(
                    SchoolDao.Properties.Type.eq(1),
                    SchoolDao.Properties.Type.eq(3)
            ));
            queryBuilder.orderAsc(SchoolDao.Properties.Name);
            cachedQuery = queryBuilder.build();
        }
        return cachedQuery.forCurrentThread();
    }

    public List<School> listByRegion(Region region) {
        Query<School> query = buildSchoolQuery();
        // The region must be non-null. Every parameter is rebound, so the types matched are 2 or
        // 3; for region id 7 the list holds that region's schools of type 2 or 3, in name order.
        query.setParameter(0, region.getId());
        query.setParameter(1, 2);
        query.setParameter(2, 3);

        return query.list();
    }
}
