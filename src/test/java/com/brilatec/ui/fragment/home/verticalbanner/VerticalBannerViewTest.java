/*
 * Checks VerticalBannerView's timed flipping under Robolectric's paused main looper, where waitMs
 * advances the clock so posted flips and animations run. shown returns the text of the single
 * child that is visible and not translated. The test checks that three items cycle in order and
 * wrap, that a second start() does not double the rate, that new data with onChanged restarts at
 * its first item, and that a one-item list stays put.
 */
package com.brilatec.ui.fragment.home.verticalbanner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VerticalBannerViewTest {

    /**
     * A minimal adapter that builds a plain TextView per item and sets its text, so shown can read
     * each item back.
     */
    private static class TextAdapter extends BaseBannerAdapter<String> {
        TextAdapter(List<String> datas) {
            super(datas);
        }

        @Override
        public View getView(VerticalBannerView parent) {
            return new TextView(parent.getContext());
        }

        @Override
        public void setItem(View view, String data) {
            ((TextView) view).setText(data);
        }
    }

    /** The text of the item standing in the banner's place (visible and not moved off). */
    private static String shown(VerticalBannerView banner) {
        String text = null;
        for (int i = 0; i < banner.getChildCount(); i++) {
            View child = banner.getChildAt(i);
            // A child counts as shown only when visible with zero Y translation, so one mid-slide
            // or parked off-screen is skipped; the assert fails if two children qualify.
            if (child.getVisibility() == View.VISIBLE && child.getTranslationY() == 0) {
                assertEquals("one item in place", null, text);
                text = ((TextView) child).getText().toString();
            }
        }
        return text;
    }

    private static void waitMs(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void flipsToTheNextItemEachGapWrappingRoundAndAFreshListStartsAtItsFirst() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VerticalBannerView banner = new VerticalBannerView(activity);
        activity.setContentView(banner);
        TextAdapter adapter = new TextAdapter(Arrays.asList("a", "b", "c"));
        banner.setAdapter(adapter);
        banner.start();
        banner.start();
        // Ten milliseconds lets the posted first layout run without reaching the first flip.
        waitMs(10);
        assertEquals("a", shown(banner));

        // After 10 ms plus GAP - 100, the first flip is still 90 ms away, so "a" remains.
        waitMs(VerticalBannerView.GAP - 100);
        assertEquals("a", shown(banner));
        // The extra 100 ms reaches the flip, ANIM_DURATION lets the slide finish, and 50 ms of
        // slack covers rounding, so "b" is now at rest.
        waitMs(100 + VerticalBannerView.ANIM_DURATION + 50);
        assertEquals("b", shown(banner));
        // One flip per gap, although start() was called twice.
        waitMs(VerticalBannerView.GAP);
        assertEquals("c", shown(banner));
        waitMs(VerticalBannerView.GAP);
        assertEquals("a", shown(banner));

        adapter.setData(Arrays.asList("x", "y"));
        banner.onChanged();
        banner.start();
        // No time passes before this check, so onChanged and start() must put the first new item
        // in place at once.
        assertEquals("x", shown(banner));
        waitMs(VerticalBannerView.GAP + VerticalBannerView.ANIM_DURATION + 50);
        assertEquals("y", shown(banner));

        adapter.setData(Arrays.asList("only"));
        banner.onChanged();
        // With one item, three full gaps pass and the same item is still the one in place.
        waitMs(3 * VerticalBannerView.GAP);
        assertEquals("only", shown(banner));
    }
}
