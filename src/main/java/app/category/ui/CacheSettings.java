package app.category.ui;

import app.binding.preference.PreferenceStore;

import java.text.SimpleDateFormat;

public class CacheSettings {

    public static int serverTimeDiff = -1;

    public static void syncServerTime(FileApi.TimestampResponse response) {
        int offset = (int) (response.a - response.b) / 2;
        if (serverTimeDiff < 0 || Math.abs(serverTimeDiff - offset) > 1000) {
            PreferenceStore.getInstance().putInt("common_server_time_diff", offset);
        }
        serverTimeDiff = offset;
    }

    public static long getServerTime() {
        if (serverTimeDiff < 0) {
            serverTimeDiff = PreferenceStore.getInstance().getInt("common_server_time_diff");
        }
        return System.currentTimeMillis() + serverTimeDiff;
    }

    public static void setChannelNewV2(boolean isNew) {
        PreferenceStore.getInstance().putBoolean("channel_new_v2", isNew);
    }

    public static boolean isChannelNewV2() {
        return PreferenceStore.getInstance().getBoolean("channel_new_v2", false);
    }

    public static void setAutoSwitch(boolean isChecked) {
        PreferenceStore.getInstance().putBoolean("auto_swich", isChecked);
    }

    public static boolean isAutoSwitch() {
        return PreferenceStore.getInstance().getBoolean("auto_swich");
    }

    public static void setCommonVersionCode(int versionCode) {
        PreferenceStore.getInstance().putInt("common_version_code", versionCode);
    }

    public static int getCommonVersionCode() {
        return PreferenceStore.getInstance().getInt("common_version_code");
    }

    public static void setNoticeCourseShown(int sid, boolean isShown) {
        PreferenceStore.getInstance().putBoolean("notice_course_" + sid, isShown);
    }

    public static boolean isNoticeCourseShown(int sid) {
        return PreferenceStore.getInstance().getBoolean("notice_course_" + sid);
    }

    public static boolean isShowCytaLiaGuide() {
        return PreferenceStore.getInstance().getBoolean("show_cytalia_guide", false);
    }

    public static void markCytaLiaGuideShown() {
        PreferenceStore.getInstance().putBoolean("show_cytalia_guide", true);
    }

    public static boolean isShowCourseGuide() {
        return PreferenceStore.getInstance().getBoolean("show_course_guide", false);
    }

    public static void markCourseGuideShown() {
        PreferenceStore.getInstance().putBoolean("show_course_guide", true);
    }

    public static boolean isCourseGuideTabShown() {
        return PreferenceStore.getInstance().getBoolean("course_guide_tab_page", false);
    }

    public static void markCourseGuideTabShown() {
        PreferenceStore.getInstance().putBoolean("course_guide_tab_page", true);
    }

    public static String getLockMessage() {
        return PreferenceStore.getInstance().getString("lock_message", null);
    }

    public static void setLockMessage(String value) {
        PreferenceStore.getInstance().putString("lock_message", value);
    }

    public static void setUserNoteUpdateTime(String value) {
        PreferenceStore.getInstance().putString("user_note_update_time", value);
    }

    public static String getUserNoteUpdateTime() {
        return PreferenceStore.getInstance().getString("user_note_update_time");
    }

    public static void setVideoNoteUpdateTime(String value) {
        PreferenceStore.getInstance().putString("video_note_update_time", value);
    }

    public static void markVideoNoteUpdated() {
        setVideoNoteUpdateTime(new SimpleDateFormat("yyyy-MM-dd")
                .format(System.currentTimeMillis()));
    }

    public static String getVideoNoteUpdateTime() {
        return PreferenceStore.getInstance().getString("video_note_update_time");
    }

    public static String getPipe(String key) {
        return PreferenceStore.getInstance().loadString("pipe/" + key);
    }

    public static void setPipe(String key, String value) {
        PreferenceStore.getInstance().saveString("pipe/" + key, value);
    }

}
