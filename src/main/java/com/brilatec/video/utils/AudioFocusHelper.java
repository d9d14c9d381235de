/*
 * Links the music stream's system audio focus to one MusicFocusable. requestFocus and abandonFocus
 * return true only when the AudioManager answers AUDIOFOCUS_REQUEST_GRANTED. While focus is held,
 * the manager calls onAudioFocusChange, which turns each change into the focusable's gain or loss
 * callback.
 */
package com.brilatec.video.utils;

import android.content.Context;
import android.media.AudioManager;

/** Asks for the music stream's audio focus and tells its {@link MusicFocusable} when it comes and goes. */
public class AudioFocusHelper implements AudioManager.OnAudioFocusChangeListener {
    /**
     * Fetched once from the context in the constructor and used for both the request and the
     * abandon.
     */
    private final AudioManager mAudioManager;
    private final MusicFocusable mFocusable;

    public AudioFocusHelper(Context context, MusicFocusable focusable) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        mFocusable = focusable;
    }

    public boolean requestFocus() {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED
                == mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    /**
     * Passes the same listener instance that requestFocus registered, so the manager can match the
     * two.
     */
    public boolean abandonFocus() {
        return AudioManager.AUDIOFOCUS_REQUEST_GRANTED == mAudioManager.abandonAudioFocus(this);
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Permanent and transient losses both send canDuck false, and only the can-duck loss sends
        // true. Any other code, such as a transient gain, calls nothing.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                mFocusable.onGainedAudioFocus();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                mFocusable.onLostAudioFocus(false);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                mFocusable.onLostAudioFocus(true);
                break;
        }
    }
}
