/*
 * Colors the status bar on API 21 and up; on 19 and 20 it only makes the status bar translucent
 * and ignores the color. A null window or an older API does nothing.
 */
package app.fullscreen;

import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarColors {
    public static void applyStatusBarColor(Window window, int statusBarColor) {
        if (window == null)
            return;
        if (Build.VERSION.SDK_INT >= 21) {
            window.setStatusBarColor(statusBarColor);
        } else if (Build.VERSION.SDK_INT >= 19) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }
}
