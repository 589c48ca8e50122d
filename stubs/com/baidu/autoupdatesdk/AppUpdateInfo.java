package com.baidu.autoupdatesdk;

/** Stand-in for Baidu's update SDK (closed, not served): a newer version on offer. See BDAutoUpdateSDK. */
public class AppUpdateInfo {
    final int versionCode;
    final String changeLog;
    final String url;

    AppUpdateInfo(int versionCode, String changeLog, String url) {
        this.versionCode = versionCode;
        this.changeLog = changeLog;
        this.url = url;
    }

    public String getAppChangeLog() {
        return changeLog;
    }
}
