/*
 * Callback set handed to each DownloadTask constructor. Through it a task reports preparation,
 * start, progress, pause, cancellation, error, finish, release and deletion.
 */
package app.download.queue;

import app.core.download.DownloadException;

public interface TaskListener {
    void onTaskPrepared(DownloadTask task);

    void onTaskError(DownloadTask task, DownloadException result);

    void onTaskProgress(DownloadTask task, boolean notify);

    void onTaskStarted(DownloadTask task);

    void onTaskPaused(DownloadTask task);

    void onTaskCancelled(DownloadTask task);

    void onTaskFinished(DownloadTask task);

    void onTaskReleased(DownloadTask task);

    void onTaskDeleted(DownloadTask task);
}
