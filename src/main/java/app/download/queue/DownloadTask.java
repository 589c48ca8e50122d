/*
 * Runs one download on its own worker thread and keeps its state in a status code that callers
 * change from other threads. start, pause, stop2 and cancel set that code and interrupt the
 * worker. run polls it through checkInterrupted, which turns a changed status into a
 * DownloadException, and one catch block routes each error code to a state callback, a retry or a
 * final failure. State callbacks write the task state and finish time into info and notify the
 * listener. Subclasses supply the transfer in download2 and report failures by throwing or through
 * the error field.
 */
package app.download.queue;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import app.core.download.DownloadException;
import app.core.download.FileUtils;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Date;

public abstract class DownloadTask implements Runnable, Comparable<DownloadTask> {

  /**
   * Values of status; -1 means idle, and 5 means a worker is running, which is the only state in
   * which progress is reported.
   */
  private static final int DOWNLOAD_STATUS_PAUSED = 1;
  private static final int DOWNLOAD_STATUS_ERROR = 2;
  private static final int DOWNLOAD_STATUS_PRE_RETRY = 3;
  private static final int DOWNLOAD_STATUS_STOPPED = 4;
  private static final int DOWNLOAD_STATUS_PRE_RUNNING = 5;
  private static final int DOWNLOAD_STATUS_CANCEL = 7;

  // 当前下载的下载地址
  public String url;
  /**
   * Application context, so the task does not hold a shorter-lived context.
   */
  public final Context context;
  // 下载任务的数据
  public final download.dao.DownloadTask info;
  // 任务观察者
  public final TaskListener listener;
  /**
   * Set by download2 or its callbacks; run clears it before each transfer and rethrows it
   * afterwards.
   */
  public DownloadException error;
  // 下载IO操作的线程
  public Thread thread;
  // 下载操作退出状态码
  public int status = -1;
  // 重试次数
  public int retryCount = 0;
  // 重定向次数
  public int redirectCount = 0;
  /**
   * Time of the last progress callback in milliseconds, used by notifyProgress to throttle.
   */
  public long lastNotify;

  public DownloadTask(Context context, download.dao.DownloadTask info, TaskListener listener) {
    this.context = context.getApplicationContext();
    this.listener = listener;
    this.info = info;
  }

  /**
   * 判断下载任务是否相同
   */
  public boolean isSameTask(long bizType, String bizId) {
    // Matches only when both the group key and the task id agree.
    return (hasSameId(bizType) && info.getTaskId().equals(bizId));
  }

  /***
   * 观察者获取到下载错误
   */
  @CallSuper public void onFailed(DownloadException error) {
    // Only a task that handleError moved into the error state is reported; any other status is
    // just reset to idle.
    if (status == DOWNLOAD_STATUS_ERROR) {
      info.setFinishTime(new Date());
      info.setTaskState(4);// 下载发生错误,修改下载状态
      if (listener != null) {
        listener.onTaskError(this, error);// 回掉到观察者
      }
    }
    status = -1;
  }

  public void onFinished() {
  }

  public void onReset() {
  }

  public final void retryOrFail(DownloadException e) {
    // The counter is incremented before the check, so at retryCount 9 the next call makes it 10
    // and the task fails through handleError.
    if (++retryCount >= 10) { // 重试大于10次,认为失败,通知观察者
      handleError(e);
    } else { // 否则稍后重试
      retryLater();
    }
  }

  @Override public boolean equals(Object obj) {
    if (obj == null) {
      return false;
    }
    if (obj == this) {
      return true;
    }
    if (obj instanceof DownloadTask) {
      DownloadTask other = (DownloadTask) obj;
      // Equality, hash code and ordering all delegate to info, so two task objects for the same
      // record count as the same task.
      return info.equals(other.info);
    }
    return false;
  }

  @CallSuper public void onPaused() {
    info.setFinishTime(new Date());
    info.setTaskState(5);// 下载暂停状态
    if (listener != null) {
      listener.onTaskPrepared(this);// 回掉到观察者
    }
  }

  public void stopRetry() {
    // Only a pending retry is ended and reported here; status returns to idle either way, so
    // enqueue or start may run again.
    if (status == DOWNLOAD_STATUS_PRE_RETRY) {
      info.setFinishTime(new Date());
      info.setTaskState(4);//// 下载发生错误,修改下载状态
      if (listener != null) {
        listener.onTaskCancelled(this);// 回掉到观察者
      }
    }
    status = -1;
  }

  @Override public int hashCode() {
    return 34 + info.hashCode();
  }

