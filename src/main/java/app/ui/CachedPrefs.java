/*
 * Wraps a SharedPreferences with an in-memory LruCache keyed by preference name, so repeated reads
 * skip the preferences. Every put updates the cache and then writes with apply, which persists
 * asynchronously. Every get checks the cache first, falls back to the preferences on a miss, and
 * caches what it finds. The cache holds mixed types in one map, so a key must be read with the
 * same type it was written with, or the cast throws ClassCastException.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.collection.LruCache;

import app.util.StorageUtils;

import common.app.base.cipher.CipherManager;

import java.io.File;

public class CachedPrefs {

    public final SharedPreferences prefs;
    public final LruCache<String, Object> cache;

    public CachedPrefs(Context context, int lruCacheSize) {
        this(context, "YOUR_PREFS_KEY", lruCacheSize);
    }

    public CachedPrefs(Context context, String name, int lruCacheSize) {
        // The preferences used are the context's default ones from PreferenceManager.
        this(context, name, PreferenceManager.getDefaultSharedPreferences(context), StorageUtils.getFilesDir(context), lruCacheSize);
    }

    public CachedPrefs(Context context, String name, SharedPreferences sysSharedPrefs, File fileDir, int lruCacheSize) {
        context = context.getApplicationContext();
        CipherManager.init();
        this.prefs = sysSharedPrefs;
        // lruCacheSize counts entries, since LruCache's default sizeOf is 1. It must be positive,
        // or LruCache throws IllegalArgumentException.
        this.cache = new LruCache<>(lruCacheSize);
    }

    public CachedPrefs(Context context) {
        this(context, 20);
    }

    /************************ putXXX Begin **************************/

    public void putString2(String key, String value) {
        // LruCache rejects null values, so null evicts the key instead. SharedPreferences treats
        // putString with null as a removal of that key.
        if (value != null)
            cache.put(key, value);
        else
            cache.remove(key);
        prefs.edit().putString(key, value).apply();
    }

    public void putInt2(String key, int value) {
        cache.put(key, value);
        prefs.edit().putInt(key, value).apply();
    }

    public void putString(String key, String value) {
        putString2(key, value);
    }

    public void putInt(String key, int value) {
        putInt2(key, value);
    }

    public void putLong(String key, long value) {
        cache.put(key, value);
        prefs.edit().putLong(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        cache.put(key, value);
        prefs.edit().putBoolean(key, value).apply();
    }

    public void clear() {
        cache.evictAll();
        prefs.edit().clear().apply();
    }

    /************************ putXXX End *****************************/

    /************************ getXXX Begin ***************************/

    public String getString(String key) {
        Object value = cache.get(key);
        if (value == null) {
            // Only non-null results are cached, so an absent key is looked up in the preferences
            // again on every call.
            value = prefs.getString(key, null);
            if (value != null) {
                cache.put(key, value);
            }
        }
        return (String) value;
    }

    public String getString(String key, String defaultValue) {
        String value = getString(key);
        return value != null ? value : defaultValue;
    }

    public long getLong(String key) {
        Object value = cache.get(key);
        if (value == null) {
            // The contains check keeps a default that was never stored out of the cache; for
            // example, a missing key returns 0L and stays uncached.
            if (!prefs.contains(key))
                return 0L;
            value = prefs.getLong(key, 0L);
            cache.put(key, value);
        }
        return (Long) value;
    }

    public boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = cache.get(key);
        if (value == null) {
            if (!prefs.contains(key))
                return defaultValue;
            value = prefs.getBoolean(key, defaultValue);
            cache.put(key, value);
        }
        return (Boolean) value;
    }

    public int getInt(String key) {
        // A missing int key defaults to -1, unlike getLong, which returns 0.
        return getInt(key, -1);
    }

    public int getInt(String key, int defaultValue) {
        Object value = cache.get(key);
        if (value == null) {
            if (!prefs.contains(key))
                return defaultValue;
            value = prefs.getInt(key, defaultValue);
            cache.put(key, value);
        }
        return (Integer) value;
    }

    /************************ getXXX End *********************************/
}
