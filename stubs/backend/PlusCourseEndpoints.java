package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The elective courses (table "electiveCourses", each with its modules): InvalidCourseApi's list
 * of those waiting for approval, refused or no longer valid, CourseService's course detail and
 * modules, and the modules a user has studied. A course is valid until its study time ends by the
 * server's clock, and open for choosing within its choosing time.
 */
final class PlusCourseEndpoints {

    static void register(BackendServer server) {
        server.on("GET", "v1/user/{userid}/course/invalidcourse", PlusCourseEndpoints::invalid);
        server.on("GET", "v1/user/{userid}/course/{courseid}/detail", PlusCourseEndpoints::detail);
        server.on("GET", "v1/user/{userid}/course/{courseid}/modules", call -> find(call).getJSONArray("modules"));
        server.on("POST", "v1/user/{userid}/module/record", PlusCourseEndpoints::record);
    }

    static JSONObject find(Call call) {
        call.user();
        JSONObject course = call.store.find("electiveCourses", "id", call.intVar("courseid"));
        if (course == null) {
            throw new BackendServer.ApiError(404, "x404", "课程不存在");
        }
        return course;
    }

    /** The course without its modules, with its validity at the server time. */
    static JSONObject withState(Call call, JSONObject course) {
        long now = call.store.serverTime();
        JSONObject answer = course.clone();
        answer.remove("modules");
        answer.put("valid", now < course.getLongValue("studyValidEndTime"));
        answer.put("inSelectDuration", course.getLongValue("selectValidStartTime") <= now
                && now < course.getLongValue("selectValidEndTime"));
        return answer;
    }

    /** Waiting for approval (1), refused (3), given up (4), or past its study time. */
    static Object invalid(Call call) {
        call.user();
        List<JSONObject> courses = new ArrayList<>();
        for (int i = 0; i < call.store.table("electiveCourses").size(); i++) {
            JSONObject course = withState(call, call.store.table("electiveCourses").getJSONObject(i));
            int state = course.getIntValue("courseSelectState");
            if (!course.getBooleanValue("valid") || state == 1 || state == 3 || state == 4) {
                courses.add(course);
            }
        }
        return courses;
    }

    static Object detail(Call call) {
        return withState(call, find(call));
    }

    static Object record(Call call) {
        JSONObject user = call.user();
        JSONObject record = new JSONObject();
        record.put("userId", user.get("userId"));
        record.put("moduleId", call.json().get("moduleid"));
        record.put("time", call.store.serverTime());
        call.store.table("moduleRecords").add(record);
        return "true";
    }
}
