/*
 * Compares the running SDK level with API 11 to decide on overlay support.
 */
package cn.velvatra.util;

import android.os.Build;

/**
 * 系统能力的判断.
 */
public class SystemUtils {

	/**
	 * 标题栏可否叠在内容上 (Android 3.0 起).
	 */
	public static boolean isOverlaySupported() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}
}
