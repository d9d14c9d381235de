package com.brilatec.ui.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/** A tap shows the controls and the volume bar, or hides them when they show. */
class GestureListener extends GestureDetector.SimpleOnGestureListener {

    private final VideoPlayerActivity activity;

    GestureListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        activity.cancelHideControls();
        if (activity.controlsShown) {
            activity.hideBottomBar();
        } else {
            activity.showBottomBar();
            activity.volumeLayout.setVisibility(View.VISIBLE);
            activity.scheduleHideControls();
        }
        return true;
    }
}
