// Stand-in for the SwipeBackLayout library (me.imid.swipebacklayout.lib), which no registry serves.
// Written from the app's calls: the layout wraps an activity's content; dragging from the tracked
// left edge slides the content, and letting go past the threshold (or scrollToFinishActivity) finishes
// the activity.
package me.imid.swipebacklayout.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {

    public static final int EDGE_LEFT = 1;

    public static final int STATE_IDLE = 0;
    public static final int STATE_DRAGGING = 1;

    /** Share of the width the content must be dragged before letting go finishes the activity. */
    private static final float THRESHOLD = 0.3f;

    /** What the app hears while the user swipes. */
    public interface SwipeListener {
        void onScrollStateChange(int state, float scrollPercent);

        void onEdgeTouch(int edgeFlag);

        void onScrollOverThreshold();
    }

    private Activity activity;
    private View content;
    private boolean enabled = true;
    private int edgeFlags = EDGE_LEFT;
    private SwipeListener listener;
    private float downX;
    private boolean dragging;
    private boolean overThreshold;

    public SwipeBackLayout(Context context) {
        super(context);
    }

    /** Moves the activity's content into this layout, so it can be dragged. */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        content = decor.getChildAt(0);
        decor.removeView(content);
        addView(content);
        decor.addView(this);
    }

    public void setEnableGesture(boolean enable) {
        enabled = enable;
    }

    public void setEdgeTrackingEnabled(int edgeFlags) {
        this.edgeFlags = edgeFlags;
    }

    public void setSwipeListener(SwipeListener listener) {
        this.listener = listener;
    }

    /** Slides the content out and finishes the activity. */
    public void scrollToFinishActivity() {
        if (content != null) {
            content.setTranslationX(getWidth());
        }
        activity.finish();
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (enabled && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if ((edgeFlags & EDGE_LEFT) != 0 && ev.getX() < getWidth() / 20) {
                downX = ev.getX();
                dragging = true;
                overThreshold = false;
                if (listener != null) listener.onEdgeTouch(EDGE_LEFT);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) {
            return super.onTouchEvent(ev);
        }
        float dx = Math.max(0, ev.getX() - downX);
        float percent = getWidth() == 0 ? 0 : dx / getWidth();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(dx);
                if (listener != null) {
                    listener.onScrollStateChange(STATE_DRAGGING, percent);
                    if (!overThreshold && percent > THRESHOLD) {
                        overThreshold = true;
                        listener.onScrollOverThreshold();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (listener != null) listener.onScrollStateChange(STATE_IDLE, percent);
                if (percent > THRESHOLD) {
                    scrollToFinishActivity();
                } else {
                    content.setTranslationX(0);
                }
                break;
        }
        return true;
    }
}
