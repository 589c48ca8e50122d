package app.course.model;

import app.course.cache.CourseRepository;

import cn.elrotia.learn1.modules.courses.cytalia.dao.UserCategoryDao;
import cn.elrotia.learn1.modules.courses.dao.Category;
import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.courses.dao.Course;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户已激活的课程（user_category）：每门课的权限位与学习起点
 */
public class UserCategoryRepository {

    public static UserCategoryDao dao;

    public final UserCategoryDao getDao() {
        if (dao == null) {
            dao = DaoSessionHolder.getSession().getUserCategoryDao();
        }
        return dao;
    }

    public static void resetDao() {
        dao = null;
    }

    public boolean insertAll(List<ExerciseBitmap> categories) {
        getDao().insertInTx(categories);
        return true;
    }

    public void deleteAll2() {
        getDao().deleteAll();
    }

    /**
     * 本地没有任何已激活课程时返回 null
     */
    public List<ExerciseBitmap> getAll() {
        List<ExerciseBitmap> list = getDao().loadAll();
        return list.isEmpty() ? null : list;
    }

    /**
     * 容器所在课程（code 的 year 段即课程 id）的激活记录，未激活为 null
     */
    public ExerciseBitmap getRecordFor(Container container) {
        return getDao().queryBuilder()
                .where(UserCategoryDao.Properties.CategoryId.eq(container.getCode().getYear()))
                .limit(1)
                .unique();
    }

    /** 已激活的课程按分类分组（目录里有的课程） */
    public Map<Category, List<Container>> groupByCategory() {
        Map<Category, List<Container>> groups = new LinkedHashMap<>();
        List<ExerciseBitmap> records = getAll();
        if (records == null) {
            return groups;
        }
        CourseRepository courses = CourseRepository.getInstance();
        for (ExerciseBitmap record : records) {
            Course course = courses.getCourse(record.getCategoryId());
            if (course == null) {
                continue;
            }
            Category category = courses.getCategoryById(course.code.getHead());
            if (!groups.containsKey(category)) {
                groups.put(category, new ArrayList<Container>());
            }
            groups.get(category).add(course);
        }
        return groups;
    }

    /** 课程是否已激活 */
    public boolean isCourseAccessible(int categoryId) {
        return getDao().queryBuilder().where(UserCategoryDao.Properties.CategoryId.eq(categoryId)).count() > 0;
    }

    /** 用户已购的权限位是否含有该节点的权限位（未学到的阶段可以试看） */
    public static boolean hasFlag(Container container) {
        ExerciseBitmap record = new UserCategoryRepository().getRecordFor(container);
        return record != null && record.getBits() != null && container.bits != null
                && record.getBits().intersects(container.bits);
    }

    /**
     * 课程的激活记录，未激活时给一条空记录（不保存）
     */
    public ExerciseBitmap getOrCreateRecord(int categoryId) {
        ExerciseBitmap record = getDao().queryBuilder()
                .where(UserCategoryDao.Properties.CategoryId.eq(categoryId))
                .limit(1)
                .unique();
        if (record == null) {
            record = new ExerciseBitmap();
            record.setCategoryId(categoryId);
        }
        return record;
    }
}
