package com.syrovio.library.kit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 日期天数计算
 */
public class TimeUtils {

    /**
     * "yyyy-MM-dd" to a Calendar at the start of that day; an unreadable date gives today's.
     */
    public static Calendar daysOfCalendar(String date) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
        } catch (ParseException | NullPointerException e) {
            e.printStackTrace();
        }
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    /**
     * Whole days from start to end, e.g. 2020-01-01 to 2020-01-31 gives 30.
     */
    public static int daysOfOne(Calendar start, Calendar end) {
        long millis = end.getTimeInMillis() - start.getTimeInMillis();
        return (int) Math.round(millis / (24d * 60 * 60 * 1000));
    }
}
