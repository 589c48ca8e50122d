/*
 * Runs a started service that mirrors download progress in a foreground notification. Each start
 * command either posts a cancel message or calls refresh, which fetches the notification from the
 * download manager, registers a listener once and copies the manager's downloading tasks. Listener
 * callbacks shrink the shared task list and post the task to a handler that holds the service
 * weakly, and the handler then redraws or cancels the notification. Message code 1 means update
 * and code 2 means cancel, and both do nothing while the notification field is null.
 */
package cn.elrotia.download;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.widget.RemoteViews;

import app.core.download.DownloadException;
import app.core.download.DownloadListener;
import app.core.download.DownloadManager;
import app.core.download.NotificationHelper;
import app.core.download.ViewIds;

import download.dao.DownloadTask;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class DownloadService extends Service {
    public Notification notification;
    public DownloadManager manager;
    /**
     * Local copy of the manager's downloading tasks; its size is shown as the in-progress count,
     * and once it is empty an update message stops the service.
     */
    public List<DownloadTask> tasks = new LinkedList<DownloadTask>();
    public DownloadListener listener;
    /**
     * Counts completions since the last cancel message, which is the only place it is reset.
     */
    public int finishedCount = 0;
    /**
     * Starts at 0, so the first progress callback always passes the one-second throttle.
     */
    public long lastUpdateTime;
    /**
     * The no-argument Handler binds to the looper of the thread constructing the service, so
     * messages are handled on that thread.
     */
    public Handler handler = new ServiceHandler(this);
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is only driven through start
        // commands.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        manager = DownloadManager.getInstance(this);
    }

    @Override
    public void onDestroy() {
        // the bus holds the listener weakly until GC; a dead service must not show the notification again
        notification = null;
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        boolean cancel = false;
        if (intent != null) {
            // A null intent, as on a system restart, is treated as a refresh rather than a cancel.
            cancel = intent.getBooleanExtra("extra.cancel", false);
        }
        if (cancel) {
            // Cancelling through the handler queues it behind any update messages already posted,
            // so a later update cannot redraw a cancelled notification.
            handler.sendEmptyMessage(2);
        } else {
            refresh();
        }

        return super.onStartCommand(intent, flags, startId);
    }

    public void handleTaskMessage(Message msg) {
        switch (msg.what) {
            // cancel the notification
            case 2:
                if (notification == null) {
                    return;
                }
                NotificationHelper.cancelNotification(this);
                notification = null;
                finishedCount = 0;
                break;

            // update the notification with the task's progress
            case 1:
                if (notification == null) {
                    return;
                }
                DownloadTask task = (DownloadTask) msg.obj;
                if (!tasks.isEmpty()) {
                    RemoteViews views = notification.contentView;
                    int rate;
                    if (task.getTotalSize() > 0L) {
                        // Multiplies before dividing in long arithmetic so the percentage is not
                        // truncated to 0; 512 of 2048 bytes gives 51200 / 2048 = 25. A total of 0
                        // or less shows 0%.
                        rate = (int) (task.downloadedSize * 100L / task.getTotalSize());
                    } else {
                        rate = 0;
                    }
                    if (!TextUtils.isEmpty(task.getUrl())) {
                        views.setImageViewUri(ViewIds.small_icon, Uri.parse(task.getUrl()));
                    }
                    if (!TextUtils.isEmpty(task.getName())) {
                        views.setTextViewText(ViewIds.title, task.getName());
                    }
                    views.setTextViewText(ViewIds.finished, "已完成: " + finishedCount);
                    views.setProgressBar(ViewIds.progress, 100, rate, false);
                    views.setTextViewText(ViewIds.progress_rate, rate + "%");
                    views.setTextViewText(ViewIds.part, "正在下载: " + tasks.size());
                } else {
                    // Assignment replaces all flags with auto-cancel; the service stops itself,
                    // yet the show call below still posts the final notification so the user can
                    // dismiss it.
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    stopSelf();
                }

                NotificationHelper.showNotification(this, notification);
                break;
        }
    }

    public final void refresh() {
        if (notification == null) {
            notification = manager.getNotification();
            if (notification != null) {
                // Goes foreground only when the manager supplies a notification; otherwise every
                // message is ignored until a later refresh obtains one.
                startForeground(1, notification);
            }
        }
        if (listener == null) {
            listener = new TaskListener();
            // Registered once per service instance and kept for the rest of its life.
            manager.addListener(listener);
        }
        List<DownloadTask> tasks = manager.getDownloadingTasks();
        // Only the counts are compared, so a list with the same number of different tasks is not
        // copied.
        if (tasks.size() != this.tasks.size()) {
            this.tasks.clear();
            this.tasks.addAll(tasks);
        }
    }

    public static class ServiceHandler extends Handler {
        public final WeakReference<DownloadService> serviceRef;
        public ServiceHandler(DownloadService service) {
            serviceRef = new WeakReference<DownloadService>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            // Queued messages do not keep a destroyed service reachable; once it has been
            // collected they are dropped.
            DownloadService s = serviceRef.get();
            if (s != null) {
                s.handleTaskMessage(msg);
            }
        }
    }

    public class TaskListener implements DownloadListener {

        @Override
        public void onStart(DownloadTask task) {
            handler.obtainMessage(1, task).sendToTarget();
        }

        @Override
        public void onPaused(DownloadTask task) {
            handler.obtainMessage(1, task).sendToTarget();
        }

        @Override
        public void onCompleted(DownloadTask task) {
            // The shared list is changed here, before the message is handled, so removing the last
            // task makes the resulting update stop the service.
            finishedCount++;
            tasks.remove(task);
            handler.obtainMessage(1, task).sendToTarget();
        }

        @Override
        public void onCanceled(DownloadTask task) {
            tasks.remove(task);
            handler.obtainMessage(1, task).sendToTarget();
        }

        @Override
        public void onWaitingForRetry(DownloadTask task) {
            handler.obtainMessage(1, task).sendToTarget();
        }

        @Override
        public void onProgress(DownloadTask task) {
            // update the notification at most once per second
            long curTime = System.currentTimeMillis();
            // With the last update at 10000 ms, a callback at 10800 is dropped and one at 11500
            // posts; dropped progress is not replayed, and the other callbacks are never
            // throttled.
            if (curTime - lastUpdateTime < 1000L) {
                return;
            } else {
                lastUpdateTime = curTime;
            }
            handler.obtainMessage(1, task).sendToTarget();
        }


        @Override
        public void onStopped(DownloadTask task) {
            handler.obtainMessage(1, task).sendToTarget();
        }

        @Override
        public void onError(DownloadTask task, DownloadException exception) {
            handler.obtainMessage(1, task).sendToTarget();
        }
    }
}
