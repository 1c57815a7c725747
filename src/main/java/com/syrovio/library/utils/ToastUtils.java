package com.syrovio.library.utils;

import android.content.Context;
import android.widget.Toast;

import com.syrovio.library.BaseApplication;

/**
 * 吐司工具; a null context falls back to the application.
 */
public class ToastUtils {

    public static void show(String msg, Context context) {
        toast(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(int resId, Context context) {
        Context ctx = context != null ? context : BaseApplication.getInstance();
        toast(ctx, ctx.getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg, Context context) {
        toast(context, msg, Toast.LENGTH_LONG);
    }

    public static void showLong(int resId, Context context) {
        Context ctx = context != null ? context : BaseApplication.getInstance();
        toast(ctx, ctx.getString(resId), Toast.LENGTH_LONG);
    }

    private static void toast(Context context, String msg, int duration) {
        if (msg == null || msg.isEmpty()) {
            return;
        }
        Context ctx = context != null ? context.getApplicationContext() : BaseApplication.getInstance();
        Toast.makeText(ctx, msg, duration).show();
    }
}
