package com.syrovio.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.syrovio.library.kit.GsonConvert;

/**
 * 本地偏好存储. Objects are kept as Gson JSON plus their class name under key + "_class".
 */
public class PreferencesUtils {

    private static final String PREFERENCE_NAME = "syrovio_preferences";
    private static final String CLASS_SUFFIX = "_class";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    /**
     * Stores the object; null removes the key.
     */
    public static void putObject(Context context, String key, Object object) {
        if (object == null) {
            remove(context, key);
            return;
        }
        prefs(context).edit()
                .putString(key, GsonConvert.toJson(object))
                .putString(key + CLASS_SUFFIX, object.getClass().getName())
                .apply();
    }

    /**
     * The stored object, or null when there is none or it can't be read back.
     */
    public static Object getObject(Context context, String key) {
        SharedPreferences sp = prefs(context);
        String json = sp.getString(key, null);
        String className = sp.getString(key + CLASS_SUFFIX, null);
        if (json == null || className == null) {
            return null;
        }
        try {
            return GsonConvert.fromJson(json, Class.forName(className));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).remove(key + CLASS_SUFFIX).apply();
    }
}
