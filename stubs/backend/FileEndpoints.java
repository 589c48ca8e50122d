package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** FileApi: the server time, the config files ("pipe") by id, and the client's address. */
final class FileEndpoints {

    static void register(BackendServer server) {
        server.on("GET", "v2/base/timestamp/{clientTime}", FileEndpoints::timestamp);
        server.on("GET", "v2/base/file/{fileIds}", FileEndpoints::files);
        server.on("GET", "v1/base/clientip", call -> {
            JSONObject response = new JSONObject();
            response.put("clientIp", call.exchange.getRemoteAddress().getAddress().getHostAddress());
            return response;
        });
    }

    /** The app takes (a - b) / 2 as its clock's offset from the server's. */
    static Object timestamp(Call call) {
        long offset = call.store.serverTime() - Long.parseLong(call.var("clientTime"));
        JSONObject response = new JSONObject();
        response.put("a", offset);
        response.put("b", -offset);
        return response;
    }

    /** One id or several, comma separated; paged by cursor and limit. */
    static Object files(Call call) throws Exception {
        List<String> ids = Arrays.asList(call.var("fileIds").split(","));
        List<JSONObject> matching = new ArrayList<>();
        for (int i = 0; i < call.store.table("files").size(); i++) {
            JSONObject file = call.store.table("files").getJSONObject(i);
            if (ids.contains(file.getString("fileId"))) {
                matching.add(CourseTreeEndpoints.publish(call, file));
            }
        }
        int cursor = Math.min(call.intQuery("cursor", 0), matching.size());
        int end = Math.min(cursor + call.intQuery("limit", 10), matching.size());
        JSONObject response = new JSONObject();
        response.put("entities", matching.subList(cursor, end));
        response.put("count", end - cursor);
        response.put("cursor", String.valueOf(end));
        return response;
    }
}
