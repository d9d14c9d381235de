package com.brilatec.video.utils;

/** What plays sound and gives way when another player takes the audio focus. */
public interface MusicFocusable {

    void onGainedAudioFocus();

    void onLostAudioFocus(boolean canDuck);
}
