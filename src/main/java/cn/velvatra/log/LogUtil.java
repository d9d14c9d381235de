/*
 * Debug logging to Logcat, under a caller's tag or the fixed tag LogUtil.
 */
package cn.velvatra.log;

import android.util.Log;

/**
 * 调试日志.
 */
public class LogUtil {

	public static void debug(String tag, String msg) {
		Log.d(tag, msg);
	}

	public static void print(String msg) {
		Log.d("LogUtil", msg);
	}
}
