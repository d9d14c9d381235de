/*
 * Drives RefreshLayout with a synthetic upward drag over a three-row ListView and checks the
 * load-more contract. A pull calls OnLoadListener once and adds a list footer. Later pulls are
 * ignored while loading. setLoading(false) removes the footer and lets the next pull load again.
 */
package com.brilatec.ui.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RefreshLayoutTest {

    private RefreshLayout layout;
    private ListView list;
    /**
     * The count is final so the anonymous OnLoadListener can bump it. JUnit makes a new instance
     * per test, so it starts at zero each time.
     */
    private final int[] loads = {0};

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume. The layout set as its
        // content is then attached to a window and can be measured and laid out.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        layout = new RefreshLayout(activity);
        list = new ListView(activity);
        list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
                new String[]{"a", "b", "c"}));
        layout.addView(list);
        activity.setContentView(layout);
        layout.setOnLoadListener(new RefreshLayout.OnLoadListener() {
            @Override
            public void onLoad() {
                loads[0]++;
            }
        });
        // Runs the pending layout pass, so the list rows are placed before any drag.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends down at y 400, a move to y 300, then up at y 300, a 100-pixel upward drag with every
     * event at one timestamp. It then idles the looper so anything the layout posted runs before
     * the asserts.
     */
    private void pullUp() {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 300, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 300, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pullingUpAtTheEndLoadsTheNextPageOnceUntilLoadingEnds() {
        pullUp();
        assertEquals(1, loads[0]);
        assertEquals(1, list.getFooterViewsCount());

        pullUp();
        // The second pull comes while loading is still on, so no new load starts.
        assertEquals(1, loads[0]);

        // Only this call ends loading. The footer is gone at once, with no looper idle in between.
        layout.setLoading(false);
        assertEquals(0, list.getFooterViewsCount());
        pullUp();
        assertEquals(2, loads[0]);
    }
}
