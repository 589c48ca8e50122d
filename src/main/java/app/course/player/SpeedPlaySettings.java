/*
 * Reads and writes a single flag, kept through PrefsManager, that says whether speed-controlled
 * playback is on.
 */
package app.course.player;

import app.learning.main.prefs.PrefsManager;

public class SpeedPlaySettings {

    /**
     * 设置是否启用倍速播放
     */
    public static void setSpeedPlayEnabled(boolean enabled) {
        PrefsManager.getInstance().putBoolean("speed_play_enabled", enabled);
    }

    /**
     * 判断是否启用倍速播放
     */
    public static boolean isSpeedPlayEnabled() {
        // When the flag has never been written, speed play counts as enabled.
        return PrefsManager.getInstance().getBoolean("speed_play_enabled", true);

    }
}
