package app.download.courses.ui;

import app.util.FormatUtils;

import download.dao.DownloadTask;

/** A row of the download lists: the task, whether it is checked, and its download speed. */
public class SpeedTracker {
    public DownloadTask task;
    // checked in edit mode
    public boolean started;
    public long lastSize = -1;
    public long lastTime;
    public String speedText;

    public SpeedTracker(DownloadTask task) {
        this.task = task;
    }

    /** Forgets the last sample while the task is not downloading, so a pause doesn't count. */
    public void reset() {
        if (task.getTaskState() != 3) {
            lastSize = -1;
        }
    }

    /** The speed since the last sample, as "1.2 MB/s". */
    public String nextSpeedText() {
        long now = System.currentTimeMillis();
        if (lastSize < 0) {
            speedText = FormatUtils.formatSize(0, true) + "/s";
        } else if (now > lastTime) {
            long bytes = Math.max(0, task.downloadedSize - lastSize);
            speedText = FormatUtils.formatSize(bytes * 1000 / (now - lastTime), true) + "/s";
        }
        lastSize = task.downloadedSize;
        lastTime = now;
        return speedText;
    }
}
