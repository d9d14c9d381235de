package com.brilatec.ui.fragment;

import android.view.View;

/** The player's full-screen button: in or out of full screen while a video is under way. */
class FullScreenToggleListener implements View.OnClickListener {

    private final CourseDetailLayoutFragment fragment;

    FullScreenToggleListener(CourseDetailLayoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.checkPlayStatusOnStop();
    }
}
