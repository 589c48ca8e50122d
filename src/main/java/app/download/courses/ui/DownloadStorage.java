/*
 * Resolves and creates per-course download directories on external or internal storage, checking
 * free space before handing out a path. A course id taken from a code's head names a subdirectory
 * under a files or cache base. Videos may go to secondary external storage when DownloadSettings
 * allows it, while exercises always use the primary choice. The two File lookups name exercise
 * files from a NodeCode and turn a DownloadException into a null result.
 */
package app.download.courses.ui;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.util.StorageUtils;
import app.course.cache.CourseRepository;
import app.course.cache.NodeCode;

import cn.elrotia.common.base.BaseApplication;
import cn.elrotia.learn1.modules.courses.dao.Container;

import java.io.File;

public class DownloadStorage {

    /**
     * Returns null when the exercises path cannot be obtained; otherwise returns a File, which may
     * not exist, named from the lesson's stage ancestor code with flag three set.
     */
    public static File getContainerFile(@NonNull Container lesson) {
        String path = null;
        try {
            path = getExercisesPath(lesson, true);
        } catch (DownloadException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        Container phase = CourseRepository.getInstance().findStageAncestor(lesson);
        NodeCode nodeCode = new NodeCode(phase.code);
        nodeCode.setFlagThree();
        // The toString name is preferred; the full segment key name is tried only when the first
        // file is missing, and is returned even if it is also absent.
        File file = new File(path, nodeCode.toString());
        if (!file.exists()) {
            file = new File(path, nodeCode.toFullSegmentKey());
        }
        return file;
    }

    /**
     * Uses the cache-based getCoursePath, while getVideosPathCreated below uses the files-based
     * getCourseDir; both append /videos to the course id directory.
     */
    public static String getVideosPath(Container container, boolean ignoreStorage) throws DownloadException {
        return getCoursePath(container.code.getHead(), true, ignoreStorage) + "/videos";
    }


    public static String getVideosPathCreated(Container container, boolean ignoreStorage) throws DownloadException {
        return getCourseDir(container.code.getHead(), true, ignoreStorage) + "/videos";
    }
    /**
     * Picks the base directory, checks free space unless ignoreStorage is set, then makes sure a
     * subdirectory named by id exists, e.g. id 42 gives <base>/42.
     */
    public static String getCourseDir(int id, boolean prefExternal, boolean ignoreStorage) throws DownloadException {
        File baseDir;
        boolean spaceEnough = true;
        if (prefExternal && DownloadSettings.isExtraStorageAllowed()) {
            baseDir = StorageUtils.getSecondaryExternalFilesDir(BaseApplication.getContext());
            if(!ignoreStorage){
                // 512 << 20 is 536,870,912 bytes, a 512 MiB minimum for secondary storage, against
                // 1024 * 1024 * 1024 = 1 GiB on the other branches.
                spaceEnough = StorageUtils.isSecondaryExternalCacheSpaceAbove(BaseApplication.getContext(), 512 << 20);
            }
        } else {
            baseDir = StorageUtils.getExternalFilesDir(BaseApplication.getContext());
            if (baseDir == null) {
                baseDir = StorageUtils.getFilesDir(BaseApplication.getContext());
                if(!ignoreStorage){
                    spaceEnough = StorageUtils.isDataSpaceAbove(1024 * 1024 * 1024);
                }
            }else{
                if(!ignoreStorage){
                    spaceEnough = StorageUtils.isExternalSpaceAbove(1024 * 1024 * 1024);
                }
            }
        }
        // The space check runs before the null check, so low space raises DownloadException even
        // when no base directory was found.
        if(!spaceEnough){
            throw new DownloadException();
        }
        if (baseDir == null) {
            throw new IllegalArgumentException("获取存储路径失败");
        }
        File dir = new File(baseDir, String.valueOf(id));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Same lookup as getContainerFile, but names the file from the given code directly, with no
     * ancestor lookup or flag change.
     */
    public static File getNodeFile(NodeCode nodeCode){
        String path = null;
        try {
            path = getItemExercisesPath(nodeCode, true);
        } catch (DownloadException e) {
            e.printStackTrace();
        }
        if(TextUtils.isEmpty(path)){
            return null;
        }
        File file = new File(path, nodeCode.toString());
        if (!file.exists()) {
            file = new File(path, nodeCode.toFullSegmentKey());
        }
        return file;
    }

    /**
     * prefExternal is false here, so exercises never land on secondary storage.
     */
    public static String getExercisesPath(Container container, boolean ignoreStorage) throws DownloadException {
        return getCourseDir(container.code.getHead(), false, ignoreStorage) + "/exercises";
    }

    public static String getItemExercisesPath(NodeCode nodeCode, boolean ignoreStorage) throws DownloadException{
        return getCourseDir(nodeCode.getHead(), false, ignoreStorage) + "/exercises";
    }

    /**
     * Unlike the course paths, performs no space check and returns null rather than throwing when
     * no cache directory exists.
     */
    public static String getCommonPath(boolean prefExternal) {
        File baseDir = null;
        if (prefExternal) {
            baseDir = StorageUtils.getExternalCacheDir(BaseApplication.getContext());
        }
        if (baseDir == null) {
            baseDir = StorageUtils.getCacheDir(BaseApplication.getContext());
        }
        if (baseDir == null) {
            return null;
        }
        File dir = new File(baseDir, "common");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Mirror of getCourseDir over cache directories instead of files directories, with the same
     * thresholds and the same exception order.
     */
    @Nullable
    public static String getCoursePath(int id, boolean prefExternal, boolean ignoreStorage) throws DownloadException {
        File baseDir;
        boolean spaceEnough = true;
        if(prefExternal && DownloadSettings.isExtraStorageAllowed()){
            baseDir = StorageUtils.getSecondaryExternalCacheDir(BaseApplication.getContext());
            if(!ignoreStorage){
                spaceEnough = StorageUtils.isSecondaryExternalCacheSpaceAbove(BaseApplication.getContext(), 512 << 20);
            }
        }else{
            baseDir = StorageUtils.getExternalCacheDir(BaseApplication.getContext());
            if(baseDir == null){
                baseDir = StorageUtils.getCacheDir(BaseApplication.getContext());
                if(!ignoreStorage){
                    spaceEnough = StorageUtils.isDataSpaceAbove(1024 * 1024 * 1024);
                }
            }else{
                if(!ignoreStorage){
                    spaceEnough = StorageUtils.isExternalSpaceAbove(1024 * 1024 * 1024);
                }
            }
        }
        if(!spaceEnough){
            throw new DownloadException();
        }
        if (baseDir == null) {
            throw new IllegalArgumentException("获取存储路径失败");
        }
        File dir = new File(baseDir, String.valueOf(id));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
