package com.brilatec.ui.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import com.brilatec.ui.main.BrilatecApplication;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

import cn.velvatra.framework.util.NetworkManager;
import cn.velvatra.framework.util.SystemUtils;

/**
 * The phone's network state and the values the app sends about itself: MD5 of the password or of
 * the device's MAC address, channel, model and version.
 */
public class CommonHelper {

    /** Whether the phone is online (over Wi-Fi or mobile data). */
    public static boolean checkNetWifi(Context context) {
        return NetworkManager.getInstance().checkNet(context);
    }

    public static String encodeMD5(String text) {
        return MD5Encoder.encode(text);
    }

    /** "&channel=<channel>&model=<model>&version=<versionName>", with each value URL-encoded. */
    public static String getChannelModelViesion() {
        Context context = BrilatecApplication.getContext();
        return "&channel=" + Uri.encode(ChannelUtils.getChannelString(context))
                + "&model=" + Uri.encode(getModel())
                + "&version=" + Uri.encode(getVersionName());
    }

    /**
     * MD5 of the Wi-Fi interface's MAC address; where the system hides it (no wlan0 address), MD5
     * of the device's ANDROID_ID.
     */
    public static String getMacMD5() {
        String id = null;
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                if ("wlan0".equalsIgnoreCase(nif.getName()) && mac != null && mac.length > 0) {
                    StringBuilder sb = new StringBuilder();
                    for (byte b : mac) {
                        if (sb.length() > 0) {
                            sb.append(':');
                        }
                        sb.append(String.format("%02x", b));
                    }
                    id = sb.toString();
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        if (id == null) {
            id = Settings.Secure.getString(BrilatecApplication.getContext().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        }
        return MD5Encoder.encode(String.valueOf(id));
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getVersionName() {
        return SystemUtils.getVersionName();
    }
}
