/*
 * Reads the app's own version name from the package manager through the application context.
 */
package cn.velvatra.framework.util;

import android.content.Context;
import android.content.pm.PackageManager;

import cn.velvatra.framework.main.BaseApplication;

/**
 * 应用自身的信息.
 */
public class SystemUtils {

	public static String getVersionName() {
		Context context = BaseApplication.getContext();
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// An empty string stands for a failed lookup of the app's own package.
			return "";
		}
	}
}
