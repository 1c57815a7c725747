package com.syrovio.library.utils;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import java.util.Date;

/**
 * 时间格式化工具 (Joda-Time)
 */
public class JodaTimeUtils {

    public static String formatMillsecondsTime(long millis, String pattern) {
        return new DateTime(millis).toString(pattern);
    }

    /**
     * A date as text; null gives "".
     */
    public static String dateToStr(Date date, String pattern) {
        return date == null ? "" : new DateTime(date).toString(pattern);
    }

    /**
     * Compares two "yyyy-MM-dd HH" times: 1 when the first is later, -1 when earlier, 0 when equal
     * or unreadable.
     */
    public static int compareDate(String first, String second) {
        DateTimeFormatter formatter = DateTimeFormat.forPattern("yyyy-MM-dd HH");
        try {
            long a = formatter.parseMillis(first);
            long b = formatter.parseMillis(second);
            return Long.compare(a, b);
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Seconds as "HH:mm:ss", e.g. 3725 gives "01:02:05".
     */
    public static String getDate(int seconds) {
        seconds = Math.max(seconds, 0);
        return String.format("%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    /**
     * Seconds as "mm:ss", e.g. 1800 gives "30:00".
     */
    public static String getMinDate(int seconds) {
        seconds = Math.max(seconds, 0);
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Seconds as "mm分ss秒", e.g. 1800 gives "30分00秒".
     */
    public static String getMinDateTwo(int seconds) {
        seconds = Math.max(seconds, 0);
        return String.format("%02d分%02d秒", seconds / 60, seconds % 60);
    }

    /**
     * Unix time in seconds.
     */
    public static long getSecondTimestamp(Date date) {
        return date == null ? 0 : date.getTime() / 1000;
    }

    /**
     * Milliseconds cut to whole seconds, for times shown through formatMillsecondsTime.
     */
    public static long getSecondTimestampTwo(Date date) {
        return getSecondTimestamp(date) * 1000;
    }

    /**
     * Minutes as "X时Y分", e.g. 125 gives "2时5分".
     */
    public static String toTimeStr(int minutes) {
        minutes = Math.max(minutes, 0);
        return minutes / 60 + "时" + minutes % 60 + "分";
    }
}
