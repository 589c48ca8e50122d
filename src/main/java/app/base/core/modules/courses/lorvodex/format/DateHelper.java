package app.base.core.modules.courses.lorvodex.format;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 周日报的日期计算. 一周从周一开始, 日期都取当天零点.
 */
public class DateHelper {

    public static Calendar startOfDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    public static Date addDays(Date date, int days) {
        Calendar calendar = startOfDay(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return calendar.getTime();
    }

    /** 含 date 的那一周的第 index 天 (0 为周一, 6 为周日) */
    public static Date getDayInWeek(Date date, int index) {
        Calendar calendar = startOfDay(date);
        int fromMonday = (calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        calendar.add(Calendar.DAY_OF_MONTH, index - fromMonday);
        return calendar.getTime();
    }

    public static Date getWeekEnd(Date date) {
        return getDayInWeek(date, 6);
    }

    /** 本周之前第 -offset 周的周一 (offset 为负) */
    public static Date getBackWeekStart(int offset) {
        return getDayInWeek(addDays(new Date(), 7 * offset), 0);
    }

    /** 本周之后第 offset 周的周一 */
    public static Date getForwardWeekStart(int offset) {
        return getDayInWeek(addDays(new Date(), 7 * offset), 0);
    }

    public static int getDayOfMonth(Date date) {
        return startOfDay(date).get(Calendar.DAY_OF_MONTH);
    }

    public static int getMonth(Date date) {
        return startOfDay(date).get(Calendar.MONTH) + 1;
    }

    public static int getYear(Date date) {
        return startOfDay(date).get(Calendar.YEAR);
    }

    /** 只有当天的日报可以写 */
    public static boolean isEditable(Date date) throws ParseException {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date today = format.parse(format.format(new Date()));
        return format.parse(format.format(date)).getTime() == today.getTime();
    }
}
