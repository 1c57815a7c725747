package com.syrovio.library.utils;

/**
 * 倒计时文本
 */
public class CountDownUtils {

    /**
     * Seconds left as text, e.g. 90061 gives "1天01时01分01秒" and 61 gives "00时01分01秒".
     */
    public static String initData(int seconds) {
        if (seconds < 0) {
            seconds = 0;
        }
        int days = seconds / 86400;
        int hours = seconds % 86400 / 3600;
        int minutes = seconds % 3600 / 60;
        int secs = seconds % 60;
        String time = String.format("%02d时%02d分%02d秒", hours, minutes, secs);
        return days > 0 ? days + "天" + time : time;
    }
}
