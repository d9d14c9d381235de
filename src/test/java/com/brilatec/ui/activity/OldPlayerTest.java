package com.brilatec.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.SeekBar;

import android.app.AlertDialog;
import android.widget.TextView;

import cn.velvatra.account.manager.UserManager;

import com.brilatec.media.PlayerController;
import com.brilatec.ui.fragment.CourseDetailLayoutFragment;
import org.robolectric.shadows.ShadowDialog;
import com.brilatec.stubs.StandInServer;
import com.brilatec.ui.AppDriver;
import com.brilatec.ui.AppTest;
import com.brilatec.ui.R;
import com.brilatec.ui.beans.DBVideo;
import com.brilatec.ui.db.RecordDao;
import com.google.gson.JsonElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old full-screen player and the old course detail. */
@RunWith(RobolectricTestRunner.class)
public class OldPlayerTest extends AppTest {

    @Test
    public void theFullScreenPlayerValidatesPlaysAndUploadsTheWatchRecord() throws Exception {
        // the device: the player's decoder knows the stand-in's video as a 5-second clip
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://video.example/legacy/5011.mp4"),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        DBVideo video = new DBVideo();
        video.setAlbumId("501");
        video.setVideoVid("5011");
        video.setTitle("第一讲 营销是什么");
        video.setClasses("课程");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class);
        intent.putExtra("dbvideo", video);
        AppDriver app = new AppDriver();
        List<StandInServer.Call> validations = AppDriver.calls("/ClientApi/validate");
        final VideoPlayerActivity player = (VideoPlayerActivity) LegacyScreensTest.open(app, intent, VideoPlayerActivity.class);
        assertTrue(app.runUntil(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return player.videoView.isPlaying();
            }
        }));
        assertEquals(5000, player.progressSeekBar.getMax());
        // the session's cookies go with the validation, over https
        assertTrue(validations.get(0).secure);

        // the controls show at the start without the volume bar: a tap on the picture hides them, the next shows
        // them with it; volume from a touch at the top of the bar, then mute and back
        for (int tap = 0; tap < 2; tap++) {
            long now = SystemClock.uptimeMillis();
            player.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
            player.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 100, 100, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        }
        assertTrue(player.volumeSeekBar.isShown());
        AudioManager audio = (AudioManager) player.getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        player.volumeSeekBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 0, 0));
        player.volumeSeekBar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 0, 0));
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        player.muteButton.performClick();
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        player.muteButton.performClick();
        assertEquals(max, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // seek by letting go of the progress bar
        player.progressSeekBar.setProgress(2000);
        SeekBar.OnSeekBarChangeListener seek = shadowOf(player.progressSeekBar).getOnSeekBarChangeListener();
        seek.onStartTrackingTouch(player.progressSeekBar);
        seek.onStopTrackingTouch(player.progressSeekBar);
        assertTrue(app.runUntil(500, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return player.videoView.getCurrentPosition() >= 2000;
            }
        }));

        // the size switch: stretched over the screen, then fitted again
        player.topPopup.getContentView().findViewById(R.id.windows).performClick();
        assertEquals(VideoPlayerActivity.screenWidth, player.videoView.getLayoutParams().width);
        player.topPopup.getContentView().findViewById(R.id.windows).performClick();
        assertEquals(VideoPlayerActivity.screenWidth + 25, player.videoView.getLayoutParams().width);

        // played to the end: the player closes, keeps the video to start over and sends the record
        assertTrue(app.runUntil(6000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return player.isFinishing();
            }
        }));
        AppDriver.endAll();
        assertEquals(0, new RecordDao(player).getRecord("5011").getPosition().intValue());
        final StandInServer server = StandInServer.start();
        assertTrue(app.runUntil(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                if (!server.data().has("play_records_posted")) {
                    return false;
                }
                for (JsonElement record : server.data().getAsJsonArray("play_records_posted")) {
                    if (record.getAsString().contains(",5011,") && record.getAsString().endsWith(",501")) {
                        return true;
                    }
                }
                return false;
            }
        }));
    }
    @Test
    public void theCourseDetailShowsTheCourseAndHandsOnPayAndDownload() throws Exception {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://video.example/legacy/5011.mp4"),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        // signed in through the old login as a user who has not bought the course: the server knows the
        // user by the session cookie, so no earlier test's session may be left
        UserManager.getInstance().logout();
        AppDriver app = new AppDriver();
        LegacyScreensTest.signIn(app, LegacyScreensTest.open(app, new Intent(RuntimeEnvironment.getApplication(),
                BrilatecLoginAcitivity.class), BrilatecLoginAcitivity.class), "13800000003", "654321");
        assertTrue(UserManager.getInstance().isLogin());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommonActivity.class);
        intent.putExtra("ContentFragment", CourseDetailLayoutFragment.class);
        intent.putExtra("albumId", "501");
        Activity host = LegacyScreensTest.open(app, intent, CommonActivity.class);
        assertTrue(LegacyScreensTest.shows(app, "营销入门课"));
        assertTrue(app.runUntil(2000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PlayerController.getInstance().isPlaying();
            }
        }));
        // the player's list holds the course's two videos
        assertEquals(2, ((ListView) host.findViewById(R.id.play_list_view)).getAdapter().getCount());
        // download hands the course's videos on
        host.findViewById(R.id.download_button).performClick();
        assertTrue(LegacyScreensTest.shows(app, "下载全部视频"));
        assertEquals("第二讲 找到你的顾客", ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter().getItem(1));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        // a course not bought, over 100: buying asks first, then opens its order page
        TextView buy = (TextView) host.findViewById(R.id.vip_button);
        assertEquals("购买课程", buy.getText().toString());
        buy.performClick();
        assertTrue(LegacyScreensTest.shows(app, "￥199"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent order = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PayOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("501", order.getStringExtra("order_id"));

        UserManager.getInstance().logout();
    }
}
