package com.brilatec.ui.player;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.brilatec.ui.AppDriver;
import com.brilatec.ui.AppTest;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.BrilatecContainerActivity;
import com.brilatec.ui.activity.GlobalAudioActivity;
import com.brilatec.ui.main.BrilatecApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The float bar of the playing audio, and the list of the service's tracks it opens. */
@RunWith(RobolectricTestRunner.class)
public class GlobalAudioListTest extends AppTest {

    private static final String FIRST = "第一期: 如何定目标";
    private static final String SECOND = "第二期: 如何带新人";
    private static final int MARKED = 0xFFFF7B01;

    /** The system's part: a bind to the audio service reaches the service, which runs in the app's process. */
    @Before
    public void device() {
        // a minute a track, so neither ends while the test looks
        Screens.mediaLasting(60000);
        Screens.onWifi();
        Screens.bindVoiceService();
    }

    private static Callable<Boolean> marked(final Activity list, final String title) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                View row = Screens.find(list.findViewById(R.id.recyclerView), title);
                return row != null && ((TextView) row).getCurrentTextColor() == MARKED;
            }
        };
    }

    @Test
    public void theFloatBarShowsThePlayingTrackAndOpensTheListWhereItIsMarkedAndATapPlaysAnother() throws Exception {
        AppDriver app = Screens.home();
        Screens.scrollAndTap(app, "老板说 · 音频专栏");
        assertTrue(app.runUntilFront(2000, BrilatecContainerActivity.class));
        assertTrue(app.runUntil(3000, Screens.shows(app, SECOND)));
        Screens.tap(app.front(), FIRST);
        assertTrue(app.runUntil(3000, Screens.playingInService(FIRST)));

        // the float bar: the playing title, and its button pauses and plays the service
        View bar = app.front().findViewById(R.id.global_float_ui);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(FIRST, ((TextView) bar.findViewById(R.id.tv_global_title)).getText().toString());
        View control = bar.findViewById(R.id.ib_global_audio_control);
        assertEquals(View.VISIBLE, control.getVisibility());
        control.performClick();
        app.runUntil(100, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return !BrilatecApplication.getInstance().service.isPlaying();
            }
        });
        assertFalse(BrilatecApplication.getInstance().service.isPlaying());
        assertFalse(control.isSelected());
        control.performClick();
        assertTrue(app.runUntil(1000, Screens.playingInService(FIRST)));
        assertTrue(control.isSelected());

        // a tap on the bar's title opens the service's list, the playing track marked, the bar there too
        View shown = Screens.find(bar, FIRST);
        while (!shown.hasOnClickListeners()) {
            shown = (View) shown.getParent();
        }
        shown.performClick();
        assertTrue(app.runUntilFront(2000, GlobalAudioActivity.class));
        Activity list = app.front();
        assertTrue(app.runUntil(1000, Screens.shows(app, "共2集")));
        assertTrue(marked(list, FIRST).call());
        assertFalse(marked(list, SECOND).call());
        View listBar = list.findViewById(R.id.global_float_ui);
        assertEquals(View.VISIBLE, listBar.getVisibility());
        assertEquals(FIRST, ((TextView) listBar.findViewById(R.id.tv_global_title)).getText().toString());

        // a tap on the other row plays it, marks it and puts it on the bar
        Screens.tap(list, SECOND);
        assertTrue(app.runUntil(3000, Screens.playingInService(SECOND)));
        assertTrue(marked(list, SECOND).call());
        assertFalse(marked(list, FIRST).call());
        assertEquals(SECOND, ((TextView) listBar.findViewById(R.id.tv_global_title)).getText().toString());
        assertEquals(View.VISIBLE, listBar.findViewById(R.id.ib_global_audio_control).getVisibility());
    }
}
