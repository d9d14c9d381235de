package log;

import android.util.Log;

/** Debug lines to the system log. */
public class Logger {

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
