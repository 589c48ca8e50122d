/*
 * Wraps a greenDAO DAO for an entity stored as a tree, keeping the layer and left columns so
 * subclasses can query by depth and by position. Its one shared query lists the rows at a given
 * layer; it is built once and rebound on each call.
 */
package app.category.db;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

public abstract class AbstractTreeDao<T extends TreeNode> {
    public final AbstractDao<T, Long> dao;
    public final Property layerProperty;
    public final Property leftProperty;
    public Query<T> cachedQuery;

    public AbstractTreeDao(AbstractDao<T, Long> dao, Property leftProperty, Property rightProperty,
            Property layerProperty) {
        this.dao = dao;
        this.leftProperty = leftProperty;
        this.layerProperty = layerProperty;
    }

    /**
     * Built on first use with a null placeholder for the layer, then handed out as a copy bound to
     * the calling thread, so binding a parameter stays local to that thread.
     */
    public Query<T> getQuery() {
        if (cachedQuery == null) {
            QueryBuilder<T> queryBuilder = dao.queryBuilder();
            queryBuilder.where(layerProperty.eq(null));
            cachedQuery = queryBuilder.build();
        }
        return cachedQuery.forCurrentThread();
    }

    /**
     * Binds the layer as parameter 0; for example findByLayer(0) returns every row whose layer
     * column is 0.
     */
    public List<T> findByLayer(int layer) {
        Query<T> query = getQuery();
        query.setParameter(0, layer);
        return query.list();
    }
}
