package com.brilatec.ui.activity;

import android.media.MediaPlayer;

/** A video that cannot be played: the player says so and offers to leave. */
class ErrorListener implements MediaPlayer.OnErrorListener {

    private final VideoPlayerActivity activity;

    ErrorListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        activity.showNoVideoDialog();
        return true;
    }
}
