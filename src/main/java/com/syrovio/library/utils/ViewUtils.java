package com.syrovio.library.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

/**
 * 尺寸换算与显示工具
 */
public class ViewUtils {

    public static float dip2px(Context context, float dpValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, context.getResources().getDisplayMetrics());
    }

    public static int dip2pxInt(Context context, float dpValue) {
        return (int) (dip2px(context, dpValue) + 0.5f);
    }

    public static int px2dip(Context context, int pxValue) {
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float sp2px(Context context, float spValue) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, context.getResources().getDisplayMetrics());
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenHeight(Activity activity) {
        return activity == null ? 0 : getDisplayMetrics(activity).heightPixels;
    }

    /**
     * The drawable ids of an array resource (e.g. tab icons).
     */
    public static int[] getDrawableArrays(Context context, int arrayId) {
        TypedArray array = context.getResources().obtainTypedArray(arrayId);
        int[] ids = new int[array.length()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        return ids;
    }

    /**
     * Hides a list row so it takes no room at all.
     */
    public static void setGone(View view) {
        setSize(view, 0, 0);
        view.setVisibility(View.GONE);
    }

    /**
     * Shows a row hidden by setGone, full width.
     */
    public static void setVisible(View view) {
        setSize(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a row hidden by setGone, wrapping its content.
     */
    public static void setWarpVisible(View view) {
        setSize(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setVisibility(View.VISIBLE);
    }

    private static void setSize(View view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            lp.width = width;
            lp.height = height;
            view.setLayoutParams(lp);
        }
    }
}
