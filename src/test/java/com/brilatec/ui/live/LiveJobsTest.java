/*
 * End-to-end Robolectric tests of the live features, each starting from a fresh launch through
 * home() and moving on by Intents or simulated taps. Each wait polls AppDriver.runUntil until a
 * text, an activity or a recorded server call appears. The package-visible static helpers are
 * reused by LiveChatRoomTest. The signed-in user, granted purchases and open activities carry
 * across tests unless endTheApp resets them. Some checks read the server's side directly: the play
 * state over HTTP, the server's stored data, or the calls it has recorded.
 */
package com.brilatec.ui.live;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brilatec.live.LiveStreamFragment;
import com.brilatec.live.ugc.AnchorRoomActivity;
import com.brilatec.live.ugc.BaseVideoActivity;
import com.brilatec.live.ugc.LivePlayerActivity;
import com.brilatec.live.ugc.VodPlayerActivity;
import com.google.gson.JsonParser;
import com.ksyun.media.player.KSYTextureView;
import java.io.InputStream;
import java.io.InputStreamReader;
import com.google.gson.JsonObject;
import java.net.HttpURLConnection;
import java.net.URL;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.AbsListView;
import com.brilatec.live.LiveTabFragment;
import com.brilatec.live.LiveVodPlayActivity;
import com.brilatec.live.VideoPlayDetailsFragment;
import com.brilatec.live.VideoPlayMessageFragment;
import com.brilatec.live.VideoPlayRelateFragment;
import com.brilatec.live.View.CompereFragment;
import com.brilatec.live.View.LiveVideoView;
import com.brilatec.ui.activity.BigPictureActivity;
import com.brilatec.ui.view.RefreshLayout;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import com.brilatec.stubs.StandInServer;
import com.brilatec.ui.AppDriver;
import com.brilatec.ui.AppTest;
import com.brilatec.ui.Purchases;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.BrilatecContainerActivity;
import com.brilatec.ui.activity.BrilatecLoginAcitivity;
import com.brilatec.ui.activity.YMPayActivity;
import com.brilatec.ui.activity.cameralive.LiveBottomBar;
import com.brilatec.ui.activity.cameralive.LiveRoomWatchActivity;
import com.brilatec.ui.activity.cameralive.WatchLiveVideoActivity;
import com.brilatec.ui.activity.HomeMainActivity;
import com.brilatec.ui.fragment.LoginFragment;
import com.brilatec.ui.player.Screens;
import com.brilatec.ui.push.CorePushManager;

