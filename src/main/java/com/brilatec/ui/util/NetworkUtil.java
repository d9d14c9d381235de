package com.brilatec.ui.util;

import android.content.Context;

import cn.velvatra.framework.util.NetworkManager;

/**
 * Whether the phone is online, the client's query parameters for order pages, and the file name a
 * download of a video URL is stored under.
 */
public class NetworkUtil {

    public static boolean isConnected(Context context) {
        return NetworkManager.getInstance().checkNet(context);
    }

    /** "&channel=..&model=..&version=..", appended to an order page URL. */
    public static String getUrlParams() {
        return CommonHelper.getChannelModelViesion();
    }

    /** The MD5 of the URL: one name per URL, with no characters a file name cannot hold. */
    public static String toFileName(String url) {
        return MD5Encoder.encode(url);
    }
}
