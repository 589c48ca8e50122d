package app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.StringRes;

/**
 * Shows toasts on the main thread through one shared helper. The static methods store text,
 * resource id and duration on the singleton, then send message 0 to a main-looper handler, which
 * calls show. A single Toast object and view are reused for every message.
 */
public class ToastHelper {
    public final Context context;
    public static final Handler handler = new Handler(Looper.getMainLooper(),
            new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    // Only what == 0 is handled; any other message returns false and is left to
                    // other handling.
                    if (message.what != 0) {
                        return false;
                    }
                    ToastHelper.display(ToastHelper.getInstance());
                    return true;
                }
            });
    @SuppressLint({"StaticFieldLeak"})
    public static ToastHelper instance;
    public CharSequence text;
    @StringRes
    public int textResId;
    public int duration;
    public Toast toast;
    public View toastView;

    public ToastHelper(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void display(ToastHelper helper) {
        helper.show();
    }

    public static ToastHelper getInstance() {
        return instance;
    }

    public final void setTextResId(@StringRes int resId) {
        this.textResId = resId;
    }

    /**
     * The first call creates the singleton, and later calls ignore their context. Setting
     * textResId to 0 makes show use the text, and duration 0 is Toast.LENGTH_SHORT.
     */
    public static void showShort(Context context, CharSequence message) {
        if (instance == null) {
            instance = new ToastHelper(context);
        }
        instance.setText(message);
        instance.setTextResId(0);
        instance.setDuration(0);
        // The message carries no data and show reads the fields when it runs, so two calls made
        // before the first is handled both display the second call's values.
        handler.sendEmptyMessage(0);
    }

    public final void setText(CharSequence text) {
        this.text = text;
    }

    public final void setDuration(int duration) {
        this.duration = duration;
    }

    public static void showShortFormatted(Context context, String message, Object... args) {
        showShort(context, String.format(message, args));
    }

    public static void showLong(Context context, CharSequence message) {
        if (instance == null) {
            instance = new ToastHelper(context);
        }
        instance.setText(message);
        instance.setTextResId(0);
        instance.setDuration(1);
        handler.sendEmptyMessage(0);
    }

    public static void showShort(Context context, @StringRes int resId) {
        if (instance == null) {
            instance = new ToastHelper(context);
        }
        instance.setText((CharSequence) null);
        instance.setTextResId(resId);
        instance.setDuration(0);
        handler.sendEmptyMessage(0);
    }

    public static void showLong(Context context, @StringRes int resId) {
        if (instance == null) {
            instance = new ToastHelper(context);
        }
        instance.setText((CharSequence) null);
        instance.setTextResId(resId);
        instance.setDuration(1);
        handler.sendEmptyMessage(0);
    }

    public final void show() {
        prepareToast();
        // A positive resource id takes priority; the text setters reset it to 0, and the resource
        // setters clear text to null.
        if (textResId > 0) {
            toast.setText(textResId);
        } else {
            toast.setText(text);
        }
        toast.setDuration(duration);
        toast.show();
    }

    public static void showLongFormatted(Context context, @StringRes int resId, Object... args) {
        // Formats through Context.getString, so args must match the resource's format specifiers.
        showLong(context, context.getString(resId, args));
    }

    @SuppressLint({"ShowToast"})
    public final void prepareToast() {
        if (toast == null) {
            toast = new Toast(context);
        }
        if (toastView == null) {
            // Borrows the view from a makeText toast, because a constructed Toast has none and
            // setText needs the standard message view inside it.
            toastView = Toast.makeText(context, "", Toast.LENGTH_SHORT).getView();
        }
        toast.setView(toastView);
    }
}
