package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * VideoWatchTimeApi: how far the user has watched each video (videowatchtime: vid, percent) and how
 * many times out of how many allowed (videotime: vid, watchTimes, allTimes, type 1 when limited), as
 * the app posts them; one record a user and video.
 */
final class WatchTimeEndpoints {

    static void register(BackendServer server) {
        server.on("GET", "v1/user/{userid}/videowatchtime", call -> call.store.select("videoWatchTimes", "userId", call.user().get("userId")));
        server.on("POST", "v1/user/{userid}/videowatchtime", call -> save(call, "videoWatchTimes"));
        server.on("GET", "v1/user/{userid}/videotime", call -> call.store.select("videoTimes", "userId", call.user().get("userId")));
        server.on("POST", "v1/user/{userid}/videotime", call -> save(call, "videoTimes"));
    }

    /** Keeps each posted record as the user's record of its video, in place of the one before. */
    static Object save(Call call, String table) {
        Object userId = call.user().get("userId");
        for (JSONObject posted : JSON.parseArray(call.body, JSONObject.class)) {
            for (JSONObject old : call.store.select(table, "vid", posted.get("vid"))) {
                if (old.get("userId").equals(userId)) {
                    call.store.table(table).remove(old);
                }
            }
            posted.put("userId", userId);
            call.store.table(table).add(posted);
        }
        return new JSONObject();
    }
}
