package com.brilatec.ui.player;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.view.KeyEvent;
import android.widget.ImageView;

import cn.velvatra.account.manager.UserManager;

import com.brilatec.ui.AppDriver;
import com.brilatec.ui.AppTest;
import com.brilatec.ui.Purchases;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.BrilatecContainerActivity;
import com.brilatec.ui.fragment.audio.AudioColumnIntroduceActivity;
import com.brilatec.ui.main.BrilatecApplication;
import com.brilatec.video.services.VoiceService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWifiManager;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** An audio column: its tracks, played in the background by the audio service, paused and played by the media buttons; its introduction. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundAudioTest extends AppTest {

    @After
    @Override
    public void endTheApp() throws Exception {
        // Runs after every test, failed ones included, so a purchase granted with Purchases.grant
        // never carries over into the next test.
        AppDriver.endAll();
        Purchases.revokeAll();
        Screens.restoreStudyLog();
    }

    /** The system's part: a bind to the audio service reaches the service, which runs in the app's process. */
    @Before
    public void device() throws Exception {
        // Paired with restoreStudyLog in endTheApp, so the plays these tests make are undone
        // afterwards.
        Screens.keepStudyLog();
        // The auto-advance test depends on these short tracks: it waits 8 seconds for a 3-second
        // track to end and the next one to start.
        Screens.mediaOfThreeSeconds();
        Screens.onWifi();
        // The tests dereference BrilatecApplication.getInstance().service directly, so the bind
        // has to reach the service before any track plays.
        Screens.bindVoiceService();
    }

    /**
     * Gives -1 for a text that is not shown, so the callers first check that the text is present
     * before they compare positions.
     */
    private static int at(List<String> texts, String text) {
        return texts.indexOf(text);
    }

    @Test
    public void aTrackOfAnAudioColumnPlaysInTheServiceAndTheMediaButtonsPauseAndPlayIt() throws Exception {
        final AppDriver app = Screens.home();
        Screens.scrollAndTap(app, "老板说 · 音频专栏");
        assertTrue(app.runUntilFront(2000, BrilatecContainerActivity.class));
        assertTrue(app.runUntil(3000, Screens.shows(app, "第二期: 如何带新人")));
        List<String> texts = AppDriver.visibleText(app.front());
        // Records the starting order, whichever it is, so the sort check below only needs the
        // order to flip, not to match one fixed default.
        boolean firstOnTop = at(texts, "第一期: 如何定目标") < at(texts, "第二期: 如何带新人");
        // the other order turns the list round
        app.front().findViewById(R.id.ll_sort).performClick();
        assertTrue(app.runUntil(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> now = AppDriver.visibleText(app.front());
                // The contains check is needed because an absent first track gives -1, and -1 sits
                // before any index, which would look like "first on top".
                return now.contains("第一期: 如何定目标")
                        && (at(now, "第一期: 如何定目标") < at(now, "第二期: 如何带新人")) != firstOnTop;
            }
        }));

        Screens.tap(app.front(), "第一期: 如何定目标");
        assertTrue(app.runUntil(3000, Screens.playingInService("第一期: 如何定目标")));

        // a headset unplugged pauses; the media button plays again
        app.front().sendBroadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY).setPackage(app.front().getPackageName()));
        // The result is ignored on purpose. This is a bounded wait of up to 100 ms for the pause,
        // and the assertion after it makes the real check.
        app.runUntil(100, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return !BrilatecApplication.getInstance().service.isPlaying();
            }
        });
        assertTrue(!BrilatecApplication.getInstance().service.isPlaying());
        // setPackage makes the broadcast explicit, so only this app's receivers get the play/pause
        // key press.
        app.front().sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(app.front().getPackageName())
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)));
        assertTrue(app.runUntil(1000, Screens.playingInService("第一期: 如何定目标")));

        // the 3-second track ends: the next one of the column plays
        assertTrue(app.runUntil(8000, Screens.playingInService("第二期: 如何带新人")));
        // Checks the service's own current model as well as the playing state, so the service has
        // really moved on to the next track.
        assertEquals("第二期: 如何带新人", BrilatecApplication.getInstance().service.getCurrentVideoModel().getTitle());
    }

    @Test
    public void aTrackWhoseStreamFailsStopsLetsTheWifiLockGoAndTheMediaButtonLoadsItAgain() throws Exception {
        // the device: each stream breaks off a second in
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                // The shadow's MediaInfo takes the duration and then the preparation delay: a 3000
                // ms stream that is ready at once. The scheduled error fires at 1000 ms, before
                // the track can end.
                ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(3000, 0);
                info.scheduleErrorAtOffset(1000, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                return info;
            }
        });
        final AppDriver app = column(Screens.home());
        // The shadow counts the Wi-Fi locks held: one while streaming, none once the error stops
        // playback, one again after the media button reloads the track.
        ShadowWifiManager wifi = shadowOf((WifiManager) app.front().getApplicationContext().getSystemService(Context.WIFI_SERVICE));
        Screens.tap(app.front(), "第一期: 如何定目标");
        assertTrue(app.runUntil(3000, Screens.playingInService("第一期: 如何定目标")));
        assertEquals(1, wifi.getActiveLockCount());

        assertTrue(app.runUntil(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return !BrilatecApplication.getInstance().service.isPlaying();
            }
        }));
        assertEquals(0, wifi.getActiveLockCount());
        app.front().sendBroadcast(new Intent(Intent.ACTION_MEDIA_BUTTON).setPackage(app.front().getPackageName())
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)));
        assertTrue(app.runUntil(1000, Screens.playingInService("第一期: 如何定目标")));
        assertEquals(1, wifi.getActiveLockCount());
    }

    @Test
    public void theNextTrackFromTheNotificationEndsTheTimerThatSampledTheTrackBefore() throws Exception {
        final AppDriver app = column(Screens.home());
        Screens.tap(app.front(), "第二期: 如何带新人");
        assertTrue(app.runUntil(3000, Screens.playingInService("第二期: 如何带新人")));
        // The field is static, which is why get(null) is used. It holds the timer that started for
        // the track now playing.
        Field timer = VoiceService.class.getDeclaredField("timer");
        timer.setAccessible(true);
        Timer before = (Timer) timer.get(null);

        // The service is called directly, as the notification's next button would call it. In this
        // column the track after the second one is the first.
        BrilatecApplication.getInstance().service.next();
        assertTrue(app.runUntil(3000, Screens.playingInService("第一期: 如何定目标")));
        // Timer.schedule throws IllegalStateException once the timer is cancelled. Reaching fail()
        // therefore means next() left the old track's timer running.
        try {
            before.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 0);
            fail("the timer of the track before still runs");
        } catch (IllegalStateException cancelled) {
            // a cancelled timer takes no task
        }
    }

    @Test
    public void aColumnsPaidTrackPlaysOnlyForAUserWhoBoughtTheColumn() throws Exception {
        // signed in without the purchase: the paid track asks for the column
        AppDriver app = column(Screens.signedInHome("13800000001", "123456"));
        assertTrue(app.runUntil(3000, Screens.shows(app, "第三期: 如何谈加薪")));
        Screens.tap(app.front(), "第三期: 如何谈加薪");
        assertTrue(app.runUntil(1000, Screens.shows(app, "订阅专栏后收听全部节目")));
        // assertFalse waits the full second and passes only if the paid track never starts in that
        // time.
        assertFalse(app.runUntil(1000, Screens.playingInService("第三期: 如何谈加薪")));
        AppDriver.endAll();

        // bought: it plays
        Purchases.grant("13800000001", "39");
        // Screens.home() is used here, not a new sign-in: the test expects the earlier sign-in to
        // survive endAll, so the grant above applies to the same user.
        app = column(Screens.home());
        assertTrue(app.runUntil(3000, Screens.shows(app, "第三期: 如何谈加薪")));
        Screens.tap(app.front(), "第三期: 如何谈加薪");
        assertTrue(app.runUntil(3000, Screens.playingInService("第三期: 如何谈加薪")));
    }

    @Test
    public void theColumnsIntroductionShowsItsDescriptionAndItsTutor() throws Exception {
        AppDriver app = Screens.home();
        Screens.scrollAndTap(app, "老板说 · 音频专栏");
        assertTrue(app.runUntilFront(2000, BrilatecContainerActivity.class));
        assertTrue(app.runUntil(3000, Screens.shows(app, "第二期: 如何带新人")));
        // The introduction row opens its own activity, which loads the column's description and
        // its tutor.
        app.front().findViewById(R.id.rl_introduce).performClick();
        assertTrue(app.runUntilFront(1000, AudioColumnIntroduceActivity.class));
        assertTrue(app.runUntil(3000, Screens.shows(app, "老板们聊经营。")));
        assertTrue(app.runUntil(1000, Screens.shows(app, "二十年经营经验。")));
    }

    @Test
    public void anAudioColumnsFavouriteAsksASignInThenPutsItInTheUsersFavouritesAndTakesItOut() throws Exception {
        // Signed out first, so the favourite button's first tap has to ask for a sign-in.
        UserManager.getInstance().logout();
        AppDriver app = column(Screens.home());
        app.front().findViewById(R.id.iv_shoucang).performClick();
        assertTrue(app.runUntil(2000, Screens.toasted("请先登录")));
        AppDriver.endAll();

        // This class's endTheApp does not restore favourites, so this test keeps and restores them
        // itself in the finally block.
        Screens.keepFavourites();
        try {
            app = column(Screens.signedInHome("13800000001", "123456"));
            app.front().findViewById(R.id.iv_shoucang).performClick();
            assertTrue(app.runUntil(2000, Screens.toasted("收藏成功")));
            AppDriver.endAll();
            app = Screens.home();
            Screens.scrollAndTap(app, "我的收藏");
            assertTrue(app.runUntil(3000, Screens.shows(app, "老板说")));
            // The favourites row shows the column's track count and the day it was added, which is
            // today's date.
            assertTrue(AppDriver.visibleText(app.front()).containsAll(Arrays.asList("共3讲", LocalDate.now().toString())));
            AppDriver.endAll();

            // the column's detail now says favourite: its button shows so, and a tap takes it out
            app = column(Screens.home());
            ImageView button = (ImageView) app.front().findViewById(R.id.iv_shoucang);
            // getCreatedFromResId shows which drawable resource the button was set from, which is
            // how the favourited state is read.
            assertEquals(R.drawable.audio_column_fav, shadowOf(button.getDrawable()).getCreatedFromResId());
            button.performClick();
            assertTrue(app.runUntil(2000, Screens.toasted("取消收藏")));
            AppDriver.endAll();
            app = Screens.home();
            Screens.scrollAndTap(app, "我的收藏");
            // Waits for a favourite that stays in the list, so the list has loaded before the
            // removed column is checked as absent.
            assertTrue(app.runUntil(3000, Screens.shows(app, "团队管理十讲")));
            assertFalse(AppDriver.visibleText(app.front()).contains("老板说"));
        } finally {
            Screens.restoreFavourites();
            // Logs out even when an assertion fails, so this sign-in cannot leak into a later
            // test.
            UserManager.getInstance().logout();
        }
    }

    /** The audio column opened from the home, its tracks shown. */
    private static AppDriver column(AppDriver app) throws Exception {
        Screens.scrollAndTap(app, "老板说 · 音频专栏");
        assertTrue(app.runUntilFront(2000, BrilatecContainerActivity.class));
        // The second track's title showing is the sign that the track list has loaded, and the
        // callers tap tracks straight after.
        assertTrue(app.runUntil(3000, Screens.shows(app, "第二期: 如何带新人")));
        return app;
    }
}