import cn.velvatra.account.manager.UserManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live jobs from the app's start: the live list, a live room, playback, the ugc players, the anchor. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class LiveJobsTest extends AppTest {

    @After
    @Override
    public void endTheApp() throws Exception {
        // Ending every activity and then revoking the grants keeps a Purchases.grant or an open
        // screen from one test out of the next test.
        AppDriver.endAll();
        Purchases.revokeAll();
    }

    /** Splash to home, signed in (the login screen the app shows) or out. */
    static AppDriver home(boolean signedIn) throws Exception {
        // Logging out first means a session left by an earlier test cannot make home(false) start
        // signed in.
        UserManager.getInstance().logout();
        AppDriver app = new AppDriver();
        app.launch();
        // The wait is longer here because the splash screen comes before home.
        assertTrue(app.runUntilFront(6000, HomeMainActivity.class));
        if (signedIn) {
            final Activity login = open(app, new Intent(app.front(), BrilatecLoginAcitivity.class), BrilatecLoginAcitivity.class);
            // The form is read by child position: 0 is the phone field, 1 the password and 2 the
            // submit button. Reordering the LoginFragment layout breaks this.
            ViewGroup form = (ViewGroup) ((LoginFragment) ((FragmentActivity) login).getSupportFragmentManager()
                    .findFragmentById(R.id.frame_layout)).getView();
            ((EditText) form.getChildAt(0)).setText("13800000001");
            ((EditText) form.getChildAt(1)).setText("123456");
            ((Button) form.getChildAt(2)).performClick();
            // Success is judged by UserManager's state rather than by a screen change, because the
            // login screen may stay on top.
            assertTrue(app.runUntil(3000, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return UserManager.getInstance().isLogin();
                }
            }));
        }
        return app;
    }

    /**
     * Starts the Intent from the current front activity and fails the test if an activity of the
     * given type is not on top within 2 s.
     */
    private static Activity open(AppDriver app, Intent intent, Class<? extends Activity> type) throws Exception {
        app.front().startActivity(intent);
        assertTrue(app.runUntilFront(2000, type));
        return app.front();
    }

    /** The live list, as a container hosts it (nothing in the app opens it by itself). */
    static Activity liveList(AppDriver app, int myLive) throws Exception {
        Intent intent = new Intent(app.front(), BrilatecContainerActivity.class);
        // The container reads this extra to know which fragment to host. MY_LIVE is passed through
        // unchanged: these tests use 0 for the public list and 1 for the anchor's own lives.
        intent.putExtra("key.fragmentClass", LiveStreamFragment.class);
        intent.putExtra("MY_LIVE", myLive);
        Activity list = open(app, intent, BrilatecContainerActivity.class);
        // The on-now row is the sign that the list has loaded. The assertion message is the whole
        // visible text, so a failure shows what was on screen instead.
        assertTrue(AppDriver.visibleText(app.front()).toString(), shows(app, "正在直播：团队建设"));
        return list;
    }

    /**
     * Polls the front activity's visible text for up to 4 s. It returns false instead of failing,
     * so callers wrap it in assertTrue or assertFalse.
     */
    static boolean shows(AppDriver app, final String text) throws Exception {
        return app.runUntil(4000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppDriver.visibleText(app.front()).contains(text);
            }
        });
    }

    /** The shown text view with this text. */
    static TextView text(View root, String text) {
        // The result is null when no shown text view under root holds the text, which the wait
        // conditions rely on.
        return (TextView) Screens.find(root, text);
    }

    /** The view with this id in the nearest row around the text. */
    static View inRowOf(Activity activity, String text, int id) {
        // Each step climbs one ancestor and searches that ancestor's whole subtree, so the first
        // hit is the id closest to the text. For example, the reserve button inside a row is found
        // at the row before any other row's button could be reached.
        View view = text(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        while (view.getParent() instanceof View) {
            view = (View) view.getParent();
            View found = view.findViewById(id);
            if (found != null) {
                return found;
            }
        }
        // This is reached only when no ancestor, up to the top view, holds the id.
        return null;
    }

    static void wifi() {
        // Robolectric's shadow reports a connected Wi-Fi network. room() and the paid-live test
        // call this before a room that plays a stream opens.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void theLiveListShowsItsSectionsAndKeepsAReservation() throws Exception {
        AppDriver app = home(true);
        Activity list = liveList(app, 0);
        for (String title : new String[]{"即将开始", "管理者的第一课", "正在直播", "主播直播：销售技巧", "精彩回放", "回放：战略思维", "直播精华", "精华：沟通技巧"}) {
            assertTrue(title, shows(app, title));
        }
        final Button reserve = (Button) inRowOf(list, "管理者的第一课", R.id.btn_subscibe);
        assertEquals("预约直播", reserve.getText().toString());
        reserve.performClick();
        assertTrue(app.runUntil(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已预约".equals(reserve.getText().toString());
            }
        }));

        // the stand-in keeps it: the list opened again shows it reserved, and a second tap cancels
        list.finish();
        list = liveList(app, 0);
        final Button again = (Button) inRowOf(list, "管理者的第一课", R.id.btn_subscibe);
        assertEquals("已预约", again.getText().toString());
        again.performClick();
        assertTrue(app.runUntil(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "预约直播".equals(again.getText().toString());
            }
        }));
    }

    /** Taps the row around the text, the way a person opens a list item. */
    static void tapRow(Activity activity, String text) {
        View view = text(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        // The climb stops at the row, meaning the child of a RecyclerView or AbsListView. The text
        // must lie inside such a list.
        while (!(view.getParent() instanceof RecyclerView) && !(view.getParent() instanceof AbsListView)) {
            view = (View) view.getParent();
        }
        // An AbsListView row goes through performItemClick, so the list's OnItemClickListener gets
        // the row's position. A RecyclerView row has no such listener, so its own click is used.
        if (view.getParent() instanceof AbsListView) {
            AbsListView list = (AbsListView) view.getParent();
            list.performItemClick(view, list.getPositionForView(view), 0);
        } else {
            view.performClick();
        }
    }

    /** The room of the live on now, opened from the list and playing. */
    private static LiveVodPlayActivity room(AppDriver app) throws Exception {
        // Wi-Fi is set before the list opens, so the room sees it from the start.
        wifi();
        Activity list = liveList(app, 0);
        tapRow(list, "正在直播：团队建设");
        assertTrue(app.runUntilFront(3000, LiveVodPlayActivity.class));
        final LiveVodPlayActivity room = (LiveVodPlayActivity) app.front();
        // getVideoView can still be null while the room sets up, so both checks are needed before
        // isPlaying is trusted.
        assertTrue(app.runUntil(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                LiveVideoView video = (LiveVideoView) room.findViewById(R.id.live_video_view);
                return video.getVideoView() != null && video.getVideoView().isPlaying();
            }
        }));
        return room;
    }

    /** The room's tabs (details, host, interaction); the room's layout has no place of its own for them. */
    private static LiveTabFragment tabs(AppDriver app, LiveVodPlayActivity room) throws Exception {
        LiveTabFragment tabs = new LiveTabFragment();
        // commitNow makes the tabs' view exist when this returns. The fragment is added over the
        // room's content.
        room.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tabs).commitNow();
        // The condition never holds, so this just runs the app for 200 ms, giving the child tab
        // fragments time to be created and start their loads.
        app.runUntil(200, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return false;
            }
        });
        return tabs;
    }

    private static View tab(LiveTabFragment tabs, Class<?> type) {
        // Picks the first child fragment of the given type. An AssertionError names the type when
        // none is attached.
        for (Fragment fragment : tabs.getChildFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no tab " + type);
    }

    @Test
    public void aLiveRoomPlaysItsStreamAndItsDetailsTabSubscribesToItsHighlights() throws Exception {
        // a member, who may subscribe to the highlights
        Purchases.grant("13800000001", "23");
        final AppDriver app = home(true);
        LiveVodPlayActivity room = room(app);
        LiveTabFragment tabs = tabs(app, room);
        for (String text : new String[]{"王老师", "356参与", "正在直播：团队建设：课程简介第一段。", "适合所有管理者。"}) {
            assertTrue(text, shows(app, text));
        }
        final View details = tab(tabs, VideoPlayDetailsFragment.class);
        assertTrue(shows(app, "订阅精华"));
        text(details, "订阅精华").performClick();
        // not yet subscribed: the dialog offers the reservation
        assertTrue(shows(app, "预约"));
        // The confirming button belongs to the most recent dialog, so it is searched in that
        // dialog's window and not in the room.
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "预约").performClick();
        assertTrue(app.runUntil(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(details, "已订阅精华") != null;
            }
        }));
        // subscribed, a tap leaves the album at once
        text(details, "已订阅精华").performClick();
        assertTrue(app.runUntil(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(details, "订阅精华") != null;
            }
        }));
    }

    @Test
    public void theHostTabShowsTheHostsMessagesAndAPictureOpensFullScreen() throws Exception {
        final AppDriver app = home(false);
        LiveVodPlayActivity room = room(app);
        LiveTabFragment tabs = tabs(app, room);
        final View host = tab(tabs, CompereFragment.class);
        // Host message 3 is waited for first. Message 1 must also be there, but the audience
        // message must not, so this tab shows only the host's feed.
        assertTrue(app.runUntil(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(host, "L3 主持人消息 3") != null;
            }
        }));
        assertTrue(text(host, "L3 主持人消息 1") != null);
        assertTrue(text(host, "L3 观众留言 15") == null);

        inRowOf(room, "L3 主持人消息 1", R.id.iv_image).performClick();
        assertTrue(app.runUntilFront(2000, BigPictureActivity.class));
        // The picture's address reaches the full-screen activity in the bimgurl extra.
        assertEquals("http://img.example/images/cover2.png", app.front().getIntent().getStringExtra("bimgurl"));
    }

    /** The interaction tab's polls for messages newer than its last (the host tab's name their comment type). */
    private static int polls(List<StandInServer.Call> calls) {
        // For example, the calls {direction=1}, {direction=1, commenttype=…} and {direction=0}
        // count as one poll: only direction 1 without a comment type is counted.
        int polls = 0;
        for (StandInServer.Call call : calls) {
            if ("1".equals(call.param("direction")) && call.param("commenttype") == null) {
                polls++;
            }
        }
        return polls;
    }

    @Test
    public void theInteractionTabPostsAMessageAndRefusesAnEmptyOne() throws Exception {
        final AppDriver app = home(true);
        LiveVodPlayActivity room = room(app);
        LiveTabFragment tabs = tabs(app, room);
        final View chat = tab(tabs, VideoPlayMessageFragment.class);
        assertTrue(app.runUntil(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(chat, "L3 观众留言 15") != null;
            }
        }));
        EditText input = (EditText) chat.findViewById(R.id.et_input);
        Button send = (Button) chat.findViewById(R.id.btn_comfirm);
        // A whitespace-only message is refused locally with a toast, with no request to the
        // server.
        input.setText("   ");
        send.performClick();
        assertEquals("说点什么吧！", ShadowToast.getTextOfLatestToast());

        final String message = "好课 " + System.nanoTime();
        input.setText(message);
        send.performClick();
        assertTrue(app.runUntil(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(chat, message) != null;
            }
        }));

        // the tabs are left while the poll for new messages is out: its reply starts no further poll
        CountDownLatch left = new CountDownLatch(1);
        // The list records each call made to this path. The latch is counted down only after the
        // tabs are removed, and in the finally block as well, so a failed assertion does not leave
        // it waiting.
        final List<StandInServer.Call> calls = AppDriver.calls("/telecomment/getcommentApi", left);
        try {
            // Moving the main looper's clock ahead by 10 s makes the tab's timed poll due. The
            // wait then expects exactly one poll on record.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            assertTrue(app.runUntil(500, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return polls(calls) == 1;
                }
            }));
            // commitNow removes the tabs before the latch is released, so the poll's reply arrives
            // after the tabs are gone.
            room.getSupportFragmentManager().beginTransaction().remove(tabs).commitNow();
        } finally {
            left.countDown();
        }
        app.run(1000);
        // This is another 11 s of looper time, past a further poll interval. assertFalse on
        // runUntil means the count stayed at one for the whole 500 ms window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertFalse(app.runUntil(500, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return polls(calls) > 1;
            }
        }));
    }

    @Test
    public void eachLiveHasItsOwnRelatedItemsThatOpenTheirPlayersAndItsOwnShareTexts() throws Exception {
        final AppDriver app = home(false);
        Activity list = liveList(app, 0);
        // each broadcaster's room hands its own live's texts to the share dialog (which shows none)
        for (final String[] live : new String[][]{{"主播直播：销售技巧", "L4"}, {"回放：主播分享会", "L6"}}) {
            final Activity before = app.front();
            tapRow(list, live[0]);
            assertTrue(live[0], app.runUntil(3000, new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    // shared() returns null until a broadcaster's room is in front, so the
                    // condition fails while the list or any other screen is on top.
                    return app.front() != before && live[0].equals(shared(app.front(), "share_title"));
                }
            }));
            assertEquals(live[0] + "：课程简介第一段。", shared(app.front(), "share_content"));
            assertEquals("http://m.app.example/live?id=" + live[1], shared(app.front(), "share_url"));
        }

        tapRow(list, "回放：战略思维");
        assertTrue(app.runUntilFront(3000, LiveVodPlayActivity.class));
        LiveVodPlayActivity ended = (LiveVodPlayActivity) app.front();
        // The related fragment is added by hand over the ended replay's room, as tabs() does for
        // the tabs.
        ended.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new VideoPlayRelateFragment()).commitNow();
        assertTrue(shows(app, "团队管理十讲"));
        assertFalse(AppDriver.visibleText(ended).contains("从零开始做营销"));

        // room() opens a fresh list and the live on now, so the related items below belong to a
        // different live than the replay's.
        LiveVodPlayActivity room = room(app);
        room.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new VideoPlayRelateFragment()).commitNow();
        assertTrue(shows(app, "从零开始做营销"));
        assertFalse(AppDriver.visibleText(room).contains("团队管理十讲"));
        tapRow(room, "从零开始做营销");
        assertTrue(app.runUntil(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !(app.front() instanceof LiveVodPlayActivity);
            }
        }));
        // The related item opens a screen whose Intent carries the item's id as a string.
        assertEquals("101", app.front().getIntent().getStringExtra("id"));
    }

    /** A share text the broadcaster's room holds; null in any other screen. */
    private static Object shared(Activity room, String field) throws Exception {
        if (!(room instanceof BaseVideoActivity)) {
            return null;
        }
        // The field is read by reflection on BaseVideoActivity itself. A wrong name throws
        // NoSuchFieldException and fails the test.
        Field shared = BaseVideoActivity.class.getDeclaredField(field);
        shared.setAccessible(true);
        return shared.get(room);
    }

    /** The list's pull past its last row: RefreshLayout loads the next page. */
    static void pullUp(Activity activity) {
        // The first RefreshLayout found depth-first under the window gets the gesture.
        RefreshLayout refresh = find(activity.getWindow().getDecorView(), RefreshLayout.class);
        assertNotNull(refresh);
        long now = SystemClock.uptimeMillis();
        // The three events share one down time and are 50 ms apart. The finger moves from y=600 to
        // y=200, a 400 px drag upward, which RefreshLayout takes as a pull past the last row.
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 600, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 200, 0));
    }

    static <T extends View> T find(View root, Class<T> type) {
        // The search is depth-first in pre-order: root first, then each child in index order. It
        // returns the first match, or null when no view of the type exists.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void thePlaybackAndHighlightListsPageAndOpenTheirItems() throws Exception {
        final AppDriver app = home(false);
        Activity list = liveList(app, 0);
        // This button opens the full playback list. tv_more later opens the highlights list in the
        // same way.
        list.findViewById(R.id.btn_check_more).performClick();
        assertTrue(app.runUntil(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppDriver.visibleText(app.front()).contains("回放：主播分享会");
            }
        }));
        Activity playback = app.front();
        // The item is absent before the pull and shown after it, which proves it arrived with the
        // next page and not with the first one.
        assertFalse(AppDriver.visibleText(playback).contains("回放：领导力十讲"));
        pullUp(playback);
        assertTrue(shows(app, "回放：领导力十讲"));
        tapRow(playback, "回放：战略思维");
        assertTrue(app.runUntilFront(3000, LiveVodPlayActivity.class));
        // LIVE_ID is read straight from the room's field to check which live it opened.
        assertEquals("L5", ((LiveVodPlayActivity) app.front()).LIVE_ID);

        list.findViewById(R.id.tv_more).performClick();
        assertTrue(app.runUntil(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppDriver.visibleText(app.front()).contains("精华：团队激励");
            }
        }));
        Activity highlights = app.front();
        assertFalse(AppDriver.visibleText(highlights).contains("精华：目标管理"));
        pullUp(highlights);
        assertTrue(shows(app, "精华：目标管理"));
        tapRow(highlights, "精华：沟通技巧");
        assertTrue(app.runUntil(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.front() != highlights && "601".equals(app.front().getIntent().getStringExtra("id"));
            }
        }));
    }

    private static boolean playing(Activity activity) {
        // This is false when the screen holds no KSYTextureView at all, as well as when the view
        // exists but is paused.
        KSYTextureView video = find(activity.getWindow().getDecorView(), KSYTextureView.class);
        return video != null && video.isPlaying();
    }

    private static String state(String liveId) throws Exception {
        // The request goes straight over HttpURLConnection, not through the app, so it reads the
        // server's own record for the live. The anchor test expects 1 before the push, 2 once it
        // starts and 3 after it ends.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://api.example/Telecast/gettelecastplayApi?id=" + liveId).openConnection();
        InputStream in = connection.getInputStream();
        JsonObject reply = new JsonParser().parse(new InputStreamReader(in, "UTF-8")).getAsJsonObject();
        in.close();
        // The state is read as a string from the r object of the JSON reply.
        return reply.getAsJsonObject("r").get("state").getAsString();
    }

    @Test
    public void theAudiencePlayerShowsTheChatAndTheRecordedPlayerReplaysItWithThePicture() throws Exception {
        final AppDriver app = home(false);
        Activity list = liveList(app, 0);
        tapRow(list, "主播直播：销售技巧");
        assertTrue(app.runUntilFront(3000, LivePlayerActivity.class));
        final Activity audience = app.front();
        assertTrue(app.runUntil(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both checks must hold together: the stream plays and the chat line is shown with
                // its sender's prefix.
                return playing(audience) && AppDriver.visibleText(audience).contains("观众15: L4 观众留言 15");
            }
        }));

        // The list activity still holds its views behind the audience player, so its row can be
        // tapped directly.
        tapRow(list, "回放：主播分享会");
        assertTrue(app.runUntilFront(3000, VodPlayerActivity.class));
        final Activity replay = app.front();
        assertTrue(app.runUntil(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppDriver.visibleText(replay).toString().contains("回放开始啦");
            }
        }));
        assertTrue(playing(replay));
        assertFalse(AppDriver.visibleText(replay).toString().contains("第二部分开始"));
        // The second part's message appears only later during playback, which shows that messages
        // are replayed over time and not all at once.
        assertTrue(app.runUntil(6000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppDriver.visibleText(replay).toString().contains("第二部分开始");
            }
        }));
    }

    @Test
    public void aMessagePostedInABroadcastersRoomFromTheHomeShowsThereAndInTheStandIn() throws Exception {
        // This is a different path to a signed-in home than home(true). The broadcaster's room is
        // opened from a home row instead of from the list.
        final AppDriver app = Screens.signedInHome("13800000001", "123456");
        wifi();
        assertTrue(shows(app, "主播直播：销售技巧"));
        Screens.tap(app.front(), "主播直播：销售技巧");
        assertTrue(app.runUntilFront(3000, LivePlayerActivity.class));
        final Activity room = app.front();
        // the room's messages have come before one is written
        assertTrue(shows(app, "主持人: L4 主持人消息 3"));
        room.findViewById(R.id.btn_saying).performClick();
        // The message editor opens as a popup window, so it is taken from the application's latest
        // popup and not from the room's views.
        View editor = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        final String message = "L4 提问 " + System.nanoTime();
        ((EditText) editor.findViewById(R.id.et_sending)).setText(message);
        editor.findViewById(R.id.ib_sending).performClick();
        assertTrue(app.runUntil(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppDriver.visibleText(room).toString().contains(message);
            }
        }));
        // The post must be stored on the server under live L4's comments, not just drawn in the
        // room.
        assertTrue(StandInServer.start().data().getAsJsonObject("live").getAsJsonObject("comments").get("L4").toString().contains(message));
    }

    @Test
    public void anAudioLivesDetailsShowItsLiveFromEachCallerAndItsBuyOpensTheOrder() throws Exception {
        final AppDriver app = Screens.signedInHome("13800000001", "123456");
        assertTrue(shows(app, "语音直播：高效会议"));
        Screens.tap(app.front(), "语音直播：高效会议");
        // The details screen is checked the same way three times: from the home row, from the
        // list, and from a push route.
        final Activity details = audioLiveDetails(app);
        details.findViewById(R.id.btn_buy).performClick();
        assertTrue(app.runUntil(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView due = (TextView) app.front().findViewById(R.id.tv_pay_money);
                // The order screen shows the price with two decimals, while the details show it in
                // a shorter form.
                return app.front() != details && due != null && "6.60".equals(due.getText().toString());
            }
        }));

        tapRow(liveList(app, 0), "语音直播：高效会议");
        audioLiveDetails(app);
        // a push of the live hands its page's link, not the details'
        CorePushManager.getInstance().onPushRoute(app.front(), "16", "http://m.app.example/push/16.html", "L11");
        audioLiveDetails(app);
    }

    /** The audio live's details screen that comes to the front next, showing the audio live. */
    private static Activity audioLiveDetails(final AppDriver app) throws Exception {
        // The wait needs a screen that is new compared with the one in front at the call and that
        // holds tv_partake, so the screen just left cannot match.
        final Activity from = app.front();
        assertTrue(app.runUntil(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.front() != from && app.front().findViewById(R.id.tv_partake) != null;
            }
        }));
        for (String text : new String[]{"语音直播：高效会议", "孙老师", "2026-12-22 20:00", "66", "¥6.6"}) {
            assertTrue(text, shows(app, text));
        }
        return app.front();
    }

    @Test
    public void theAnchorStartsAndEndsAPushThatTheStandInRecords() throws Exception {
        final AppDriver app = home(true);
        Activity list = liveList(app, 1);
        assertTrue(shows(app, "我的直播"));
        tapRow(list, "管理者的第一课");
        assertTrue(app.runUntilFront(3000, AnchorRoomActivity.class));
        final AnchorRoomActivity anchor = (AnchorRoomActivity) app.front();
        // The state is read before the push starts, as the baseline for the change checked below.
        assertEquals("1", state("L1"));

        anchor.findViewById(R.id.btn_start_Live).performClick();
        assertTrue(app.runUntil(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return "2".equals(state("L1"));
            }
        }));
        // Going back during a push asks for confirmation first, so the OK button must be shown.
        anchor.onBackPressed();
        assertTrue(shows(app, app.front().getString(R.string.ok)));
        // the room made anew by the system while it asks: the question comes back, and its button,
        // whose listener went with the old room, closes it
        anchor.recreate();
        app.run(10);
        Dialog asked = ShadowDialog.getLatestDialog();
        // The dialog's owner is the recreated room, so the question and its OK button are checked
        // against the new instance.
        final AnchorRoomActivity again = (AnchorRoomActivity) asked.getOwnerActivity();
        assertTrue(AppDriver.visibleText(again).contains(again.getString(R.string.query_quit_anchor_room)));
        text(asked.getWindow().getDecorView(), again.getString(R.string.ok)).performClick();
        app.run(10);
        // The dialog must close even though its listener was set by the old instance.
        assertFalse(asked.isShowing());

        // a new push, after the three-second count
        again.findViewById(R.id.btn_start_Live).performClick();
        // 4000 ms covers the three-second countdown before the push begins.
        app.run(4000);
        again.onBackPressed();
        app.run(10);
        text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), again.getString(R.string.ok)).performClick();
        assertTrue(app.runUntil(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return again.isFinishing();
            }
        }));
        // After the confirmed exit, the server must record the push as ended.
        assertEquals("3", state("L1"));
    }

    @Test
    public void aPaidLiveAsksForPaymentAndItsOrderGoesToThePayScreenAndStaysUnpaid() throws Exception {
        final AppDriver app = home(true);
        wifi();
        Activity list = liveList(app, 0);
        tapRow(list, "付费直播：领导力进阶");
        assertTrue(app.runUntilFront(3000, LiveVodPlayActivity.class));
        final LiveVodPlayActivity room = (LiveVodPlayActivity) app.front();
        // not bought: no stream, the pay hint instead
        assertTrue(shows(app, "立即购买"));
        LiveVideoView video = (LiveVideoView) room.findViewById(R.id.live_video_view);
        // The stream check works as in room(), but must be false here: a null view and a paused
        // one both count as not playing.
        assertFalse(video.getVideoView() != null && video.getVideoView().isPlaying());

        text(room.getWindow().getDecorView(), "立即购买").performClick();
        assertTrue(app.runUntilFront(2000, BrilatecContainerActivity.class));
        final Activity order = app.front();
        // The order opens in the container. The amount is filled in after a load, so it is waited
        // for.
        final TextView due = (TextView) order.findViewById(R.id.tv_pay_money);
        assertTrue(app.runUntil(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "19.90".equals(due.getText().toString());
            }
        }));
        assertEquals("付费直播：领导力进阶", ((TextView) order.findViewById(R.id.tv_title)).getText().toString());

        // the pay screen's channel leaves the live unpaid (a second tap within a second counts as none)
        app.runUntil(1100, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return false;
            }
        });
        order.findViewById(R.id.rl_bottom_confirm).performClick();
        assertTrue(app.runUntilFront(1000, YMPayActivity.class));
        assertTrue(app.runUntil(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "支付未完成".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        // The order screen stays open and the live still does not play, which shows the unpaid
        // result changed nothing.
        assertFalse(order.isFinishing());
        assertFalse(video.getVideoView() != null && video.getVideoView().isPlaying());
    }

    /** The watch screen, which nothing in the app opens, opens the watch room with its play button. */
    @Test
    public void theWatchScreensPlayButtonOpensTheWatchRoom() throws Exception {
        AppDriver app = home(false);
        // The watch screen is started directly by Intent.
        Activity watch = open(app, new Intent(app.front(), WatchLiveVideoActivity.class), WatchLiveVideoActivity.class);
        watch.findViewById(R.id.btn_play).performClick();
        assertTrue(app.runUntilFront(2000, LiveRoomWatchActivity.class));
        Activity room = app.front();
        // the room's bar and its info are shown, and a touch on the room is a like
        assertTrue(shows(app, "直播间"));
        assertEquals(View.VISIBLE, find(room.getWindow().getDecorView(), LiveBottomBar.class).getVisibility());
        long now = SystemClock.uptimeMillis();
        // A single ACTION_DOWN on the room's root is enough to trigger a like.
        room.findViewById(R.id.layout_live_root).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
        assertEquals("点赞", ShadowToast.getTextOfLatestToast());
    }
}
