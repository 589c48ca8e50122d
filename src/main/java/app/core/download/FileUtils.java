/*
 * Static file and device helpers for the download code: extracting a zip with a check that every
 * entry stays inside the target directory, recursive delete, mount and free-space checks, a
 * connectivity check, a service lookup and hex formatting. unzip relies on isWithinDirectory,
 * which relies on addTrailingSlash; the other helpers stand alone. unzip and the checks report
 * failure as false, and getAvailableSpace reports it as -1.
 */
package app.core.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.core.os.EnvironmentCompat;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtils {

    public static boolean unzip(File src, File destination) {
        return unzip(src, destination, null);
    }

    /**
     * Returns -1 when the path's storage is not mounted, otherwise File.getUsableSpace in bytes.
     */
    public static long getAvailableSpace(@NonNull File path) {
        long actualSize = -1;
        if (isStorageMounted(path)) {
            actualSize = path.getUsableSpace();
        }
        return actualSize;
    }

    public static boolean isStorageMounted(File path) {
        if (null == path) {
            return false;
        }
        String state = EnvironmentCompat.getStorageState(path);
        // MEDIA_UNKNOWN also counts as mounted, so a path whose state cannot be determined still
        // passes.
        if (state.equals(Environment.MEDIA_MOUNTED) || state.equals(EnvironmentCompat.MEDIA_UNKNOWN)) {
            return true;
        }
        return false;
    }

    /**
     * False if src is missing or any IO step fails, and files written before a failure stay on
     * disk. The path check runs before the filter, so an escaping entry aborts the whole run even
     * when the filter would skip it.
     */
    public static boolean unzip(File src, File destination, FileFilter filter) {
        if (!src.exists()) {
            return false;
        }
        ZipInputStream zipInputStream = null;
        FileInputStream fileInput = null;
        try {
            fileInput = new FileInputStream(src);
            zipInputStream = new ZipInputStream(new BufferedInputStream(fileInput));
            while (true) {
                ZipEntry entry = zipInputStream.getNextEntry();
                if (entry == null) {
                    break;
                }
                File file = new File(destination, entry.getName());
                if (!isWithinDirectory(destination, file)) {
                    throw new IOException("Zip entry outside of target directory: " + entry.getName());
                }
                // entries rejected by the filter are skipped
                if (filter == null || filter.accept(file)) {
                    if (!entry.isDirectory()) {
                        byte[] readBytes = new byte[1024];
                        // Creates parent folders, since an archive may list a file without an
                        // earlier entry for its directory.
                        file.getParentFile().mkdirs();
                        FileOutputStream out = new FileOutputStream(file);
                        BufferedOutputStream bufout = new BufferedOutputStream(out, 1024);
                        while (true) {
                            int readByteCount = zipInputStream.read(readBytes, 0, 1024);
                            if (readByteCount == -1) {
                                break;
                            }
                            bufout.write(readBytes, 0, readByteCount);
                        }
                        bufout.flush();
                        bufout.close();
                        out.close();
                    } else {
                        file.mkdirs();
                    }
                }
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(zipInputStream);
            closeQuietly(fileInput);
        }
    }

    /**
     * Compares canonical paths so ".." parts and symlinks are resolved. For example, destination
     * /data/out with entry ../x resolves to /data/x and fails, and the trailing slash keeps
     * /data/outside from counting as inside /data/out.
     */
    private static boolean isWithinDirectory(File directory, File file) throws IOException {
        String directoryPath = directory.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.equals(directoryPath) || filePath.startsWith(addTrailingSlash(directoryPath));
    }

    /**
     * Children go first because a non-empty directory cannot be deleted. Delete results are
     * ignored, and a missing file does nothing.
     */
    public static void deleteFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] fileArray = file.listFiles();
                if (fileArray != null) {
                    for (File file2 : fileArray) {
                        deleteFile(file2);
                    }
                }
                file.delete();
            }
        }
    }

    public static String addTrailingSlash(String path) {
        // path must be non-empty, because charAt(length - 1) throws on an empty string.
        return path.charAt(path.length() - 1) != File.separatorChar ? path + "/" : path;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService("connectivity");
        if (cm == null) {
            return false;
        }
        NetworkInfo network;
        try {
            // If this lookup throws, the network is reported as available rather than absent.
            network = cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return true;
        }
        if (network == null || !network.isConnected()) {
            return false;
        }
        return true;
    }

    public static boolean isServiceAvailable(Context context, Intent intent) {
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list;
        // Uses a different query flag from API 23 on; any resolved service makes the result true.
        if (Build.VERSION.SDK_INT >= 23) {
            list = packageManager.queryIntentServices(intent, 131072);
        } else {
            list = packageManager.queryIntentServices(intent, 65536);
        }
        if (list == null || list.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Ignores null and swallows any exception thrown by close.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Exception e) {
            }
        }
    }

    public static String toPaddedHex(byte[] data, int numDigits) {
        byte[] bArr = data;
        // Signum 1 reads the bytes as an unsigned number, and toString(16) drops leading zeros,
        // which the loop adds back. For example, {0x00, 0x0f} gives "f", which becomes "000f" for
        // 4 digits; longer results are returned unchanged.
        String rawHex = new BigInteger(1, bArr).toString(16);
        while (true) {
            String s = rawHex;
            if (s.length() >= numDigits) {
                return s;
            }
            rawHex = "0" + s;
        }
    }
}
