package com.baidu.autoupdatesdk;

/** Stand-in for Baidu's update SDK (closed, not served): the answer to an update check; both null when there is no newer version. */
public interface CPCheckUpdateCallback {
    void onCheckUpdateCallback(AppUpdateInfo update, AppUpdateInfoForInstall install);
}
