/*
 * Reports storage sizes and locations for internal data, primary external and secondary external
 * storage. Space getters return bytes, or -1 when the storage is not usable. The Above checks
 * compare with strict greater-than, so unavailable storage never passes. Secondary storage is the
 * second entry of the app's external cache or files directories, taken from ContextCompat on
 * KitKat and later and from ExternalDirs before that.
 */
package app.util;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.os.EnvironmentCompat;

import java.io.File;

/**
 * 手机内存(存储容量)工具类
 */
public class StorageUtils {

    /**
     * @return 获取手机内存总大小，单位byte
     */
    public static long getDataTotalSpace() {
        File rootDir = Environment.getDataDirectory();
        return rootDir.getTotalSpace();
    }

    /**
     * @return 获取手机内存剩余大小，单位byte
     */
    public static long getDataUsableSpace() {
        File rootDir = Environment.getDataDirectory();
        return rootDir.getUsableSpace();
    }

    /**
     * 判断手机内存容量是否超过那敢指定容量
     */
    public static boolean isDataSpaceAbove(long size) {
        // The comparison is strictly greater, so usable space equal to size returns false.
        return getDataUsableSpace() > size;
    }

    /**
     * @return 获取 context.getCacheDir() 路径
     */
    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }

    /**
     * @return 获取 context.getFilesDir() 路径
     */
    public static File getFilesDir(Context context) {
        return context.getFilesDir();
    }

    public static long getUsableSpace2(@NonNull File file) {
        // -1 marks storage whose state is neither mounted nor unknown, such as a removed or
        // read-only volume.
        if (isStorageAvailable(file)) {
            return file.getUsableSpace();
        }
        return -1L;
    }

    public static long getTotalSpace2(@NonNull File file) {
        if (isStorageAvailable(file)) {
            return file.getTotalSpace();
        }
        return -1L;
    }

    /**
     * @param file {@link File}
     * @return 目标路径下的磁盘存储状态，是否可用不支持写入
     * @see Environment#getStorageState(File)
     */
    public static boolean isStorageAvailable(@NonNull File file) {
        String state = EnvironmentCompat.getStorageState(file);
        // An unknown state counts as available, so a path whose state cannot be determined is
        // still measured.
        return state.equals(Environment.MEDIA_MOUNTED)
                || state.equals(EnvironmentCompat.MEDIA_UNKNOWN);
    }

    /**
     * @return 拓展存储总容量(单位 byte)，不存在返回 -1
     */
    public static long getExternalTotalSpace() {
        // Only a read-write mount counts; a read-only card reports -1.
        if (isExternalStorageMounted()) {
            return getExternalStorageDirectory().getTotalSpace();
        }
        return -1;
    }

    /**
     * @return 拓展存储剩余容量(单位 byte)，不存在返回 -1
     */
    public static long getExternalUsableSpace() {
        if (isExternalStorageMounted()) {
            return getExternalStorageDirectory().getUsableSpace();
        }
        return -1;
    }

    /**
     * 判断手机外部存储容量是否超过那指定容量
     */
    public static boolean isExternalSpaceAbove(long availableSizeInBytes) {
        // When external storage is not mounted this returns false for any size of -1 or more. For
        // example, size 0 gives -1 > 0, which is false.
        return getExternalUsableSpace() > availableSizeInBytes;
    }

    /**
     * @return 是否存在拓展存储
     * @see Environment#getExternalStorageState()
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * @return 获取拓展存储根目录
     */
    public static File getExternalStorageDirectory() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * @return 获取拓展存储私有目录，卸载后随之清除
     */
    public static File getExternalFilesDir(Context context) {
        // Passing null asks for the files root rather than a typed subdirectory. The platform may
        // return null when the storage is unavailable.
        return context.getExternalFilesDir(null);
    }

    /**
     * @return 获取拓展存储私有缓存目录，卸载后随之清除
     */
    public static File getExternalCacheDir(Context context) {
        return context.getExternalCacheDir();
    }

    /**
     * @return 获取次要拓展存储总空间，不存在返回 -1
     */
    public static long getSecondaryExternalCacheTotalSpace(Context context) {
        File target = getSecondaryExternalCacheDir(context);
        // Creates the directory if it is missing before measuring. A null here means there is no
        // second volume and gives -1.
        if (target != null) {
            if (!target.exists()) {
                target.mkdirs();
            }
            return getTotalSpace2(target);
        }
        return -1;
    }

    /**
     * @return 获取次要拓展存储可用空间，不存在返回 -1
     */
    public static long getSecondaryExternalCacheUsableSpace(Context context) {
        File target = getSecondaryExternalCacheDir(context);
        if (target != null) {
            if (!target.exists()) {
                target.mkdirs();
            }
            return getUsableSpace2(target);
        }
        return -1;
    }

    /**
     * @return 是否有次要存储空间，同 {@link #getSecondaryExternalCacheDir(Context)} ，不存在返回 false
     */
    public static boolean hasSecondaryExternalCache(Context context) {
        File external = getSecondaryExternalCacheDir(context);
        // Needs both a second cache directory and a mounted or unknown state on it.
        return null != external && isStorageAvailable(external);
    }

    /**
     * @return 获取非系统提供的拓展存储（多数为 SD 卡）上的私有缓存目录，
     * 取全部拓展存储缓存目录中的第二个，不存在返回 null
     */
    public static File getSecondaryExternalCacheDir(Context context) {
        File[] files;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            files = ContextCompat.getExternalCacheDirs(context);
        } else {
            files = ExternalDirs.getExternalCacheDirs(context);
        }
        // Only an entry after the first is taken; with a single volume the array has length 1 and
        // null is returned. Entries from ContextCompat may themselves be null for an unavailable
        // volume.
        if (null != files && files.length > 1) {
            return files[1];
        }
        return null;
    }

    /**
     * @return 获取次要外部拓展存储上的私有文件目录，详见 {@link #getSecondaryExternalCacheDir(Context)}
     */
    public static File getSecondaryExternalFilesDir(Context context) {
        File[] files;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            files = ContextCompat.getExternalFilesDirs(context, null);
        } else {
            files = ExternalDirs.getExternalFilesDirs(context);
        }
        // Same selection as getSecondaryExternalCacheDir, but for files directories.
        if (null != files && files.length > 1) {
            return files[1];
        }
        return null;
    }

    /**
     * 判断SD卡上的容量是否超过那指定容量
     */
    public static boolean isSecondaryExternalCacheSpaceAbove(Context context,
                                                             long availableSizeInByte) {
        // A missing or unavailable secondary volume gives -1, so this is false for any
        // non-negative size.
        return getSecondaryExternalCacheUsableSpace(context) > availableSizeInByte;
    }

}
