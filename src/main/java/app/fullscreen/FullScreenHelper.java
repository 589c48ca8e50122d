/*
 * Chooses a full-screen strategy by API level once, at construction, and routes hide and
 * cancelHide to it. hide first removes any pending hideRunnable from the main-thread handler and
 * then applies the strategy, so a hide posted earlier does not run again after an explicit one.
 * Each strategy keeps a visible flag and passes the value of every setVisible call to the optional
 * callback.
 */
package app.fullscreen;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

public final class FullScreenHelper {
    public final FullScreenImpl impl;
    /**
     * Bound to the main looper, so hideRunnable, when posted, runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable hideRunnable = new HideTask();

    public FullScreenHelper(Activity activity, int mode, int options) {
        this(activity, mode, options, null);
    }

    @SuppressLint("ObsoleteSdkInt")
    public FullScreenHelper(Activity activity, int mode, int options, VisibilityCallback callback) {
        // API 19 and up gets immersive support, 16 to 18 gets system UI flags, and anything older
        // gets window flags.
        if (Build.VERSION.SDK_INT >= 19) {
            impl = new KitKatImpl(activity, mode, options, callback);
        } else if (Build.VERSION.SDK_INT >= 16) {
            impl = new JellyBeanImpl(activity, mode, options, callback);
        } else {
            impl = new LegacyFullScreenImpl(activity, mode, options, callback);
        }
    }

    public void hide() {
        cancelHide();
        impl.apply();
    }

    public final void cancelHide() {
        handler.removeCallbacks(hideRunnable);
    }

    public abstract static class FullScreenImpl {
        public final Activity activity;
        public final int mode;
        public final int options;
        public final VisibilityCallback callback;
        /**
         * Starts true; the subclasses change it only through setVisible.
         */
        public boolean visible = true;

        public FullScreenImpl(Activity activity, int mode, int options, VisibilityCallback callback) {
            this.activity = activity;
            this.mode = mode;
            this.options = options;
            this.callback = callback;
        }

        public abstract void apply();

        public void setVisible(boolean visible) {
            this.visible = visible;
            if (callback != null)
                callback.onVisibilityChanged(this.visible);
        }
    }

    public static class LegacyFullScreenImpl extends FullScreenImpl {

        public LegacyFullScreenImpl(Activity activity, int mode, int options, VisibilityCallback callback) {
            super(activity, mode, options, callback);
            // option bit 1: let the window extend over the whole screen
            if ((options & 1) != 0)
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        @Override
        public void apply() {
            // Mode 0 leaves the window untouched and visible unchanged; any positive mode only
            // adds FLAG_FULLSCREEN, with no navigation-bar handling.
            if (mode > 0) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                setVisible(false);
            }
        }
    }

    /**
     * An inner class, so run calls the enclosing helper's hide and shares its handler.
     */
    public class HideTask implements Runnable {

        public HideTask() {
        }

        @Override
        public void run() {
            hide();
        }
    }

    public interface VisibilityCallback {
        void onVisibilityChanged(boolean visible);
    }
}
