package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** CollectionApi: favourite books and news, and the news subscription (schools and subjects). */
final class CollectionEndpoints {

    static void register(BackendServer server) {
        server.on("GET", "v1/user/{userid}/collect/{collecttype}", CollectionEndpoints::list);
        server.on("POST", "v1/user/{userid}/collect/{collecttype}/{beCollectId}", call -> state(call, true));
        server.on("DELETE", "v1/user/{userid}/collect/{collecttype}/{beCollectId}", call -> state(call, false));
        server.on("GET", "v1/user/{userid}/collect/{collecttype}/{beCollectId}/state", call -> state(call, null));
        server.on("POST", "v1/user/{userid}/subscription", CollectionEndpoints::subscribe);
        server.on("GET", "v1/user/{userid}/subscription", CollectionEndpoints::subscriptions);
    }

    /** The table that holds the items of a favourite type. */
    static String itemTable(String type) {
        if ("COLLECT_BOOK".equals(type)) {
            return "books";
        } else if ("COLLECT_INFO".equals(type)) {
            return "news";
        }
        throw new BackendServer.ApiError(400, "x400", "unknown type " + type);
    }

    static List<JSONObject> favourites(Call call, Object userId) {
        List<JSONObject> favourites = new ArrayList<>();
        for (JSONObject favourite : call.store.select("favourites", "userId", userId)) {
            if (favourite.getString("type").equals(call.var("collecttype"))) {
                favourites.add(favourite);
            }
        }
        return favourites;
    }

    /** The user's favourite items of the type, newest first, marked collected. */
    static Object list(Call call) {
        JSONObject account = call.user();
        String table = itemTable(call.var("collecttype"));
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject favourite : favourites(call, account.get("userId"))) {
            JSONObject item = call.store.find(table, "id", favourite.get("itemId")).clone();
            item.put("collected", true);
            items.add(0, item);
        }
        return items;
    }

    /** Adds (true), removes (false) or only reads (null) a favourite; answers whether it is one. */
    static Object state(Call call, Boolean collect) {
        JSONObject account = call.user();
        String itemId = call.var("beCollectId");
        if (call.store.find(itemTable(call.var("collecttype")), "id", itemId) == null) {
            throw new BackendServer.ApiError(404, "x404", "没有这一项");
        }
        JSONObject favourite = null;
        for (JSONObject candidate : favourites(call, account.get("userId"))) {
            if (candidate.getString("itemId").equals(itemId)) {
                favourite = candidate;
            }
        }
        if (Boolean.TRUE.equals(collect) && favourite == null) {
            favourite = new JSONObject();
            favourite.put("userId", account.get("userId"));
            favourite.put("type", call.var("collecttype"));
            favourite.put("itemId", itemId);
            favourite.put("time", call.store.serverTime());
            call.store.table("favourites").add(favourite);
        } else if (Boolean.FALSE.equals(collect) && favourite != null) {
            call.store.table("favourites").remove(favourite);
            favourite = null;
        }
        JSONObject response = new JSONObject();
        response.put("status", favourite != null);
        return response;
    }

    /** Replaces the user's subscription with the posted entries (type 1 school, 2 subject). */
    static Object subscribe(Call call) {
        JSONObject account = call.user();
        call.store.table("subscriptions").removeAll(call.store.select("subscriptions", "userId", account.get("userId")));
        JSONArray entries = call.json().getJSONArray("entries");
        for (int i = 0; entries != null && i < entries.size(); i++) {
            JSONObject entry = entries.getJSONObject(i).clone();
            entry.put("userId", account.get("userId"));
            call.store.table("subscriptions").add(entry);
        }
        return subscriptions(call);
    }

    /** The subscribed schools and subjects with their names, in the order posted. */
    static Object subscriptions(Call call) {
        JSONObject account = call.user();
        JSONArray schools = new JSONArray();
        JSONArray subjects = new JSONArray();
        for (JSONObject entry : call.store.select("subscriptions", "userId", account.get("userId"))) {
            boolean school = "1".equals(entry.getString("beSubscriberType"));
            JSONObject named = call.store.find(school ? "schools" : "subjects", "id", entry.get("beSubscriberId"));
            JSONObject item = new JSONObject();
            item.put("id", entry.get("beSubscriberId"));
            item.put("name", named == null ? null : named.get("name"));
            (school ? schools : subjects).add(item);
        }
        JSONObject response = new JSONObject();
        response.put("oSchoolItemList", schools);
        response.put("xuekeBeanList", subjects);
        return response;
    }
}
