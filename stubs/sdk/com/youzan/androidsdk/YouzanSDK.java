// Stand-in for the youzan shop SDK's entry class (com.youzan.androidsdk), which no registry serves.
// userLogout ends the shop login: every cookie YouzanBrowser.sync has set is emptied and expired.
package com.youzan.androidsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.CookieManager;

import java.util.HashSet;
import java.util.Set;

public class YouzanSDK {

    private static final String PREFS = "youzan_stand_in";
    private static final String KEY_COOKIES = "synced_cookies";
    /** Between a page URL and a cookie name in a kept entry. */
    private static final String SEPARATOR = "\n";

    /** Keeps the page URL and cookie name of a synced login, so userLogout can expire it. */
    public static synchronized void rememberCookie(Context context, String url, String cookieKey) {
        SharedPreferences prefs = prefs(context);
        Set<String> kept = new HashSet<String>(prefs.getStringSet(KEY_COOKIES, new HashSet<String>()));
        kept.add(url + SEPARATOR + cookieKey);
        prefs.edit().putStringSet(KEY_COOKIES, kept).commit();
    }

    public static synchronized void userLogout(Context context) {
        SharedPreferences prefs = prefs(context);
        CookieManager cookies = CookieManager.getInstance();
        for (String entry : prefs.getStringSet(KEY_COOKIES, new HashSet<String>())) {
            int cut = entry.indexOf(SEPARATOR);
            cookies.setCookie(entry.substring(0, cut), entry.substring(cut + 1) + "=; Max-Age=0");
        }
        cookies.flush();
        prefs.edit().remove(KEY_COOKIES).commit();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
