package com.brilatec.ui.fragment;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * Turning the phone: on its side a playing video goes full screen; upright again, a full screen
 * the turn made is left.
 */
class OrientationListenerImpl extends OrientationEventListener {

    private final CourseDetailLayoutFragment fragment;

    OrientationListenerImpl(CourseDetailLayoutFragment fragment, Context context, int rate) {
        super(context, rate);
        this.fragment = fragment;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN || fragment.getActivity() == null) {
            return;
        }
        boolean sideways = (orientation > 60 && orientation < 120) || (orientation > 240 && orientation < 300);
        boolean upright = orientation < 30 || orientation > 330;
        if (sideways && fragment.portraitMode) {
            fragment.checkPlayStatusOnStop();
        } else if (upright && !fragment.portraitMode) {
            fragment.portraitMode = true;
            fragment.exitFullScreen();
        }
    }
}
