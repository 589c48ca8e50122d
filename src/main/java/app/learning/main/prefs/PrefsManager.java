package app.learning.main.prefs;

import android.content.Context;

import app.ui.AppPrefs;

import cn.elrotia.common.base.BaseApplication;

/**
 * The app's preferences: the one AppPrefs instance, made from the application context, plus
 * values that expire (putTimed/getTimed).
 */
public class PrefsManager extends AppPrefs {

    public PrefsManager(Context context) {
        super(context);
    }

    public static PrefsManager getInstance() {
        synchronized (AppPrefs.class) {
            if (!(instance instanceof PrefsManager)) {
                instance = new PrefsManager(BaseApplication.getContext());
            }
            return (PrefsManager) instance;
        }
    }

    public void putTimed(String key, String value) {
        putString(key, value);
        putLong(key + "/time", System.currentTimeMillis());
    }

    /** The value put under key at most maxAgeMillis ago, else "" (CourseRepository.loadCachedVideos maps it, which takes no null). */
    public String getTimed(String key, long maxAgeMillis) {
        if (System.currentTimeMillis() - getLong(key + "/time") > maxAgeMillis) {
            return "";
        }
        return getString(key);
    }
}
