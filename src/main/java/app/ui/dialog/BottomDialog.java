/*
 * Builds a dialog anchored to the bottom of the screen around a shell layout whose FrameLayout
 * with id container holds the caller's content. The create factories inflate the shell, optionally
 * inflate a caller layout into the container, install the shell as the dialog content and, for an
 * Activity context, size the window to the screen below the status bar. The setters change the
 * window attributes and return the same dialog, so calls can be chained. addView and getContainer
 * find the container through the window, so they rely on create having installed the shell.
 */
package app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;

public class BottomDialog extends Dialog {
    public BottomDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public BottomDialog instance = this;

    public View contentView;

    public static BottomDialog create(Context context) {
        return create(context, 0, R.style.Dialog_Fullscreen_BottomAnim);
    }

    /**
     * A layout of 0 leaves the container empty, so content can be added later through addView.
     */
    public static BottomDialog create(Context context, @LayoutRes int layout, @StyleRes int style) {
        BottomDialog instance = new BottomDialog(context, style);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_bottom, null);
        instance.contentView = contentView;
        if (layout != 0) {
            View child = LayoutInflater.from(context).inflate(layout, null);
            ((FrameLayout) contentView.findViewById(R.id.container)).addView(child);
        }

        instance.setContentView(contentView);
        instance.getWindow().getAttributes().gravity = Gravity.BOTTOM;

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Display display = activity.getWindowManager().getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            int screenHeight = point.y;

            Rect rect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
            int statusBarHeight = rect.top;

            // For example, a display height of 2000 and a visible frame top of 80 give a window
            // height of 1920. With a context that is not an Activity, the height this step would
            // set is never applied.
            instance.setHeight(screenHeight - statusBarHeight);
        }

        return instance;
    }

    /**
     * Zero or negative heights are ignored, so the WindowManager constants MATCH_PARENT (-1) and
     * WRAP_CONTENT (-2) cannot be set through this method.
     */
    public BottomDialog setHeight(int height) {
        if (height > 0) {
            WindowManager.LayoutParams params = instance.getWindow().getAttributes();
            params.height = height;
            instance.getWindow().setAttributes(params);
        }
        return instance;
    }

    public BottomDialog setWidth(int width) {
        if (width > 0) {
            WindowManager.LayoutParams params = instance.getWindow().getAttributes();
            params.width = width;
            instance.getWindow().setAttributes(params);
        }
        return instance;
    }

    public BottomDialog setGravity(int gravity) {
        instance.getWindow().getAttributes().gravity = gravity;
        return instance;
    }

    public BottomDialog addView(View view) {
        getContainer().addView(view);
        return instance;
    }

    public FrameLayout getContainer() {
        return instance.getWindow().findViewById(R.id.container);
    }
}
