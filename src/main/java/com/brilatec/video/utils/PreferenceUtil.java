package com.brilatec.video.utils;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Saves the player's settings in the default SharedPreferences.
 */
public class PreferenceUtil {

    public static void savePreference(Context context, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).apply();
    }
}
