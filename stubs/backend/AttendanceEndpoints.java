package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * app.attendance.data.TeachService: a campus's teaching centres, their classes, the lessons held
 * (class records) and the students' sign-ins. Attendance rates and sign-in lists are counted
 * from the sign-ins in the store.
 */
final class AttendanceEndpoints {

    static void register(BackendServer server) {
        server.on("GET", "v1/user/{userid}/teach/center", call -> {
            call.user();
            return call.store.table("teachCenters");
        });
        server.on("GET", "v1/user/{userid}/teach/{teachid}/classes", call -> {
            call.user();
            return call.store.select("teachClasses", "teachAddressId", call.var("teachid"));
        });
        server.on("GET", "v1/user/{userid}/classes", AttendanceEndpoints::records);
        server.on("GET", "v1/user/{userid}/students", AttendanceEndpoints::students);
        server.on("GET", "v1/user/{userid}/class/{classid}/student/sign", AttendanceEndpoints::signs);
        server.on("GET", "v1/user/{userid}/student/class", AttendanceEndpoints::sessions);
    }

    /** The classes matching the filter's centre, year (grade) and class. */
    static List<JSONObject> classes(Call call) {
        JSONObject query = call.data();
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < call.store.table("teachClasses").size(); i++) {
            JSONObject c = call.store.table("teachClasses").getJSONObject(i);
            if (matches(query, "teachAddressId", c.getString("teachAddressId"))
                    && matches(query, "grade", c.getString("grade"))
                    && matches(query, "classId", c.getString("id"))) {
                found.add(c);
            }
        }
        return found;
    }

    static boolean matches(JSONObject query, String field, String value) {
        String wanted = query.getString(field);
        return wanted == null || wanted.isEmpty() || wanted.equals(value);
    }

    static List<JSONObject> studentsOf(Call call, String classId) {
        return call.store.select("students", "classId", classId);
    }

    static boolean signed(Call call, String recordId, String studentId) {
        for (JSONObject sign : call.store.select("signIns", "recordId", recordId)) {
            if (studentId.equals(sign.getString("studentId"))) {
                return true;
            }
        }
        return false;
    }

    static Object records(Call call) {
        call.user();
        List<JSONObject> records = new ArrayList<>();
        for (JSONObject c : classes(call)) {
            int total = studentsOf(call, c.getString("id")).size();
            for (JSONObject lesson : call.store.select("classRecords", "classId", c.getString("id"))) {
                JSONObject record = lesson.clone();
                int count = call.store.select("signIns", "recordId", lesson.getString("id")).size();
                record.put("signlv", total == 0 ? "0%" : (count * 100 / total) + "%");
                records.add(record);
            }
        }
        return records;
    }

    static Object students(Call call) {
        call.user();
        String name = call.data().getString("stuName");
        List<JSONObject> students = new ArrayList<>();
        for (JSONObject c : classes(call)) {
            for (JSONObject student : studentsOf(call, c.getString("id"))) {
                if (name == null || student.getString("username").contains(name)
                        || student.getString("phone").contains(name)) {
                    students.add(student);
                }
            }
        }
        return students;
    }

    /** The names of the lesson's class who signed in, and of those who did not. */
    static Object signs(Call call) {
        call.user();
        JSONObject lesson = call.store.find("classRecords", "id", call.var("classid"));
        if (lesson == null) {
            throw new BackendServer.ApiError(404, "x404", "课程记录不存在");
        }
        List<String> sign = new ArrayList<>();
        List<String> nosign = new ArrayList<>();
        for (JSONObject student : studentsOf(call, lesson.getString("classId"))) {
            (signed(call, lesson.getString("id"), student.getString("id")) ? sign : nosign)
                    .add(student.getString("username"));
        }
        JSONObject result = new JSONObject();
        result.put("sign", sign);
        result.put("nosign", nosign);
        return result;
    }

    /** A student's lessons with their sign-in: by phone (type 1) or the user's own (type 2). */
    static Object sessions(Call call) {
        JSONObject account = call.user();
        JSONObject query = call.data();
        String phone = "2".equals(query.getString("type")) ? account.getString("phone") : query.getString("phone");
        List<JSONObject> sessions = new ArrayList<>();
        for (JSONObject student : call.store.select("students", "phone", phone)) {
            for (JSONObject lesson : call.store.select("classRecords", "classId", student.getString("classId"))) {
                JSONObject session = lesson.clone();
                session.put("flag", signed(call, lesson.getString("id"), student.getString("id")) ? "已签到" : "未签到");
                sessions.add(session);
            }
        }
        return sessions;
    }
}
