package app.course.home;

import app.config.UserInfoPrefs;
import app.pref.PreferenceStore;

import cn.elrotia.learn1.modules.courses.CvcCourseChild;
import cn.elrotia.learn1.modules.courses.dao.Container;
import cn.elrotia.learn1.modules.courses.cytalia.api.CourseService;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class CourseStorage {

    public static void saveCategoryOrder(List<Integer> categories) {
        PreferenceStore.getInstance().putString("courses_category_order", JSON.toJSONString(categories));
    }

    public static void saveSecurityCourses(String courses) {
        PreferenceStore.getInstance().putString("security_courses", courses);
    }

    public static String getSecurityCourses() {
        return PreferenceStore.getInstance().getString("security_courses", "[]");
    }

    public static List<CvcCourseChild> getTeacherCourses() {
        return JSON.parseArray(getTeacherCoursesJson(), CvcCourseChild.class);
    }

    public static void saveTeacherCourses(String courses) {
        PreferenceStore.getInstance().putString("teacher_courses", courses);
    }

    public static String getTeacherCoursesJson() {
        return PreferenceStore.getInstance().getString("teacher_courses", "[]");
    }

    public static List<Integer> getCategoryOrder() {
        return JSON.parseArray(PreferenceStore.getInstance().get("courses_category_order"),
                Integer.class);
    }

    public static List<CourseService.CourseUrl> getCourseUrls() {
        return JSON.parseArray(getCourseUrlsJson(), CourseService.CourseUrl.class);
    }

    public static String getCourseUrlsJson() {
        return PreferenceStore.getInstance().getString("courses_urls", "[]");
    }

    public static void saveCourseUrls(String urls) {
        PreferenceStore.getInstance().putString("courses_urls", urls);
    }

    public static List<CvcCourseChild> getSecurityCourseList() {
        return JSON.parseArray(getSecurityCourses(), CvcCourseChild.class);
    }

    public static void saveStagesScope(String scope) {
        PreferenceStore.getInstance().putTimed("courses_stages_scope", scope);
    }


    public static String getStagesScope(long id) {
        return PreferenceStore.getInstance().getTimed("courses_stages_scope", id);
    }

    public static String getVideoList(Container cvcCourseChild, long id) {
        return PreferenceStore.getInstance().getTimed("courses_video_list_"+ UserInfoPrefs.getYear() + cvcCourseChild.getId(), id);
    }


    public static void saveVideoList(Container cvcCourseChild,String modules) {
        PreferenceStore.getInstance().putTimed("courses_video_list_"+ UserInfoPrefs.getYear() + cvcCourseChild.getId(), modules);
    }
}
