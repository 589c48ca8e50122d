/*
 * Static helpers over PrefsManager that store feature flags, guide-shown markers, update times and
 * keyed string blobs. They also keep an estimate of the server clock. syncServerTime derives an
 * offset from a timestamp response and persists it. getServerTime adds that offset to the local
 * clock, reloading it from preferences while the in-memory value is negative. Keys prefixed with
 * "pipe/" hold the JSON file cache written by FileInfoRepository.
 */
package app.category.ui;

import app.learning.main.prefs.PrefsManager;

import java.text.SimpleDateFormat;

public class CacheSettings {

    /**
     * -1 means not yet known. A negative offset stored by syncServerTime is also treated as
     * unknown, so getServerTime rereads preferences on every call while the value stays negative.
     */
    public static int serverTimeDiff = -1;

    public static void syncServerTime(FileApi.TimestampResponse response) {
        // Half the difference of a and b; for example, a=10000 and b=4000 gives 3000 ms. The cast
        // applies to the long difference before the division, so a difference beyond int range
        // wraps.
        int offset = (int) (response.a - response.b) / 2;
        // Preferences are written only when no offset is held yet or the new one differs by more
        // than 1000 ms. For example, a held value of 3000 and a new value of 3500 skip the write.
        // The in-memory value is updated either way.
        if (serverTimeDiff < 0 || Math.abs(serverTimeDiff - offset) > 1000) {
            PrefsManager.getInstance().putInt("common_server_time_diff", offset);
        }
        serverTimeDiff = offset;
    }

    public static long getServerTime() {
        if (serverTimeDiff < 0) {
            serverTimeDiff = PrefsManager.getInstance().getInt("common_server_time_diff");
        }
        // Result is in milliseconds, the local clock shifted by the offset.
        return System.currentTimeMillis() + serverTimeDiff;
    }

    public static void setChannelNewV2(boolean isNew) {
        PrefsManager.getInstance().putBoolean("channel_new_v2", isNew);
    }

    public static boolean isChannelNewV2() {
        return PrefsManager.getInstance().getBoolean("channel_new_v2", false);
    }

    public static void setAutoSwitch(boolean isChecked) {
        PrefsManager.getInstance().putBoolean("auto_swich", isChecked);
    }

    public static boolean isAutoSwitch() {
        return PrefsManager.getInstance().getBoolean("auto_swich");
    }

    public static void setCommonVersionCode(int versionCode) {
        PrefsManager.getInstance().putInt("common_version_code", versionCode);
    }

    public static int getCommonVersionCode() {
        return PrefsManager.getInstance().getInt("common_version_code");
    }

    public static void setNoticeCourseShown(int sid, boolean isShown) {
        // One flag per sid; for example, sid 7 uses the key notice_course_7.
        PrefsManager.getInstance().putBoolean("notice_course_" + sid, isShown);
    }

    public static boolean isNoticeCourseShown(int sid) {
        return PrefsManager.getInstance().getBoolean("notice_course_" + sid);
    }

    public static boolean isShowCytaLiaGuide() {
        return PrefsManager.getInstance().getBoolean("show_cytalia_guide", false);
    }

    public static void markCytaLiaGuideShown() {
        PrefsManager.getInstance().putBoolean("show_cytalia_guide", true);
    }

    public static boolean isShowCourseGuide() {
        return PrefsManager.getInstance().getBoolean("show_course_guide", false);
    }

    public static void markCourseGuideShown() {
        PrefsManager.getInstance().putBoolean("show_course_guide", true);
    }

    public static boolean isCourseGuideTabShown() {
        return PrefsManager.getInstance().getBoolean("course_guide_tab_page", false);
    }

    public static void markCourseGuideTabShown() {
        PrefsManager.getInstance().putBoolean("course_guide_tab_page", true);
    }

    public static String getLockMessage() {
        return PrefsManager.getInstance().getString("lock_message", null);
    }

    public static void setLockMessage(String value) {
        PrefsManager.getInstance().putString("lock_message", value);
    }

    public static void setUserNoteUpdateTime(String value) {
        PrefsManager.getInstance().putString("user_note_update_time", value);
    }

    public static String getUserNoteUpdateTime() {
        return PrefsManager.getInstance().getString("user_note_update_time");
    }

    public static void setVideoNoteUpdateTime(String value) {
        PrefsManager.getInstance().putString("video_note_update_time", value);
    }

    public static void markVideoNoteUpdated() {
        // Stores today's local date as yyyy-MM-dd, so this records a day, not a time of day.
        setVideoNoteUpdateTime(new SimpleDateFormat("yyyy-MM-dd")
                .format(System.currentTimeMillis()));
    }

    public static String getVideoNoteUpdateTime() {
        return PrefsManager.getInstance().getString("video_note_update_time");
    }

    /**
     * Keys are namespaced under "pipe/". FileInfoRepository keeps one JSON cache entry per file id
     * here.
     */
    public static String getPipe(String key) {
        return PrefsManager.getInstance().getString("pipe/" + key);
    }

    public static void setPipe(String key, String value) {
        PrefsManager.getInstance().putString("pipe/" + key, value);
    }

}
