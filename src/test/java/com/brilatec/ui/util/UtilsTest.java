/*
 * Pins two helpers under Robolectric: the play-time text that Utils makes from a position in
 * milliseconds, and how CacheUtil reads back a string it has stored.
 */
package com.brilatec.ui.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void playTimeShowsHoursOnlyFromAnHourOn() {
        // 999 ms is under a second, so the expected text is 00:00: part seconds are dropped, not
        // rounded up.
        assertEquals("00:00", Utils.positionToText(999));
        assertEquals("01:05", Utils.positionToText(65000));
        // 3725000 ms is 1 h 2 min 5 s. The hour field is unpadded, while minutes and seconds keep
        // two digits.
        assertEquals("1:02:05", Utils.positionToText(3725000));
    }

    @Test
    public void aMissingCachedStringReadsAsEmpty() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("", CacheUtil.getString(context, "position"));
        CacheUtil.putString(context, "position", "3");
        assertEquals("3", CacheUtil.getString(context, "position"));
        // Storing null must read back as "", just as a key never written does.
        CacheUtil.putString(context, "position", null);
        assertEquals("", CacheUtil.getString(context, "position"));
    }
}
