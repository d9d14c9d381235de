package com.brilatec.video.utils;

import android.media.AudioManager;

/** Registers the lock screen's remote control client. */
public class RemoteControlHelper {

    public static void registerRemoteControlClient(AudioManager audioManager, RemoteControlClientCompat client) {
        audioManager.registerRemoteControlClient(client.getActualRemoteControlClient());
    }
}
