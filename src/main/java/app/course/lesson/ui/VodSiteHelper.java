/*
 * Forwards app-wide setup and teardown to VodSite, passing the context and a null second argument
 * to init.
 */
package app.course.lesson.ui;

import android.content.Context;

import com.gensee.vod.VodSite;

public class VodSiteHelper {
    public static void init(Context context) {
        VodSite.init(context, null);
    }

    public static void release() {
        VodSite.release();
    }
}
