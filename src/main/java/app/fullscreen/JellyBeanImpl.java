/*
 * Hides system UI through decor-view visibility flags derived from the mode, and listens for the
 * system's own changes to that visibility. apply sets the flags. The listener, registered in the
 * constructor, maps the reported bits back to hidden or shown and, in mode 0, also hides or shows
 * the action bar.
 */
package app.fullscreen;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.view.View;

@TargetApi(16)
public class JellyBeanImpl extends FullScreenHelper.FullScreenImpl implements View.OnSystemUiVisibilityChangeListener {
    public final View decorView;

    public JellyBeanImpl(Activity activity, int mode, int options, FullScreenHelper.VisibilityCallback callback) {
        super(activity, mode, options, callback);
        decorView = activity.getWindow().getDecorView();
        decorView.setOnSystemUiVisibilityChangeListener(this);
    }

    @Override
    public void apply() {
        decorView.setSystemUiVisibility(computeSystemUiFlags());
    }

    // mode 1 hides the status bar, mode 2 and above also hides the navigation bar
    public int computeSystemUiFlags() {
        // Trace: mode 0 gives LOW_PROFILE only; mode 1 adds both layout flags and FULLSCREEN; mode
        // 2 adds HIDE_NAVIGATION and LAYOUT_HIDE_NAVIGATION to those.
        int flags;
        if (mode >= 2) {
            flags = View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        } else {
            flags = View.SYSTEM_UI_FLAG_LOW_PROFILE;
        }
        if (mode >= 1) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            if (mode >= 2) {
                flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            }
        }
        return flags;
    }

    public final int getVisibilityMask() {
        // The bit that means the UI is still hidden: the navigation flag from mode 2, otherwise
        // low profile, even in mode 1.
        return mode >= 2 ? View.SYSTEM_UI_FLAG_HIDE_NAVIGATION : View.SYSTEM_UI_FLAG_LOW_PROFILE;
    }

    public final void hideSystemUi() {
        if (mode == 0) {
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                actionBar.hide();
            }
        }
        setVisible(false);
    }

    public final void showSystemUi() {
        if (mode == 0) {
            ActionBar actionBar = activity.getActionBar();
            if (actionBar != null) {
                actionBar.show();
            }
        }
        setVisible(true);
    }

    @Override
    public final void onSystemUiVisibilityChange(int visibility) {
        // A set bit means the UI is still hidden; a cleared one means the system brought it back.
        if ((visibility & getVisibilityMask()) != 0) {
            hideSystemUi();
        } else {
            showSystemUi();
        }
    }
}
