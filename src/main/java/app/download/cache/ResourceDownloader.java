/*
 * Keeps per-module resource files current. For each file description it compares the remote format
 * and data versions with values stored in preferences. When the formats match and the remote data
 * is newer, it downloads the file into a directory named after the current week. A download goes
 * to a temp file named by a digest of the URL and is retried until one attempt succeeds, up to
 * five times. The result is accepted only if a sampled MD5 matches, after which it is renamed into
 * place and its description is stored as JSON under the file-path key. queueDownloads fetches
 * every module at once and feeds each list through loadEntries.
 */
package app.download.cache;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.core.common.net.Downloader;
import app.util.LogUtils;
import app.util.NetworkUtils;
import app.category.ui.FileApi;
import app.category.ui.FileInfoRepository;
import app.core.download.FileUtils;
import app.download.courses.ui.DownloadStorage;
import app.learning.main.prefs.PrefsManager;

import com.alibaba.fastjson.JSON;

import codec.digest.util.Digests;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 按周目录下载并校验各模块的资源文件包
 */
public class ResourceDownloader {

    /**
     * Two-digit week-of-year pattern, so the download directory name changes once a week.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("ww", Locale.getDefault());

    public final Context context;

    public ResourceDownloader(Context context) {
        this.context = context;
    }

    /**
     * Each fileId gets its own preference key per value kind (format version, data version, file
     * path), so modules never overwrite each other's records.
     */
    public static int getFormatVersion(String fileId, int defaultVersion) {
        return PrefsManager.getInstance().getInt("common_db_format_version_" + fileId, defaultVersion);
    }

    public static void setFormatVersion(String fileId, int version) {
        PrefsManager.getInstance().putInt("common_db_format_version_" + fileId, version);
    }

    public static int getDataVersion(String fileId, int defaultVersion) {
        return PrefsManager.getInstance().getInt("common_db_data_version_" + fileId, defaultVersion);
    }

    public static void setDataVersion(String fileId, int version) {
        PrefsManager.getInstance().putInt("common_db_data_version_" + fileId, version);
    }

    public static void setFilePath(String fileId, String filePath) {
        PrefsManager.getInstance().putString("common_db_file_path_" + fileId, filePath);
    }

    public static String getFilePath(String fileId) {
        return PrefsManager.getInstance().getString("common_db_file_path_" + fileId);
    }

    /**
     * Every entry under pipe/files whose name differs from the current week name is deleted before
     * the week directory is returned, so only one week's files remain.
     */
    public final File getDownloadDir(FileApi.FileInfo fileInfo) {
        File baseDir = new File(DownloadStorage.getCommonPath(false), "pipe/files");
        String weekName = dateFormat.format(new Date());
        if (baseDir.exists()) {
            // 清空旧资源包
            File[] extra = baseDir.listFiles();
            for (File file : extra) {
                if (!file.getName().equals(weekName)) {
                    FileUtils.deleteFile(file);
                }
            }
        }

        File weekDir = new File(baseDir, weekName);
        if (!weekDir.exists()) {
            // mkdirs also creates pipe/files itself on first use.
            weekDir.mkdirs();
        }
        return weekDir;
    }

    // 根据URL生成临时下载文件
    public final File fileFromUrl(File weekDir, FileApi.FileInfo fileInfo) {
        // The temp file sits in the same week directory as the final file, so the later rename
        // stays within one directory.
        return new File(weekDir, Digests.digest(fileInfo.url));
    }

    // 定义文件存储路径
    public final File resolveFile(File baseDir, String fileName) {
        return new File(baseDir, fileName);
    }

    /**
     * 检查下载资源的MD5是否正确
     */
    public static boolean checkMd5(File file, String expect) {
        // A missing expected hash counts as a mismatch, so such a file is never accepted or
        // recorded.
        if (TextUtils.isEmpty(expect)) {
            LogUtils.logInfo("No md5 specified for file: " + file.getAbsolutePath());
            return false;
        }
        boolean matched = false;
        try {
            // Comparison ignores case. Either exception leaves matched false, which callers treat
            // the same as a wrong hash.
            matched = expect.equalsIgnoreCase(computeMd5(file));
        } catch (NoSuchAlgorithmException e) {
            LogUtils.logWarn("No MD5 algorithm found");
        } catch (IOException e) {
            LogUtils.logError("Failed to compute MD5", e);
        }

        return matched;
    }

    /**
     * 加载指定模块的资源信息并按需下载
     */
    public void loadResource(String key, int defaultFormatVersion, int defaultDataVersion) {
        loadEntries(FileInfoRepository.getInstance().loadFilesPage(key, defaultFormatVersion),
                key,
                defaultFormatVersion, defaultDataVersion);
    }

