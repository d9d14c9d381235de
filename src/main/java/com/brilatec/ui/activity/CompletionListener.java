package com.brilatec.ui.activity;

import android.media.MediaPlayer;

/** The video played to its end: it is stored to start over next time, and the player closes. */
class CompletionListener implements MediaPlayer.OnCompletionListener {

    private final VideoPlayerActivity activity;

    CompletionListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        activity.exitPosition = mp.getDuration() / 1000;
        activity.saveRecord("complete");
        activity.finish();
    }
}
