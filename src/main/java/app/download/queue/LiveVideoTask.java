/*
 * Downloads a recorded video through the VodSite and VodDownLoader classes and turns their
 * asynchronous callbacks into the blocking download2 call. download2 creates a one-shot latch,
 * asks VodSite for the VOD object and waits. Next, onVodObject requests details, onVodDetail
 * starts the download, and the onDL callbacks report prepare, start, position, finish, stop and
 * error. Each callback that ends a download calls signalDone to release the latch, and success is
 * judged by the task state that onDLFinish sets. A static lock taken in onBeforeRun and released
 * in onFinished serializes these tasks across instances.
 */
package app.download.queue;

import android.content.Context;
import android.util.Log;

import app.core.download.DownloadException;
import app.core.download.FileUtils;

import com.gensee.download.VodDownLoadEntity;
import com.gensee.download.VodDownLoader;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.QAMsg;
import com.gensee.entity.VodObject;
import com.gensee.vod.VodSite;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.locks.ReentrantLock;

public class LiveVideoTask extends DownloadTask implements VodDownLoader.OnDownloadListener, VodSite.OnVodListener {

    /**
     * Shared by every instance and held from onBeforeRun until onFinished. A ReentrantLock must be
     * unlocked by the thread that locked it, so both hooks must run on one thread.
     */
    public static volatile ReentrantLock downloadLock = new ReentrantLock();

    public VodSite vodSite;

    public VodDownLoader downloader;

    /**
     * Released by signalDone to wake download2 once a callback has decided the outcome.
     */
    public CountDownLatch doneLatch;

    public LiveVideoTask(Context context, download.dao.DownloadTask info, TaskListener listener) {
        super(context, info, listener);
    }

    /**
     * Deletes the downloader's entry named by extraInfo, which onVodObject set to the VOD id.
     */
    @Override
    public void onCancelled() {
        // cancel current download task
        getDownloader().delete(info.getExtraInfo());

        super.onCancelled();
    }

    public boolean isEnabled() {
        return true;
    }

