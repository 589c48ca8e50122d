package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * StudyApi, the study report of a course (table studyReports: the exam date, the modules with
 * done/score/key, and each user's learning energy): the rank among the course's users, the five
 * radar scores and the week-by-week plan of the modules still to learn.
 */
final class StudyEndpoints {

    static void register(BackendServer server) {
        server.on("GET", "v1/user/{userid}/course/{courseid}/rank", StudyEndpoints::rank);
        server.on("GET", "v1/user/{userid}/category/{categoryid}/course/{courseid}/ratar", StudyEndpoints::radar);
        server.on("GET", "v1/user/{userid}/category/{categoryid}/course/{courseid}/plan", StudyEndpoints::plan);
    }

    static JSONObject report(Call call) {
        JSONObject report = call.store.find("studyReports", "courseId", call.intVar("courseid"));
        if (report == null) {
            throw new BackendServer.ApiError(404, "x404", "没有学习报告");
        }
        return report;
    }

    static int energy(JSONObject report, String userId) {
        return report.getJSONObject("energies").getIntValue(userId);
    }

    /** The share (0..1) of the course's other users with less energy than this one. */
    static double beaten(JSONObject report, String userId) {
        int mine = energy(report, userId), others = 0, below = 0;
        for (String user : report.getJSONObject("energies").keySet()) {
            if (!user.equals(userId)) {
                others++;
                below += energy(report, user) < mine ? 1 : 0;
            }
        }
        return others == 0 ? 0 : (double) below / others;
    }

    static Object rank(Call call) {
        JSONObject report = report(call);
        JSONObject response = new JSONObject();
        response.put("rank", (int) Math.round(100 * beaten(report, call.var("userid"))));
        response.put("energy", energy(report, call.var("userid")));
        return response;
    }

    /** Plan completion (energy of the total), efficiency (modules done), time, accuracy, rank. */
    static Object radar(Call call) {
        JSONObject report = report(call);
        String user = call.var("userid");
        JSONArray modules = report.getJSONArray("modules");
        int done = 0, scores = 0, maxEnergy = 1;
        for (int i = 0; i < modules.size(); i++) {
            if (modules.getJSONObject(i).getBooleanValue("done")) {
                done++;
                scores += modules.getJSONObject(i).getIntValue("score");
            }
        }
        for (String other : report.getJSONObject("energies").keySet()) {
            maxEnergy = Math.max(maxEnergy, energy(report, other));
        }
        int total = Math.max(1, call.data().getIntValue("totalValue"));
        JSONObject response = new JSONObject();
        response.put("zqlRes", 100.0 * energy(report, user) / total);
        response.put("xlRes", 100.0 * done / modules.size());
        response.put("timeRes", 100.0 * energy(report, user) / maxEnergy);
        response.put("zlRes", done == 0 ? 0 : (double) scores / done);
        response.put("rank", beaten(report, user));
        return response;
    }

    /** The modules not done, two a week from this week on; done ones under 60 to review; key ones. */
    static Object plan(Call call) {
        JSONObject report = report(call);
        JSONArray modules = report.getJSONArray("modules");
        List<JSONObject> todo = new ArrayList<>(), review = new ArrayList<>(), key = new ArrayList<>();
        for (int i = 0; i < modules.size(); i++) {
            JSONObject module = modules.getJSONObject(i);
            JSONObject name = new JSONObject();
            name.put("name", module.getString("name"));
            if (!module.getBooleanValue("done")) {
                todo.add(name);
            } else if (module.getIntValue("score") < 60) {
                review.add(name);
            }
            if (module.getBooleanValue("key")) {
                key.add(name);
            }
        }
        SimpleDateFormat day = new SimpleDateFormat("MM.dd", Locale.CHINA);
        List<JSONObject> weeks = new ArrayList<>();
        long start = call.store.serverTime();
        for (int i = 0; i < todo.size(); i += 2) {
            long weekStart = start + TimeUnit.DAYS.toMillis(7L * weeks.size());
            JSONObject week = new JSONObject();
            week.put("week", "第" + (weeks.size() + 1) + "周");
            week.put("startStopTime", day.format(weekStart) + "-" + day.format(weekStart + TimeUnit.DAYS.toMillis(6)));
            week.put("modules", todo.subList(i, Math.min(i + 2, todo.size())));
            weeks.add(week);
        }
        JSONObject response = new JSONObject();
        response.put("studyPlanByWeek", weeks);
        response.put("reviewModules", review);
        response.put("pointModule", key);
        response.put("kaoyanDate", report.getLongValue("examDate"));
        return response;
    }
}
