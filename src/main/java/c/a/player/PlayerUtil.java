package c.a.player;

import android.text.util.Linkify;

import com.bokecc.sdk.mobile.play.PlayUrlProvider;

import java.lang.reflect.Field;
import java.util.Formatter;

public final class PlayerUtil {
    public static int clamp(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }
    public static long clamp(long value, long min, long max) {
        return Math.max(min, Math.min(value, max));
    }

    /**
     * Formats a time given in milliseconds as a string suitable for display.
     *
     * @param builder A builder that will be modified and returned.
     * @param formatter A formatter that will be modified and returned.
     * @param timeMs The time to format as a string, in milliseconds.
     * @return The time formatted as a string.
     */
    public static String formatTime(
            StringBuilder builder, Formatter formatter, long timeMs) {
        // Rounds to the nearest second before splitting, so 59,499 ms gives 59 s ("00:59") and
        // 3,599,500 ms gives 3,600 s ("1:00:00"). Negative times show as "00:00".
        long totalSeconds = (Math.max(0, timeMs) + 500) / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        // Clears earlier output. This only works when formatter writes into builder, since a
        // Formatter appends on every call.
        builder.setLength(0);
        return hours > 0
                ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
                : formatter.format("%02d:%02d", minutes, seconds).toString();
    }

    /**
     * Replaces the first field of type PlayUrlProvider declared on the object's own class;
     * inherited fields are not searched. A null filter clears the field, and without such a field
     * nothing changes. Errors are printed and ignored.
     */
    public static void setUrlTransform(Object playerObject, Linkify.TransformFilter filter) {
        try {
            Class<?> name = Class.forName("com.bokecc.sdk.mobile.play.PlayUrlProvider");
            if (name != null) {
                Class<?> cls = playerObject.getClass();
                for (Field field : cls.getDeclaredFields()) {
                    Class<?> type = field.getType();
                    if (type.equals(PlayUrlProvider.class)) {
                        field.setAccessible(true);
                        if (filter == null)
                            field.set(playerObject, null);
                        else
                            field.set(playerObject, new PlayUrlProvider() {
                                @Override
                                public String provideNewUrl(String url) {
                                    // The filter gets a null Matcher, so it must use only the url
                                    // argument.
                                    return filter.transformUrl(null, url);
                                }
                            });
                        break;
                    }
                }
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
