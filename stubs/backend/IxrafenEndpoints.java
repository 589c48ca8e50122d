package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * app.ixrafen.IxrafenService: 辅导矩阵. A user may enter a subject's tutoring space only with a
 * paid course of that subject still in force (the prems answer its course id, else 0); in it,
 * topics (themes) and their replies, newest topics first, paged after the last id seen.
 * Texts arrive in Base64; an attachment is kept by its file name.
 */
final class IxrafenEndpoints {

    private static final String SUBJECT = "v1/user/{userid}/ixrafen/subject/{subjectid}";

    static void register(BackendServer server) {
        server.on("GET", "v1/user/{userid}/ixrafen/prems", IxrafenEndpoints::privileges);
        server.on("GET", "v1/user/{userid}/ixrafen/classinfo/{type}", IxrafenEndpoints::classInfo);
        server.on("GET", SUBJECT + "/themes/{type}", IxrafenEndpoints::themes);
        server.on("POST", SUBJECT + "/theme/{type}", IxrafenEndpoints::postTheme);
        server.on("GET", SUBJECT + "/theme/{themeid}/comments/{type}", IxrafenEndpoints::comments);
        server.on("POST", SUBJECT + "/theme/{themeid}/comment/{type}", IxrafenEndpoints::postComment);
        server.on("DELETE", SUBJECT + "/theme/{themeid}/comment/{commentid}/{type}", IxrafenEndpoints::delete);
    }

    /** The course ids of the user's valid paid courses, by subject (0 where there is none). */
    static Object privileges(Call call) {
        JSONObject account = call.user();
        JSONObject prems = new JSONObject();
        for (String field : new String[]{"colligate", "specialty", "math", "english", "politics", "student", "best", "star"}) {
            prems.put(field, 0);
        }
        String[][] subjects = {{"英语", "english"}, {"政治", "politics"}, {"数学", "math"}, {"专业课", "specialty"}, {"综合", "colligate"}};
        for (JSONObject permission : call.store.select("permissions", "userId", account.get("userId"))) {
            if (permission.getLongValue("expiresAt") <= call.store.serverTime()) {
                continue;
            }
            for (String[] subject : subjects) {
                if (subject[0].equals(permission.getString("produceName"))) {
                    prems.put(subject[1], permission.getIntValue("courseId"));
                }
            }
            if (prems.getIntValue("student") == 0) {
                prems.put("student", permission.getIntValue("courseId"));
            }
        }
        return prems;
    }

    /** The subject must be one of the user's paid courses. */
    static void checkAccess(Call call, int subjectId) {
        JSONObject prems = (JSONObject) privileges(call);
        if (subjectId == 0 || !prems.values().contains(subjectId)) {
            throw new BackendServer.ApiError(403, "x400001", "没有权限");
        }
    }

    static Object classInfo(Call call) {
        int subjectId = call.data().getIntValue("param");
        checkAccess(call, subjectId);
        JSONObject info = call.store.find("ixrafenClasses", "courseId", subjectId);
        return info == null ? new JSONObject() : info;
    }

    static JSONObject post(Call call, String table, JSONObject body) {
        JSONObject account = call.user();
        int type = body.getIntValue("type");
        JSONObject post = new JSONObject();
        post.put("id", call.store.nextId(table, "id", 1));
        post.put("subjectId", call.intVar("subjectid"));
        post.put("type", type);
        post.put("fileName", body.getString("fileName"));
        post.put("content", type == 1 ? MentoringEndpoints.decode(body.getString("content"))
                : "/ixrafen/" + body.getString("fileName"));
        post.put("username", account.get("username"));
        post.put("name", account.get("username"));
        post.put("time", (int) (call.store.serverTime() / 1000));
        post.put("createTime", String.valueOf(call.store.serverTime() / 1000));
        call.store.table(table).add(post);
        return post;
    }

    static List<JSONObject> after(List<JSONObject> items, int lastId, int limit, boolean newestFirst) {
        items.sort((a, b) -> newestFirst ? b.getIntValue("id") - a.getIntValue("id") : a.getIntValue("id") - b.getIntValue("id"));
        List<JSONObject> page = new ArrayList<>();
        for (JSONObject item : items) {
            int id = item.getIntValue("id");
            if ((lastId == 0 || (newestFirst ? id < lastId : id > lastId)) && page.size() < (limit > 0 ? limit : 10)) {
                page.add(item);
            }
        }
        return page;
    }

    static Object themes(Call call) {
        checkAccess(call, call.intVar("subjectid"));
        JSONObject query = call.data();
        List<JSONObject> themes = new ArrayList<>();
        for (JSONObject theme : call.store.select("ixrafenThemes", "subjectId", call.intVar("subjectid"))) {
            if (theme.getIntValue("spaceType") == call.intVar("type")) {
                JSONObject item = theme.clone();
                item.put("number", String.valueOf(call.store.select("ixrafenComments", "themeId", theme.get("id")).size()));
                themes.add(item);
            }
        }
        return after(themes, query.getIntValue("themeId"), query.getIntValue("limit"), true);
    }

    static Object postTheme(Call call) {
        checkAccess(call, call.intVar("subjectid"));
        JSONObject theme = post(call, "ixrafenThemes", call.json());
        theme.put("spaceType", call.intVar("type"));
        theme.put("number", 0);
        return theme;
    }

    static JSONObject theme(Call call) {
        checkAccess(call, call.intVar("subjectid"));
        JSONObject theme = call.store.find("ixrafenThemes", "id", call.intVar("themeid"));
        if (theme == null) {
            throw new BackendServer.ApiError(404, "x404", "话题不存在");
        }
        return theme;
    }

    static Object comments(Call call) {
        JSONObject theme = theme(call);
        JSONObject query = call.data();
        return after(call.store.select("ixrafenComments", "themeId", theme.get("id")),
                query.getIntValue("commentId"), query.getIntValue("limit"), false);
    }

    static Object postComment(Call call) {
        JSONObject theme = theme(call);
        JSONObject comment = post(call, "ixrafenComments", call.json());
        comment.put("themeId", theme.get("id"));
        return comment;
    }

    static Object delete(Call call) {
        JSONObject account = call.user();
        theme(call);
        JSONObject comment = call.store.find("ixrafenComments", "id", call.intVar("commentid"));
        if (comment == null || !account.getString("username").equals(comment.getString("username"))) {
            throw new BackendServer.ApiError(403, "x403", "只能删除自己的回复");
        }
        call.store.table("ixrafenComments").remove(comment);
        JSONObject result = new JSONObject();
        result.put("commentId", comment.get("id"));
        return result;
    }
}
