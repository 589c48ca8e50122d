package app.util;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * Helper class for the locations of various data on external storage.
 *
 */

public class ExternalDirs {

    /**
     * Cache dirs of the calling app on all external storage directories.
     *
     * @see android.content.Context#getExternalCacheDirs()
     */
    public static File[] getExternalCacheDirs(Context context) {
        String packageName = context.getPackageName();
        return ExternalDirs.getCacheDirs(packageName);
    }

    /**
     * Files dirs of the calling app on all external storage directories.
     *
     * @see android.content.Context#getExternalFilesDirs(String type)
     */
    public static File[] getExternalFilesDirs(Context context) {
        String packageName = context.getPackageName();
        return ExternalDirs.getFilesDirs(packageName);
    }

    /**
     * @param packageName The package name for the app that calls this method
     * @return The directories on all external storage devices that can be used
     * as cache dir of the given app.
     */
    public static File[] getCacheDirs(String packageName) {

        File[] baseFiles = getStorageDirectories();
        File[] cacheFiles = ExternalDirs.appendToEach(baseFiles, "Android", "data", packageName,
                "cache");
        return cacheFiles;
    }

    /**
     * @param packageName The package name for the app that calls this method
     * @return The directories on all external storage devices that can be used
     * as files dir of the given app.
     */
    public static File[] getFilesDirs(String packageName) {

        File[] baseFiles = getStorageDirectories();
        File[] cacheFiles = ExternalDirs.appendToEach(baseFiles, "Android", "data", packageName,
                "files");
        return cacheFiles;
    }

    // Utility methods for convenience

    public static File[] appendToEach(File[] files, String... subDirs) {
        File[] result = new File[files.length];

        for (int i = 0; i < files.length; i++) {
            result[i] = appendPath(files[i], subDirs);
        }
        return result;
    }

    /**
     * A null base makes the result a relative path that starts at the first subDir.
     */
    public static File appendPath(File file, String... subDirs) {
        File result = file;
        for (String subDir : subDirs) {
            if (result == null) {
                result = new File(subDir);
            } else {
                result = new File(result, subDir);
            }
        }
        return result;
    }

    /**
     * Get the external storage directories available to the application.
     */
    public static File[] getStorageDirectories() {
        // Final set of paths
        List<String> rv = new ArrayList<String>();

        String state = Environment.getExternalStorageState();
        // Primary external storage
        File externalStorage = Environment.getExternalStorageDirectory();
        if (state.equals(Environment.MEDIA_MOUNTED) && externalStorage.exists()
                && externalStorage.isDirectory() && externalStorage.canWrite()) {
            rv.add(externalStorage.getAbsolutePath());
        }

        // Look for secondary external storage paths in the mount table.
        // Check for actual existence of the directory before adding to list
        try {
            Process process = Runtime.getRuntime().exec("mount");
            InputStream is = process.getInputStream();
            InputStreamReader isr = new InputStreamReader(is);
            BufferedReader br = new BufferedReader(isr);
            String line;
            while ((line = br.readLine()) != null) {
                String lowerLine = line.toLowerCase();
                // Case-insensitive filter: a line is kept only if it mentions fat, fuse or
                // storage, and none of secure, asec, firmware, shell, obb, legacy or data.
                if (!(lowerLine.contains("fat") || lowerLine.contains("fuse") || lowerLine.contains("storage"))
                        || lowerLine.contains("secure") || lowerLine.contains("asec")
                        || lowerLine.contains("firmware") || lowerLine.contains("shell")
                        || lowerLine.contains("obb") || lowerLine.contains("legacy") || lowerLine
                        .contains("data"))
                    continue;
                String[] tokens = line.split(" ");
                // The second space-separated field is taken as the mount path.
                int indexFile = 1;
                if (indexFile < tokens.length) {
                    String path = tokens[indexFile];
                    if (!path.contains("/") || path.contains("data") || path.contains("Data"))
                        continue;
                    File checkPath = new File(path);
                    if (checkPath.exists() && checkPath.isDirectory() && checkPath.canWrite()) {
                        // Do not add internal storage directory twice
                        if (!externalStorage.getAbsolutePath().startsWith(path)) {
                            rv.add(path);
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        final File[] files = new File[rv.size()];
        for (int i = 0; i < rv.size(); i++) {
            files[i] = new File(rv.get(i));
        }
        return files;
    }
}
