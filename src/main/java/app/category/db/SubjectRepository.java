/*
 * Subject tree queries over the bundled database, reached through a lazily created single
 * instance. Each list method builds a fresh query on the SubjectDao and sorts by name. It reads
 * either the top layer or the nodes one layer below a given subject whose left value falls inside
 * that subject's left-right range, each filtered by type.
 */
package app.category.db;

import android.content.Context;

import cn.elrotia.learn1.base.MyApplication;
import cn.elrotia.learn1.modules.common.bean.SubjectDao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * Subject查询
 */
public class SubjectRepository extends AbstractTreeDao<Subject> {

    public static class InstanceHolder {
        public static final SubjectRepository instance = new SubjectRepository();

        public static SubjectRepository get() {
            return instance;
        }
    }

    public SubjectRepository() {
        this(MyApplication.getApp());
    }

    public static SubjectRepository getInstance() {
        return InstanceHolder.get();
    }

    public SubjectRepository(Context context) {
        this(new WxBaseDaoMaster(WxBaseDaoMaster.createOpenHelper(context).getReadableDatabase()).newSession()
                        .getSubjectDao(), SubjectDao.Properties.Left, SubjectDao.Properties.Right,
                SubjectDao.Properties.Layer);
    }

    public SubjectRepository(AbstractDao<Subject, Long> dao, Property leftProperty, Property rightProperty,
            Property layerProperty) {
        super(dao, leftProperty, rightProperty, layerProperty);
    }

    /**
     * Returns layer 0 rows whose type is from 2 to 6, both ends included as SQL BETWEEN does,
     * sorted by name.
     */
    public List<Subject> listTopLevelSubjects() {
        QueryBuilder<Subject> queryBuilder = dao.queryBuilder();
        queryBuilder.where(layerProperty.eq(0), SubjectDao.Properties.Type.between(2, 6));
        queryBuilder.orderAsc(SubjectDao.Properties.Name);
        return queryBuilder.list();
    }

    /**
     * 查询指定节点下一层中类型为2的子节点
     */
    public List<Subject> listSubtreeOfType2(Subject subject) {
        QueryBuilder<Subject> queryBuilder = dao.queryBuilder();
        // For a node with left 10, right 21 and layer 1, a match must have layer 2 and a left from
        // 11 to 21. The layer test keeps deeper descendants out, and rows with the same name come
        // out in left order.
        queryBuilder.where(layerProperty.eq(subject.getLayer() + 1),
                leftProperty.between(subject.getLeft() + 1, subject.getRight()),
                SubjectDao.Properties.Type.eq(2));
        queryBuilder.orderAsc(SubjectDao.Properties.Name);
        queryBuilder.orderAsc(leftProperty);
        return queryBuilder.list();
    }

    /**
     * 查询指定节点下一层中类型为4的子节点
     */
    public List<Subject> listSubtreeOfType4(Subject subject) {
        QueryBuilder<Subject> queryBuilder = dao.queryBuilder();
        // Uses the same layer and range limits as listSubtreeOfType2; only the type test differs.
        queryBuilder.where(layerProperty.eq(subject.getLayer() + 1),
                leftProperty.between(subject.getLeft() + 1, subject.getRight()),
                SubjectDao.Properties.Type.eq(4));
        queryBuilder.orderAsc(SubjectDao.Properties.Name);
        queryBuilder.orderAsc(leftProperty);
        return queryBuilder.list();
    }

    /**
     * 查询指定节点下一层中类型为2-6的子节点
     */
    public List<Subject> listSubtreeOfTypes2To6(Subject subject) {
        QueryBuilder<Subject> queryBuilder = dao.queryBuilder();
        // Uses the same limits again, with types 2 through 6 inclusive.
        queryBuilder.where(layerProperty.eq(subject.getLayer() + 1),
                leftProperty.between(subject.getLeft() + 1, subject.getRight()),
                SubjectDao.Properties.Type.between(2, 6));
        queryBuilder.orderAsc(SubjectDao.Properties.Name);
        queryBuilder.orderAsc(leftProperty);
        return queryBuilder.list();
    }
}
