/*
 * Seek bar listener that ties the player's volume bar to the music stream volume. It keeps the
 * player's currentVolume field, its mute icon and its auto-hide timer in step with the bar,
 * reading and writing these on the VideoPlayerActivity passed in.
 */
package com.brilatec.ui.activity;

import android.media.AudioManager;
import android.widget.SeekBar;

import com.brilatec.ui.R;

/** The old player's volume bar: its progress is the music stream's volume. */
class VolumeSeekListener implements SeekBar.OnSeekBarChangeListener {

    private final VideoPlayerActivity activity;

    VolumeSeekListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user change the system volume, with no flags, so no system volume
        // panel appears; progress set from code only updates currentVolume and the icon.
        if (fromUser) {
            activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
        }
        activity.currentVolume = progress;
        // Progress 0 shows the mute image; any other value shows the sound image.
        activity.muteButton.setImageResource(progress == 0 ? R.drawable.video_player_bt_sound_mute
                : R.drawable.media_play_sound);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // The controls stay visible while the thumb is held, and the hide timer starts again on
        // release.
        activity.cancelHideControls();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.scheduleHideControls();
    }
}
