package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The backend stand-in's data: tables of JSON records, seeded from data.json beside this class;
 * what the app posts is added to them in memory. The server time is this process's clock.
 */
public final class Store {
    public final JSONObject tables;

    public Store(JSONObject tables) {
        this.tables = tables;
    }

    public static Store load() throws IOException {
        try (InputStream in = Store.class.getResourceAsStream("data.json")) {
            return new Store(JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)));
        }
    }

    public long serverTime() {
        return System.currentTimeMillis();
    }

    public JSONArray table(String name) {
        JSONArray table = tables.getJSONArray(name);
        if (table == null) {
            table = new JSONArray();
            tables.put(name, table);
        }
        return table;
    }

    /** The records whose field equals the value (compared as text). */
    public List<JSONObject> select(String table, String field, Object value) {
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < table(table).size(); i++) {
            JSONObject record = table(table).getJSONObject(i);
            if (Objects.equals(String.valueOf(record.get(field)), String.valueOf(value))) {
                found.add(record);
            }
        }
        return found;
    }

    public JSONObject find(String table, String field, Object value) {
        List<JSONObject> found = select(table, field, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /** One more than the largest value of the field in the table (at least the start). */
    public int nextId(String table, String field, int start) {
        int next = start;
        for (int i = 0; i < table(table).size(); i++) {
            next = Math.max(next, table(table).getJSONObject(i).getIntValue(field) + 1);
        }
        return next;
    }
}
