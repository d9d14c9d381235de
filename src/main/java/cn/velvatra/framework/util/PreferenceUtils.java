/*
 * Reads and writes the app's default SharedPreferences file; the getters return defValue when the
 * key is missing.
 */
package cn.velvatra.framework.util;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 读写默认 SharedPreferences 的简便方法.
 */
public class PreferenceUtils {

	public static boolean getPrefBoolean(Context context, String key, boolean defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, defValue);
	}

	public static long getPrefLong(Context context, String key, long defValue) {
		return PreferenceManager.getDefaultSharedPreferences(context).getLong(key, defValue);
	}

	public static void setPrefLong(Context context, String key, long value) {
		// apply updates the in-memory copy at once and writes to disk in the background, so a
		// following get sees the new value.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putLong(key, value).apply();
	}
}
