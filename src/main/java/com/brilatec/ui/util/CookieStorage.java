package com.brilatec.ui.util;

import com.brilatec.ui.utils.CookieUtils;

/**
 * The stored cookies the web page screen reads its login values from.
 */
public class CookieStorage {

    /** The value of the stored cookie of that name, "" when there is none. */
    public static String getCookie(String name) {
        return CookieUtils.getCookie(name);
    }
}