  @CallSuper public void onStart() {
    info.setTaskState(3);// 可以开始下载
    info.setFinishTime(new Date());
    if (listener != null) {
      listener.onTaskDeleted(this);// 回掉到观察者
    }
  }

  @CallSuper public void onStopped() {
    info.setFinishTime(new Date());
    info.setTaskState(6);// 下载停止的状态,
    if (listener != null) {
      listener.onTaskPaused(this);// 回掉到观察者
    }
  }

  public void onQueued() {
    info.setTaskState(1);
    status = -1;
    if (listener != null) {
      listener.onTaskReleased(this);
    }
  }

  /**
   * 下载完成后调用,通知观察者下载完成
   */
  public void onComplete() {
    info.setTaskState(8);
    info.setFinishTime(new Date());
    if (listener != null) {
      listener.onTaskStarted(this);// 回掉到观察者
    }
  }

  /**
   * 把下载完成的文件,【移动|复制】到指定的文件夹中
   */
  public boolean moveToFinal() {
    // Without the zip flag the file is renamed to the unzip path, creating missing parent
    // directories first; otherwise info copies it and the source is deleted only after a
    // successful copy. A false result makes run throw code 5.
    if (!info.isZip()) {
      File targetFile = new File(info.getUnzipPath());
      if (!targetFile.getParentFile()
          .exists()) {
        targetFile.getParentFile().mkdirs();
      }
      File fileTo = new File(info.getFilePath());
      return fileTo.renameTo(targetFile);// 文件移动,是移动
    } else {
      if (info.copyFileWithRetry()) {
        info.deleteFile();// 复制成功后删除下载的文件
        return true;
      } else {
        return false;
      }
    }
  }

  /***
   * 暂停任务
   */
  public void pause() {
    // Pausing is ignored once the task is cancelled, stopped, waiting to retry, failed or already
    // paused.
    if (status == DOWNLOAD_STATUS_CANCEL
        || status == DOWNLOAD_STATUS_STOPPED
        || status == DOWNLOAD_STATUS_PRE_RETRY
        || status == DOWNLOAD_STATUS_ERROR
        || status == DOWNLOAD_STATUS_PAUSED) {
      return;
    }
    status = DOWNLOAD_STATUS_PAUSED;
    // 取消下载任务
    if (thread != null) {
      // A running worker sees the new status at its next checkInterrupted and runs onPaused itself
      // via error code 2; with no worker the callback runs here on the caller's thread.
      thread.interrupt();
    } else {
      onPaused();
    }
  }

  public final void retryLater() {
    if (status == DOWNLOAD_STATUS_CANCEL
        || status == DOWNLOAD_STATUS_STOPPED
        || status == DOWNLOAD_STATUS_PAUSED
        || status == DOWNLOAD_STATUS_PRE_RETRY) {
      return;
    }
    status = DOWNLOAD_STATUS_PRE_RETRY;
    // retryOrFail has already incremented retryCount: an odd count, as after the first failure,
    // restarts at once, and an even count ends the attempt through stopRetry. Status goes back to
    // -1 first because start accepts only idle, paused or stopped.
    if (retryCount % 2 > 0) {
      status = -1;
      start();
    } else {
      stopRetry();
    }
  }

  public void start() {
    // Refused in any other status, such as cancelled, failed or already running; each accepted
    // start gets a fresh thread.
    if (status != -1 && status != DOWNLOAD_STATUS_PAUSED && status != DOWNLOAD_STATUS_STOPPED) {
      return;
    }
    status = DOWNLOAD_STATUS_PRE_RUNNING;
    thread = new Thread(this, "Downloader");
    thread.start();
  }

  public void stop2() {
    if (status == DOWNLOAD_STATUS_CANCEL
        || status == 6
        || status == DOWNLOAD_STATUS_STOPPED) {
      return;
    }
    // A running worker picks up the stopped status at its next checkInterrupted and reports
    // through error code 3 and onStopped.
    status = DOWNLOAD_STATUS_STOPPED;
    if (thread != null) {
      thread.interrupt();
    } else {
      onPaused();
    }
  }

