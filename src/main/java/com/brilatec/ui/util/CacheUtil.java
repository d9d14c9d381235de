package com.brilatec.ui.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small values the app keeps between runs (cached replies by url, flags, the last audio list), in
 * one preferences file. A missing string reads as "", a missing flag as false.
 */
public class CacheUtil {

    private static final String NAME = "cache";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }
}
