package com.brilatec.ui.activity;

import android.media.AudioManager;
import android.view.View;

import com.brilatec.ui.R;

/**
 * Mute: the music stream goes to 0 and the volume it had is kept in currentVolume; the next click
 * gives it back. muteFlag is 1 while muted this way.
 */
class MuteClickListener implements View.OnClickListener {

    private final VideoPlayerActivity activity;

    MuteClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.muteFlag == 1) {
            activity.muteFlag = 0;
            activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, activity.currentVolume, 0);
            activity.volumeSeekBar.setProgress(activity.currentVolume);
            activity.muteButton.setImageResource(R.drawable.media_play_sound);
        } else {
            int volume = activity.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            activity.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
            activity.volumeSeekBar.setProgress(0);
            activity.currentVolume = volume;
            activity.muteFlag = 1;
            activity.muteButton.setImageResource(R.drawable.video_player_bt_sound_mute);
        }
    }
}
