// Stand-in for the Umeng analytics SDK (com.umeng.analytics), whose calls the app makes but whose
// obfuscated members no published jar has. Analytics has no server here, so events go nowhere.
// Only the members the share result listener calls.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onEvent(Context context, String eventId, String label) {
    }
}
