package app.course.player;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存/加载视频播放进度
 */
public class PlayerPosition {

    /**
     * 保存视频播放进度
     *
     * @param context  Context
     * @param videoId  视频ID
     * @param position 视频进度
     */
    public static void savePosition(Context context, String videoId, long position) {
        // Null ids are skipped and nothing is written.
        if (videoId == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("video_position_sp",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(videoId, position);
        // apply() writes to disk asynchronously, but reads in this process see the new value at
        // once.
        editor.apply();
    }

    /**
     * 加载指定视频的播放进度
     *
     * @param context Context
     * @param videoId 视频ID
     * @return 视频播放进度
     */
    public static long loadPosition(Context context, String videoId) {
        SharedPreferences sp = context.getSharedPreferences("video_position_sp",
                Context.MODE_PRIVATE);
        // Ids never saved yield 0.
        return sp.getLong(videoId, 0);
    }
}
