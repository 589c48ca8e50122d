/*
 * Callbacks for the states a download task passes through, each given the affected task; onError
 * also receives the exception holding the result code.
 */
package app.core.download;

import download.dao.DownloadTask;

public interface DownloadListener {
    void onCanceled(DownloadTask dTask);

    void onCompleted(DownloadTask dTask);

    void onError(DownloadTask dTask, DownloadException e);

    void onPaused(DownloadTask dTask);

    void onProgress(DownloadTask dTask);

    void onStart(DownloadTask dTask);

    void onStopped(DownloadTask dTask);

    void onWaitingForRetry(DownloadTask dTask);
}
