/*
 * Region tree queries. A lazily created single instance opens the bundled database, takes the
 * session's RegionDao with its left, right and layer columns, and lists the regions at layer 0.
 */
package app.category.db;

import android.content.Context;

import cn.elrotia.common.base.BaseApplication;
import cn.elrotia.learn1.modules.common.bean.RegionDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;

import java.util.List;

public class RegionRepository extends AbstractTreeDao<Region> {

    /**
     * Holder class: instance is created only once, when the JVM initialises this class on the
     * first getInstance call.
     */
    public static class InstanceHolder {
        public static final RegionRepository instance = new RegionRepository();

        public static RegionRepository get() {
            return instance;
        }
    }

    public RegionRepository() {
        this(BaseApplication.getContext());
    }

    public static RegionRepository getInstance() {
        return InstanceHolder.get();
    }

    public RegionRepository(Context context) {
        this(new WxBaseDaoMaster(WxBaseDaoMaster.createOpenHelper(context).getReadableDatabase()).newSession()
                        .getRegionDao(),
                RegionDao.Properties.Left, RegionDao.Properties.Right, RegionDao.Properties.Layer);
    }

    public RegionRepository(AbstractDao<Region, Long> dao, Property leftProperty, Property rightProperty,
            Property layerProperty) {
        super(dao, leftProperty, rightProperty, layerProperty);
    }

    public List<Region> listRoots() {
        return findByLayer(0);
    }
}
