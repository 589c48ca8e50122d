package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * app.news.feed.NewsApi: 考研资讯 (table "news", filtered by tab, sub-tab and the user's subscribed
 * schools and majors) and 创业资讯/创业知识 (table "innovate", ztype 2 and 1), their keyword
 * searches and the article bodies. Lists are newest first, 20 a page.
 */
final class NewsEndpoints {

    static void register(BackendServer server) {
        server.on("GET", "v1/info/kaoyan/key", call ->
                search(call, "news", call.data().getString("keyWord"), null, call.data().getIntValue("cursor")));
        server.on("GET", "v1/info/kaoyan", NewsEndpoints::kaoyan);
        server.on("GET", "v1/info/kaoyan/{id}", call -> body(call, "news"));
        server.on("GET", "v2/info/innovate/key", call ->
                search(call, "innovate", call.data().getString("kw"), call.data().getString("ztype"), call.data().getIntValue("cursor")));
        server.on("GET", "v2/info/innovate", NewsEndpoints::innovate);
        server.on("GET", "v2/info/innovate/{id}", call -> body(call, "innovate"));
    }

    /** The list item of an article: no body; its time as the lists and the article page read it. */
    static JSONObject item(JSONObject article) {
        JSONObject item = new JSONObject();
        item.put("id", article.get("id"));
        item.put("title", article.get("title"));
        item.put("addtime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(article.getLongValue("addtime"))));
        return item;
    }

    static List<JSONObject> page(List<JSONObject> articles, int page) {
        articles.sort((a, b) -> Long.compare(b.getLongValue("addtime"), a.getLongValue("addtime")));
        JSONObject paging = new JSONObject();
        paging.put("cursor", page);
        paging.put("limit", 20);
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject article : FormatEndpoints.page(articles, paging)) {
            items.add(item(article));
        }
        return items;
    }

    static boolean mentionsAny(JSONObject article, String field, JSONArray wanted) {
        if (wanted == null || wanted.isEmpty()) {
            return true;
        }
        JSONArray have = article.getJSONArray(field);
        for (int i = 0; have != null && i < wanted.size(); i++) {
            for (int j = 0; j < have.size(); j++) {
                // a subject (081201) is of its discipline (0812) and its category (08)
                if (wanted.getString(i).startsWith(have.getString(j)) || have.getString(j).startsWith(wanted.getString(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    static Object kaoyan(Call call) {
        JSONObject query = call.data();
        List<JSONObject> found = new ArrayList<>();
        JSONArray news = call.store.table("news");
        for (int i = 0; i < news.size(); i++) {
            JSONObject article = news.getJSONObject(i);
            boolean match = mentionsAny(article, "schools", query.getJSONArray("schools"))
                    && mentionsAny(article, "majors", query.getJSONArray("majors"));
            for (String field : new String[]{"type", "childType", "origin", "areaName", "year"}) {
                match &= AttendanceEndpoints.matches(query, field, article.getString(field));
            }
            if (match) {
                found.add(article);
            }
        }
        return page(found, query.getIntValue("start"));
    }

    static Object innovate(Call call) {
        JSONObject query = call.data();
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject article : call.store.select("innovate", "ztype", query.getString("ztype"))) {
            if (AttendanceEndpoints.matches(query, "type", article.getString("type"))) {
                found.add(article);
            }
        }
        return page(found, query.getIntValue("cursor"));
    }

    /** Articles whose title holds the keyword (of the ztype, where one is given). */
    static Object search(Call call, String table, String keyword, String ztype, int page) {
        List<JSONObject> found = new ArrayList<>();
        JSONArray articles = call.store.table(table);
        for (int i = 0; i < articles.size(); i++) {
            JSONObject article = articles.getJSONObject(i);
            if (keyword != null && article.getString("title").contains(keyword)
                    && (ztype == null || ztype.equals(article.getString("ztype")))) {
                found.add(article);
            }
        }
        return page(found, page);
    }

    static Object body(Call call, String table) {
        JSONObject article = call.store.find(table, "id", call.var("id"));
        if (article == null) {
            throw new BackendServer.ApiError(404, "x404", "资讯不存在");
        }
        JSONObject body = new JSONObject();
        body.put("content", "<html><body>" + article.getString("content") + "</body></html>");
        return body;
    }
}
