package com.brilatec.ui.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import cn.jpush.android.api.JPushInterface;
import cn.velvatra.account.manager.UserManager;

import com.brilatec.live.LiveVodPlayActivity;
import com.brilatec.stubs.StandInServer;
import com.brilatec.ui.AppDriver;
import com.brilatec.ui.AppTest;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.BrilatecContainerActivity;
import com.brilatec.ui.activity.HomeMainActivity;
import com.brilatec.ui.activity.NewYoumiMediaPlayerActivity;
import com.brilatec.ui.activity.YouZanActivity;
import com.brilatec.ui.fragment.ActivityDetailFragment;
import com.brilatec.ui.fragment.WebFragment;
import com.brilatec.ui.fragment.audio.VariousAudioFragment;
import com.brilatec.ui.fragment.audiolive.AudioLiveDetailsFragment;
import com.brilatec.ui.fragment.column.ColumnNavigationFragment;
import com.brilatec.ui.fragment.column.VariousColumnFragment;
import com.brilatec.ui.fragment.secondpage.AudioColumnListFragment;
import com.brilatec.ui.fragment.secondpage.LeaderClassRoomListFragment;
import com.brilatec.ui.fragment.secondpage.OfflineMovementListFragment;
import com.brilatec.ui.fragment.secondpage.QualityCourseListFragment;
import com.brilatec.ui.fragment.secondpage.QualitySpecialListFragment;
import com.brilatec.ui.main.BrilatecApplication;
import com.brilatec.ui.util.LoginUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push: the id is registered with the server after a login, and a notification opened (JPush) or
 * clicked (MiPush) opens the screen of its type.
 */
@RunWith(RobolectricTestRunner.class)
public class PushRoutingTest extends AppTest {

