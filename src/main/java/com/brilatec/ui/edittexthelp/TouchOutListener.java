/*
 * Lets a subclass react when a touch is released outside a region that it defines through
 * isContains.
 */
package com.brilatec.ui.edittexthelp;

import android.view.MotionEvent;
import android.view.View;

public abstract class TouchOutListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 1 == MotionEvent.ACTION_UP
        if (1 == event.getAction() && !isContains(v)) {
            onTouchOut(v);
            // Returning true consumes the release, while every other event, including ACTION_DOWN
            // and moves, returns false to the view.
            return true;
        }
        return false;
    }


    /**
     * 触摸在区域内
     */
    protected abstract boolean isContains(View v);

    /**
     * 点击在外边的处理事件
     */
    protected abstract void onTouchOut(View v);
}
