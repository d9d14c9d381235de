package com.brilatec.ui.fragment;

import android.view.View;

/** The full-screen player's back arrow: back to the portrait course detail. */
class BackButtonListener implements View.OnClickListener {

    private final CourseDetailLayoutFragment fragment;

    BackButtonListener(CourseDetailLayoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.exitFullScreen();
    }
}
