/*
 * Turns millisecond timestamps into text through a SimpleDateFormat whose pattern setPattern
 * applies, and forPattern returns a new instance with its pattern already set. format reuses the
 * instance's single Date and formatter on every call.
 */
package app.format;

import app.util.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormatter {

    public static final DateFormatter INSTANCE = new DateFormatter();
    public SimpleDateFormat formatter = new SimpleDateFormat("");
    public Date date = new Date();
    public String pattern;

    public static DateFormatter forPattern(String pattern) {
        DateFormatter dateFormatter = new DateFormatter();
        dateFormatter.setPattern(pattern);
        return dateFormatter;
    }

    public String format(Long timeInMillis) {
        // Until setPattern has run, as for INSTANCE, format logs a message and returns null.
        if (pattern == null) {
            LogUtils.logInfo("pattern is not defined");
            return null;
        }
        date.setTime(timeInMillis);
        return formatter.format(date);
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
        formatter.applyPattern(this.pattern);
    }
}