    @Test
    public void theLoginRegistersThePushIdAndEachTypeOpensItsScreen() throws Exception {
        // Signing out first makes the login below a fresh sign-in, which is what should send the
        // id to the server.
        UserManager.getInstance().logout();
        AppDriver app = new AppDriver();
        app.launch();
        assertTrue(app.runUntilFront(6000, HomeMainActivity.class));
        AppCompatActivity home = (AppCompatActivity) app.front();
        // The id read here is the value each stored server entry is compared with below.
        final String pushId = JPushInterface.getRegistrationID(home);
        final StandInServer server = StandInServer.start();
        final JsonArray registered = server.data().getAsJsonArray("push_ids");

        LoginUtil.getInstance().userLogin(home, "13800000001", "123456");
        assertTrue(app.runUntil(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The scan holds the server's monitor, so any writer that also synchronizes on the
                // server cannot change the array while it is being iterated.
                synchronized (server) {
                    for (JsonElement id : registered) {
                        // Both fields must match: an entry with this id on a channel other than
                        // "1" does not count.
                        if (pushId.equals(id.getAsJsonObject().get("pushid").getAsString())
                                && "1".equals(id.getAsJsonObject().get("channel").getAsString())) {
                            return true;
                        }
                    }
                    return false;
                }
            }
        }));
        // Every activity is ended and the app relaunched, so routing is checked from a freshly
        // started home rather than from screens the login opened.
        AppDriver.endAll();
        app = new AppDriver();
        app.launch();
        assertTrue(app.runUntilFront(6000, HomeMainActivity.class));
        // Drains every activity start recorded so far, so the peek below sees only the start a
        // push causes.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the start is done
        }

        // Each row pairs a push type with its expected screen. An Activity class must be started
        // directly; any other class is a fragment that must be hosted in
        // BrilatecContainerActivity. For example, "12" expects the container with
        // VariousColumnFragment, while "2" and "23" both expect NewYoumiMediaPlayerActivity.
        Object[][] routes = {
                {"1", WebFragment.class}, {"2", NewYoumiMediaPlayerActivity.class}, {"12", VariousColumnFragment.class},
                {"16", AudioLiveDetailsFragment.class}, {"50", ColumnNavigationFragment.class},
                {"23", NewYoumiMediaPlayerActivity.class}, {"59", OfflineMovementListFragment.class},
                {"55", YouZanActivity.class}, {"56", ActivityDetailFragment.class}, {"17", LiveVodPlayActivity.class},
                {"18", LiveVodPlayActivity.class}, {"1001", VariousAudioFragment.class}, {"13", VariousAudioFragment.class},
                {"14", VariousAudioFragment.class}, {"15", VariousAudioFragment.class},
                {"101", QualityCourseListFragment.class}, {"102", LeaderClassRoomListFragment.class},
                {"103", AudioColumnListFragment.class}, {"104", QualitySpecialListFragment.class}};
        // Mismatches are collected rather than failing at the first, so one run reports every
        // wrong type.
        List<String> faults = new ArrayList<String>();
        for (Object[] route : routes) {
            String type = (String) route[0];
            // The url embeds the type, and the id is "101" for every row.
            jpush(type, "http://m.app.example/push/" + type + ".html", "101");
            // peek leaves the intent queued; getNextStartedActivity below consumes it, so the next
            // row starts from an empty queue.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            // For "55", YouZanActivity is an Activity, so it is the expected screen; for "1",
            // WebFragment is not, so the container is expected instead.
            Class<?> screen = route[1] instanceof Class && android.app.Activity.class.isAssignableFrom((Class<?>) route[1])
                    ? (Class<?>) route[1] : BrilatecContainerActivity.class;
            // A row fails when nothing started, when the started component's class name differs,
            // or when the container carries another fragment class under key.fragmentClass. That
            // last check compares Class objects by reference.
            if (started == null || !screen.getName().equals(started.getComponent().getClassName())
                    || (screen == BrilatecContainerActivity.class && started.getSerializableExtra("key.fragmentClass") != route[1])) {
                // started may be null here, and the concatenation then prints "null".
                faults.add(type + ": opened " + started);
            }
            // The consumed intent goes to InstanceUIRoutesTest.start; any non-null message it
            // returns is recorded against this type.
            String fault = InstanceUIRoutesTest.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            if (fault != null) {
                faults.add(type + ": " + fault);
            }
        }
        // The joined faults are the failure message, one bad type per line.
        assertEquals(String.join("\n", faults), 0, faults.size());
        // a type no screen is named for, or none, opens nothing
        jpush("99", "", "");
        jpush("", "", "");
        // The loop drained the queue, so null here means neither of the two pushes queued a start.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Leaves the shared UserManager signed out, as it was when this test began.
        UserManager.getInstance().logout();
    }

    @Test
    public void aNotificationOpensItsScreenWithTheAppNotRunningAndRunning() throws Exception {
        // a course, an audio album, a web page (the page it loads), a live (the live it plays)
        final String page = "http://m.app.example/huodong/index.html";
        // Each row holds a type, url, id and a predicate over the front activity. The predicate
        // recognises a player or container by its visible text, the web container by the URL its
        // WebView last loaded, and the live player by its LIVE_ID field.
        Object[][] pushes = {
                {"2", "http://api.example/clientApi/getNewAlbumDetailApi?id=101&type=2", "101", (Predicate<Activity>) a ->
                        a instanceof NewYoumiMediaPlayerActivity && AppDriver.visibleText(a).contains("从零开始做营销")},
                {"15", "http://v.app.example/clientApi/getAudioDetailApi?id=39&type=15", "39", (Predicate<Activity>) a ->
                        a instanceof BrilatecContainerActivity && AppDriver.visibleText(a).contains("老板说")},
                {"1", page, "", (Predicate<Activity>) a -> a instanceof BrilatecContainerActivity
                        && page.equals(shadowOf((WebView) a.findViewById(R.id.webview)).getLastLoadedUrl())},
                {"17", "http://api.example/Telecast/gettelecastplayApi?id=L1", "L1", (Predicate<Activity>) a ->
                        a instanceof LiveVodPlayActivity && "L1".equals(((LiveVodPlayActivity) a).LIVE_ID)}};
        // each SDK in turn, with the app not running, then running
        for (int running = 0; running < 2; running++) {
            // Each push gets a new AppDriver; when running is 0, nothing is launched before the
            // push, so the push itself must start the app's screens.
            for (int i = 0; i < pushes.length; i++) {
                final AppDriver app = new AppDriver();
                if (running == 1) {
                    app.launch();
                    assertTrue(app.runUntilFront(6000, HomeMainActivity.class));
                }
                Object[] push = pushes[i];
                // With running 0, rows 0 and 2 go by JPush and rows 1 and 3 by MiPush; with
                // running 1 the parity flips, so every row is sent once through each SDK.
                if ((i + running) % 2 == 0) {
                    jpush((String) push[0], (String) push[1], (String) push[2]);
                } else {
                    mipush((String) push[0], (String) push[1], (String) push[2]);
                }
                // The cast is unchecked because the table is an Object[][].
                @SuppressWarnings("unchecked")
                Predicate<Activity> shown = (Predicate<Activity>) push[3];
                // Polls up to 3000 ms; the message names the type and the running flag, so a
                // failure shows which case broke.
                assertTrue(push[0] + " " + running, app.runUntil(3000, () -> app.front() != null && shown.test(app.front())));
                // over the home
                assertTrue(BrilatecApplication.mainActivity != null);
                // Ends every activity so the next push starts again from the state that running
                // selects.
                AppDriver.endAll();
            }
        }
    }

    /** A notification the user opened, as JPush hands it to the app: its broadcast, with the push's JSON extras. */
    private static void jpush(String type, String url, String id) {
        // The extras carry type, url and id as strings, under the same three keys mipush puts in
        // the message extras.
        JsonObject extras = new JsonObject();
        extras.addProperty("type", type);
        extras.addProperty("url", url);
        extras.addProperty("id", id);
        // The package category, together with the permission given to sendBroadcast, limits
        // delivery to receivers that match the category and hold that permission.
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED).addCategory("com.brilatec.ui")
                .putExtra(JPushInterface.EXTRA_EXTRA, extras.toString());
        RuntimeEnvironment.getApplication().sendBroadcast(opened, "com.brilatec.ui.permission.JPUSH_MESSAGE");
        // Running the queued main-looper work is what lets callers check started activities as
        // soon as this returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A notification the user clicked, as MiPush hands it to the app: its broadcast, with the message. */
    private static void mipush(String type, String url, String id) {
        // The fields go into the message's extra map under the same keys jpush uses, and the
        // message travels in the intent under key_message.
        MiPushMessage message = new MiPushMessage();
        message.getExtra().put("type", type);
        message.getExtra().put("url", url);
        message.getExtra().put("id", id);
        Intent clicked = new Intent("com.xiaomi.mipush.RECEIVE_MESSAGE").putExtra("key_message", message);
        RuntimeEnvironment.getApplication().sendBroadcast(clicked, "com.brilatec.ui.permission.MIPUSH_RECEIVE");
        shadowOf(Looper.getMainLooper()).idle();
    }
}
