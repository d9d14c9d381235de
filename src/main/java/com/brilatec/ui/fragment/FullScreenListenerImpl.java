package com.brilatec.ui.fragment;

import com.brilatec.media.PlayerView;

/** In full screen the try-finish overlay gives way to the video. */
class FullScreenListenerImpl implements PlayerView.FullScreenListener {

    private final CourseDetailLayoutFragment fragment;

    FullScreenListenerImpl(CourseDetailLayoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFullScreenChanged(boolean isFullScreen) {
        if (isFullScreen) {
            fragment.hideTryFinish();
        }
    }
}
