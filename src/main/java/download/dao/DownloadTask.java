/*
 * Holds one download task's stored fields and derives its disk paths, verification and ordering
 * from them. Paths join dirPath or unzipDir with fileName, and a name ending in ".mzip" marks an
 * archive that is unpacked into unzipDir. isValidFile and refreshDownloadedSize set downloadedSize
 * from what is on disk (isValidFile also sets totalSize), so later size reads depend on which of
 * them ran last. Per-service settings are read from nested objects in the JSON config. Equality
 * and hashing use taskId with groupKey, while ordering uses priority and then sortIndex.
 */
package download.dao;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.core.download.FileUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.TypeUtils;
import com.gensee.common.ServiceType;
import com.gensee.entity.InitParam;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

public class DownloadTask implements Comparable<DownloadTask> {

    /**
     * Database row id; null until the task is stored, and set back to null by
     * DownloadTaskDao.deleteTask.
     */
    public Long rowId;
    public long groupKey=0;
    public String name="";
    public String url="";
    public Integer sortIndex=1; //值越小越靠前
    public String taskId="";
    public String title="";
    public int taskState=1;
    public int maxRetry=3;
    public Integer priority=1; //值越小优先级越高
    public String extraInfo="";
    public long totalSize=0;
    public String md5="";
    public String fileName="";
    public String dirPath="";
    public String unzipDir="";
    public Date createTime;
    public Date finishTime;
    /**
     * Defaults to an empty object, so the config getters can look up keys before any config is
     * set.
     */
    public JSONObject config=new JSONObject();
    /**
     * Neither constructor sets this field. It stays 0 until refreshDownloadedSize or isValidFile
     * fills it.
     */
    public  long downloadedSize=0;

    public int getTaskState() {
        return this.taskState;
    }

    public int getMaxRetry() {
        return maxRetry;
    }

    public String getExtraInfo() {
        return extraInfo;
    }

    public Date getFinishTime() {
        return finishTime;
    }

    public DownloadTask() {
    }

    public boolean isZip() {
        return fileName.endsWith(".mzip");
    }

    public boolean copyFileWithRetry() {
        final File downloadFile = new File(getFilePath());
        // Returns false without touching unzipDir when the downloaded archive is missing.
        if (!downloadFile.exists()) {
            return false;
        }
        File unzipFile = new File(getUnzipPath());
        // Removes earlier unpacked output, so the first unzip attempt starts from an empty target.
        FileUtils.deleteFile(unzipFile);

        int count;
        // Makes at most two unzip attempts and clears partial output after each failure. Success
        // on the first attempt leaves count 0, success on the second leaves 1, and two failures
        // leave 2, so count < 2 means one attempt succeeded.
        for (count = 0; count < 2 && !FileUtils.unzip(downloadFile, unzipFile); ++count) {
            FileUtils.deleteFile(unzipFile);
        }
        return count < 2;
    }

    public void releaseSession(DownloadDaoSession session) {
        if (session != null) {
            session.getTaskDao();
        }
    }

    public void setMaxRetry(int paramInt) {
        this.maxRetry = paramInt;
    }

    public void setMd5(String paramString) {
        this.md5 = paramString;
    }

    public void setFileName(String paramString) {
        this.fileName = paramString;
    }

