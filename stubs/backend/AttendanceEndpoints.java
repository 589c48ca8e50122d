package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** TeachService: the class sessions a student is in, each with the student's sign-in state. */
final class AttendanceEndpoints {

    static void register(BackendServer server) {
        server.on("GET", "v1/user/{userid}/student/class", AttendanceEndpoints::studentSessions);
    }

    /** The user's own sessions, or those of the student whose phone the query names. */
    static Object studentSessions(Call call) {
        JSONObject student = call.user();
        String phone = call.data().getString("phone");
        if (phone != null) {
            student = call.store.find("accounts", "phone", phone);
            if (student == null) {
                throw new BackendServer.ApiError(404, "x100006", "学员不存在");
            }
        }
        String id = student.getString("userId");
        List<JSONObject> sessions = new ArrayList<>();
        JSONArray classes = call.store.table("teachClasses");
        for (int i = 0; i < classes.size(); i++) {
            JSONObject session = classes.getJSONObject(i);
            if (!contains(session.getJSONArray("students"), id)) {
                continue;
            }
            JSONObject item = new JSONObject();
            for (String field : new String[]{"id", "teachtime", "subject", "module", "teacher", "teachhour"}) {
                item.put(field, session.get(field));
            }
            item.put("flag", contains(session.getJSONArray("signed"), id) ? "已签到" : "未签到");
            sessions.add(item);
        }
        return sessions;
    }

    static boolean contains(JSONArray ids, String id) {
        for (int i = 0; ids != null && i < ids.size(); i++) {
            if (ids.getString(i).equals(id)) {
                return true;
            }
        }
        return false;
    }
}
