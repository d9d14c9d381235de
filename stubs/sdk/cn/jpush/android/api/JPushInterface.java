// Stand-in for the JPush client SDK (cn.jpush.android.api), which no registry serves. No push server
// exists here: the registration id is made once on the device and kept, and the alias and tags the
// app sets are kept locally, all in SharedPreferences. The sequence number is the caller's tag for
// an operation and is not used. A notification the user opens reaches the app's receiver as the
// SDK's broadcast ACTION_NOTIFICATION_OPENED, its JSON extras in EXTRA_EXTRA (README: Stand-ins).
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class JPushInterface {

    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";

    private static final String PREFS = "jpush_stand_in";
    private static final String KEY_ID = "registration_id";
    private static final String KEY_ALIAS = "alias";
    private static final String KEY_TAGS = "tags";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    /** The device's registration id, made on the first call and the same on every later one. */
    public static synchronized String getRegistrationID(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_ID, id).commit();
        }
        return id;
    }

    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString(KEY_ALIAS, alias).commit();
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove(KEY_ALIAS).commit();
    }

    /** Replaces the device's tags with these. */
    public static void setTags(Context context, int sequence, Set<String> tags) {
        prefs(context).edit().putStringSet(KEY_TAGS, new HashSet<String>(tags)).commit();
    }

    public static synchronized void deleteTags(Context context, int sequence, Set<String> tags) {
        Set<String> kept = new HashSet<String>(prefs(context).getStringSet(KEY_TAGS, new HashSet<String>()));
        kept.removeAll(tags);
        prefs(context).edit().putStringSet(KEY_TAGS, kept).commit();
    }

    public static void cleanTags(Context context, int sequence) {
        prefs(context).edit().remove(KEY_TAGS).commit();
    }
}
