/*
 * Writes debug messages to logcat under one fixed tag.
 */
package cn.velvatra.framework.debug;

import android.util.Log;

/**
 * 调试日志.
 */
public class LogUtils {

	private static final String TAG = "velvatra";

	public static void d(String msg) {
		Log.d(TAG, msg);
	}
}
