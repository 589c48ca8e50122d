/*
 * Reformats dash-separated year-month-day strings into short display ranges or single dates. The
 * month is parsed to an int, which drops its leading zero, while the year and day strings are kept
 * as given.
 */
package app.course.format;

public class DateRangeFormatter {
    /**
     * Months 03 and 04 with days 05 and 10 give "3.05-4.10". Fewer than three parts or a
     * non-numeric month throws.
     */
    public static String formatDotRange(String startDate, String endDate) {
        String[] start = startDate.split("-");
        Integer startMonth = Integer.parseInt(start[1]);
        String startDay = start[2];
        String[] end = endDate.split("-");
        Integer endMonth = Integer.parseInt(end[1]);
        String endDay = end[2];
        return startMonth + "." + startDay + "-" + endMonth + "." + endDay;
    }

    /**
     * The same fields as formatDotRange, with Chinese month and day suffixes and a long dash
     * between the two ends.
     */
    public static String formatChineseRange(String startDate, String endDate) {
        String[] start = startDate.split("-");
        Integer startMonth = Integer.parseInt(start[1]);
        String startDay = start[2];
        String[] end = endDate.split("-");
        Integer endMonth = Integer.parseInt(end[1]);
        String endDay = end[2];
        return startMonth + "月" + startDay + "日" + "—" + endMonth + "月" + endDay + "日";
    }

    /**
     * Keeps both years, so a range across years reads "year/3/05—year/4/10".
     */
    public static String formatSlashRange(String startDate, String endDate) {
        String[] start = startDate.split("-");
        String startYear = start[0];
        Integer startMonth = Integer.parseInt(start[1]);
        String startDay = start[2];
        String[] end = endDate.split("-");
        String endYear = end[0];
        Integer endMonth = Integer.parseInt(end[1]);
        String endDay = end[2];
        return startYear + "/" + startMonth + "/" + startDay + "—" + endYear + "/" + endMonth + "/" + endDay;
    }

    /**
     * Same field handling as the range methods, for a single date.
     */
    public static String formatSlash(String date) {
        String[] splited = date.split("-");
        String year = splited[0];
        Integer month = Integer.parseInt(splited[1]);
        String day = splited[2];
        return year + "/" + month + "/" + day;
    }
}