    public void setUrl(String paramString) {
        this.url = paramString;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o == this) {
            return true;
        }
        if (o instanceof DownloadTask) {
            DownloadTask bean = (DownloadTask) o;
            // Tasks are equal when taskId and groupKey match. Other fields, rowId included, are
            // ignored, so a stored copy equals an unsaved task with the same keys.
            return bean.getTaskId().equals(taskId) && bean.getGroupKey() == groupKey;
        }
        return false;
    }

    public void setName(String paramString) {
        this.name = paramString;
    }

    public void setUnzipDir(String paramString) {
        this.unzipDir = paramString;
    }

    public Long getId() {
        return rowId;
    }

    public void setTaskId(String paramString) {
        this.taskId = paramString;
    }


    @Override
    public int hashCode() {
        // A null taskId falls back to the identity hash.
        if (this.taskId == null) {
            return super.hashCode();
        }
        // Combines taskId with groupKey folded from 64 to 32 bits, the same fields that equals
        // compares. For example, groupKey 1L folds to 1, giving 31 * taskId.hashCode() + 1.
        return 31 * taskId.hashCode() + (int) (groupKey ^ (groupKey >>> 32));
    }


    public void setTitle(String paramString) {
        this.title = paramString;
    }

    public void setExtraInfo(String paramString) {
        this.extraInfo = paramString;
    }

    public String getDirPath() {
        return dirPath;
    }

    public String getMd5() {
        return md5;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public JSONObject getConfig() {
        return config;
    }

    public String getFileName() {
        return fileName;
    }
    
    public String getUnzipPath() {
    	if (isZip()) {
    		String tempUnzipPath = FileUtils.addTrailingSlash(unzipDir);
    		// Strips the five characters of ".mzip", so "lesson.mzip" unpacks to a path ending in
    		// "lesson" under unzipDir. Names without that suffix keep their full name under
    		// unzipDir.
    		return tempUnzipPath + fileName.substring(0, fileName.length() - 5);
        }
    	return FileUtils.addTrailingSlash(unzipDir) + fileName;
    	
    }

    public InitParam getInitParam() {
        // Returns null when the config lacks this object. Otherwise it copies the login and
        // playback fields of the nested "initParam" object, then fixes the service type and the
        // download flag.
        JSONObject findObj = config.getJSONObject("gensee");
        if (findObj == null) {
            return null;
        }
        JSONObject localObject = findObj.getJSONObject("initParam");
        InitParam initParam=new InitParam();
        initParam.setDomain(localObject.getString("domain"));
        initParam.setNumber(localObject.getString("number"));
        initParam.setLoginAccount(localObject.getString("account"));
        initParam.setLoginPwd(localObject.getString("accountPwd"));
        initParam.setVodPwd(localObject.getString("vodPwd"));
        initParam.setNickName(localObject.getString("nickname"));
        initParam.setServiceType(ServiceType.TRAINING);
        initParam.setDownload(true);
        return initParam;
    }

    public String getUrl() {
        return url;
    }

    public long getGroupKey() {
        return groupKey;
    }

    public String getName() {
        return name;
    }

    public Integer getSortIndex() {
        return sortIndex;
    }

    public String getUnzipDir() {
        return unzipDir;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTitle() {
        return title;
    }

    public Integer getPriority() {
        return priority;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public boolean isReady() {
        boolean isReady = false;
        String filePath = getUnzipPath();
        // An archive counts as ready as soon as its unpacked directory exists.
        if (isZip() && (new File(filePath)).isDirectory() && (new File(filePath)).exists()) {
            isReady = true;
        }
        // Otherwise the file at the unzip path must exist and match md5. Passing this check also
        // updates downloadedSize and totalSize through isValidFile.
        if (!isReady && !isValidFile(filePath)) {
            return isReady;
        }
        return true;
    }

    public void deleteFile() {
        FileUtils.deleteFile(new File(getFilePath()));
    }

    public void deleteFiles() {
        // Removes the unpacked output first, then the downloaded file under dirPath.
        FileUtils.deleteFile(new File(getUnzipPath()));
        deleteFile();
    }

    public String getApiKey() {
        JSONObject findObj = config.getJSONObject("ccsdk");
        // Returns null when the config holds no such object; a missing key also yields null.
        if (findObj == null) {
            return null;
        }
        return findObj.getString("apiKey");
    }

    public boolean isHttps() {
        JSONObject findObj = config.getJSONObject("ccsdk");
        if (findObj == null) {
            return true;
        }
        // castToBoolean also converts strings and numbers. A missing object, a missing key or a
        // null result all default to true.
        Boolean valueObj = TypeUtils.castToBoolean(findObj.get("https"));
        return valueObj == null ? true : valueObj;
    }

    public String getUserId() {
        JSONObject findObj = config.getJSONObject("ccsdk");
        if (findObj == null) {
            return null;
        }
        return findObj.getString("userId");
    }

    public String getVerificationCode() {
        JSONObject findObj = config.getJSONObject("ccsdk");
        if (findObj == null) {
            return null;
        }
        return findObj.getString("verificationCode");
    }

    public String getFilePath() {
        return FileUtils.addTrailingSlash(dirPath) + fileName;
    }

    public void setGroupKey(long paramLong) {
        this.groupKey = paramLong;
    }


    public void setTotalSize(long paramLong) {
        this.totalSize = paramLong;
    }

    public void setSortIndex(Integer paramLong) {
        this.sortIndex = paramLong;
    }

    public void setDirPath(String paramString) {
        this.dirPath = paramString;
    }

    public void setTaskState(int paramInt) {
        this.taskState = paramInt;
    }

    public void setFinishTime(Date paramDate) {
        this.finishTime = paramDate;
    }

    public void setCreateTime(Date paramDate) {
        this.createTime = paramDate;
    }

    public void refreshDownloadedSize() {
        // For state 8, the size is taken as totalSize while the unpacked output exists, and as 0
        // once it is gone.
        if (taskState == 8) {
            downloadedSize = totalSize;
            File localObject = new File(getUnzipPath());
            if (!localObject.exists()) {
                downloadedSize = 0L;
            }
        } else {
            // In any other state, progress is the partial file's length on disk. For example, a
            // 3000-byte file under dirPath gives 3000.
            downloadedSize = 0L;
            File localObject = new File(getFilePath());
            if (localObject.exists()) {
                downloadedSize = localObject.length();
            } else {
                // With no file yet, its missing parent directories are created so a later write
                // under dirPath has somewhere to go.
                File realParent = localObject.getParentFile();
                if (realParent != null) {
                    if (!realParent.exists() || !realParent.isDirectory()) {
                        realParent.mkdirs();
                    }
                }
            }
        }
    }

    public void setConfig(JSONObject paramJSONObject) {
        this.config = paramJSONObject;
    }

    public final boolean isValidFile(String filePath) {
        File file = new File(filePath);
        // A match also overwrites both sizes with the file length, so a verified file reports
        // downloadedSize equal to totalSize.
        if (file.exists() && verifyMd5(file, md5)) {
            downloadedSize = file.length();
            totalSize = downloadedSize;
            return true;
        }
        return false;
    }

    public boolean isDownloaded() {
        return isValidFile(getFilePath());
    }

    public final boolean verifyMd5(File file, String md5Target) {
        // An empty expected hash never verifies, so a task without md5 never passes isValidFile.
        if (TextUtils.isEmpty(md5Target)) {
            return false;
        }

        try {
            String md5Real = computeMd5(file);
            // The hex comparison ignores case. Any read or algorithm error counts as a mismatch.
            return md5Target.equalsIgnoreCase(md5Real);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    // Hashes the file length together with one 1 KB block sampled from the file start
    public final String computeMd5(File file) throws IOException, NoSuchAlgorithmException {
        long fileLen = file.length();
        // Picks how many 1 KB reads to make, from 0 to 4. A 5000-byte file gives 5000 >>> 10 = 4,
        // and 4 % 5 = 4 reads, so the hashed block is the fourth kilobyte.
        int md5Seg = (int) (fileLen >>> 10) % 5;
        byte[] fileLenBytes = String.valueOf(fileLen).getBytes("UTF-8");
        MessageDigest md5Digest = MessageDigest.getInstance("MD5");
        // The file length goes in first as decimal text, so files whose sampled bytes agree but
        // whose lengths differ still hash differently.
        md5Digest.update(fileLenBytes);

        byte[] buf = new byte[1024];
        FileInputStream inputStream = new FileInputStream(file);
        try {
            for (int i = 0; i < md5Seg; i++) {
                // Each read overwrites buf, and only its final contents reach the digest. With 0
                // reads (files under 1024 bytes), buf is hashed as allocated, and a short read
                // leaves the earlier bytes in its tail.
                inputStream.read(buf, 0, buf.length);
            }
            md5Digest.update(buf);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            FileUtils.closeQuietly(inputStream);
        }

        byte[] md5Bytes = md5Digest.digest();
        // Renders the 16-byte digest as hex padded to 32 characters, the form that verifyMd5
        // compares.
        return FileUtils.toPaddedHex(md5Bytes, 32);
    }

    /**
     * downloadedSize is left at 0 here. The config argument replaces the empty default even when
     * it is null.
     */
    public DownloadTask(Long rowId, long groupKey, String name, String url, Integer sortIndex, String taskId, String title, int taskState, int maxRetry, Integer priority, String extraInfo, long totalSize, String md5, String fileName, String dirPath, String unzipDir, Date createTime, Date finishTime, JSONObject config) {
        this.rowId = rowId;
        this.groupKey = groupKey;
        this.name = name;
        this.url = url;
        this.sortIndex = sortIndex;
        this.taskId = taskId;
        this.title = title;
        this.taskState = taskState;
        this.maxRetry = maxRetry;
        this.priority = priority;
        this.extraInfo = extraInfo;
        this.totalSize = totalSize;
        this.md5 = md5;
        this.fileName = fileName;
        this.dirPath = dirPath;
        this.unzipDir = unzipDir;
        this.createTime = createTime;
        this.finishTime = finishTime;
        this.config = config;
    }

    @Override
    public int compareTo(@NonNull DownloadTask another) {
        // Orders by priority, then sortIndex, both ascending. For example, priorities 1 and 2 give
        // -1, so the priority-1 task sorts first. Both values are unboxed, so neither may be null.
        if (priority > another.priority) {
            return 1;
        } else if (priority < another.priority) {
            return -1;
        } else if (sortIndex > another.sortIndex) {
            return 1;
        } else if (sortIndex < another.sortIndex) {
            return -1;
        } else {
            return 0;
        }
    }

}
