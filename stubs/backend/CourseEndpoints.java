package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** CourseService: a category's courses, the courses' pages and the stages' scope. */
final class CourseEndpoints {

    static void register(BackendServer server) {
        server.on("GET", "v1/category/{categoryid}/courses", call -> {
            JSONObject courses = call.store.find("categoryCourses", "categoryId", call.intVar("categoryid"));
            if (courses == null) {
                throw new BackendServer.ApiError(404, "x404", "没有这个分类");
            }
            return courses;
        });
        server.on("GET", "v1/courses/urls", CourseEndpoints::courseUrls);
        server.on("GET", "v1/categories/courses/stages/scope", CourseEndpoints::stagesScope);
    }

    /** The stages each category's courses cover: the app caches the text for two hours. */
    static Object stagesScope(Call call) {
        JSONObject scope = new JSONObject();
        for (int i = 0; i < call.store.table("categoryCourses").size(); i++) {
            JSONObject category = call.store.table("categoryCourses").getJSONObject(i);
            List<Integer> courses = new ArrayList<>();
            for (int j = 0; j < category.getJSONArray("children").size(); j++) {
                courses.add(category.getJSONArray("children").getJSONObject(j).getInteger("cvc_course_id"));
            }
            scope.put(category.getString("categoryId"), courses);
        }
        return scope;
    }

    /** The pages' paths are stored; the answer puts them on the host the app asked. */
    static Object courseUrls(Call call) {
        List<JSONObject> urls = new ArrayList<>();
        for (int i = 0; i < call.store.table("courseUrls").size(); i++) {
            JSONObject url = call.store.table("courseUrls").getJSONObject(i).clone();
            url.put("url", "http://" + call.header("Host") + "/" + url.getString("path"));
            url.remove("path");
            urls.add(url);
        }
        return urls;
    }
}
