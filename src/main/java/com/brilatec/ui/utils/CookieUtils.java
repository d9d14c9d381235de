package com.brilatec.ui.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.brilatec.ui.main.BrilatecApplication;

/**
 * Values the requests send along, such as the app version.
 */
public class CookieUtils {

    /** The versionName of the installed app, e.g. "8.1.7". */
    public static String getAppVersion() throws PackageManager.NameNotFoundException {
        Context context = BrilatecApplication.getContext();
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }
}
