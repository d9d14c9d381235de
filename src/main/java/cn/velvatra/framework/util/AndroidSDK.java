/*
 * Compares the running device's SDK level with fixed version codes; each check is true for that
 * version and every later one.
 */
package cn.velvatra.framework.util;

import android.os.Build;

/**
 * 系统版本判断.
 */
public class AndroidSDK {

	/** Android 4.0 (ICE_CREAM_SANDWICH) 及以上. */
	public static boolean isICS() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	}

	/** Android 4.4 (KITKAT) 及以上. */
	public static boolean isKK() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}
}
