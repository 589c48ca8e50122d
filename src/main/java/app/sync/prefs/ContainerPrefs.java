/*
 * Stores per-container on/off flags in the private SharedPreferences file "sync_sp", in three
 * independent families whose keys are a prefix plus the container id. For example, container 7
 * uses "container_7", "hard_container_7" and "test_container_7". Every getter returns false for a
 * key never written. Setters save with apply, so the new value is readable at once while the disk
 * write finishes in the background. clearAll removes every key in the file.
 */
package app.sync.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class ContainerPrefs {

    public static boolean isContainerEnabled(Context mContext, int containerId) {
        return mContext.getSharedPreferences("sync_sp", Context.MODE_PRIVATE)
                .getBoolean("container_" + containerId, false);
    }

    public static boolean isHardContainerEnabled(Context mContext, int containerId) {
        return mContext.getSharedPreferences("sync_sp", Context.MODE_PRIVATE)
                .getBoolean("hard_container_" + containerId, false);
    }

    public static boolean isTestContainerEnabled(Context mContext, int containerId) {
        return mContext.getSharedPreferences("sync_sp", Context.MODE_PRIVATE)
                .getBoolean("test_container_" + containerId, false);
    }

    /**
     * enabled is a boxed Boolean; null fails with NullPointerException when it is unboxed for
     * putBoolean.
     */
    public static void setContainerEnabled(Context mContext, int containerId, Boolean enabled) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("sync_sp", Context.MODE_PRIVATE).edit();
        editor.putBoolean("container_" + containerId, enabled);
        editor.apply();
    }

    public static void setHardContainerEnabled(Context mContext, int containerId, Boolean enabled) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("sync_sp", Context.MODE_PRIVATE).edit();
        editor.putBoolean("hard_container_" + containerId, enabled);
        editor.apply();
    }

    public static void setTestContainerEnabled(Context mContext, int containerId, Boolean enabled) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("sync_sp", Context.MODE_PRIVATE).edit();
        editor.putBoolean("test_container_" + containerId, enabled);
        editor.apply();
    }

    public static void clearAll(Context mContext) {
        SharedPreferences.Editor editor = mContext.getSharedPreferences("sync_sp", Context.MODE_PRIVATE).edit();
        // clear drops all keys in "sync_sp", so every flag of all three families reads false
        // afterwards.
        editor.clear();
        editor.apply();
    }
}
