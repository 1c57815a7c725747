// Stand-in for the HST meeting-room SDK's log helper (com.inpor.manager.util), which no registry serves.
package com.inpor.manager.util;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "LogUtil";

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
