package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** BookApi: the books of a type (or the innovation books) page by page, and their chapters. */
final class BookEndpoints {

    static void register(BackendServer server) {
        server.on("GET", "v1/book/books", call -> page(call, call.store.select("books", "type", call.data().getString("type"))));
        server.on("GET", "v2/book/innovate/books", call -> page(call, call.store.select("books", "innovate", true)));
        server.on("GET", "v2/book/{bookid}/chapters", call -> {
            List<JSONObject> chapters = new ArrayList<>();
            for (JSONObject chapter : call.store.select("bookChapters", "bookId", call.intVar("bookid"))) {
                JSONObject item = chapter.clone();
                item.remove("chapterText");
                chapters.add(item);
            }
            return chapters;
        });
        server.on("GET", "v2/book/{bookid}/chapter/{chapterid}", call -> {
            for (JSONObject chapter : call.store.select("bookChapters", "id", call.intVar("chapterid"))) {
                if (chapter.getIntValue("bookId") == call.intVar("bookid")) {
                    return chapter;
                }
            }
            throw new BackendServer.ApiError(404, "x404", "章节不存在");
        });
    }

    /** cursor is the page, from 1; limit books a page. */
    static List<JSONObject> page(Call call, List<JSONObject> books) {
        int limit = Math.max(1, call.data().getIntValue("limit"));
        int from = Math.max(0, (call.data().getIntValue("cursor") - 1) * limit);
        return books.subList(Math.min(from, books.size()), Math.min(from + limit, books.size()));
    }
}
