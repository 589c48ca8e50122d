package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * ExerciseService (全阶深度特训): exam groups with their subjects, a group's papers of a subject with
 * the user's score, and the answering page of a paper, which opens only for a free paper or one
 * whose course the user holds a permission for that is still in force; the page (pages/exam/{id}.html)
 * is the app's question page with the questions of the paper's course.
 */
final class ExamEndpoints {

    static void register(BackendServer server) {
        server.on("GET", "v1/exam/groups", call -> call.store.table("examGroups"));
        server.on("GET", "v1/user/{userid}/exam/papers", ExamEndpoints::papers);
        server.on("GET", "v1/user/{userid}/exam/paper", ExamEndpoints::paper);
        server.on("GET", "pages/exam/{page}", ExamEndpoints::page);
    }

    static Object papers(Call call) {
        JSONObject user = call.user();
        JSONObject query = call.data();
        List<JSONObject> papers = new ArrayList<>();
        for (JSONObject paper : call.store.select("examPapers", "examGroupId", query.get("examGroupId"))) {
            if (!paper.getString("subjectId").equals(query.getString("subjectId"))) {
                continue;
            }
            JSONObject item = new JSONObject();
            item.put("id", paper.get("id"));
            item.put("name", paper.get("name"));
            item.put("questionCount", paper.get("questionCount"));
            for (JSONObject score : call.store.select("examScores", "examPaperId", paper.get("id"))) {
                if (score.getString("userId").equals(user.getString("userId"))) {
                    item.put("score", score.get("score"));
                }
            }
            papers.add(item);
        }
        return papers;
    }

    static Object paper(Call call) {
        JSONObject user = call.user();
        JSONObject paper = call.store.find("examPapers", "id", call.data().get("examPaperId"));
        if (paper == null) {
            throw new BackendServer.ApiError(404, "x600001", "试卷不存在");
        }
        JSONObject result = new JSONObject();
        result.put("examPaperId", paper.get("id"));
        if (paper.getBooleanValue("free") || holdsCourse(call, user, paper.getString("courseId"))) {
            result.put("url", "http://" + call.header("Host") + "/pages/exam/" + paper.get("id") + ".html");
        } else {
            result.put("msg", "该试卷尚未开通, 请先激活课程");
        }
        return result;
    }

    /** A paper's page: the app's question page (html/exam.html) with the questions of the paper's course. */
    static Object page(Call call) throws IOException {
        JSONObject paper = call.store.find("examPapers", "id", call.var("page").replace(".html", ""));
        if (paper == null) {
            throw new BackendServer.ApiError(404, "x404", "试卷不存在");
        }
        JSONArray questions = new JSONArray();
        for (JSONObject question : call.store.table("exerciseQuestions").toJavaList(JSONObject.class)) {
            if (ExerciseEndpoints.code(question)[1] == paper.getIntValue("courseId")) {
                JSONObject shown = question.clone();
                shown.remove("code");
                questions.add(shown);
            }
        }
        String html;
        try (InputStream in = ExamEndpoints.class.getResourceAsStream("/html/exam.html")) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        byte[] page = html.replace("</body>", "<script>var jsonStr = {\"data\": " + questions.toJSONString()
                + "}; document.title = \"" + paper.getString("name") + "\"; gen();</script>\n</body>").getBytes(StandardCharsets.UTF_8);
        call.exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        call.exchange.sendResponseHeaders(200, page.length);
        try (OutputStream out = call.exchange.getResponseBody()) {
            out.write(page);
        }
        return null;
    }

    static boolean holdsCourse(Call call, JSONObject user, String courseId) {
        for (JSONObject permission : call.store.select("permissions", "userId", user.get("userId"))) {
            if (permission.getString("courseId").equals(courseId)
                    && permission.getLongValue("expiresAt") > call.store.serverTime()) {
                return true;
            }
        }
        return false;
    }
}
