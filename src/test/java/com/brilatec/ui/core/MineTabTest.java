/*
 * Drives the mine tab signed out, then through the registration page and the password login, and
 * checks the user's page that follows. The home activity is paused by hand before the login pages
 * open, and resumed() resumes it once, after the login succeeds, giving the home a pause and
 * resume around the login. homeResumed is that per-test flag; a new instance is made for each
 * test, so it starts false. After each test, endTheApp ends every activity and revokes the
 * purchase data that Purchases.balance set up.
 */
package com.brilatec.ui.core;

import android.app.Activity;
import android.app.Instrumentation;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.velvatra.account.manager.UserManager;

import com.brilatec.ui.AppDriver;
import com.brilatec.ui.AppTest;
import com.brilatec.ui.Purchases;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.BrilatecContainerActivity;
import com.brilatec.ui.activity.HomeMainActivity;
import com.brilatec.ui.activity.YMLoginActivity;
import com.brilatec.ui.fragment.home.ContainerFragment;
import com.brilatec.ui.fragment.mine.MinePageFragment;
import com.brilatec.ui.fragment.mine.PasswordLoginFragment;
import com.brilatec.ui.fragment.mine.RegisterFragment;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The mine tab: signed out, then the user's page after a password login through the login pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class MineTabTest extends AppTest {

    /**
     * Replaces the base class's version of this method; besides ending every activity it revokes
     * purchases, so the balance set in the test does not reach other tests.
     */
    @After
    @Override
    public void endTheApp() throws Exception {
        AppDriver.endAll();
        Purchases.revokeAll();
    }

    private boolean homeResumed;

    /** Once the login pages have closed, the home comes back to the front. */
    private boolean resumed(Activity home) {
        // Polled again and again inside runUntil, so the flag keeps the home from being resumed
        // more than once; nothing happens before UserManager reports a login.
        if (!homeResumed && UserManager.getInstance().isLogin()) {
            InstrumentationRegistry.getInstrumentation().callActivityOnResume(home);
            homeResumed = true;
        }
        return homeResumed;
    }

    @Test
    public void theMineTabShowsTheSignedOutStateThenTheUsersPageAfterAPasswordLogin() throws Exception {
        UserManager.getInstance().logout();
        // The balance set here for the account is the 88.00 checked on the user's page at the end.
        Purchases.balance("13800000001", "88.00");
        // Removes the logined preference so no value from an earlier run is left in the default
        // shared preferences.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().remove("logined").commit();
        final AppDriver app = new AppDriver();
        app.launch();
        assertTrue(app.runUntilFront(6000, HomeMainActivity.class));
        AppCompatActivity home = (AppCompatActivity) app.front();
        // Switches ContainerFragment's static view pager to page 1, then runs the app 1.5 s for
        // that page to load.
        ContainerFragment.getViewPagerItem().setCurrentItem(1);
        app.runUntil(1500, HomeTabTest.NEVER);
        // If no MinePageFragment is found, find returns null and getView() fails right here.
        final View mine = HomeTabTest.find(home, MinePageFragment.class).getView();

        // signed out: the login prompt, no study log or favourites
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_logout).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.rl_login_info).getVisibility());
        assertEquals(View.VISIBLE, mine.findViewById(R.id.btn_tologin).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.rl_recent_study).getVisibility());

        // the login pages cover the home until they close
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        // Paired with resumed(), which resumes the home only once the login succeeds.
        instrumentation.callActivityOnPause(home);
        // the login button opens registration, whose link opens the password login
        mine.findViewById(R.id.btn_tologin).performClick();
        assertTrue(app.runUntilFront(1000, BrilatecContainerActivity.class));
        // simpleName on the container activity names the fragment it hosts, here the registration
        // page.
        assertEquals(RegisterFragment.class.getSimpleName(), ((BrilatecContainerActivity) app.front()).simpleName);
        // the register page shows its title reply first
        final Activity register = app.front();
        assertTrue(app.runUntil(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView title = (TextView) register.findViewById(R.id.tv_registertitle);
                // Either a hidden title or one with text ends the wait, so the title reply has
                // arrived either way.
                return title != null && (title.getVisibility() == View.GONE || title.getText().length() > 0);
            }
        }));
        register.findViewById(R.id.tv_password_login).performClick();
        assertTrue(app.runUntil(1000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return PasswordLoginFragment.class.getSimpleName().equals(((BrilatecContainerActivity) app.front()).simpleName);
            }
        }));
        final Activity login = app.front();
        ((EditText) login.findViewById(R.id.et_username)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login_confirm).performClick();
        // After confirming, YMLoginActivity must reach the front within 1 s.
        assertTrue(app.runUntilFront(1000, YMLoginActivity.class));
        boolean done = app.runUntil(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The && order matters: resumed(home) runs only once the login screen is
                // finishing, and the wait ends only when the subscribe list also shows two rows.
                return login.isFinishing() && resumed(home) && ((RecyclerView) mine.findViewById(R.id.rcv_subscribe)).getChildCount() == 2;
            }
        });
        assertTrue(done);

        // the user's page: name, counts, the recent study and the favourites from the server
        assertEquals(View.VISIBLE, mine.findViewById(R.id.rl_login_info).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.rl_logout).getVisibility());
        assertEquals("学员一", ((TextView) mine.findViewById(R.id.tv_name)).getText().toString());
        // Two rows in the recent study list.
        assertEquals(2, ((RecyclerView) mine.findViewById(R.id.rcv_zuijinxuex)).getChildCount());
        List<String> texts = AppDriver.visibleText(home);
        for (String title : new String[]{"从零开始做营销", "财务报表入门", "团队管理十讲", "创业融资专栏", "88.00"}) {
            assertTrue(title, texts.contains(title));
        }
        // Logs out so the signed-in session does not reach the next test.
        UserManager.getInstance().logout();
    }
}
