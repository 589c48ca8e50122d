package app.course.player;

import android.text.TextUtils;

import app.learning.main.prefs.PrefsManager;

public class WatchTimeSettings {
    public static void setLastFetchTime(long time) {
        PrefsManager.getInstance().putLong("player_watch_times_last_get", time);
    }

    public static boolean isLimitEnabled() {
        String limit = PrefsManager.getInstance().getString("player_watch_times_switch");
        // The stored value has the form "limit" + boolean, for example "limittrue"; substring(5)
        // turns that into "true". An empty value, or one without the prefix, counts as enabled.
        if (!TextUtils.isEmpty(limit) && limit.startsWith("limit")) {
            return Boolean.valueOf(limit.substring(5));
        }
        return true;
    }

    public static long getLastFetchTime() {
        return PrefsManager.getInstance().getLong("player_watch_times_last_get");
    }

    public static void setLimitEnabled(boolean enabled) {
        PrefsManager.getInstance().putString("player_watch_times_switch", "limit" + enabled);
    }
}
