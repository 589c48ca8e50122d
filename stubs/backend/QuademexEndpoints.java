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
        server.on("GET", "v1/user/{userid}/quademex/projects/records", call ->
                call.store.select("quademexProjects", "ownerPhone", call.user().getString("phone")));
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
