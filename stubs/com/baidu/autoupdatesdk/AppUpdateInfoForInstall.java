package com.baidu.autoupdatesdk;

/** Stand-in for Baidu's update SDK (closed, not served): a newer version already downloaded. See BDAutoUpdateSDK. */
public class AppUpdateInfoForInstall {
    private final String installPath;

    AppUpdateInfoForInstall(String installPath) {
        this.installPath = installPath;
    }

    public String getInstallPath() {
        return installPath;
    }
}
