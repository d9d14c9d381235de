package com.brilatec.video.utils;

import android.content.ComponentName;
import android.media.AudioManager;

/** Routes the headset's media buttons to the app's receiver. */
public class MediaButtonHelper {

    public static void registerMediaButtonEventReceiverCompat(AudioManager audioManager, ComponentName receiver) {
        audioManager.registerMediaButtonEventReceiver(receiver);
    }
}
