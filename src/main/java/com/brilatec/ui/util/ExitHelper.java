package com.brilatec.ui.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * What is left to send when a screen closes: the player's play records (each ends with its own
 * ';' and they are kept joined in one string until sent) and a key for the home screen's cookie
 * task. Both are kept in the "exit" preferences, so they outlive the process.
 */
public class ExitHelper {

    private final SharedPreferences prefs;

    public ExitHelper(Context context) {
        prefs = context.getSharedPreferences("exit", Context.MODE_PRIVATE);
    }

    public void appendRecord(String record) {
        prefs.edit().putString("records", prefs.getString("records", "") + record).apply();
    }

    public boolean hasRecords() {
        return prefs.getString("records", "").length() > 0;
    }

    public String getRecords() {
        return prefs.getString("records", null);
    }

    /** Drops records that were sent, keeping any appended since. */
    public void removeRecords(String sent) {
        String records = prefs.getString("records", "");
        prefs.edit().putString("records", records.startsWith(sent) ? records.substring(sent.length()) : records).apply();
    }

    public boolean hasKey() {
        return prefs.contains("key");
    }

    public String getKey() {
        return prefs.getString("key", null);
    }
}
