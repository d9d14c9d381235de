package com.brilatec.ui.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.brilatec.ui.main.BrilatecApplication;

import cn.velvatra.framework.http.CookieDao;
import cn.velvatra.framework.util.NetworkManager;
import cn.velvatra.framework.util.SystemUtils;
import cn.velvatra.http.CookieModel;

/**
 * Values the requests send along: the app version, the device and its model, and the stored
 * cookies.
 */
public class CookieUtils {

    /** The versionName of the installed app, e.g. "8.1.7". */
    public static String getAppVersion() throws PackageManager.NameNotFoundException {
        Context context = BrilatecApplication.getContext();
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    /** The versionName, or "" if the package cannot be read. */
    public static String getVersion() {
        return SystemUtils.getVersionName();
    }

    /** The value of the stored cookie of that name, "" when there is none. */
    public static String getCookie(String name) {
        CookieModel cookie = CookieDao.getInstance(BrilatecApplication.getContext()).getByName(name);
        return cookie == null ? "" : cookie.getValue();
    }

    /** The device's ANDROID_ID. */
    public static String getDeviceId() {
        return Settings.Secure.getString(BrilatecApplication.getContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /** The id the play statistics name this client by: the device id. */
    public static String getClientId() {
        return getDeviceId();
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkManager.getInstance().checkNet(context);
    }
}
