package com.baidu.autoupdatesdk;

/** Stand-in for Baidu's update SDK (closed, not served): the progress of an update's download. */
public interface CPUpdateDownloadCallback {
    void onDownloadComplete(String path);

    void onStart();

    void onPercent(int percent, long received, long size);

    void onFail(Throwable throwable, String reason);

    void onStop();
}
