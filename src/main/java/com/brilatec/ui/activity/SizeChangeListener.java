package com.brilatec.ui.activity;

import com.brilatec.ui.view.VideoView;

/** Once the video's size is known it is fitted to the screen. */
class SizeChangeListener implements VideoView.MySizeChangeLinstener {

    private final VideoPlayerActivity activity;

    SizeChangeListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVideoSizeChanged() {
        activity.setVideoSize(1);
    }
}
