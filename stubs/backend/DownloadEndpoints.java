package backend;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * DownloadApiService: where a video is downloaded from, and the course files themselves
 * (table downloadFiles: name, size, vid), served whole or from a "Range: bytes=N-" offset.
 * A file's bytes are made from its name and length (a video's begin with an MP4 movie header of
 * ten minutes); a node's exercise package (.mzip) is built from the questions (ExerciseEndpoints),
 * a stage's handout package (its code with flag 1) from its lessons' handouts (moduleVideos' book).
 */
final class DownloadEndpoints {

    /** The key of the epub handouts (EpubCache's decryptFile). */
    static final String EPUB_KEY = "YOUR_EPUB_KEY";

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
        byte[] content = file == null ? handouts(call.store, call.var("name"))
                : file.getString("name").endsWith(".mzip") ? ExerciseEndpoints.pack(call.store, file.getString("name"))
                : content(file.getString("name"), file.getIntValue("size"));
        if (content == null) {
            throw new BackendServer.ApiError(404, "x404", "文件不存在");
        }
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

    /** Where a lesson's handout is: the package of its stage, the stage's code with flag 1. */
    static String handoutPackage(String lessonCode) {
        String[] code = lessonCode.split("-");
        return String.join("-", code[0], code[1], code[2], code[3]) + "-0-0-1-0-0";
    }

    /**
     * A stage's handout package (as the app's EpubCache reads it): a zip with an entry a lesson,
     * {the lesson's handout code, head and index 0}.epub, an epub of its handout's paragraphs
     * encrypted as CipherManager.decryptFile reads; null when none of the stage's lessons has one.
     */
    static byte[] handouts(Store store, String name) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        boolean found = false;
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            for (JSONObject video : store.table("moduleVideos").toJavaList(JSONObject.class)) {
                if (video.get("book") == null || !handoutPackage(video.getString("code")).equals(name)) {
                    continue;
                }
                int[] code = ExerciseEndpoints.code(video);
                zip.putNextEntry(new ZipEntry(String.format("000%s%d%05d%02d%05d1%02d00000.epub", code[1] >= 1000
                        ? String.format("%04d", code[1]) : String.format("%03d", code[1]), code[2], code[3], code[4], code[5], code[7])));
                zip.write(ExerciseEndpoints.encrypt(EPUB_KEY, epub(video.getJSONObject("book"))));
                zip.closeEntry();
                found = true;
            }
        }
        return found ? bytes.toByteArray() : null;
    }

    /** An epub of one chapter: the handout's name, then its paragraphs. */
    static byte[] epub(JSONObject book) throws Exception {
        StringBuilder body = new StringBuilder("<html><body><h1>" + book.getString("name") + "</h1>");
        for (Object paragraph : book.getJSONArray("text")) {
            body.append("<p>").append(paragraph).append("</p>");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            String[][] files = {{"META-INF/container.xml", "<container><rootfiles><rootfile full-path=\"OPS/book.opf\"/></rootfiles></container>"},
                    {"OPS/book.opf", "<package><manifest><item id=\"text\" href=\"text.xhtml\"/></manifest><spine><itemref idref=\"text\"/></spine></package>"},
                    {"OPS/text.xhtml", body.append("</body></html>").toString()}};
            for (String[] file : files) {
                zip.putNextEntry(new ZipEntry(file[0]));
                zip.write(file[1].getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }
}
