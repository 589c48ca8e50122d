/*
 * Wraps android.util.Log so that each message is tagged with the calling class's simple name,
 * method and line, taken from the current stack.
 */
package app.util;

import android.util.Log;

import androidx.annotation.NonNull;

import java.util.Locale;

/**
 * 专门处理日志的工具类
 */
public class LogUtils {

    @NonNull
    public static String getCallerTag() {
        final StackTraceElement ste = new Throwable().getStackTrace()[2];
        String className = ste.getClassName();
        className = className.substring(className.lastIndexOf(".") + 1);
        return String.format(Locale.getDefault(), "%s.%s(L:%d)", className, ste.getMethodName(),
                ste.getLineNumber());
    }

    public static void logDebug(@NonNull String tag) {
        Log.d(getCallerTag(), tag);
    }

    public static void logInfo(@NonNull String tag) {
        Log.i(getCallerTag(), tag);
    }

    public static void logWarn(@NonNull String tag) {
        Log.w(getCallerTag(), tag);
    }

    public static void logError(@NonNull String tag) {
        Log.e(getCallerTag(), tag);
    }

    public static void logWarn(@NonNull String tag, @NonNull Throwable throwable) {
        Log.w(getCallerTag(), tag, throwable);
    }

    public static void logError(@NonNull String tag, @NonNull Throwable throwable) {
        Log.e(getCallerTag(), tag, throwable);
    }

}
