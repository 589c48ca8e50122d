/*
 * Formats dates and epoch-millisecond times as strings. SimpleDateFormat instances are reused from
 * a five-entry LRU cache keyed by pattern, and formatTime reuses one shared static Date, resetting
 * its time before each call.
 */
package app.common.util;

import android.util.LruCache;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatUtil {

    public static Date currentDate;

    public static LruCache<String, SimpleDateFormat> formatCache = new LruCache<>(5);

    public static SimpleDateFormat getFormat(String format) {
        if (formatCache.get(format) == null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
            formatCache.put(format, simpleDateFormat);
        }
        // The cache is read again rather than returning the new instance. A sixth distinct pattern
        // evicts the least recently used one.
        return formatCache.get(format);
    }

    public static String format2(Date date, String format) {
        return getFormat(format).format(date);
    }

    public static String formatTime(Long time, String format) {
        // getDate creates the shared Date on first use. A null Long throws on unboxing here.
        getDate().setTime(time);
        return format2(currentDate, format);
    }

    public static Date getDate() {
        if (null == currentDate) {
            currentDate = new Date();
        }
        return currentDate;
    }

}
