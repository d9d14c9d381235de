package com.brilatec.ui.core;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import cn.jpush.android.api.JPushInterface;
import cn.velvatra.account.manager.UserManager;

import com.brilatec.live.LiveVodPlayActivity;
import com.brilatec.stubs.StandInServer;
import com.brilatec.ui.AppDriver;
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
import com.brilatec.ui.push.CorePushManager;
import com.brilatec.ui.util.LoginUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push: the id is registered with the server after a login, and each routed type opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class PushRoutingTest {

    @BeforeClass
    public static void standIn() throws Exception {
        StandInServer.start();
    }

    @After
    public void endTheApp() {
        AppDriver.endAll();
    }

    @Test
    public void theLoginRegistersThePushIdAndEachTypeOpensItsScreen() throws Exception {
        UserManager.getInstance().logout();
        AppDriver app = new AppDriver();
        app.launch();
        assertTrue(app.runUntilFront(6000, HomeMainActivity.class));
        AppCompatActivity home = (AppCompatActivity) app.front();
        final String pushId = JPushInterface.getRegistrationID(home);
        final StandInServer server = StandInServer.start();
        final JsonArray registered = server.data().getAsJsonArray("push_ids");

        LoginUtil.getInstance().userLogin(home, "13800000001", "123456");
        assertTrue(app.runUntil(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                synchronized (server) {
                    for (JsonElement id : registered) {
                        if (pushId.equals(id.getAsJsonObject().get("pushid").getAsString())
                                && "1".equals(id.getAsJsonObject().get("channel").getAsString())) {
                            return true;
                        }
                    }
                    return false;
                }
            }
        }));
        AppDriver.endAll();
        app = new AppDriver();
        app.launch();
        assertTrue(app.runUntilFront(6000, HomeMainActivity.class));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the start is done
        }

        Object[][] routes = {
                {"1", WebFragment.class}, {"2", NewYoumiMediaPlayerActivity.class}, {"12", VariousColumnFragment.class},
                {"16", AudioLiveDetailsFragment.class}, {"50", ColumnNavigationFragment.class},
                {"23", NewYoumiMediaPlayerActivity.class}, {"59", OfflineMovementListFragment.class},
                {"55", YouZanActivity.class}, {"56", ActivityDetailFragment.class}, {"17", LiveVodPlayActivity.class},
                {"18", LiveVodPlayActivity.class}, {"1001", VariousAudioFragment.class}, {"13", VariousAudioFragment.class},
                {"14", VariousAudioFragment.class}, {"15", VariousAudioFragment.class},
                {"101", QualityCourseListFragment.class}, {"102", LeaderClassRoomListFragment.class},
                {"103", AudioColumnListFragment.class}, {"104", QualitySpecialListFragment.class}};
        List<String> faults = new ArrayList<String>();
        for (Object[] route : routes) {
            String type = (String) route[0];
            CorePushManager.getInstance().onPushRoute(RuntimeEnvironment.getApplication(), type,
                    "http://m.app.example/push/" + type + ".html", "101");
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            Class<?> screen = route[1] instanceof Class && android.app.Activity.class.isAssignableFrom((Class<?>) route[1])
                    ? (Class<?>) route[1] : BrilatecContainerActivity.class;
            if (started == null || !screen.getName().equals(started.getComponent().getClassName())
                    || (screen == BrilatecContainerActivity.class && started.getSerializableExtra("key.fragmentClass") != route[1])) {
                faults.add(type + ": opened " + started);
            }
            String fault = InstanceUIRoutesTest.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            if (fault != null) {
                faults.add(type + ": " + fault);
            }
        }
        assertEquals(String.join("\n", faults), 0, faults.size());
        // a type no screen is named for opens nothing
        CorePushManager.getInstance().onPushRoute(RuntimeEnvironment.getApplication(), "99", "", "");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        UserManager.getInstance().logout();
    }
}
