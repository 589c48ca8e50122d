package codec.digest.util;

import app.core.download.FileUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 字符串摘要: 32 位小写十六进制 MD5
 */
public class Digests {

    public static String digest(String text) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            return FileUtils.toPaddedHex(md5.digest(text.getBytes(StandardCharsets.UTF_8)), 32);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
