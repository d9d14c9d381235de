package com.brilatec.video.widget;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

import com.brilatec.ui.main.BrilatecApplication;

/**
 * The receiver the video controls listen with (the headset plug), registered with the application
 * so that it outlives the screen until the screen unregisters it.
 */
public class YoumiMediaController {
    private static BroadcastReceiver receiver;

    public static void registerReceiver(BroadcastReceiver r, IntentFilter filter) {
        unregisterReceiver();
        BrilatecApplication.getContext().registerReceiver(r, filter);
        receiver = r;
    }

    public static void unregisterReceiver() {
        if (receiver != null) {
            BrilatecApplication.getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
