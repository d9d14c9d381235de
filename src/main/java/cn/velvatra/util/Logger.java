/*
 * Writes debug messages to Logcat under the fixed tag Logger.
 */
package cn.velvatra.util;

import android.util.Log;

/**
 * 调试日志.
 */
public class Logger {

	public static void log(String msg) {
		Log.d("Logger", msg);
	}
}
