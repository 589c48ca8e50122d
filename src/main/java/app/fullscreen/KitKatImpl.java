/*
 * Extends the API 16 behavior with immersive flags and leaves visibility tracking and the listener
 * to the parent.
 */
package app.fullscreen;

import android.annotation.TargetApi;
import android.app.Activity;
import android.view.View;

@TargetApi(19)
public class KitKatImpl extends JellyBeanImpl {
    public KitKatImpl(Activity activity, int mode, int options, FullScreenHelper.VisibilityCallback callback) {
        super(activity, mode, options, callback);
    }

    @Override
    public int computeSystemUiFlags() {
        // Modes other than 3, including 4 and above, return the parent's flags unchanged; mode 3
        // also keeps the mode 2 navigation flags.
        int systemUiFlags = super.computeSystemUiFlags();
        // mode 3 adds immersive mode; option bit 2 selects the sticky variant
        return mode == 3
                ? systemUiFlags | ((options & 2) != 0
                        ? View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        : View.SYSTEM_UI_FLAG_IMMERSIVE)
                : systemUiFlags;
    }
}
