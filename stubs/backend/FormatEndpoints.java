package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * app.format.api.ApiService: 考研调剂 — this year's adjustment notices (current messages) behind
 * cascading filters, and former years' adjustments (former messages) with their filter lists;
 * the files (资料) of a video course, by its code.
 */
final class FormatEndpoints {

    static void register(BackendServer server) {
        server.on("GET", "v1/years", call -> distinct(call, "year", null, null));
        server.on("GET", "v1/regions", call -> distinct(call, "region", null, null));
        server.on("GET", "v1/type", FormatEndpoints::types);
        server.on("GET", "v1/categories", call -> distinct(call, "subject", "type", call.data().getString("type")));
        server.on("GET", "v1/former/message", FormatEndpoints::formerMessages);
        server.on("GET", "v1/region/{regionid}/colleges", FormatEndpoints::colleges);
        server.on("GET", "v1/subject", FormatEndpoints::subjects);
        server.on("GET", "v1/current/message", FormatEndpoints::currentMessages);
        server.on("GET", "v1/reexamine/file",
                call -> call.store.select("reexamineFiles", "code", call.data().getString("code")));
    }

    /** The distinct values of a field of the former messages (of those whose filter field matches). */
    static Object distinct(Call call, String field, String filter, String value) {
        Set<String> values = new LinkedHashSet<>();
        JSONArray messages = call.store.table("formerMessages");
        for (int i = 0; i < messages.size(); i++) {
            JSONObject message = messages.getJSONObject(i);
            if (filter == null || String.valueOf(value).equals(message.getString(filter))) {
                values.add(message.getString(field));
            }
        }
        return values;
    }

    /** "former": the former messages' types; "current": the adjustment types by name and id. */
    static Object types(Call call) {
        if ("former".equals(call.data().getString("type"))) {
            return distinct(call, "type", null, null);
        }
        Map<String, Integer> types = new LinkedHashMap<>();
        for (int i = 0; i < call.store.table("adjustTypes").size(); i++) {
            JSONObject type = call.store.table("adjustTypes").getJSONObject(i);
            types.put(type.getString("name"), type.getInteger("id"));
        }
        return types;
    }

    static List<JSONObject> page(List<JSONObject> all, JSONObject query) {
        int limit = query.getIntValue("limit") > 0 ? query.getIntValue("limit") : 20;
        int from = Math.max(query.getIntValue("cursor") - 1, 0) * limit;
        return all.subList(Math.min(from, all.size()), Math.min(from + limit, all.size()));
    }

    /** Former adjustments matching every filter given (names of school, faculty, major by part). */
    static Object formerMessages(Call call) {
        JSONObject query = call.data();
        List<JSONObject> found = new ArrayList<>();
        JSONArray messages = call.store.table("formerMessages");
        for (int i = 0; i < messages.size(); i++) {
            JSONObject message = messages.getJSONObject(i);
            boolean match = true;
            for (String field : new String[]{"region", "year", "type", "subject"}) {
                match &= AttendanceEndpoints.matches(query, field, message.getString(field));
            }
            for (String field : new String[]{"school", "faculty", "specialty"}) {
                String part = query.getString(field);
                match &= part == null || message.getString(field).contains(part);
            }
            if (match) {
                found.add(message);
            }
        }
        return page(found, query);
    }

    /** The colleges of a region (-1: all of them). */
    static Object colleges(Call call) {
        int regionId = call.intVar("regionid");
        List<JSONObject> colleges = new ArrayList<>();
        for (int i = 0; i < call.store.table("colleges").size(); i++) {
            JSONObject college = call.store.table("colleges").getJSONObject(i);
            if (regionId == -1 || college.getIntValue("regionId") == regionId) {
                JSONObject answer = college.clone();
                answer.put("parentId", college.get("regionId"));
                colleges.add(answer);
            }
        }
        return colleges;
    }

    /** The subjects under a parent (-1: the categories) of an adjustment type. */
    static Object subjects(Call call) {
        JSONObject query = call.data();
        List<JSONObject> subjects = new ArrayList<>();
        for (JSONObject subject : call.store.select("adjustSubjects", "parentId", query.getIntValue("parentid"))) {
            if (subject.getIntValue("type") == query.getIntValue("type")) {
                subjects.add(subject);
            }
        }
        return subjects;
    }

    static Object currentMessages(Call call) {
        JSONObject query = call.data();
        List<JSONObject> found = new ArrayList<>();
        JSONArray messages = call.store.table("currentMessages");
        for (int i = 0; i < messages.size(); i++) {
            JSONObject message = messages.getJSONObject(i);
            boolean match = true;
            for (String field : new String[]{"regionId", "collegeId", "type", "categoryId", "subjectId", "masterId"}) {
                match &= AttendanceEndpoints.matches(query, field, message.getString(field));
            }
            if (match) {
                found.add(message);
            }
        }
        return page(found, query);
    }
}
