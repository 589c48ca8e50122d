package app.asset;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * 文本写入与文件复制. 删除文件见 app.core.download.FileUtils.deleteFile.
 */
public class FileIo {

    public static void writeText(File file, String text) throws IOException {
        FileUtils.writeStringToFile(file, text, StandardCharsets.UTF_8);
    }

    public static void copy(File source, File target) throws IOException {
        FileUtils.copyFile(source, target);
    }
}
