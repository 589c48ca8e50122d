/*
 * Stores and reads integer playback positions in two SharedPreferences files. live_data is keyed
 * by a prefix plus the live id, and vod_record by the lesson id joined to the record id.
 */
package app.live.ui;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 播放设置文件保存类
 *
 */
public class PlaybackPrefs {

    /**
     * 保存直播记录
     */
    public static void saveLiveLessonId(Context context, String liveId, int playPosition) {
        // Mode 0 is Context.MODE_PRIVATE, so the file is readable only by this app.
        SharedPreferences settings = context.getSharedPreferences("live_data", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("live_lession_id" + liveId, playPosition);
        // apply updates the in-memory map at once and writes to disk in the background, so an
        // immediate getLiveLessonId already sees the new value.
        editor.apply();
    }

    /**
     * 查询直播记录
     */
    public static int getLiveLessonId(Context context, String liveId) {
        SharedPreferences settings = context.getSharedPreferences("live_data", 0);
        // An id that was never saved reads as 0, and a null id joins the key as the text null.
        return settings.getInt("live_lession_id" + liveId, 0);
    }

    /**
     * 保存视频播放进度
     */
    public static void saveVodRecord(Context context, String lessonId, String recordId, int duration) {
        SharedPreferences settings = context.getSharedPreferences("vod_record", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt(lessonId + recordId, duration);
        editor.apply();
    }

    /**
     * 获取视频播放进度
     */
    public static int getVodRecord(Context context, String lessonId, String recordId) {
        SharedPreferences settings = context.getSharedPreferences("vod_record", 0);
        return settings.getInt(lessonId + recordId, 0);
    }
}
