/*
 * Provides one lazily created, process-wide CachedPrefs bound to the application context, so the
 * context passed in is not kept.
 */
package app.ui;

import android.content.Context;

/**
 * @note 保存持久性数据的类
 */
public class AppPrefs extends CachedPrefs {
    public AppPrefs(Context context) {
        super(context.getApplicationContext());
    }

    public static AppPrefs instance;
    public static AppPrefs getInstance(Context context) {
        if (instance == null) {
            instance = new AppPrefs(context);
        }
        return instance;
    }
}
