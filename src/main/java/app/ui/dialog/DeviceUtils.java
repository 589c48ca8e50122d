/*
 * Reads from a boolean resource whether the device counts as a tablet.
 */
package app.ui.dialog;

import android.content.Context;

public class DeviceUtils {
    public static boolean isTablet(Context context) {
        return context.getResources().getBoolean(R.bool.isTablet);
    }
}
