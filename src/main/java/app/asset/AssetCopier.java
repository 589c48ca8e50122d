/*
 * Copies a bundled asset into the app's database directory under fileName, creating missing parent
 * directories first. A target that already exists and is non-empty is left as it is. If the copy
 * fails, the error is logged and the partial file is removed.
 */
package app.asset;

import android.content.Context;

import androidx.annotation.NonNull;

import app.core.download.FileUtils;
import app.util.LogUtils;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AssetCopier {

    public static void copyAsset(Context context, @NonNull String assetRealPath,
                                 @NonNull String fileName) {
        File targetFile = context.getDatabasePath(fileName);
        File parentFile = targetFile.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        // Already copied and not empty
        if (targetFile.exists() && (targetFile.length() > 0L)) {
            return;
        }
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            inputStream = context.getAssets().open(assetRealPath);
            targetFile.createNewFile();
            outputStream = new FileOutputStream(targetFile);
            IOUtils.copy(inputStream, outputStream);
        } catch (IOException e) {
            LogUtils.logError("Failed to copy asset file: " + assetRealPath, e);
            FileUtils.closeQuietly(outputStream);
            // The partial file is deleted here because a truncated, non-empty file would pass the
            // length check above, and then the asset would never be copied again.
            targetFile.delete();
        } finally {
            FileUtils.closeQuietly(inputStream);
            FileUtils.closeQuietly(outputStream);
        }
    }

}
