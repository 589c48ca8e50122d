package backend;

import com.alibaba.fastjson.JSONObject;

import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * DownloadApiService: where a video is downloaded from, and the course files themselves
 * (table downloadFiles: name, size, vid), served whole or from a "Range: bytes=N-" offset.
 * A file's bytes are made from its name and length (a video's begin with an MP4 movie header of
 * ten minutes); a node's exercise package (.mzip) is built from the questions (ExerciseEndpoints).
 */
final class DownloadEndpoints {

    static void register(BackendServer server) {
        server.on("GET", "v1/video/{vid}/download", DownloadEndpoints::videoFile);
        server.on("GET", "downloads/{name}", DownloadEndpoints::file);
    }

    static Object videoFile(Call call) {
        JSONObject file = call.store.find("downloadFiles", "vid", call.var("vid"));
        if (file == null) {
            throw new BackendServer.ApiError(404, "x404", "视频不存在");
        }
        JSONObject response = new JSONObject();
        response.put("name", file.getString("title"));
        response.put("url", "http://" + call.header("Host") + "/downloads/" + file.getString("name"));
        response.put("size", file.getLongValue("size"));
        return response;
    }

    static Object file(Call call) throws Exception {
        JSONObject file = call.store.find("downloadFiles", "name", call.var("name"));
        if (file == null) {
            throw new BackendServer.ApiError(404, "x404", "文件不存在");
        }
        byte[] content = file.getString("name").endsWith(".mzip") ? ExerciseEndpoints.pack(call.store, file.getString("name"))
                : content(file.getString("name"), file.getIntValue("size"));
        String range = call.header("Range");
        int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
        if (from > 0) {
            call.exchange.getResponseHeaders().set("Content-Range",
                    "bytes " + from + "-" + (content.length - 1) + "/" + content.length);
        }
        call.exchange.sendResponseHeaders(from > 0 ? 206 : 200, content.length - from);
        try (OutputStream out = call.exchange.getResponseBody()) {
            out.write(content, from, content.length - from);
        }
        return null;
    }

    /** The bytes of a file: its name's hash and each offset mixed; a video's first 36 are its movie header (moov, mvhd). */
    static byte[] content(String name, int size) {
        byte[] bytes = new byte[size];
        int seed = name.hashCode();
        for (int i = 0; i < size; i++) {
            bytes[i] = (byte) (seed + i * 31 + (i >> 8));
        }
        if (name.endsWith(".mp4")) {
            ByteBuffer.wrap(bytes).putInt(36).put("moov".getBytes(StandardCharsets.ISO_8859_1)).putInt(28)
                    .put("mvhd".getBytes(StandardCharsets.ISO_8859_1)).putInt(0).putInt(0).putInt(0).putInt(1000).putInt(600_000);
        }
        return bytes;
    }
}
