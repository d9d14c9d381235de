package com.brilatec.ui.activity;

import android.view.MotionEvent;

/**
 * Sees the old home's touch events before the screen handles them.
 */
public interface TouchListener {
    void onTouchEvent(MotionEvent event);
}
