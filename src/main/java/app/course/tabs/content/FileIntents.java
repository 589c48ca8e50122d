package app.course.tabs.content;

import android.content.Intent;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.Locale;

/**
 * 用其他应用打开下载好的资料文件
 */
public class FileIntents {

    public static Intent createOpenIntent(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName()).toLowerCase(Locale.ROOT);
        intent.setType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
        return intent;
    }
}
