package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * LorvoDexService: students' daily reports. Each day is one report interval (its id is the day's
 * number since 1970-01-01); a student writes at most one report a day, up to today. A teacher
 * (the account a student's teacherId names) reads, reviews and writes them, and sets how many
 * reports a week count as meeting the standard.
 */
final class LorvoDexEndpoints {
    static final int DEFAULT_RATE = 5;

    static void register(BackendServer server) {
        server.on("GET", "v1/user/{userid}/week/diary", LorvoDexEndpoints::listDiaries);
        server.on("GET", "v1/user/{userid}/week/diary/{diaryid}", LorvoDexEndpoints::getDiary);
        server.on("PUT", "v1/user/{userid}/week/{type}/diary/{diaryid}", LorvoDexEndpoints::updateDiary);
        server.on("POST", "v1/user/{userid}/week/{weekIntervalId}/diary", LorvoDexEndpoints::createDiary);
        server.on("DELETE", "v1/user/{userid}/week/diary/{diaryid}", LorvoDexEndpoints::deleteDiary);
        server.on("GET", "v1/user/{userid}/week/rate", call -> rateOf(call.store, call.user()));
        server.on("POST", "v1/user/{userid}/week/teacher/rate", LorvoDexEndpoints::setRate);
        server.on("GET", "v1/user/{userid}/teacher/week/infos", LorvoDexEndpoints::teacherWeek);
        server.on("GET", "v1/user/{userid}/subject", LorvoDexEndpoints::subjects);
        server.on("GET", "v1/user/{userid}/grade", LorvoDexEndpoints::grades);
        server.on("GET", "v1/user/{userid}/produce", LorvoDexEndpoints::produces);
    }

    /** The days from start to end (yyyy-MM-dd), none after today. */
    static List<LocalDate> days(String start, String end) {
        List<LocalDate> days = new ArrayList<>();
        LocalDate last = LocalDate.parse(end).isAfter(LocalDate.now()) ? LocalDate.now() : LocalDate.parse(end);
        for (LocalDate day = LocalDate.parse(start); !day.isAfter(last); day = day.plusDays(1)) {
            days.add(day);
        }
        return days;
    }

    static JSONObject diaryOn(Store store, Object userId, LocalDate day) {
        for (JSONObject diary : store.select("diaries", "userId", userId)) {
            if (diary.getLongValue("weekIntervalId") == day.toEpochDay()) {
                return diary;
            }
        }
        return null;
    }

    static Object listDiaries(Call call) {
        JSONObject user = call.user();
        JSONObject query = call.data();
        List<JSONObject> weeks = new ArrayList<>();
        for (LocalDate day : days(query.getString("startTime"), query.getString("endTime"))) {
            JSONObject diary = diaryOn(call.store, user.get("userId"), day);
            JSONObject week = new JSONObject();
            week.put("weekIntervalId", day.toEpochDay());
            week.put("startTime", day.toString());
            week.put("endTime", day.toString());
            if (diary != null) {
                week.put("diaryId", diary.get("diaryId"));
                week.put("studyPlan", diary.get("studyPlan"));
                week.put("reviewContent", diary.get("reviewContent"));
                week.put("haveView", diary.get("reviewContent") == null ? 0 : 1);
            }
            weeks.add(week);
        }
        return weeks;
    }

    static boolean isTeacherOf(JSONObject teacher, JSONObject student) {
        return teacher.getString("userId").equals(student.getString("teacherId"));
    }

    /** The diary, which must be the user's own or one of the user's students'. */
    static JSONObject diaryFor(Call call, JSONObject user) {
        JSONObject diary = call.store.find("diaries", "diaryId", call.intVar("diaryid"));
        if (diary == null) {
            throw new BackendServer.ApiError(404, "x500001", "日报不存在");
        }
        JSONObject owner = call.store.find("accounts", "userId", diary.get("userId"));
        if (!diary.getString("userId").equals(user.getString("userId")) && !isTeacherOf(user, owner)) {
            throw new BackendServer.ApiError(403, "x500002", "无权查看该日报");
        }
        return diary;
    }

    static Object getDiary(Call call) {
        JSONObject diary = diaryFor(call, call.user());
        JSONObject owner = call.store.find("accounts", "userId", diary.get("userId"));
        JSONObject detail = diary.clone();
        detail.put("userName", owner.get("username"));
        detail.put("studentPhone", owner.get("phone"));
        return detail;
    }

    static void copyContent(JSONObject from, JSONObject to) {
        for (String field : new String[]{"studyContent", "studyPlan", "selfStudyContent",
                "selfEvaluateLevel", "selfEvaluateContent"}) {
            to.put(field, from.get(field));
        }
    }

    static Object createDiary(Call call) {
        JSONObject user = call.user();
        JSONObject request = call.json().getJSONObject("data");
        JSONObject owner = user;
        if (request.getString("studentPhone") != null) {
            owner = call.store.find("accounts", "phone", request.getString("studentPhone"));
            if (owner == null || !isTeacherOf(user, owner)) {
                throw new BackendServer.ApiError(403, "x500003", "不是您的学员");
            }
        }
        LocalDate day = LocalDate.ofEpochDay(call.intVar("weekIntervalId"));
        if (day.isAfter(LocalDate.now())) {
            throw new BackendServer.ApiError(400, "x500004", "还不能填写以后的日报");
        }
        if (diaryOn(call.store, owner.get("userId"), day) != null) {
            throw new BackendServer.ApiError(400, "x500005", "该日报已填写");
        }
        JSONObject diary = new JSONObject();
        diary.put("diaryId", call.store.nextId("diaries", "diaryId", 1));
        diary.put("userId", owner.get("userId"));
        diary.put("weekIntervalId", day.toEpochDay());
        copyContent(request, diary);
        diary.put("createTime", call.store.serverTime());
        diary.put("updateTime", call.store.serverTime());
        call.store.table("diaries").add(diary);
        return "success";
    }

    /** Type 1: the owner saves the diary's content; type 2: the teacher submits a review. */
    static Object updateDiary(Call call) {
        JSONObject user = call.user();
        JSONObject diary = diaryFor(call, user);
        JSONObject request = call.json().getJSONObject("data");
        if (call.intVar("type") == 2) {
            JSONObject owner = call.store.find("accounts", "userId", diary.get("userId"));
            if (!isTeacherOf(user, owner)) {
                throw new BackendServer.ApiError(403, "x500006", "只有老师可以点评");
            }
            diary.put("reviewContent", request.getString("reviewContent"));
            diary.put("reviewTime", call.store.serverTime());
        } else {
            if (diary.get("reviewContent") != null) {
                throw new BackendServer.ApiError(400, "x500007", "已点评的日报不能修改");
            }
            copyContent(request, diary);
            diary.put("updateTime", call.store.serverTime());
        }
        return "success";
    }

    static Object deleteDiary(Call call) {
        JSONObject user = call.user();
        JSONObject diary = diaryFor(call, user);
        if (!diary.getString("userId").equals(user.getString("userId")) || diary.get("reviewContent") != null) {
            throw new BackendServer.ApiError(400, "x500008", "该日报不能删除");
        }
        call.store.table("diaries").remove(diary);
        return "success";
    }

    static int rateOf(Store store, JSONObject teacher) {
        JSONObject rate = store.find("diaryRates", "teacherId", teacher.get("userId"));
        return rate == null ? DEFAULT_RATE : rate.getIntValue("rate");
    }

    static Object setRate(Call call) {
        JSONObject user = call.user();
        JSONObject rate = call.store.find("diaryRates", "teacherId", user.get("userId"));
        if (rate == null) {
            rate = new JSONObject();
            rate.put("teacherId", user.get("userId"));
            call.store.table("diaryRates").add(rate);
        }
        rate.put("rate", call.json().getIntValue("rate"));
        return "success";
    }

    /** The teacher's students (of the grade, if asked) over the days asked, by whether they met the rate. */
    static Object teacherWeek(Call call) {
        JSONObject teacher = call.user();
        JSONObject query = call.data();
        int rate = rateOf(call.store, teacher);
        JSONArray standard = new JSONArray();
        JSONArray unstandard = new JSONArray();
        JSONArray unReviews = new JSONArray();
        List<JSONObject> students = call.store.select("accounts", "teacherId", teacher.get("userId"));
        students.removeIf(s -> query.getString("grade") != null && !query.getString("grade").equals(s.getString("gradeId")));
        for (JSONObject student : students) {
            JSONArray summaries = new JSONArray();
            int written = 0;
            for (LocalDate day : days(query.getString("startTime"), query.getString("endTime"))) {
                JSONObject diary = diaryOn(call.store, student.get("userId"), day);
                JSONObject summary = new JSONObject();
                summary.put("weekIntervalId", day.toEpochDay());
                summary.put("startTime", day.toString());
                summary.put("endTime", day.toString());
                if (diary != null) {
                    written++;
                    summary.put("diaryId", diary.get("diaryId"));
                    summary.put("studyPlan", diary.get("studyPlan"));
                    if (diary.get("reviewContent") != null) {
                        summary.put("haveReview", 1);
                    } else {
                        JSONObject unReview = new JSONObject();
                        unReview.put("userName", student.get("username"));
                        unReview.put("phone", student.get("phone"));
                        unReview.put("diaryId", diary.get("diaryId"));
                        unReview.put("startTime", day.toString());
                        unReview.put("endTime", day.toString());
                        unReviews.add(unReview);
                    }
                }
                summaries.add(summary);
            }
            JSONObject entry = new JSONObject();
            entry.put("userName", student.get("username"));
            entry.put("phone", student.get("phone"));
            entry.put("diaries", summaries);
            (written >= rate ? standard : unstandard).add(entry);
        }
        JSONObject info = new JSONObject();
        info.put("stantardDiaries", standard);
        info.put("unStantardDiaries", unstandard);
        info.put("unReviews", unReviews);
        info.put("studentCount", students.size());
        info.put("rate", rate);
        return info;
    }

    /** The subjects a student writes about: the products' subjects. */
    static Object subjects(Call call) {
        call.user();
        List<String> names = new ArrayList<>();
        JSONArray products = call.store.table("products");
        for (int i = 0; i < products.size(); i++) {
            String name = products.getJSONObject(i).getString("produceName");
            if (!names.contains(name)) {
                names.add(name);
            }
        }
        JSONObject info = new JSONObject();
        info.put("subject", names);
        return info;
    }

    static Object grades(Call call) {
        call.user();
        List<JSONObject> items = new ArrayList<>();
        JSONArray grades = call.store.table("grades");
        for (int i = 0; i < grades.size(); i++) {
            JSONObject item = new JSONObject();
            item.put("id", grades.getJSONObject(i).getString("id"));
            item.put("name", grades.getJSONObject(i).getString("name"));
            items.add(item);
        }
        return items;
    }

    static Object produces(Call call) {
        call.user();
        List<JSONObject> items = new ArrayList<>();
        JSONArray products = call.store.table("products");
        for (int i = 0; i < products.size(); i++) {
            JSONObject item = new JSONObject();
            item.put("id", products.getJSONObject(i).getString("courseId"));
            item.put("name", products.getJSONObject(i).getString("produceName"));
            items.add(item);
        }
        return items;
    }
}
