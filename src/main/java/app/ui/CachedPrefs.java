package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.collection.LruCache;

import app.util.StorageUtils;

import app.lib.common.crypto.CipherManager;

import java.io.File;

public class CachedPrefs {

    public final SharedPreferences prefs;
    public final LruCache<String, Object> cache;

    public CachedPrefs(Context context, int lruCacheSize) {
        this(context, "YOUR_PREFS_KEY", lruCacheSize);
    }

    public CachedPrefs(Context context, String name, int lruCacheSize) {
        this(context, name, PreferenceManager.getDefaultSharedPreferences(context), StorageUtils.getFilesDir(context), lruCacheSize);
    }

    public CachedPrefs(Context context, String name, SharedPreferences sysSharedPrefs, File fileDir, int lruCacheSize) {
        context = context.getApplicationContext();
        CipherManager.init();
        this.prefs = sysSharedPrefs;
        this.cache = new LruCache<>(lruCacheSize);
    }

    public CachedPrefs(Context context) {
        this(context, 20);
    }

    /************************ putXXX Begin **************************/

    public void putString2(String key, String value) {
        if (value != null)
            cache.put(key, value);
        prefs.edit().putString(key, value).apply();
    }

    public void putInt2(String key, int value) {
        cache.put(key, value);
        prefs.edit().putInt(key, value).apply();
    }

    /************************ putXXX End *****************************/

    /************************ getXXX Begin ***************************/

    public String getString(String key) {
        Object value = cache.get(key);
        if (value == null) {
            value = prefs.getString(key, null);
            if (value != null) {
                cache.put(key, value);
            }
        }
        return (String) value;
    }

    public int getInt(String key) {
        return getInt(key, -1);
    }

    public int getInt(String key, int defaultValue) {
        Object value = cache.get(key);
        if (value == null) {
            value = prefs.getInt(key, defaultValue);
            cache.put(key, value);
        }
        return (Integer) value;
    }

    /************************ getXXX End *********************************/
}
