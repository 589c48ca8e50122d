/*
 * Turns a string or a whole file into Base64 text with Android's Base64.DEFAULT flag, which wraps
 * the output with line breaks, and reads a file's extension. Every helper returns null rather than
 * throwing on empty input, missing files or I/O errors.
 */
package app.ui.dialog;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import org.apache.commons.io.FileUtils;

@SuppressLint("DefaultLocale")
public class Base64Utils {

    /**
     * base64编码
     *
     * @param text 文本内容
     */
    public static String encodeBase64(String text) {
        // Null or empty text skips encoding and falls through to return null.
        if (!TextUtils.isEmpty(text)) {
            try {
                byte[] encodeByte = Base64.encode(text.getBytes("utf-8"), Base64.DEFAULT);
                return new String(encodeByte);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static String getFileExtension(File file) {
        if (file != null && file.exists()) {
            String name = file.getName();
            // With no dot, lastIndexOf gives -1, so the whole name is returned; "a.tar.gz" yields
            // "gz".
            return name.substring(name.lastIndexOf(".") + 1);
        }
        return null;
    }

    /**
     * 文件转base64
     */
    public static String fileToBase64(File file) {
        String base64 = null;
        try {
            if (file != null && file.exists()) {
                byte[] bytes = FileUtils.readFileToByteArray(file);
                // An empty file leaves base64 null rather than returning an empty string.
                if (bytes != null && bytes.length > 0) {
                    base64 = new String(Base64.encode(bytes, Base64.DEFAULT));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return base64;
    }

}
