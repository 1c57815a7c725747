/*
 * Stand-in for PictureSelector's DateUtils (com.luck.picture.lib.tools): durations, day differences and file
 * names from the clock.
 */
package com.luck.picture.lib.tools;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {
    private DateUtils() {
    }

    /** Whole days between now and a time given in seconds (as MediaStore's date_added) or milliseconds. */
    public static int dateDiffer(long time) {
        long millis = time < 100_000_000_000L ? time * 1000 : time;
        return (int) (Math.abs(System.currentTimeMillis() - millis) / (24L * 60 * 60 * 1000));
    }

    /** A duration in milliseconds as "mm:ss", or "h:mm:ss" from one hour on. */
    public static String formatDurationTime(long duration) {
        long seconds = Math.max(0, duration) / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.ROOT, "%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** The whole minutes in a duration given in milliseconds. */
    public static long timeParse(long duration) {
        return duration / 1000 / 60;
    }

    /** prefix followed by the current date and time, down to the millisecond. */
    public static String getCreateFileName(String prefix) {
        return prefix + new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.ROOT).format(new Date());
    }
}
