package com.brilatec.media;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the player: a tap shows or hides the controls; a sideways drag starts a touch seek
 * (onTouchEvent seeks when the finger lifts).
 */
class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final PlayerView view;

    PlayerGestureListener(PlayerView view) {
        this.view = view;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        view.toggleControlPanel();
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (view.seekTouchState == -1 && e1 != null && Math.abs(distanceX) > Math.abs(distanceY)
                && PlayerController.getInstance().getCurrentItem() != null) {
            view.seekTouchState = 0;
            view.seekStartPosition = PlayerController.getInstance().getCurrentPosition();
            view.touchStartX = e1.getX();
            view.actionPanelContainer.setVisibility(View.VISIBLE);
        }
        return true;
    }
}
