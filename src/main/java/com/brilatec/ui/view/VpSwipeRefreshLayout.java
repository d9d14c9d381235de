/*
 * onInterceptTouchEvent decides once per gesture. When a drag is judged horizontal, the rest of
 * the gesture is never intercepted, so the child pager handles it. Otherwise SwipeRefreshLayout's
 * own interception decides.
 */
package com.brilatec.ui.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Pull-to-refresh that leaves a mostly horizontal drag to the views inside (a banner ViewPager),
 * so swiping a pager sideways does not start a refresh.
 */
public class VpSwipeRefreshLayout extends SwipeRefreshLayout {

    private final int touchSlop;
    /**
     * Press position, measured from the start of each gesture.
     */
    private float startX;
    private float startY;
    /**
     * Set for the rest of a gesture, and cleared on down, up and cancel.
     */
    private boolean pagerDragging;

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                pagerDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (pagerDragging) {
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // Example with a slop of 16: moving 30 px sideways and 10 px down counts as
                // horizontal, while 30 px sideways and 40 px down is left to the refresh.
                if (dx > touchSlop && dx > dy) {
                    pagerDragging = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pagerDragging = false;
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