  @SuppressLint("InvalidWakeLockTag")
  @Override public void run() {
    onBeforeRun();
    PowerManager.WakeLock wakeLock = null;
    try {
      // Back-off before each attempt: retryCount 3 waits 3 seconds. An interrupt during the sleep
      // is caught below and turned into the matching cancel, pause or stop code.
      Thread.sleep(retryCount * 1000);
      checkInterrupted();
      android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
      // 开始下载前,重置下载地址
      url = info.getExtraInfo();
      // When an MD5 is known and info reports the file ready, the network is skipped: the worker
      // drops its thread reference and reports start and completion directly.
      if (!TextUtils.isEmpty(info.getMd5()) && info.isReady()) {// 有Md5并且已下载完成
        thread = null;
        onStart();
        onComplete();
      } else {
        // 获取 WakeLock,防止后台下载时 CPU 进入休眠
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (pm != null) {
          wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "Downloader");
          // The wake lock times out after 60 seconds and is released in finally if still held.
          wakeLock.acquire(60 * 1000L);
        }
        checkInterrupted();
        info.refreshDownloadedSize();
        // Transfer only when the total is unknown or the local size differs; a complete file goes
        // straight to the MD5 check and the move.
        if (info.getTotalSize() <= 0 || info.downloadedSize != info.getTotalSize()) {
          error = null;
          download2(); // 真正开始下载
          checkInterrupted();
          if (error != null) {// 如果发生错误,再抛出异常
            throw this.error;
          }
        }
        // A file info does not report as downloaded fails with code 31, which resets and retries.
        if (!TextUtils.isEmpty(info.getMd5()) && !info.isDownloaded()) {
          throw new DownloadException(31);
        }
        if (!moveToFinal()) {
          throw new DownloadException(5);
        }
        onComplete();
      }
    } catch (Exception ex) {
      DownloadException error;
      if (ex instanceof DownloadException) {
        error = (DownloadException) ex;
      } else {
        // A non-download exception, including an InterruptedException from the sleep, first goes
        // through checkInterrupted so a user cancel, pause or stop wins; otherwise it becomes code
        // 40.
        try {
          checkInterrupted();
          error = new DownloadException(40, ex);
        } catch (DownloadException e) {
          error = e;
        }
      }
      // Codes 1 to 3 map to the cancel, pause and stop callbacks; 21, 22 and 23 (unmounted
      // storage, too little space, unopenable destination) fail at once through handleError; 31
      // and 5 reset the partial file first; every other code goes to retryOrFail.
      switch (error.getErrorCode()) {
        case 1://下载被用户取消
          onCancelled();
          break;
        case 2://下载被用户暂停
          onPaused();
          break;
        case 3:
          onStopped();
          break;
        case 4:
        case 11:
          retryOrFail(error);
          break;
        case 31:// 校验失败,重新下载
          onReset();// 把info的下载size设置为0,删除文件
          retryOrFail(error);
          break;
        case 5:// 移动文件失败
          onReset();// 把info的下载size设置为0,删除文件
          retryOrFail(error);
          break;
        case 13:
          retryOrFail(error);
          break;
        case 40:
          retryOrFail(error);
          break;
        default:
          switch (error.getErrorCode()) {
            case 21:
            case 22:
            case 23:
              handleError(error);
              break;
            default:
              retryOrFail(error);
              break;
          }
          break;
      }
    } finally {
      // A retry may already have called start from the catch block and stored a new thread, so the
      // field is cleared only if it still refers to this worker.
      if (thread == Thread.currentThread()) {
        thread = null;
      }
      if (null != wakeLock) {
        if (wakeLock.isHeld()) {
          wakeLock.release();
        }
      }
      onFinished();
    }
  }

  public void enqueue() {
    // Only an idle task can be queued.
    if (status != -1) {
      return;
    }
    onQueued();
  }

  public boolean hasSameId(long bizType) {
    return info.getGroupKey() == bizType;
  }

  /***
   * 取消下载
   */
  public void cancel() {
    if (status == DOWNLOAD_STATUS_CANCEL) {
      return;
    }
    status = DOWNLOAD_STATUS_CANCEL;
    // The worker reacts via code 1 at its next checkInterrupted; with no worker onCancelled runs
    // here.
    if (thread != null) {
      thread.interrupt();
    } else {
      onCancelled();
    }
  }

  @CallSuper public void onCancelled() {
    // Cancelling discards progress and files, so a later start begins from zero.
    info.downloadedSize = 0;
    info.deleteFiles();
    info.setTaskState(7);
    if (listener != null) {
      listener.onTaskFinished(this);
    }
  }

  public void checkInterrupted() throws DownloadException {
    // Called between steps of run and for every chunk written, this is how status changes made on
    // other threads stop the worker.
    if (status == DOWNLOAD_STATUS_CANCEL) {
      throw new DownloadException(1, "Download canceled by owner");
    }
    if (status == DOWNLOAD_STATUS_PAUSED) {
      throw new DownloadException(2, "Download paused");
    }
    if (status == DOWNLOAD_STATUS_STOPPED) {
      throw new DownloadException(3, "Download stoped by owner");
    }
  }

  public final void handleError(DownloadException error) {
    // 1.外部删除了任务 2.发生了重试,但是重试被用户暂停啦
    if (status == DOWNLOAD_STATUS_CANCEL || status == DOWNLOAD_STATUS_STOPPED || status
        == DOWNLOAD_STATUS_PAUSED || status == DOWNLOAD_STATUS_PRE_RETRY) {
      return;
    }
    // The error status is what lets onFailed report the failure.
    if (status != DOWNLOAD_STATUS_ERROR) { // 不是重载请求进入
      status = DOWNLOAD_STATUS_ERROR;
    }
    onFailed(error);
  }

  /***
   * 通知观察者进度
   */
  @CallSuper public void notifyProgress(boolean force, boolean async) {
    long now = System.currentTimeMillis();
    // Unforced calls within 1.5 s of the last one are dropped: calls at 0, 1000 and 1600 ms notify
    // at 0 and 1600. The timestamp is updated even when the status blocks the callback.
    if ((force == false) && (now - lastNotify < 1500)) {// 通知界面进度的频率是1.5s一次
      return;
    }
    lastNotify = now;
    if (listener != null && status == DOWNLOAD_STATUS_PRE_RUNNING) {
      listener.onTaskProgress(this, async);
    }
  }

  public void checkStorage(File file, long contentLength) throws DownloadException {
    // Walks up to the nearest existing ancestor so the mount and space checks run on a path that
    // exists.
    while (file != null && !file.exists()) {
      file = file.getParentFile();
    }
    if (!FileUtils.isStorageMounted(file)) {
      throw new DownloadException(21,
          "External media not mounted while writing destination file");
    }
    long space = FileUtils.getAvailableSpace(file);
    // A reported space of zero or less skips the check; with 50 MB free and a content length of 80
    // MB it fails with code 22.
    if (space > 0 && space < contentLength) {
      throw new DownloadException(22,
          "Insufficient space while writing destination file.");
    }
  }

  public void handleHttpError(int statusCode, String header) throws DownloadException {
    // Redirects always end in an exception from handleRedirect; 503 becomes retryable code 13;
    // codes other than 200, 206 and 416 become 15 for 3xx or 17 otherwise.
    if (statusCode == HttpURLConnection.HTTP_MOVED_PERM || statusCode
        == HttpURLConnection.HTTP_MOVED_TEMP || statusCode == HttpURLConnection.HTTP_SEE_OTHER
        || statusCode == 307) {
      handleRedirect(header);
    } else if (statusCode == HttpURLConnection.HTTP_UNAVAILABLE) {
      Log.i("Task", "Got HTTP response code 503");
      throw new DownloadException(13,
          "Got 503 Service Unavailable, will retry later.");
    } else if (statusCode != HttpURLConnection.HTTP_OK && statusCode
        != HttpURLConnection.HTTP_PARTIAL && statusCode != 416) {
      Log.w("Task", "Unhandled HTTP error: " + statusCode);
      int error =
          (statusCode >= 300 && statusCode < 400) ? 15
              : 17;
      throw new DownloadException(error, "Http error " + statusCode);
    } else {
      /*****删除已下载的文件,从头重新下载****/
      new File(info.getFilePath()).delete();
      info.downloadedSize = 0;
    }
  }

  public final void handleRedirect(String location) throws DownloadException {
    // Checked before the increment, so 7 redirects are followed and the eighth throws code 16.
    if (redirectCount >= 7) {
      throw new DownloadException(16,
          "Too many redirects.");
    }
    if (location == null) {
      Log.w("Task", "Invalid redirect, no Location found");
      throw new DownloadException(14, "Couldn't got redirect URI.");
    }
    try {
      // 通过相对地址和现有上下文，创建完整的绝对URI
      String newUri = new URI(url).resolve(new URI(location)).toString();
      redirectCount++;
      url = newUri;// 重新赋值Url
      // Success also ends in an exception: code 4 sends run to retryOrFail.
      throw new DownloadException(4);
    } catch (URISyntaxException e) {
      Log.w("Task", "Couldn't resolve redirect URI " + location + " for " + url);
      throw new DownloadException(14, "Couldn't resolve redirect URI.");
    }
  }

  @Override public int compareTo(@NonNull DownloadTask another) {
    return info.compareTo(another.info);
  }

  public void onBeforeRun() {
  }

  /**
   * Transfers url into info's file and blocks until done; failures are thrown or left in error for
   * run to rethrow.
   */
  public abstract void download2() throws DownloadException;
}