    /**
     * Local versions are read once, before subscribing, so every file in the list is compared
     * against the same stored values.
     */
    public final void loadEntries(Observable<List<FileApi.FileInfo>> loaded,
                            final String fileId,
                            final int defaultFormatVersion,
                            final int defaultDataVersion) {
        // 读取本地版本号记录
        final int formatVersion = getFormatVersion(fileId, defaultFormatVersion);
        final int dataVersion = getDataVersion(fileId, defaultDataVersion);

        loaded.flatMap(new Function<List<FileApi.FileInfo>, Observable<FileApi.FileInfo>>() {
            @Override
            public Observable<FileApi.FileInfo> apply(List<FileApi.FileInfo> fileInfos) throws Exception {
                // A null list becomes an empty stream, so nothing is downloaded and no error is
                // raised.
                if (fileInfos != null) {
                    return Observable.fromIterable(fileInfos);
                } else {
                    return Observable.empty();
                }
            }
        }).doOnNext(new Consumer<FileApi.FileInfo>() {
            @Override
            public void accept(FileApi.FileInfo fileInfo) throws Exception {
                // Internet connection is not available, do not download.
                if (!NetworkUtils.isNetworkConnected(context)) {
                    return;
                }

                downloadIfNeeded(fileInfo, formatVersion, dataVersion);
            }
        }).subscribe(new Consumer<FileApi.FileInfo>() {
            @Override
            public void accept(FileApi.FileInfo fileInfo) throws Exception {
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtils.logWarn("Failed to load file list: " + throwable);
            }
        });
    }

    /**
     * 主要是用于判断数据版本是否是最新的
     */
    public final void downloadIfNeeded(@NonNull FileApi.FileInfo fileInfo, int formatVersion, int dataVersion) {
        // 若格式版本一致且线上数据版本比本地的高，自动更新
        if (fileInfo.format == formatVersion && fileInfo.data > dataVersion) {
            download(fileInfo);
        }
    }

    /**
     * 下载指定文件
     */
    public final void download(@NonNull FileApi.FileInfo fileInfo) {
        // 获得资源文件包下载目录
        File weekDir = getDownloadDir(fileInfo);
        // 获得最终的资源文件存储路径
        File localFile = resolveFile(weekDir, fileInfo.fileId);

        // 此处先检查一下在指定的文件路径下是否有资源存在，有的话检查下数据是否正确，错的话清空记录
        if (localFile.exists() && checkMd5(localFile, fileInfo.md5)) {
            fileInfo.filePath = localFile.getAbsolutePath();
            setFilePath(fileInfo.fileId, JSON.toJSONString(fileInfo));
        }else {
            setFilePath(fileInfo.fileId, null);
        }

        // 根据URL确定临时文件存储地址
        File tempFile = fileFromUrl(weekDir, fileInfo);

        // 下载类去下载
        Downloader downloader = new Downloader(fileInfo.url, tempFile.getAbsolutePath());
        // Up to five attempts are made. The loop stops at the first successful download whether or
        // not the MD5 check passes, and only a passing file is moved into place and recorded.
        for (int i = 0; i < 5; ++i) {
            // 下载成功
            if (downloader.download()) {

                // 下载好后进行检查是否正确的
                if (checkMd5(tempFile, fileInfo.md5)) {
                    tempFile.renameTo(localFile);
                    fileInfo.filePath = localFile.getAbsolutePath();
                    setFilePath(fileInfo.fileId, JSON.toJSONString(fileInfo));
                }
                break;
            }
        }
    }

    private static final int SAMPLE_KB = 1024;
    private static final int SAMPLE_COUNT = 5;
    /**
     * 根据文件大小和一个采样数据块计算Md5值
     */
    public static String computeMd5(File file) throws IOException, NoSuchAlgorithmException {
        long size = file.length();
        // The cast applies before %, so the sample count is the file size in whole KB modulo 5.
        // For example, 3,500 bytes gives 3 % 5 = 3 reads of 1 KB.
        int sampleShift = (int) (size >>> 10) % SAMPLE_COUNT;
        byte[] sizeBytes = String.valueOf(size).getBytes("UTF-8");
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        // The decimal size string is hashed first, so files with the same sampled block but
        // different lengths differ.
        md5.update(sizeBytes);

        FileInputStream input = new FileInputStream(file);
        byte[] bytes = new byte[SAMPLE_KB];
        try {
            for (int i = 0; i < sampleShift; ++i) {
                input.read(bytes, 0, bytes.length);
            }
            // Only the buffer left by the last read is hashed, not the whole file. With a shift of
            // 0 (under 1 KB, or an exact multiple of 5 KB), nothing is read and the untouched
            // buffer is hashed.
            md5.update(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(input);
        }
        // The digest is rendered as 32 hex characters to compare with the expected string.
        return FileUtils.toPaddedHex(md5.digest(), 32);
    }

    /**
     * 数据下载入口队列
     */
    public void queueDownloads(List<String> fileId, final List<Integer> formatVersions,
                               final List<Integer> dataVersions) {
        // The three lists are parallel by index. A repeated fileId keeps the versions of its last
        // occurrence.
        final Map<String, Integer> map = new HashMap<>();
        final Map<String, Integer> map_array = new HashMap<>();
        for (int i = 0; i < fileId.size(); i++) {
            map.put(fileId.get(i), formatVersions.get(i));//当前文件的格式版本
            map_array.put(fileId.get(i), dataVersions.get(i));
        }
        try {
            // 获取所有模块的最新的资源信息
            FileInfoRepository.getInstance().loadFilesForMap(map)
                    .doOnNext(new Consumer<Map<String, List<FileApi.FileInfo>>>() {
                        @Override
                        public void accept(Map<String, List<FileApi.FileInfo>> fileInfoMap) throws Exception {
                            // Each module's list is checked separately against the versions passed
                            // in for that key.
                            for (String key : fileInfoMap.keySet()) {
                                // 根据每个模块的key，逐个检查是否需要更新
                                loadEntries(Observable.just(fileInfoMap.get(key)), key, map.get(key), map_array.get(key));
                            }
                        }
                    }).blockingSubscribe();
        } catch (Exception e) {
        }
    }
}