    @Override
    public void download2() throws DownloadException {
        // A fresh latch for each run, so signals from an earlier run do not carry over.
        this.doneLatch = new CountDownLatch(1);

        requestVodObject();

        try {
            // Blocks the worker until a callback calls signalDone. An interrupt is only logged and
            // then falls through to the state check.
            doneLatch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // 8 is the state onDLFinish sets after a successful move. Any other state replaces error
        // with DownloadException(4).
        if (info.getTaskState() != 8) {
            this.error = new DownloadException(4);
        }
    }

    @Override
    public void onFinished() {
        // Releases the downloader and clears the field before unlocking, so the next task holding
        // the lock builds its own downloader.
        super.onFinished();

        // release resource
        if (downloader != null) {
            downloader.release();
        }
        this.downloader = null;

        downloadLock.unlock();
    }

    @Override
    public void onPaused() {
        getDownloader().stop(info.getExtraInfo());

        super.onPaused();
    }

    @Override
    public void onReset() {
        super.onReset();

        getDownloader().delete(info.getExtraInfo());
    }

    @Override
    public void onBeforeRun() {
        super.onBeforeRun();

        // Blocks here while another instance holds the lock. Releasing any old downloader makes
        // getDownloader create a new one bound to this task's file path.
        downloadLock.lock();

        // 初始化重置
        if (downloader != null) {
            downloader.release();
        }
        this.downloader = null;
    }

    @Override
    public void onStopped() {
        // stop download
        getDownloader().stop(info.getExtraInfo());

        super.onStopped();
    }

    @Override
    public void onComplete() {
        getDownloader().release();

        super.onComplete();
    }

    /**
     * Ignores callbacks for other downloads by comparing id with url, which onVodObject set. Each
     * listed code sets a matching DownloadException. Unlisted codes leave error as it was but
     * still end the wait.
     */
    @Override
    public void onDLError(String id, int ex) {   //错误状态返回
        if (!id.equals(url)) {
            return;
        }
        // download failed here
        Log.e("LiveVideoTask", "Download video: " + id + ", " + ex);
        switch (ex) {
            case 3:           //SD卡异常
                error = new DownloadException(23, "SD卡异常");
                break;
            case 5:             //对象为空
                error = new DownloadException(13, "对象为空");
                break;
            case 6:     //下载地址为空
                error = new DownloadException(13, "下载地址为空");
                break;
            case 4:
                error = new DownloadException(13, "目标不存在");
                break;
            case 9:
                error = new DownloadException(21, "SD或传入的存储目录不可用");
                break;
            case 7:
                error = new DownloadException(40, "下载失败");
                break;
            case 12:                 //license(点播并发)满
                error = new DownloadException(13,
                        "license(点播并发) 满  " + "请联系相关人员");
                break;
            case 2: // 当前已有下载任务（目前的机制是单任务下载）
                error = new DownloadException(4, "当前已有下载任务 。目前的机制是单任务下载");
                break;
            case -201:
                error = new DownloadException(13, "没有调用getVodObject");
                break;
        }
        signalDone();
    }

    @Override
    public void onDLFinish(String id, String path) {
        if (!id.equals(url)) {
            return;
        }
        // download completed here

        // we move temp folder to unzip folder here
        File temp = new File(path).getParentFile();
        File target = new File(info.getUnzipPath());
        if (target.exists()) {
            FileUtils.deleteFile(target);
        }
        if (!target.getParentFile().exists()) {
            target.getParentFile().mkdirs();
        }
        if (temp.renameTo(target)) {
            info.setTaskState(8);
        }

        signalDone();
    }

    @Override
    public void onDLPosition(String id, int iPos) {
        if (!id.equals(url)) {
            return;
        }
        // pos download position here
        info.downloadedSize = iPos * info.getTotalSize() / 100;

        // If checkInterrupted or notifyProgress throws, the exception is stored in error and the
        // wait ends.
        try {
            checkInterrupted();
            notifyProgress(false, false);
        } catch (DownloadException e) {
            error = e;
            signalDone();
        }
    }

    @Override
    public void onDLPrepare(String id) {
        if (!id.equals(url)) {
            return;
        }
        // prepare download here
        info.setTaskState(1);
    }

    @Override
    public void onDLStart(String id) {
        if (!id.equals(url)) {
            return;
        }
        // start download here
        onStart();

        info.setTaskState(3);
    }

    /**
     * Ends the wait without setting state 8, so download2 reports the run as failed.
     */
    @Override
    public void onDLStop(String id) {
        if (!id.equals(url)) {
            return;
        }
        // download has be stopped here

        signalDone();
    }

    /**
     * The chat and question history callbacks are required by the listener interface but are not
     * used for downloading.
     */
    @Override
    public void onChatHistory(String s, List<ChatMsg> list, int i, boolean b) {
    }

    @Override
    public void onQaHistory(String s, List<QAMsg> list, int i, boolean b) {
    }

    /**
     * Records the storage size as the total, then starts the download. A return of 0 means it
     * started, and later onDL callbacks will end the wait. A listed code or a null object sets
     * DownloadException(4) and ends the wait now. An unlisted code ends it with error unchanged.
     */
    @Override
    public void onVodDetail(VodObject vodObject) {
        if (vodObject != null) {
            info.setTotalSize(vodObject.getStorage());
            int iRet = getDownloader().download(url);
            switch (iRet) {
                case 0:
                    // started; the download callbacks signal completion
                    return;
                case 1:
                    error = new DownloadException(4);
                    break;
                case 2:
                    error = new DownloadException(4);
                    break;
                case 3:
                    error = new DownloadException(4);
                    break;
                case 6:
                    error = new DownloadException(4);
                    break;
                case -201:         //未调getVodObject()
                    error = new DownloadException(4);
                    break;
            }
        } else {
            error = new DownloadException(4);
        }

        signalDone();
    }

    /**
     * Logs the message for the code and fails the run with DownloadException(4).
     */
    @Override
    public void onVodErr(int i) {
        Log.e("LiveVideoTask", getErrorMessage(i));
        error = new DownloadException(4);

        signalDone();
    }

    /**
     * Stores the VOD id as url, which filters every onDL callback, and as extraInfo, which pause,
     * stop, cancel and reset use. It then deletes every other entry in the downloader's list and
     * requests the details that arrive in onVodDetail. Inside the loop, info is the list entity,
     * not the task's info field.
     */
    @Override
    public void onVodObject(String id) {
        this.url = id;
        info.setExtraInfo(url);

        // Check current list
        List<VodDownLoadEntity> list = getDownloader().getDownloadList();
        if (list.size() > 0) {
            for (VodDownLoadEntity info : list) {
                if (!info.getDownLoadId().equals(id)) {
                    // remove old first
                    getDownloader().delete(info.getDownLoadId());
                }
            }
        }

        vodSite.getVodDetail(id);
    }

    /**
     * The null check covers callbacks that arrive before download2 has made a latch. countDown on
     * a latch already at zero does nothing, so repeated signals are harmless.
     */
    public final void signalDone() {
        if (doneLatch != null) {
            doneLatch.countDown();
        }
    }

    /**
     * Creates the downloader lazily, bound to this listener and to the file path with a trailing
     * slash. onBeforeRun and onFinished reset it to null.
     */
    public final VodDownLoader getDownloader() {
        if (downloader != null) {
            return downloader;
        }

        downloader = VodDownLoader.instance(context, this,
                FileUtils.addTrailingSlash(info.getFilePath()));

        return downloader;
    }

    /**
     * Reuses one VodSite per task. The answer arrives through this object's OnVodListener
     * callbacks.
     */
    public final void requestVodObject() {
        if (vodSite == null) {
            vodSite = new VodSite(context);
            vodSite.setVodListener(this);
        }

        vodSite.getVodObject(info.getInitParam());
    }

    /**
     * Maps VodSite error codes to log messages. Codes not listed return an empty string.
     */
    public final String getErrorMessage(int i) {
        String errorMsg = "";
        switch (i) {
            case -105:
                errorMsg = "数据过期";
                break;
            case -100:
                errorMsg = "domain 不正确";
                break;
            case -104:
                errorMsg = "无网络请检查网络连接";
                break;
            case -101:
                errorMsg = "超时";
                break;
            case -106:
                errorMsg = "请检查填写的serviceType";
                break;
            case -107:
                errorMsg = "请检查参数";
                break;
            case 14:
                errorMsg = "调用getVodObject失败";
                break;
            case -103:
                errorMsg = "站点不可用";
                break;
            case -201:
                errorMsg = "请先调用getVodObject";
                break;
            case 15:
                errorMsg = "点播编号不存在或点播不存在";
                break;
            case 16:
                errorMsg = "点播密码错误";
                break;
            case 17:
                errorMsg = "登录帐号或登录密码错误";
                break;
            case 18:
                errorMsg = "不支持移动设备";
                break;
            default:
                break;
        }
        return errorMsg;
    }

}
