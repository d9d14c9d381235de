package com.brilatec.media;

import android.media.MediaPlayer;

/** The video's size is known: the view lays the video out again for it. */
class VideoSizeChangedListener implements MediaPlayer.OnVideoSizeChangedListener {

    private final PlayerView view;

    VideoSizeChangedListener(PlayerView view) {
        this.view = view;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        view.refreshLayout();
    }
}
