/*
 * Static helpers that keep course data in PrefsManager string entries under fixed keys. List
 * values are stored as JSON text and parsed back with fastjson. Most getters default to "[]", so
 * an unsaved list parses as empty; the category order is read without a default. The stage scope
 * and video lists use PrefsManager's timed entries, which are read with an id argument.
 */
package app.course.home;

import app.config.UserInfoPrefs;
import app.learning.main.prefs.PrefsManager;

import cn.elrotia.learn1.modules.courses.CvcCourseChild;
import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.courses.cytalia.api.CourseService;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class CourseStorage {

    /**
     * Stored as a JSON array, for example [3, 1, 2], and read back by getCategoryOrder.
     */
    public static void saveCategoryOrder(List<Integer> categories) {
        PrefsManager.getInstance().putString("courses_category_order", JSON.toJSONString(categories));
    }

    /**
     * The caller passes ready-made JSON text, which is stored without checks.
     * getSecurityCourseList parses it later.
     */
    public static void saveSecurityCourses(String courses) {
        PrefsManager.getInstance().putString("security_courses", courses);
    }

    public static String getSecurityCourses() {
        return PrefsManager.getInstance().getString("security_courses", "[]");
    }

    public static List<CvcCourseChild> getTeacherCourses() {
        return JSON.parseArray(getTeacherCoursesJson(), CvcCourseChild.class);
    }

    public static void saveTeacherCourses(String courses) {
        PrefsManager.getInstance().putString("teacher_courses", courses);
    }

    public static String getTeacherCoursesJson() {
        return PrefsManager.getInstance().getString("teacher_courses", "[]");
    }

    /**
     * No default is passed, so a missing key yields whatever PrefsManager's one-argument getString
     * returns.
     */
    public static List<Integer> getCategoryOrder() {
        return JSON.parseArray(PrefsManager.getInstance().getString("courses_category_order"),
                Integer.class);
    }

    public static List<CourseService.CourseUrl> getCourseUrls() {
        return JSON.parseArray(getCourseUrlsJson(), CourseService.CourseUrl.class);
    }

    public static String getCourseUrlsJson() {
        return PrefsManager.getInstance().getString("courses_urls", "[]");
    }

    public static void saveCourseUrls(String urls) {
        PrefsManager.getInstance().putString("courses_urls", urls);
    }

    public static List<CvcCourseChild> getSecurityCourseList() {
        return JSON.parseArray(getSecurityCourses(), CvcCourseChild.class);
    }

    public static void saveStagesScope(String scope) {
        PrefsManager.getInstance().putTimed("courses_stages_scope", scope);
    }


    public static String getStagesScope(long id) {
        return PrefsManager.getInstance().getTimed("courses_stages_scope", id);
    }

    public static String getVideoList(Container cvcCourseChild, long id) {
        // The key joins the year from UserInfoPrefs and the container id. It must match
        // saveVideoList to find the stored list.
        return PrefsManager.getInstance().getTimed("courses_video_list_"+ UserInfoPrefs.getYear() + cvcCourseChild.getId(), id);
    }


    public static void saveVideoList(Container cvcCourseChild,String modules) {
        PrefsManager.getInstance().putTimed("courses_video_list_"+ UserInfoPrefs.getYear() + cvcCourseChild.getId(), modules);
    }
}
