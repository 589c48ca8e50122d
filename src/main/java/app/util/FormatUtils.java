package app.util;

import java.util.Locale;

public class FormatUtils {

    /**
     * 字节数转为可读的大小, 如 "12.5MB".
     *
     * @param si true 以 1000 进位, false 以 1024 进位
     */
    public static String formatSize(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + "B";
        }
        String units = "KMGTPE";
        int exp = Math.min((int) (Math.log(bytes) / Math.log(unit)), units.length());
        return String.format(Locale.US, "%.1f%cB", bytes / Math.pow(unit, exp), units.charAt(exp - 1));
    }
}
