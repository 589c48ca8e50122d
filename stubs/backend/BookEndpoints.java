package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * BookApi: the book library (考研书库 by subject type, 创业书库 the innovate books), paged by
 * cursor (the page, from 1) and limit, in the books' order; a book's chapters and one chapter's text.
 */
final class BookEndpoints {

    static void register(BackendServer server) {
        server.on("GET", "v1/book/books", call -> page(call, books(call, false, call.data().getString("type"))));
        server.on("GET", "v2/book/innovate/books", call -> page(call, books(call, true, null)));
        server.on("GET", "v2/book/{bookid}/chapters", BookEndpoints::chapters);
        server.on("GET", "v2/book/{bookid}/chapter/{chapterid}", BookEndpoints::chapter);
    }

    static List<JSONObject> books(Call call, boolean innovate, String type) {
        List<JSONObject> books = new ArrayList<>();
        for (int i = 0; i < call.store.table("books").size(); i++) {
            JSONObject book = call.store.table("books").getJSONObject(i);
            if (book.getBooleanValue("innovate") == innovate && (type == null || type.equals(book.getString("type")))) {
                books.add(book);
            }
        }
        books.sort(Comparator.comparingInt(book -> book.getIntValue("number")));
        return books;
    }

    static Object page(Call call, List<JSONObject> books) {
        JSONObject data = call.data();
        int page = Math.max(1, data.getIntValue("cursor"));
        int limit = data.containsKey("limit") ? data.getIntValue("limit") : 20;
        int from = Math.min(books.size(), (page - 1) * limit);
        return books.subList(from, Math.min(books.size(), from + limit));
    }

    static Object chapters(Call call) {
        if (call.store.find("books", "id", call.var("bookid")) == null) {
            throw new BackendServer.ApiError(404, "x404", "没有这本书");
        }
        List<JSONObject> chapters = new ArrayList<>();
        for (JSONObject chapter : call.store.select("bookChapters", "bookId", call.var("bookid"))) {
            JSONObject item = (JSONObject) chapter.clone();
            item.remove("chapterText");
            chapters.add(item);
        }
        return chapters;
    }

    static Object chapter(Call call) {
        for (JSONObject chapter : call.store.select("bookChapters", "bookId", call.var("bookid"))) {
            if (chapter.getString("id").equals(call.var("chapterid"))) {
                return chapter;
            }
        }
        throw new BackendServer.ApiError(404, "x404", "没有这一章");
    }
}
