package backend;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;

/**
 * The course packages: each category's course-tree database (files/*.db beside this class), downloaded
 * by the app's ResourceDownloader from the url that the file list (v2/base/file) gives for its dbId.
 */
final class CourseTreeEndpoints {

    static void register(BackendServer server) {
        server.on("GET", "files/{name}", call -> read(call.var("name")));
    }

    static byte[] read(String name) throws IOException {
        try (InputStream in = CourseTreeEndpoints.class.getResourceAsStream("files/" + name)) {
            if (in == null) {
                throw new BackendServer.ApiError(404, "x404", "没有这个文件");
            }
            return in.readAllBytes();
        }
    }

    /** A file record with a package path gets the url on the host the app asked, and its checksum. */
    static JSONObject publish(Call call, JSONObject file) throws Exception {
        if (file.getString("path") == null) {
            return file;
        }
        JSONObject published = file.clone();
        published.put("url", "http://" + call.header("Host") + "/" + file.getString("path"));
        published.put("fileMd5", checksum(read(file.getString("path").substring("files/".length()))));
        published.remove("path");
        return published;
    }

    /** The app's checksum: MD5 of the length and of one sampled 1 KB block. */
    static String checksum(byte[] data) throws Exception {
        int shift = (data.length >>> 10) % 5;
        byte[] block = new byte[1024];
        if (shift > 0) {
            block = Arrays.copyOfRange(data, (shift - 1) * 1024, shift * 1024);
        }
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        md5.update(String.valueOf(data.length).getBytes(StandardCharsets.UTF_8));
        md5.update(block);
        return String.format("%032x", new BigInteger(1, md5.digest()));
    }
}
