/*
 * Keeps a play count for each video in the private "video_limit_sp" preferences, under the key
 * "liveLessonId&lessonId"; for example, ids 12 and 34 give "12&34". Non-positive ids are skipped
 * on save and read as 0. A missing key also reads as 0, and saves are written with apply.
 */
package app.course.lesson.ui;

import android.content.Context;
import android.content.SharedPreferences;

public class VideoLimitStore {
    public static void saveVideoLimit(Context context, int liveLessonId, int lessonId, int playNumber) {
        if (liveLessonId > 0 && lessonId > 0) {
            SharedPreferences sp = context.getSharedPreferences("video_limit_sp", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt(liveLessonId + "&" + lessonId, playNumber);
            editor.apply();
        }
    }

    public static int getVideoLimit(Context context, int liveLessonId, int lessonId) {
        if (liveLessonId > 0 && lessonId > 0) {
            SharedPreferences sp = context.getSharedPreferences("video_limit_sp", Context.MODE_PRIVATE);

            return sp.getInt(liveLessonId + "&" + lessonId, 0);
        }
        return 0;
    }
}
