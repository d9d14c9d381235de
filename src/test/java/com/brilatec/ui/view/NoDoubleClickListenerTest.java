/*
 * Checks that NoDoubleClickListener passes a click on to onNoDoubleClick only once at least 1000
 * ms have passed since the last click it let through. Time is moved on by idling Robolectric's
 * paused main looper, which advances the clock the listener sees.
 */
package com.brilatec.ui.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NoDoubleClickListenerTest {

    @Test
    public void dropsClicksWithinASecondOfTheLastOneLetThrough() {
        // A one-element array lets the anonymous listener count into a final local.
        final int[] clicks = {0};
        View view = new View(RuntimeEnvironment.getApplication());
        view.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                clicks[0]++;
            }
        });

        view.performClick();
        view.performClick();
        assertEquals(1, clicks[0]);

        // At 999 ms after the passed click, the click still falls inside the window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        view.performClick();
        assertEquals(1, clicks[0]);

        // At exactly 1000 ms the click passes, so the boundary counts as outside. Neither dropped
        // click restarted the window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        view.performClick();
        assertEquals(2, clicks[0]);
    }
}
