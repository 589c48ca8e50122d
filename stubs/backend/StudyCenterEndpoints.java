package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;

/**
 * CourseService, the parts the study center's screens call: the user's ClassIn classes and their
 * pages, the days to the entrance exam, recommended courses, book courses and their public videos, a course's
 * introduction page, whether a course's study years have run out, and course notices.
 */
final class StudyCenterEndpoints {

    static void register(BackendServer server) {
        server.on("GET", "v1/user/{userid}/classes/{classType}", StudyCenterEndpoints::classes);
        server.on("GET", "pages/classin/{page}", StudyCenterEndpoints::classPage);
        server.on("GET", "v1/countdown/days", StudyCenterEndpoints::countdown);
        server.on("GET", "v1/recommend/course", call -> call.store.table("recommendCourses"));
        server.on("GET", "v1/booktype", call -> call.store.table("bookTypes"));
        server.on("GET", "v1/booktype/{type}/book",
                call -> call.store.select("bookCourses", "typeId", call.intVar("type")));
        server.on("GET", "v1/category/{categoryId}/public-video",
                call -> call.store.select("publicVideos", "categoryId", call.intVar("categoryId")));
        server.on("GET", "v1/category/{categoryid}/course/{courseid}/coursegroup/{coursegroup}/introduction",
                StudyCenterEndpoints::introduction);
        server.on("GET", "v1/user/{userid}/category/{categoryid}/study/progress", StudyCenterEndpoints::progress);
        server.on("GET", "v1/user/{userid}/course/{courseid}/noticelist", StudyCenterEndpoints::notices);
        server.on("GET", "v1/user/{userid}/course/notice/{noticeid}", StudyCenterEndpoints::notice);
    }

    static String page(Call call, String path) {
        return "http://" + call.header("Host") + "/" + path;
    }

    static Object classes(Call call) {
        JSONObject user = call.user();
        List<JSONObject> classes = new ArrayList<>();
        for (JSONObject item : call.store.select("eeoClasses", "type", call.intVar("classType"))) {
            if (contains(item.getJSONArray("students"), user.getString("userId"))) {
                JSONObject answer = item.clone();
                answer.remove("students");
                answer.put("classurl", page(call, item.getString("path")));
                answer.remove("path");
                classes.add(answer);
            }
        }
        return classes;
    }

    /** The page of a ClassIn class (its path in eeoClasses): the class, its year, branch and group. */
    static Object classPage(Call call) throws IOException {
        JSONObject item = call.store.find("eeoClasses", "path", "pages/classin/" + call.var("page"));
        if (item == null) {
            throw new BackendServer.ApiError(404, "x404", "课堂不存在");
        }
        byte[] page = ("<html><head><meta charset=\"utf-8\"><title>" + item.getString("classname") + "</title></head><body><h1>"
                + item.getString("classname") + "</h1><p>" + item.getString("years") + " " + item.getString("branchs")
                + " " + item.getString("classes") + "</p></body></html>").getBytes(StandardCharsets.UTF_8);
        call.exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        call.exchange.sendResponseHeaders(200, page.length);
        try (OutputStream out = call.exchange.getResponseBody()) {
            out.write(page);
        }
        return null;
    }

    /** Days from today to the exam of the year asked, or to the next exam when that one is past or unknown. */
    static Object countdown(Call call) {
        int year = call.data().getIntValue("year");
        JSONArray exams = call.store.table("examDates");
        JSONObject chosen = null;
        JSONObject next = null;
        for (int i = 0; i < exams.size(); i++) {
            JSONObject exam = exams.getJSONObject(i);
            if (LocalDate.parse(exam.getString("date")).isBefore(LocalDate.now())) {
                continue;
            }
            if (exam.getIntValue("year") == year) {
                chosen = exam;
            }
            if (next == null || exam.getIntValue("year") < next.getIntValue("year")) {
                next = exam;
            }
        }
        chosen = chosen == null ? next : chosen;
        if (chosen == null) {
            throw new BackendServer.ApiError(404, "x700001", "暂无考试日期");
        }
        JSONObject answer = new JSONObject();
        answer.put("year", chosen.get("year"));
        answer.put("countDown", ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(chosen.getString("date"))));
        return answer;
    }

    static Object introduction(Call call) {
        JSONObject answer = new JSONObject();
        answer.put("url", page(call, "pages/intro/" + call.var("categoryid") + "-" + call.var("courseid")
                + "-" + call.var("coursegroup") + ".html"));
        return answer.toJSONString();
    }

    /** result true: the user held this course, and every permission for it has run out. */
    static Object progress(Call call) {
        JSONObject user = call.user();
        boolean held = false;
        boolean valid = false;
        for (JSONObject permission : call.store.select("permissions", "userId", user.get("userId"))) {
            if (permission.getIntValue("courseId") == call.intVar("categoryid")) {
                held = true;
                valid |= permission.getLongValue("expiresAt") > call.store.serverTime();
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("result", held && !valid);
        return answer;
    }

    static Object notices(Call call) {
        call.user();
        List<JSONObject> notices = new ArrayList<>();
        for (JSONObject notice : call.store.select("courseNotices", "courceId", call.intVar("courseid"))) {
            JSONObject answer = notice.clone();
            answer.remove("content");
            notices.add(answer);
        }
        return notices;
    }

    static Object notice(Call call) {
        call.user();
        JSONObject notice = call.store.find("courseNotices", "noticeId", call.intVar("noticeid"));
        if (notice == null) {
            throw new BackendServer.ApiError(404, "x700002", "公告不存在");
        }
        return notice.toJSONString();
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
