/*
 * Reads the screen size class from the application context's configuration.
 */
package cn.velvatra.util;

import android.content.res.Configuration;

import cn.velvatra.framework.main.BaseApplication;

/**
 * 设备的信息.
 */
public class DeviceUtils {

	/**
	 * 屏幕为 large 或更大时算平板.
	 */
	public static boolean isTablet() {
		// The mask keeps only the size bits of screenLayout, such as LARGE or XLARGE.
		int size = BaseApplication.getContext().getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}
}
