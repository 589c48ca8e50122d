package app.course.cache;

import androidx.collection.SparseArrayCompat;

import app.course.home.CourseStorage;

import cn.elrotia.common.base.BaseApplication;
import cn.elrotia.learn1.modules.courses.dao.Category;
import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.courses.dao.Course;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import org.apache.commons.io.IOUtils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 课程目录：分类（code 的 head 段）与其下的课程（year 段即课程 id），随应用发布在 assets/json/courses.json。
 * id 小于 -200 的是系列课程（其 children 为系列中的课程）。分类顺序按用户的排序保存。
 */
public class CourseCache {

    public final List<Category> categories = new ArrayList<>();
    public final SparseArrayCompat<Course> plainCourses = new SparseArrayCompat<>();
    public final SparseArrayCompat<Course> specialCourses = new SparseArrayCompat<>();

    public CourseCache() {
        JSONArray array;
        try (InputStream in = BaseApplication.getContext().getAssets().open("json/courses.json")) {
            array = JSON.parseArray(IOUtils.toString(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("课程目录缺失", e);
        }
        for (int i = 0; i < array.size(); i++) {
            Category category = Category.fromJson(array.getJSONObject(i));
            categories.add(category);
            if (category.getSubCourses() != null) {
                for (Course course : category.getSubCourses()) {
                    addCourse(course);
                }
            }
        }
        applyOrder(CourseStorage.getCategoryOrder());
    }

    public final void addCourse(Course course) {
        if (course.id < -200L) {
            specialCourses.put(course.id.intValue(), course);
            for (Course sub : course.getSubCourses()) {
                addCourse(sub);
            }
        } else {
            plainCourses.put(course.code.getYear(), course);
        }
    }

    public Course getPlainCourse(int id) {
        return plainCourses.get(id);
    }

    public SparseArrayCompat<Course> getPlainCourses() {
        return plainCourses.clone();
    }

    public Course getSpecialCourse(int id) {
        return specialCourses.get(id);
    }

    public SparseArrayCompat<Course> getSpecialCourses() {
        return specialCourses.clone();
    }

    public Category getCategory(int head) {
        for (Category category : categories) {
            if (category.code.getHead() == head) {
                return category;
            }
        }
        return null;
    }

    public List<Category> getCategories() {
        return new ArrayList<>(categories);
    }

    public Course getCourseById(long id) {
        if (id < -200L) {
            return specialCourses.get((int) id);
        }
        for (int i = 0; i < plainCourses.size(); i++) {
            if (plainCourses.valueAt(i).id == id) {
                return plainCourses.valueAt(i);
            }
        }
        return null;
    }

    /** 目录里没有的课程（只在学习记录里出现）按其节点补一门 */
    public Course getOrCreateCourse(int moduleId, NodeCode courseNode, String pathLabel) {
        Course course = plainCourses.get(courseNode.getYear());
        if (course == null) {
            course = new Course();
            course.id = (long) moduleId;
            course.code = new NodeCode(courseNode);
            course.name = pathLabel;
            Container category = getCategory(courseNode.getHead());
            if (category != null) {
                course.setParent(category);
            }
            plainCourses.put(courseNode.getYear(), course);
        }
        return course;
    }

    /** 分类图标的资源名 */
    public String getTabIconName(int head) {
        Category category = getCategory(head);
        if (category == null) {
            return "";
        }
        return "courses_course_ic_" + category.code.toDisplayCode().substring(0, 7);
    }

    /** 按分类 code 取分类，顺序同目录 */
    public List<Category> filterCategoriesByName(List<String> codes) {
        List<Category> result = new ArrayList<>();
        for (Category category : categories) {
            if (codes.contains(category.code.toString())) {
                result.add(category);
            }
        }
        return result;
    }

    /** 保存用户排好的分类顺序（分类 head 值） */
    public void saveCategoryOrder(List<Integer> order) {
        CourseStorage.saveCategoryOrder(order);
        applyOrder(order);
    }

    public final void applyOrder(final List<Integer> order) {
        if (order == null || order.isEmpty()) {
            return;
        }
        Collections.sort(categories, new Comparator<Category>() {
            @Override
            public int compare(Category lhs, Category rhs) {
                return rank(order, lhs) - rank(order, rhs);
            }
        });
    }

    public static int rank(List<Integer> order, Category category) {
        int index = order.indexOf(category.code.getHead());
        return index < 0 ? order.size() : index;
    }
}
