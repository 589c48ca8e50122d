package app.course.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import app.category.ui.FileApi;
import app.download.cache.ResourceDownloader;

import cn.elrotia.learn1.modules.courses.dao.Category;
import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.courses.dao.ContainerDao;

import com.alibaba.fastjson.JSON;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.io.Closeable;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.DataFormatException;

/**
 * 一个分类的课程树数据库（嵌套集合 lft/rgt/layer）上的查询。
 * 数据库文件是 MyIntentService 按分类的 dbId 从服务器下载的资源包（ResourceDownloader 记下其路径）。
 */
public class ContainerQueries implements Closeable {

    public final SQLiteDatabase db;
    public final ContainerDao dao;

    public ContainerQueries(Context context, Category category) throws DataFormatException {
        if (category == null || TextUtils.isEmpty(category.dbId)) {
            throw new DataFormatException("分类没有课程数据");
        }
        String saved = ResourceDownloader.getFilePath(category.dbId);
        FileApi.FileInfo info = TextUtils.isEmpty(saved) ? null : JSON.parseObject(saved, FileApi.FileInfo.class);
        if (info == null || info.filePath == null || !new File(info.filePath).exists()) {
            throw new DataFormatException("课程数据未下载: " + category.dbId);
        }
        try {
            db = SQLiteDatabase.openDatabase(info.filePath, null, SQLiteDatabase.OPEN_READONLY);
        } catch (SQLiteException e) {
            throw new DataFormatException("课程数据无法打开: " + e.getMessage());
        }
        Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> configs = new HashMap<>();
        configs.put(ContainerDao.class, new DaoConfig(db, ContainerDao.class));
        dao = new ContainerDaoSession(db, IdentityScopeType.Session, configs).getContainerDao();
    }

    public Container loadContainer(long id) {
        return dao.load(id);
    }

    public Container findByCode(NodeCode code) {
        return dao.queryBuilder().where(ContainerDao.Properties.Code.eq(code.toFullSegmentKey())).limit(1).unique();
    }

    public Container findByCodeLike(String pattern) {
        return dao.queryBuilder().where(ContainerDao.Properties.Code.like(pattern))
                .orderAsc(ContainerDao.Properties.Left).limit(1).unique();
    }

    /** 直接上级 */
    public Container getParentContainer(Container container) {
        return dao.queryBuilder().where(ContainerDao.Properties.Left.lt(container.left),
                ContainerDao.Properties.Right.gt(container.right),
                ContainerDao.Properties.Layer.eq(container.layer - 1)).limit(1).unique();
    }

    /** 从根到直接上级的全部祖先 */
    public List<Container> getAncestors(Container container) {
        return dao.queryBuilder().where(ContainerDao.Properties.Left.lt(container.left),
                ContainerDao.Properties.Right.gt(container.right))
                .orderAsc(ContainerDao.Properties.Left).list();
    }

    /** 子树最底层（叶子）节点 */
    public List<Container> getDescendantsAtLayer(Container container) {
        return inside(container).where(new WhereCondition.StringCondition("rgt = lft + 1")).list();
    }

    /** 子树中的全部节点（不含自身），按先序 */
    public List<Container> getSubtreeContainers(Container container) {
        return inside(container).list();
    }

    public List<Container> getDirectChildren(Container container) {
        return inside(container).where(ContainerDao.Properties.Layer.eq(container.layer + 1)).list();
    }

    /** 同一上级下排在 container 之后的同层节点 */
    public List<Container> getContainersAfter(Container parent, Container container) {
        QueryBuilder<Container> qb = dao.queryBuilder().where(ContainerDao.Properties.Layer.eq(container.layer),
                ContainerDao.Properties.Left.gt(container.right));
        if (parent != null) {
            qb.where(ContainerDao.Properties.Right.lt(parent.right));
        }
        return qb.orderAsc(ContainerDao.Properties.Left).list();
    }

    /** 同一上级下排在 container 之前的同层节点 */
    public List<Container> getLayerRangeContainers(Container parent, Container container) {
        QueryBuilder<Container> qb = dao.queryBuilder().where(ContainerDao.Properties.Layer.eq(container.layer),
                ContainerDao.Properties.Right.lt(container.left));
        if (parent != null) {
            qb.where(ContainerDao.Properties.Left.gt(parent.left));
        }
        return qb.orderAsc(ContainerDao.Properties.Left).list();
    }

    /** 先序中紧跟在 container 子树之后的节点 */
    public Container getFirstChildContainer(Container container) {
        return dao.queryBuilder().where(ContainerDao.Properties.Left.gt(container.right))
                .orderAsc(ContainerDao.Properties.Left).limit(1).unique();
    }

    /** 从 Parcel 重建的节点重新挂到本库的会话上 */
    public void attachContainer(Container container) {
        dao.attachEntity(container);
    }

    public final QueryBuilder<Container> inside(Container container) {
        return dao.queryBuilder().where(ContainerDao.Properties.Left.gt(container.left),
                ContainerDao.Properties.Right.lt(container.right)).orderAsc(ContainerDao.Properties.Left);
    }

    @Override
    public void close() {
        db.close();
    }
}
