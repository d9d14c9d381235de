package com.brilatec.ui.player;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import cn.velvatra.account.manager.UserManager;

import com.brilatec.ui.AppDriver;
import com.brilatec.ui.AppTest;
import com.brilatec.ui.Purchases;
import com.brilatec.ui.IVoiceService;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.NewYoumiMediaPlayerActivity;
import com.brilatec.ui.main.BrilatecApplication;
import com.brilatec.ui.view.YoumiAudioView;
import com.brilatec.video.control.PlayerController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The course player's audio mode: the chapter goes on in the audio service, shown and steered by the audio view. */
@RunWith(RobolectricTestRunner.class)
public class AudioModeTest extends AppTest {

    @After
    @Override
    public void endTheApp() throws Exception {
        AppDriver.endAll();
        Purchases.revokeAll();
        Screens.restoreStudyLog();
    }

    /** The system's part: a bind to the audio service reaches the service, which runs in the app's process. */
    @Before
    public void device() throws Exception {
        // signed out: no earlier test's sign-in is left to take these plays into its study log
        UserManager.getInstance().logout();
        Screens.keepStudyLog();
        Screens.mediaOfThreeSeconds();
        Screens.onWifi();
        Screens.bindVoiceService();
    }

    private static Callable<Boolean> playingAudio(final String title, final boolean playing) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                IVoiceService service = BrilatecApplication.getInstance().service;
                return service != null && service.isPlaying() == playing
                        && title.equals(service.getCurrentVideoModel().getTitle());
            }
        };
    }

    private static YoumiAudioView audioView(View view) {
        if (view instanceof YoumiAudioView) {
            return (YoumiAudioView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                YoumiAudioView found = audioView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aChapterNeitherBoughtNorATrialDoesNotPlayAsAudioAndTheAudioViewOffersTheCourse() throws Exception {
        final AppDriver app = Screens.signedInHome("13800000001", "123456");
        Screens.scrollAndTap(app, "从零开始做营销");
        assertTrue(app.runUntilFront(2000, NewYoumiMediaPlayerActivity.class));
        assertTrue(app.runUntil(3000, Screens.playingVideo("第1讲 营销是什么")));
        Activity player = app.front();
        YoumiAudioView audio = audioView(player.getWindow().getDecorView());

        // the trial chapter plays as audio
        player.findViewById(R.id.btn_turn_audio).performClick();
        assertTrue(app.runUntil(3000, playingAudio("第1讲 营销是什么", true)));
        assertFalse(AppDriver.visibleText(player).contains(player.getString(R.string.need_pay_audio_hint)));

        // the next one is not bought: it stays silent, and the audio view offers the course
        audio.findViewById(R.id.ib_audo_next_play).performClick();
        assertFalse(app.runUntil(2000, playingAudio("第2讲 找准你的用户", true)));
        assertFalse(BrilatecApplication.getInstance().service.isPlaying());
        assertTrue(AppDriver.visibleText(player).contains(player.getString(R.string.need_pay_audio_hint)));
        assertTrue(AppDriver.visibleText(player).contains("立即购买"));
    }

    @Test
    public void aChapterTurnedToAudioPlaysInTheServiceAndTurnsBackToVideo() throws Exception {
        Purchases.grant("13800000001", "102");
        final AppDriver app = Screens.signedInHome("13800000001", "123456");
        Screens.scrollAndTap(app, "团队管理十讲");
        assertTrue(app.runUntilFront(2000, NewYoumiMediaPlayerActivity.class));
        assertTrue(app.runUntil(3000, Screens.playingVideo("第1讲 管理者的角色")));
        Activity player = app.front();
        YoumiAudioView audio = audioView(player.getWindow().getDecorView());
        assertEquals(View.GONE, audio.getVisibility());

        // to audio: the video stops and the service plays the chapter's audio, shown in the audio view
        player.findViewById(R.id.btn_turn_audio).performClick();
        assertTrue(app.runUntil(3000, playingAudio("第1讲 管理者的角色", true)));
        assertFalse(PlayerController.getInstance().isPlaying());
        assertEquals(View.VISIBLE, audio.getVisibility());
        assertTrue(AppDriver.visibleText(player).contains("转成视频"));
        // the course is bought and its audio plays: none of the audio view's hints shows
        for (String hint : new String[]{"开通会员", "购买专辑", player.getString(R.string.changing_audio_status)}) {
            assertFalse(hint, AppDriver.visibleText(player).contains(hint));
        }

        // the audio view's buttons pause and play, and go to the next chapter
        View control = audio.findViewById(R.id.ib_audio_play_control);
        control.performClick();
        assertTrue(app.runUntil(1000, playingAudio("第1讲 管理者的角色", false)));
        assertEquals(R.drawable.audio_play, control.getTag());
        control.performClick();
        assertTrue(app.runUntil(1000, playingAudio("第1讲 管理者的角色", true)));
        audio.findViewById(R.id.ib_audo_next_play).performClick();
        assertTrue(app.runUntil(2000, playingAudio("第2讲 如何招到对的人", true)));

        // back to video: the audio view goes and the player plays the chapter the service was on
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        player.findViewById(R.id.btn_turn_audio).performClick();
        assertTrue(app.runUntil(3000, Screens.playingVideo("第2讲 如何招到对的人")));
        assertEquals(View.GONE, audio.getVisibility());
        assertFalse(BrilatecApplication.getInstance().service.isPlaying());
    }
}
