/*
 * Carries one download state change: the task, an optional error, and a type code from the
 * constants below, which EventSubscriber.dispatchEvent switches on.
 */
package app.download.queue;

import app.core.download.DownloadException;
import download.dao.DownloadTask;

public class DownloadEvent {

    static final int STARTED = 8;
    static final int COMPLETED = 2;
    static final int ERROR = 4;
    static final int PAUSED = 3;
    static final int STOPPED = 6;
    static final int PROGRESS = 5;
    static final int WAITING_RETRY = 7;
    static final int CANCELED = 1;

    public DownloadException error;
    public DownloadTask task;
    public int type;
}
