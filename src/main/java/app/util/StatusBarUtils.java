/*
 * Finds the status bar height in pixels in three steps: the system dimen resource, then reflection
 * on the internal dimen class, then a 25dp default.
 */
package app.util;

import android.content.Context;
import android.content.res.Resources;

public class StatusBarUtils {

    /**
     * 获取StatusBar Height，资源获取失败时通过反射获取
     */
    public static int getStatusBarHeight(Context context) {
        Resources res = context.getResources();
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        int height = -1;
        if (resourceId > 0) {
            height = res.getDimensionPixelSize(resourceId);
        }
        String clzStr = "com.android.internal.R$dimen";
        if (height <= 0) {
            try {
                Object R_dimen = ReflectUtils.newInstance(clzStr);
                Object titleBarStr = ReflectUtils.getFieldValue(clzStr, R_dimen,
                        "status_bar_height");
                // The reflected field holds a resource id. Any failure, including a null from
                // ReflectUtils, is caught and leaves height for the 25dp fallback.
                int height2 = Integer.parseInt(titleBarStr.toString());
                height = res.getDimensionPixelSize(height2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (height <= 0) {
            height = DensityUtil.dp2px(25.0F);
        }
        return height;
    }

}
