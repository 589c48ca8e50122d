package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * quademex.api.QuademexService: the 创客 spaces (groups of a school or of society, by province)
 * with their teachers and members, and the startup projects with their filters and records.
 */
final class QuademexEndpoints {

    static void register(BackendServer server) {
        server.on("GET", "v1/user/{userid}/quademex/school", call -> spaces(call, "school"));
        server.on("GET", "v1/user/{userid}/quademex/society", call -> spaces(call, "society"));
        server.on("GET", "v1/quademex/group/{gid}", QuademexEndpoints::members);
        server.on("GET", "v1/quademex/trades", call -> call.store.table("quademexTrades"));
        server.on("GET", "v1/quademex/regions", call -> call.store.table("quademexRegions"));
        server.on("GET", "v1/user/{userid}/quademex/projects", QuademexEndpoints::projects);
        server.on("GET", "v1/quademex/project/{projectid}", QuademexEndpoints::project);
        server.on("GET", "v1/quademex/group/{gid}/themes", QuademexEndpoints::themes);
        server.on("POST", "v1/quademex/group/{gid}/theme", QuademexEndpoints::createTheme);
        server.on("GET", "v1/quademex/group/{gid}/theme/{themeid}/comments", QuademexEndpoints::comments);
        server.on("POST", "v1/quademex/group/{gid}/theme/{themeid}/comment", QuademexEndpoints::postComment);
        server.on("GET", "v1/user/{userid}/quademex/projects/records", call ->
                call.store.select("quademexProjects", "ownerPhone", call.user().getString("phone")));
    }

    /** The signed-in caller of a path without {userid}: the app's user header and token. */
    static JSONObject caller(Call call) {
        call.vars.put("userid", String.valueOf(call.header("u")));
        return call.user();
    }

    static JSONObject post(Call call, String table) {
        JSONObject account = caller(call);
        group(call, call.var("gid"));
        JSONObject body = call.json();
        int type = body.getIntValue("type");
        JSONObject post = new JSONObject();
        post.put("id", call.store.nextId(table, "id", 1));
        post.put("gid", call.var("gid"));
        post.put("type", type);
        post.put("postType", String.valueOf(type));
        post.put("fileName", body.getString("fileName"));
        post.put("content", type == 1 ? MentoringEndpoints.decode(body.getString("content"))
                : "/quademex/" + body.getString("fileName"));
        post.put("username", account.get("username"));
        post.put("author", account.get("username"));
        post.put("name", account.get("username"));
        post.put("uid", account.get("userId"));
        post.put("createTime", call.store.serverTime() / 1000);
        post.put("time", String.valueOf(call.store.serverTime() / 1000));
        call.store.table(table).add(post);
        return post;
    }

    /** A group's topics, newest first, 10 a page (cursor: the page). */
    static Object themes(Call call) {
        caller(call);
        group(call, call.var("gid"));
        List<JSONObject> themes = new ArrayList<>();
        for (JSONObject theme : call.store.select("quademexThemes", "gid", call.var("gid"))) {
            JSONObject item = theme.clone();
            item.put("replies", String.valueOf(call.store.select("quademexComments", "pid", theme.get("id")).size()));
            themes.add(0, item);
        }
        JSONObject paging = new JSONObject();
        paging.put("cursor", call.data().getIntValue("cursor"));
        paging.put("limit", 10);
        return FormatEndpoints.page(themes, paging);
    }

    static Object createTheme(Call call) {
        JSONObject theme = post(call, "quademexThemes");
        theme.put("number", 0);
        // the topic list reads its time as inputtime and its text (a file's name) as contentTitle
        theme.put("inputtime", theme.get("time"));
        theme.put("contentTitle", theme.getIntValue("type") == 1 ? theme.get("content") : theme.get("fileName"));
        return theme;
    }

    static Object comments(Call call) {
        caller(call);
        JSONObject paging = new JSONObject();
        paging.put("cursor", call.data().getIntValue("cursor"));
        paging.put("limit", 30);
        return FormatEndpoints.page(call.store.select("quademexComments", "pid", call.intVar("themeid")), paging);
    }

    static Object postComment(Call call) {
        if (call.store.find("quademexThemes", "id", call.intVar("themeid")) == null) {
            throw new BackendServer.ApiError(404, "x404", "话题不存在");
        }
        JSONObject comment = post(call, "quademexComments");
        comment.put("pid", call.intVar("themeid"));
        comment.put("themeId", call.intVar("themeid"));
        return comment;
    }

    static JSONObject group(Call call, String gid) {
        JSONObject group = call.store.find("quademexGroups", "gid", gid);
        if (group == null) {
            throw new BackendServer.ApiError(404, "x404", "该空间不存在");
        }
        return group;
    }

    /** The groups of the kind, grouped by province in the order they are stored. */
    static Object spaces(Call call, String type) {
        call.user();
        Map<String, JSONObject> provinces = new LinkedHashMap<>();
        for (JSONObject group : call.store.select("quademexGroups", "type", type)) {
            JSONObject province = provinces.get(group.getString("provinceId"));
            if (province == null) {
                province = new JSONObject();
                province.put("provinceId", group.getString("provinceId"));
                province.put("province", group.getString("province"));
                province.put("list", new JSONArray());
                provinces.put(group.getString("provinceId"), province);
            }
            JSONObject item = new JSONObject();
            for (String field : new String[]{"gid", "img", "desc", "token", "type", "provinceId", "province"}) {
                item.put(field, group.get(field));
            }
            province.getJSONArray("list").add(item);
        }
        JSONObject space = new JSONObject();
        space.put("space", new ArrayList<>(provinces.values()));
        return space;
    }

    static Object members(Call call) {
        JSONObject group = group(call, call.var("gid"));
        JSONObject members = new JSONObject();
        members.put("groupTeacher", named(group.getJSONArray("teachers")));
        members.put("groupUser", named(group.getJSONArray("users")));
        return members;
    }

    static List<JSONObject> named(JSONArray names) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; names != null && i < names.size(); i++) {
            JSONObject person = new JSONObject();
            person.put("username", names.getString(i));
            list.add(person);
        }
        return list;
    }

    /** The projects of the trade and region asked for (an empty id is any). */
    static Object projects(Call call) {
        call.user();
        JSONObject query = call.data();
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < call.store.table("quademexProjects").size(); i++) {
            JSONObject project = call.store.table("quademexProjects").getJSONObject(i);
            if (AttendanceEndpoints.matches(query, "tradeid", project.getString("tradeId"))
                    && AttendanceEndpoints.matches(query, "regionid", project.getString("regionId"))) {
                found.add(project);
            }
        }
        return found;
    }

    static Object project(Call call) {
        JSONObject project = call.store.find("quademexProjects", "projectId", call.var("projectid"));
        if (project == null) {
            throw new BackendServer.ApiError(404, "x404", "项目不存在");
        }
        return project;
    }
}
