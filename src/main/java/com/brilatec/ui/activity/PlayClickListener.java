/*
 * Toggles the shared VideoView between paused and playing, swaps the button's icon, and drives the
 * activity's handler and hide timer.
 */
package com.brilatec.ui.activity;

import android.view.View;

import com.brilatec.ui.R;

/** Play / pause. */
class PlayClickListener implements View.OnClickListener {

    private final VideoPlayerActivity activity;

    PlayClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Any pending hide is dropped first; pausing does not reschedule it, so the bars stay up.
        activity.cancelHideControls();
        if (activity.videoView.isPlaying()) {
            activity.videoView.pause();
            activity.playButton.setImageResource(R.drawable.video_player_playing);
        } else {
            activity.videoView.start();
            activity.playButton.setImageResource(R.drawable.video_player_pause);
            // PlayerHandler stops reposting SHOW_PROGRESS once playback pauses, so the loop is
            // restarted here.
            activity.handler.sendEmptyMessage(VideoPlayerActivity.SHOW_PROGRESS);
            activity.scheduleHideControls();
        }
    }
}
