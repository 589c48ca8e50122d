package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * course.video.api.VideoApi (全国非统考专业课): regions, the schools' subjects of an entrance year
 * and a subject's classes and videos. A subject or class is open (flag) only for the user (the
 * app's "u" header) holding a permission, still in force, for its course.
 */
final class VideoEndpoints {

    static void register(BackendServer server) {
        server.on("GET", "v1/region/list", call -> call.store.table("videoRegions"));
        server.on("GET", "v1/subject/{year}/subjects", VideoEndpoints::subjects);
        server.on("GET", "v1/subject/{id}/info", VideoEndpoints::subject);
    }

    static boolean opens(Call call, Object courseId) {
        String userId = call.header("u");
        for (JSONObject permission : call.store.select("permissions", "userId", userId)) {
            if (permission.getString("courseId").equals(String.valueOf(courseId))
                    && permission.getLongValue("expiresAt") > call.store.serverTime()) {
                return true;
            }
        }
        return false;
    }

    static Object subjects(Call call) {
        List<JSONObject> subjects = new ArrayList<>();
        for (JSONObject subject : call.store.select("disunitySubjects", "year", call.var("year"))) {
            JSONObject answer = (JSONObject) subject.clone();
            answer.remove("classesList");
            answer.remove("videos");
            answer.put("flag", opens(call, subject.get("courseId")));
            subjects.add(answer);
        }
        return subjects;
    }

    static Object subject(Call call) {
        JSONObject subject = call.store.find("disunitySubjects", "id", call.intVar("id"));
        if (subject == null) {
            throw new BackendServer.ApiError(404, "x800001", "科目不存在");
        }
        JSONArray classes = new JSONArray();
        for (int i = 0; i < subject.getJSONArray("classesList").size(); i++) {
            JSONObject item = (JSONObject) subject.getJSONArray("classesList").getJSONObject(i).clone();
            item.put("flag", opens(call, item.get("courseId")) ? 1 : 0);
            item.remove("courseId");
            classes.add(item);
        }
        JSONObject detail = new JSONObject();
        detail.put("classesList", classes);
        detail.put("videos", subject.get("videos"));
        detail.put("handout", false);
        return detail;
    }
}
