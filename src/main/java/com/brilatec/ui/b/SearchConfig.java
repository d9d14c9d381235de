/*
 * Keeps one timestamp in private preferences: saveRecord stamps the current time, hasRecord tells
 * whether one was ever saved, and isExpired checks whether it is older than one day.
 */
package com.brilatec.ui.b;

import android.content.Context;
import android.content.SharedPreferences;

import cn.velvatra.framework.main.BaseApplication;

/**
 * When the search page's jokes were last stored; they expire after a day.
 */
public class SearchConfig {

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    static final long EXPIRY_MILLIS = 24 * 60 * 60 * 1000L;

    private final SharedPreferences sp = BaseApplication.getContext().getSharedPreferences("search_config", Context.MODE_PRIVATE);

    public boolean hasRecord() {
        return sp.contains("joke_time");
    }

    public void saveRecord() {
        sp.edit().putLong("joke_time", System.currentTimeMillis()).apply();
    }

    public boolean isExpired() {
        // With no saved time the default 0 makes the age the whole epoch span, so this reports
        // expired.
        return System.currentTimeMillis() - sp.getLong("joke_time", 0) > EXPIRY_MILLIS;
    }
}
