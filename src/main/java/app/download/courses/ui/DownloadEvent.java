package app.download.courses.ui;

import download.dao.DownloadTask;

/** A course download was added (1) or removed (2); posted on the DownloadBus. */
public class DownloadEvent {
    public final int type;
    public final DownloadTask task;

    public DownloadEvent(int type, DownloadTask task) {
        this.type = type;
        this.task = task;
    }
}
