// Stand-in for the Xiaomi push client SDK (com.xiaomi.mipush.sdk), which no registry serves. No push
// server exists here: the registration id is made once on the device and kept in SharedPreferences.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class MiPushClient {

    private static final String PREFS = "mipush_stand_in";
    private static final String KEY_ID = "reg_id";

    /** The device's registration id, made on the first call and the same on every later one. */
    public static synchronized String getRegId(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_ID, id).commit();
        }
        return id;
    }
}
