package app.base.core.modules.courses.lorvodex.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;

public class DateHelperTest {
    static final SimpleDateFormat DAY = new SimpleDateFormat("yyyy-MM-dd");

    @Test
    public void aWeekRunsMondayToSundayAcrossMonthsAndYears() throws Exception {
        Date sunday = DAY.parse("2023-01-01");
        assertEquals("2022-12-26", DAY.format(DateHelper.getDayInWeek(sunday, 0)));
        assertEquals("2023-01-01", DAY.format(DateHelper.getWeekEnd(sunday)));
        Date monday = DAY.parse("2024-02-26");
        assertEquals("2024-02-29", DAY.format(DateHelper.getDayInWeek(monday, 3)));
        assertEquals(3, DateHelper.getMonth(DateHelper.addDays(monday, 4)));
    }

    @Test
    public void onlyTodayIsEditable() throws Exception {
        assertTrue(DateHelper.isEditable(new Date()));
        assertFalse(DateHelper.isEditable(DateHelper.addDays(new Date(), -1)));
    }
}
