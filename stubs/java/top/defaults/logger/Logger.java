// Stand-in for PickerView's logger (top.defaults.logger), which no registry serves.
package top.defaults.logger;

import android.util.Log;

public class Logger {
    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
