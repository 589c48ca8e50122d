package app.download.courses.ui;

import app.learning.main.prefs.PrefsManager;

/** The user's download settings: download over the mobile network, save to a second storage card. */
public class DownloadSettings {

    public static boolean isMobileAllowed() {
        return PrefsManager.getInstance().getBoolean("download_mobile_allowed", false);
    }

    public static void setMobileAllowed(boolean allowed) {
        PrefsManager.getInstance().putBoolean("download_mobile_allowed", allowed);
    }

    public static boolean isExtraStorageAllowed() {
        return PrefsManager.getInstance().getBoolean("download_extra_storage", false);
    }

    public static void setExtraStorageAllowed(boolean allowed) {
        PrefsManager.getInstance().putBoolean("download_extra_storage", allowed);
    }
}
