package com.brilatec.ui.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.velvatra.account.manager.UserManager;

import com.brilatec.stubs.StandInServer;
import com.brilatec.ui.AppDriver;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.BrilatecContainerActivity;
import com.brilatec.ui.activity.HomeMainActivity;
import com.brilatec.ui.fragment.mine.PasswordLoginFragment;
import com.brilatec.ui.fragment.mine.QuickLoginFragment;
import com.brilatec.ui.fragment.mine.RegisterFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.brilatec.ui.view.SmartTabLayout;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The account jobs, each from the start: splash, home, the mine tab, then the account screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private AppDriver app;
    private HomeMainActivity home;

    @After
    public void endTheApp() {
        AppDriver.endAll();
    }

    @BeforeClass
    public static void standIn() throws Exception {
        StandInServer.start();
    }

    /** Splash to home, then the mine tab. */
    private void startAtMine() throws Exception {
        app = new AppDriver();
        app.launch();
        assertTrue(app.runUntilFront(6000, HomeMainActivity.class));
        home = (HomeMainActivity) app.front();
        ((SmartTabLayout) home.findViewById(R.id.viewpagertab)).getChildAt(1).performClick();
        assertTrue(app.runUntil(2000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.findViewById(R.id.rl_login_info) != null && home.findViewById(R.id.rl_login_info).isShown()
                        || home.findViewById(R.id.btn_tologin) != null && home.findViewById(R.id.btn_tologin).isShown();
            }
        }));
    }

    /** Signed out: the mine tab's login button, then the page it opens. */
    private Activity openLogin() throws Exception {
        UserManager.getInstance().logout();
        startAtMine();
        home.findViewById(R.id.btn_tologin).performClick();
        assertTrue(app.runUntilFront(1000, BrilatecContainerActivity.class));
        return app.front();
    }

    private Activity openPasswordLogin() throws Exception {
        Activity login = openLogin();
        login.findViewById(R.id.tv_password_login).performClick();
        assertTrue(frontShows(PasswordLoginFragment.class));
        return app.front();
    }

    private boolean frontShows(final Class<?> fragment) throws Exception {
        return app.runUntil(1000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.front() instanceof BrilatecContainerActivity && !app.front().isFinishing()
                        && fragment.isInstance(((BrilatecContainerActivity) app.front()).getSupportFragmentManager()
                        .findFragmentById(android.R.id.content) == null ? topFragment() : topFragment());
            }
        });
    }

    private Object topFragment() {
        java.util.List<android.support.v4.app.Fragment> all = ((BrilatecContainerActivity) app.front())
                .getSupportFragmentManager().getFragments();
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private boolean toasted(final String text) throws Exception {
        return app.runUntil(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The mine tab shows the signed-in user's name. */
    private boolean mineShows(final String name) throws Exception {
        return app.runUntil(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.findViewById(R.id.rl_login_info).isShown()
                        && name.equals(((TextView) home.findViewById(R.id.tv_name)).getText().toString());
            }
        });
    }

    /** The code the stand-in sent to a phone for an act, once it has. */
    private String smsCode(final String phone, final String act) throws Exception {
        final JsonObject data = StandInServer.start().data();
        assertTrue(app.runUntil(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return data.has("account_codes") && data.getAsJsonObject("account_codes").has(phone + "/" + act);
            }
        }));
        return data.getAsJsonObject("account_codes").get(phone + "/" + act).getAsString();
    }

    private static JsonObject standInUser(String phone) throws Exception {
        for (JsonElement user : StandInServer.start().data().getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("phone").getAsString().equals(phone)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void passwordLoginSignsInTheUserAndRefusesWrongOnes() throws Exception {
        Activity page = openPasswordLogin();
        // an empty field is refused before any request
        type(page, R.id.et_username, "13800000001");
        page.findViewById(R.id.btn_login_confirm).performClick();
        assertEquals(page.getString(R.string.please_input_password), ShadowToast.getTextOfLatestToast());

        type(page, R.id.et_password, "000000");
        page.findViewById(R.id.btn_login_confirm).performClick();
        assertTrue(toasted("密码错误"));
        assertTrue(!UserManager.getInstance().isLogin());

        // an unknown phone: the page offers the registration
        type(page, R.id.et_username, "13900000009");
        page.findViewById(R.id.btn_login_confirm).performClick();
        assertTrue(dialogShows("您的手机号尚未注册,请使用快捷注册"));
        ShadowDialog.getLatestDialog().dismiss();
        // a phone with no password: the page offers the quick login
        type(page, R.id.et_username, "13800000002");
        page.findViewById(R.id.btn_login_confirm).performClick();
        assertTrue(dialogShows("您的手机号暂未设置密码,请使用快捷登录"));
        ShadowDialog.getLatestDialog().dismiss();

        type(page, R.id.et_username, "13800000001");
        type(page, R.id.et_password, "123456");
        page.findViewById(R.id.btn_login_confirm).performClick();
        assertTrue(mineShows("学员一"));
        assertEquals("10001", UserManager.getInstance().getUid());
    }

    private boolean dialogShows(final String text) throws Exception {
        return app.runUntil(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && AppDriver.visibleText(app.front()).contains(text);
            }
        });
    }
}
