package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * NoteApi and VideoNoteApi: the notes a user writes on a course's lectures and videos, and those on
 * a live or video lesson (by type and video). Each posted note gets an id and the server's time; a
 * delete takes the ids joined by commas and answers those it deleted.
 */
final class NoteEndpoints {

    static void register(BackendServer server) {
        server.on("GET", "v1/user/{userid}/notes", call -> list(call, "notes", "categoryId"));
        server.on("POST", "v1/user/{userid}/note", call -> save(call, "notes"));
        server.on("DELETE", "v1/user/{userid}/note/{noteid}", call -> delete(call, "notes", call.var("noteid")));
        server.on("GET", "v1/user/{userid}/videonotes", call -> list(call, "videoNotes", "typeId", "videoId"));
        server.on("POST", "v1/user/{userid}/videonotes", call -> save(call, "videoNotes"));
        server.on("DELETE", "v1/user/{userid}/videonotes/{noteIds}", call -> delete(call, "videoNotes", call.var("noteIds")));
    }

    /** The user's notes, matching the fields the query gives (NoteQuery's lastId: only those after it). */
    static Object list(Call call, String table, String... fields) {
        JSONObject user = call.user();
        JSONObject query = call.data();
        List<JSONObject> notes = new ArrayList<>();
        for (JSONObject note : call.store.select(table, "userId", user.get("userId"))) {
            boolean matches = note.getIntValue("id") > query.getIntValue("lastId");
            for (String field : fields) {
                matches &= query.get(field) == null || query.getIntValue(field) == note.getIntValue(field);
            }
            if (matches) {
                notes.add(note);
            }
        }
        return notes;
    }

    static Object save(Call call, String table) {
        JSONObject user = call.user();
        List<JSONObject> saved = new ArrayList<>();
        for (JSONObject posted : JSON.parseArray(call.body, JSONObject.class)) {
            JSONObject note = posted.clone();
            note.put("id", call.store.nextId(table, "id", 1));
            note.put("userId", user.get("userId"));
            if (note.get("inputtime") == null) {
                note.put("inputtime", call.store.serverTime());
            }
            call.store.table(table).add(note);
            saved.add(note);
        }
        return saved;
    }

    static Object delete(Call call, String table, String ids) {
        JSONObject user = call.user();
        List<String> deleted = new ArrayList<>();
        for (JSONObject note : call.store.select(table, "userId", user.get("userId"))) {
            if (Arrays.asList(ids.split(",")).contains(note.getString("id"))) {
                call.store.table(table).remove(note);
                deleted.add(note.getString("id"));
            }
        }
        return deleted;
    }
}
