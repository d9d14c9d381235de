package com.brilatec.ui.live;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.brilatec.live.LiveStreamFragment;
import com.brilatec.stubs.StandInServer;
import com.brilatec.ui.AppDriver;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.BrilatecContainerActivity;
import com.brilatec.ui.activity.BrilatecLoginAcitivity;
import com.brilatec.ui.activity.HomeMainActivity;
import com.brilatec.ui.fragment.LoginFragment;

import cn.velvatra.account.manager.UserManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live jobs from the app's start: the live list, a live room, playback, the ugc players, the anchor. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class LiveJobsTest {

    @BeforeClass
    public static void standIn() throws Exception {
        StandInServer.start();
    }

    @After
    public void endTheApp() {
        AppDriver.endAll();
    }

    /** Splash to home, signed in (the login screen the app shows) or out. */
    private static AppDriver home(boolean signedIn) throws Exception {
        UserManager.getInstance().logout();
        AppDriver app = new AppDriver();
        app.launch();
        assertTrue(app.runUntilFront(6000, HomeMainActivity.class));
        if (signedIn) {
            final Activity login = open(app, new Intent(app.front(), BrilatecLoginAcitivity.class), BrilatecLoginAcitivity.class);
            ViewGroup form = (ViewGroup) ((LoginFragment) ((FragmentActivity) login).getSupportFragmentManager()
                    .findFragmentById(R.id.frame_layout)).getView();
            ((EditText) form.getChildAt(0)).setText("13800000001");
            ((EditText) form.getChildAt(1)).setText("123456");
            ((Button) form.getChildAt(2)).performClick();
            assertTrue(app.runUntil(3000, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return UserManager.getInstance().isLogin();
                }
            }));
        }
        return app;
    }

    private static Activity open(AppDriver app, Intent intent, Class<? extends Activity> type) throws Exception {
        app.front().startActivity(intent);
        assertTrue(app.runUntilFront(2000, type));
        return app.front();
    }

    /** The live list, as a container hosts it (nothing in the app opens it by itself). */
    private static Activity liveList(AppDriver app, int myLive) throws Exception {
        Intent intent = new Intent(app.front(), BrilatecContainerActivity.class);
        intent.putExtra("key.fragmentClass", LiveStreamFragment.class);
        intent.putExtra("MY_LIVE", myLive);
        Activity list = open(app, intent, BrilatecContainerActivity.class);
        assertTrue(AppDriver.visibleText(app.front()).toString(), shows(app, "正在直播：团队建设"));
        return list;
    }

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
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view with this id in the nearest row around the text. */
    static View inRowOf(Activity activity, String text, int id) {
        View view = text(activity.getWindow().getDecorView(), text);
        assertNotNull(text, view);
        while (view.getParent() instanceof View) {
            view = (View) view.getParent();
            View found = view.findViewById(id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static void wifi() {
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
}
