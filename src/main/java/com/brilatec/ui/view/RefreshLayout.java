/*
 * The ListView is picked up on the first layout from the direct children, and the layout registers
 * itself as its scroll listener. dispatchTouchEvent records how far the finger has moved up. Both
 * the finger lift and every scroll callback then ask canLoad whether to start a page load. load
 * raises the loading flag before calling the listener, so further callbacks during a fetch do
 * nothing. The caller ends a load with setLoading(false), which removes the footer and clears the
 * recorded distance.
 */
package com.brilatec.ui.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;

/**
 * Pull-to-refresh around a list that also loads the next page: when the user pulls up at the end
 * of its ListView, the load listener runs and a spinner shows under the list until
 * {@link #setLoading(boolean) setLoading(false)}.
 */
public class RefreshLayout extends SwipeRefreshLayout implements AbsListView.OnScrollListener {

    /** Loads the next page. */
    public interface OnLoadListener {
        void onLoad();
    }

    /**
     * Smallest upward travel, in pixels, that counts as a pull-up; it is the system's scaled touch
     * slop for this device.
     */
    private final int touchSlop;
    private ListView listView;
    private View footer;
    private OnLoadListener onLoadListener;
    private boolean loading;
    /**
     * Raw screen Y of the press and of the latest move; downY - lastY is positive when the finger
     * has moved up.
     */
    private float downY;
    private float lastY;

    public RefreshLayout(Context context) {
        this(context, null);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The search stops once a ListView is found, so later layouts do not register the scroll
        // listener again; if no direct child is a ListView, canLoad stays false.
        if (listView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                if (getChildAt(i) instanceof ListView) {
                    listView = (ListView) getChildAt(i);
                    listView.setOnScrollListener(this);
                    footer = new ProgressBar(getContext());
                    break;
                }
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw Y is in screen coordinates, so the distance is not thrown off as the list
                // scrolls under the finger.
                downY = event.getRawY();
                lastY = downY;
                break;
            case MotionEvent.ACTION_MOVE:
                lastY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                if (canLoad()) {
                    load();
                }
                break;
        }
        // Every event is still passed on, so refreshing and list scrolling behave as usual.
        return super.dispatchTouchEvent(event);
    }

    private boolean canLoad() {
        // Example: with slop 16, a press at Y 900 and a last move at 860 gives 40 >= 16; with 20
        // rows, the last visible position must also be 19.
        return listView != null && listView.getAdapter() != null && onLoadListener != null
                && !loading && downY - lastY >= touchSlop
                && listView.getLastVisiblePosition() == listView.getAdapter().getCount() - 1;
    }

    private void load() {
        // The flag is set before onLoad, so a scroll callback fired by the footer or by the
        // listener's own work sees loading and does not load twice.
        setLoading(true);
        onLoadListener.onLoad();
    }

    public void setLoading(boolean loading) {
        // The footer is added only on a false-to-true change, so calling setLoading(true) twice
        // adds it once.
        boolean was = this.loading;
        this.loading = loading;
        // Before the ListView is found, only the flag changes.
        if (listView == null) {
            return;
        }
        if (loading && !was) {
            listView.addFooterView(footer);
        } else if (!loading) {
            listView.removeFooterView(footer);
            // Clearing the distance stops the next scroll callback from reusing the old pull and
            // loading again without a new gesture.
            downY = 0;
            lastY = 0;
        }
    }

    public void setOnLoadListener(OnLoadListener listener) {
        onLoadListener = listener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Scroll callbacks also arrive after the finger lifts, so a fling that ends at the bottom
        // after an upward swipe still loads.
        if (canLoad()) {
            load();
        }
    }
}
