package com.brilatec.ui.jobs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.view.View;
import android.widget.TextView;

import cn.velvatra.account.manager.UserInfoManger;
import cn.velvatra.account.manager.UserManager;

import com.brilatec.stubs.StandInServer;
import com.brilatec.ui.AppDriver;
import com.brilatec.ui.AppTest;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.BrilatecContainerActivity;
import com.brilatec.ui.activity.HomeMainActivity;
import com.brilatec.ui.camera.CameraActivity;
import com.brilatec.ui.fragment.mine.BindPhoneFragment;
import com.brilatec.ui.fragment.mine.FillUserInfoFragment;
import com.brilatec.ui.fragment.mine.ForgetPasswordFragment;
import com.brilatec.ui.fragment.mine.MineMessageFragment;
import com.brilatec.ui.fragment.mine.MyCardFragment;
import com.brilatec.ui.fragment.mine.PasswordLoginFragment;
import com.brilatec.ui.fragment.mine.PersonalInforFragment;
import com.brilatec.ui.fragment.mine.SettingFragment;
import com.brilatec.ui.fragment.mine.ThirdBindFragment;
import com.brilatec.ui.fragment.mine.UpdatePasswordFragment;
import com.brilatec.ui.fragment.mine.UpdatePhoneFragment;
import com.brilatec.ui.fragment.mine.QuickLoginFragment;
import com.brilatec.ui.fragment.mine.RegisterFragment;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.brilatec.ui.view.SmartTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs, each from the start: splash, home, the mine tab, then the account screens. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppTest {

    /**
     * The driver and home screen of the current launch. Every startAtMine replaces both, and every
     * other helper reads them, so those helpers must run after it.
     */
    private AppDriver app;
    private HomeMainActivity home;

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
        // Signing out first guarantees btn_tologin is the view shown and tapped next.
        UserManager.getInstance().logout();
        startAtMine();
        home.findViewById(R.id.btn_tologin).performClick();
        assertTrue(app.runUntilFront(1000, BrilatecContainerActivity.class));
        // the registration page, seen with its title reply before anything on it is tapped; once the
        // device has signed in, the quick login page instead
        final Activity register = app.front();
        // Readiness means the quick login is on top, or the title view is gone or has text; an
        // empty visible title counts as not yet answered, and the wait allows up to 10 s.
        assertTrue(app.runUntil(10000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                TextView title = (TextView) register.findViewById(R.id.tv_registertitle);
                return topFragment() instanceof QuickLoginFragment
                        || title != null && (title.getVisibility() == View.GONE || title.getText().length() > 0);
            }
        }));
        return register;
    }

    private Activity openPasswordLogin() throws Exception {
        Activity login = openLogin();
        login.findViewById(R.id.tv_password_login).performClick();
        // A wrong page fails the test here rather than being returned to the caller.
        assertTrue(frontShows(PasswordLoginFragment.class));
        return app.front();
    }

    private boolean frontShows(final Class<?> fragment) throws Exception {
        return app.runUntil(1000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A container that is finishing does not count, so a page closing after its job
                // cannot satisfy the wait for the next fragment.
                return app.front() instanceof BrilatecContainerActivity && !app.front().isFinishing()
                        && fragment.isInstance(topFragment());
            }
        });
    }

    /** The app's fragment on top of the front container (the image loader adds its own). */
    private Object topFragment() {
        // The loop keeps the last fragment whose class is in the app's fragment package, so the
        // one latest in the manager's list is taken as top; the result is null when none match.
        Object top = null;
        for (Object fragment : ((BrilatecContainerActivity) app.front()).getSupportFragmentManager().getFragments()) {
            if (fragment.getClass().getName().startsWith("com.brilatec.ui.fragment")) {
                top = fragment;
            }
        }
        return top;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private boolean toasted(final String text) throws Exception {
        return app.runUntil(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the most recent toast is compared, so a later toast hides an earlier one.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** The mine tab shows the signed-in user's name. */
    private boolean mineShows(final String name) throws Exception {
        return app.runUntil(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both must hold: the signed-in row is visible, and its name view shows exactly
                // the expected name.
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
                // Codes are keyed by phone plus "/" plus the act; these tests use the acts login,
                // forget, update and bind.
                return data.has("account_codes") && data.getAsJsonObject("account_codes").has(phone + "/" + act);
            }
        }));
        return data.getAsJsonObject("account_codes").get(phone + "/" + act).getAsString();
    }

    /** Calls were made, and each of them came over https. */
    private static boolean overHttps(List<StandInServer.Call> calls) {
        // Returns false at the first insecure call; an empty list also gives false, so a passing
        // check also proves the path was called.
        for (StandInServer.Call call : calls) {
            if (!call.secure) {
                return false;
            }
        }
        return !calls.isEmpty();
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
        // The list is taken before the page opens, so it records every request to this path during
        // the test.
        List<StandInServer.Call> logins = AppDriver.calls("/mobile/accountPublic");
        Activity page = openPasswordLogin();
        // an empty field is refused before any request
        type(page, R.id.et_username, "13800000001");
        page.findViewById(R.id.btn_login_confirm).performClick();
        // The toast is read with no wait, so this refusal must be shown on the click itself,
        // without a server round trip.
        assertEquals(page.getString(R.string.please_input_password), ShadowToast.getTextOfLatestToast());

        type(page, R.id.et_password, "000000");
        page.findViewById(R.id.btn_login_confirm).performClick();
        // toasted polls because this refusal arrives with a server reply.
        assertTrue(toasted("密码错误"));
        assertTrue(!UserManager.getInstance().isLogin());

        // an unknown phone: the page offers the registration
        type(page, R.id.et_username, "13900000009");
        page.findViewById(R.id.btn_login_confirm).performClick();
        assertTrue(dialogShows("您的手机号尚未注册,请使用快捷注册"));
        // Dismissing the dialog keeps it from still showing when the next dialog check runs.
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
        assertTrue(overHttps(logins));
    }

    /** The login page the mine tab opens, turned to the quick login if it is the registration. */
    private Activity openQuickLogin() throws Exception {
        Activity page = openLogin();
        // openLogin may land on registration or on quick login; tv_head_right switches from
        // registration to quick login.
        if (topFragment() instanceof RegisterFragment) {
            page.findViewById(R.id.tv_head_right).performClick();
            assertTrue(frontShows(QuickLoginFragment.class));
        }
        return app.front();
    }

    /** Asks for a code on the page (the phone typed first) and returns the one the stand-in sent. */
    private String askCode(Activity page, String phone, String act) throws Exception {
        type(page, R.id.et_phone, phone);
        page.findViewById(R.id.tv_get_verification_code).performClick();
        return smsCode(phone, act);
    }

    /** A new phone signs up by the registration from the mine tab. */
    private void signUp(String phone) throws Exception {
        Activity page = openLogin();
        if (!(topFragment() instanceof RegisterFragment)) {
            page.findViewById(R.id.tv_head_right).performClick();
            assertTrue(frontShows(RegisterFragment.class));
            page = app.front();
        }
        type(page, R.id.et_verification_code, askCode(page, phone, "login"));
        page.findViewById(R.id.btn_complete).performClick();
        assertTrue(mineShows(standInUserName(phone)));
    }

    private String standInUserName(final String phone) throws Exception {
        assertTrue(app.runUntil(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return standInUser(phone) != null;
            }
        }));
        return standInUser(phone).getAsJsonObject("profile").get("username").getAsString();
    }

    /** Signed in: the mine tab's user row opens the personal page. */
    private Activity openPersonal() throws Exception {
        home.findViewById(R.id.rl_login_info).performClick();
        assertTrue(frontShows(PersonalInforFragment.class));
        return app.front();
    }

    private boolean shows(final String text) throws Exception {
        return app.runUntil(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppDriver.visibleText(app.front()).contains(text);
            }
        });
    }

    @Test
    public void theQuickLoginTakesTheCodeSentToThePhoneOnly() throws Exception {
        Activity page = openQuickLogin();
        String code = askCode(page, "13900000011", "login");
        // The typed code always differs from the one sent: normally a fixed value, and a second
        // fixed value only when the sent code equals the first.
        type(page, R.id.et_verification_code, code.equals("000000") ? "111111" : "000000");
        page.findViewById(R.id.btn_login_confirm).performClick();
        assertTrue(toasted("验证码错误"));
        assertTrue(!UserManager.getInstance().isLogin());

        type(page, R.id.et_verification_code, code);
        page.findViewById(R.id.btn_login_confirm).performClick();
        assertTrue(mineShows(standInUserName("13900000011")));
        // The signed-in user's mobile must equal the phone the code was sent to.
        assertEquals("13900000011", UserManager.getInstance().getUser().getMobile());
    }

    @Test
    public void registerCreatesTheUserAndRefusesARegisteredPhone() throws Exception {
        List<StandInServer.Call> logins = AppDriver.calls("/mobile/quicklogin");
        Activity page = openLogin();
        if (!(topFragment() instanceof RegisterFragment)) {
            page.findViewById(R.id.tv_head_right).performClick();
            assertTrue(frontShows(RegisterFragment.class));
            page = app.front();
        }
        type(page, R.id.et_phone, "13800000001");
        page.findViewById(R.id.tv_get_verification_code).performClick();
        // A registered phone is refused when it asks for a code, before any code is stored for it.
        assertTrue(toasted("该手机号已注册,请直接登录"));

        // askCode retypes the phone field, replacing the registered number typed above.
        type(page, R.id.et_verification_code, askCode(page, "13900000012", "login"));
        page.findViewById(R.id.btn_complete).performClick();
        assertTrue(mineShows(standInUserName("13900000012")));
        assertEquals(standInUser("13900000012").getAsJsonObject("profile").get("uid").getAsString(),
                UserManager.getInstance().getUid());
        assertTrue(overHttps(logins));
    }

    /** The update password page with the code sent to the user's phone and the new password typed in. */
    private Activity newPasswordStep(String phone, String password) throws Exception {
        openPersonal().findViewById(R.id.rl_changepassword).performClick();
        assertTrue(frontShows(UpdatePasswordFragment.class));
        Activity page = app.front();
        page.findViewById(R.id.tv_get_verification_code).performClick();
        // The update page's code is looked up under the "forget" act, the same key the forget page
        // uses.
        type(page, R.id.et_verification_code, smsCode(phone, "forget"));
        type(page, R.id.et_password, password);
        return page;
    }

    @Test
    public void aNewPasswordFromForgetOrUpdateWorksForThePasswordLogin() throws Exception {
        signUp("13900000013");
        // Signing out and ending every activity makes openPasswordLogin start a fresh launch from
        // the signed-out state.
        UserManager.getInstance().logout();
        AppDriver.endAll();
        // Taken after the sign-up, so it records only the forget and update requests.
        List<StandInServer.Call> newPasswords = AppDriver.calls("/mobile/upsetpass");
        Activity page = openPasswordLogin();
        page.findViewById(R.id.tv_forget_password).performClick();
        assertTrue(frontShows(ForgetPasswordFragment.class));
        page = app.front();
        type(page, R.id.et_verification_code, askCode(page, "13900000013", "forget"));
        type(page, R.id.et_password, "abc+123");
        page.findViewById(R.id.btn_complete).performClick();
        // the page signs in with the new password itself
        assertTrue(mineShows(standInUserName("13900000013")));

        page = newPasswordStep("13900000013", "xyz+789");
        page.findViewById(R.id.btn_complete).performClick();
        assertTrue(toasted(page.getString(R.string.password_success)));
        assertTrue(overHttps(newPasswords));

        UserManager.getInstance().logout();
        AppDriver.endAll();
        page = openPasswordLogin();
        type(page, R.id.et_username, "13900000013");
        // The forget password no longer works once the update replaced it, and only the newest
        // password signs in.
        type(page, R.id.et_password, "abc+123");
        page.findViewById(R.id.btn_login_confirm).performClick();
        assertTrue(toasted("密码错误"));
        type(page, R.id.et_password, "xyz+789");
        page.findViewById(R.id.btn_login_confirm).performClick();
        assertTrue(mineShows(standInUserName("13900000013")));
    }

    /**
     * The update phone page's first step, checked with the old phone's code; returns the second
     * step's page with the new phone and its code typed in.
     */
    private View phoneBindStep(String oldPhone, String newPhone) throws Exception {
        Activity page = openPersonal();
        page.findViewById(R.id.rl_changephone).performClick();
        assertTrue(frontShows(UpdatePhoneFragment.class));
        page = app.front();
        page.findViewById(R.id.tv_get_verification_code).performClick();
        // The first step's code is looked up under the "update" act for the old phone.
        type(page, R.id.et_verification_code, smsCode(oldPhone, "update"));
        page.findViewById(R.id.btn_complete).performClick();
        // the second step, on the same page
        assertTrue(app.runUntil(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return topFragment() instanceof UpdatePhoneFragment
                        && ((UpdatePhoneFragment) topFragment()).getView() != null
                        && app.front().getString(R.string.complete).equals(((TextView) ((UpdatePhoneFragment) topFragment())
                        .getView().findViewById(R.id.btn_complete)).getText().toString());
            }
        }));
        // The second step's fields are read from the fragment's view, since the activity stays the
        // same.
        View second = ((UpdatePhoneFragment) topFragment()).getView();
        ((EditText) second.findViewById(R.id.et_phone)).setText(newPhone);
        second.findViewById(R.id.tv_get_verification_code).performClick();
        ((EditText) second.findViewById(R.id.et_verification_code)).setText(smsCode(newPhone, "bind"));
        return second;
    }

    @Test
    public void updatePhoneChecksTheOldPhoneThenBindsTheNewOne() throws Exception {
        signUp("13900000014");
        phoneBindStep("13900000014", "13900000015").findViewById(R.id.btn_complete).performClick();
        assertTrue(toasted("修改手机号成功"));
        assertEquals("13900000015", UserManager.getInstance().getUser().getMobile());
        assertEquals(null, standInUser("13900000014"));
    }

    /** A tap, whose call to the path is held back while the page on top is taken away; then the reply comes. */
    private void leftBeforeTheReply(View tapped, String path) throws Exception {
        CountDownLatch left = new CountDownLatch(1);
        final List<StandInServer.Call> calls = AppDriver.calls(path, left);
        try {
            tapped.performClick();
            // Waiting until the request is recorded makes the removal below happen while its reply
            // is still held.
            assertTrue(app.runUntil(1000, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !calls.isEmpty();
                }
            }));
            ((BrilatecContainerActivity) app.front()).getSupportFragmentManager().beginTransaction()
                    .remove((Fragment) topFragment()).commitNow();
        } finally {
            left.countDown();
        }
        // A second of running lets the released reply be handled with its page gone.
        app.run(1000);
    }

    @Test
    public void aPasswordOrPhoneChangedAfterItsPageIsLeftIsStillKept() throws Exception {
        signUp("13900000017");
        // ispass is false for a user who signed up by code; it must turn true even though the
        // password page was removed before the reply.
        assertFalse(UserInfoManger.getInstance().getBoolean("ispass"));
        leftBeforeTheReply(newPasswordStep("13900000017", "xyz+789").findViewById(R.id.btn_complete), "/mobile/upsetpass");
        assertTrue(UserInfoManger.getInstance().getBoolean("ispass"));

        leftBeforeTheReply(phoneBindStep("13900000017", "13900000018").findViewById(R.id.btn_complete), "/mobile/bindmobile");
        // Polls because the bind reply updates the stored user only after it arrives.
        assertTrue(app.runUntil(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "13900000018".equals(UserManager.getInstance().getUser().getMobile());
            }
        }));
    }

    @Test
    public void aNewWeChatAccountBindsAPhoneThenSignsInDirectly() throws Exception {
        List<StandInServer.Call> logins = AppDriver.calls("/mobile/thirdLoginPublic");
        // A first WeChat login of an unknown account goes to BindPhoneFragment, then
        // FillUserInfoFragment, and the user's mobile is set once the phone is bound.
        openLogin().findViewById(R.id.tv_login_wechat).performClick();
        assertTrue(frontShows(BindPhoneFragment.class));
        Activity page = app.front();
        type(page, R.id.et_verification_code, askCode(page, "13900000021", "bind"));
        page.findViewById(R.id.btn_complete).performClick();
        assertTrue(frontShows(FillUserInfoFragment.class));
        assertEquals("13900000021", UserManager.getInstance().getUser().getMobile());

        UserManager.getInstance().logout();
        AppDriver.endAll();
        // A second WeChat login of the now-known account skips the binding and reaches the mine
        // tab directly.
        openLogin().findViewById(R.id.tv_login_wechat).performClick();
        assertTrue(mineShows(standInUserName("13900000021")));
        assertTrue(overHttps(logins));
    }

    @Test
    public void thePersonalPageRowsShowTheirLabelsAndACardCodeRedeemsOnce() throws Exception {
        signInAsTheMember();
        Activity page = openPersonal();
        // Each of the ten labels is checked separately, and the label is used as the failure
        // message.
        for (String row : new String[]{"头像", "用户名", "手机号", "修改密码", "关联第三方账号", "完善个人信息", "每日签到", "我的积分", "兑换课程", "优惠券"}) {
            assertTrue(row, AppDriver.visibleText(page).contains(row));
        }
        page.findViewById(R.id.rl_duihuankecheng).performClick();
        assertTrue(frontShows(MyCardFragment.class));
        page = app.front();
        type(page, R.id.et_card_code, "KC00000000");
        page.findViewById(R.id.btn_exchange).performClick();
        // An unknown code is refused; a valid one redeems and closes its page, and the same code
        // is refused on a later visit.
        assertTrue(toasted("兑换码无效"));
        type(page, R.id.et_card_code, "KC20261001");
        page.findViewById(R.id.btn_exchange).performClick();
        assertTrue(toasted("兑换成功: 创业者的第一堂课"));
        assertTrue(page.isFinishing());

        openPersonal().findViewById(R.id.rl_duihuankecheng).performClick();
        assertTrue(frontShows(MyCardFragment.class));
        type(app.front(), R.id.et_card_code, "KC20261001");
        app.front().findViewById(R.id.btn_exchange).performClick();
        assertTrue(toasted("该兑换码已使用"));
    }

    @Test
    public void theThirdPartyLinksShowAndUnbindRemovesOne() throws Exception {
        signInAsTheMember();
        Activity page = openPersonal();
        page.findViewById(R.id.rl_third_bind).performClick();
        assertTrue(frontShows(ThirdBindFragment.class));
        page = app.front();
        // The bound label is followed by the nickname in brackets, cut as the existing note says.
        String bound = page.getString(R.string.already_connect);
        // a nickname longer than six characters is cut to six
        assertTrue(shows(bound + "(xueyua...)"));
        assertEquals(bound + "(xueyua...)", ((TextView) page.findViewById(R.id.tv_wx_bind)).getText().toString());

        // Tapping the WeChat row opens a dialog, and its unbind option is tapped.
        page.findViewById(R.id.rl_wx).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_unbind).performClick();
        final TextView wx = (TextView) page.findViewById(R.id.tv_wx_bind);
        final String connect = page.getString(R.string.immediately_connect);
        assertTrue(app.runUntil(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return connect.equals(wx.getText().toString());
            }
        }));
        // Unbinding WeChat must leave the QQ row's text unchanged.
        assertEquals(bound + "(xueyua...)", ((TextView) page.findViewById(R.id.tv_qq_bind)).getText().toString());

        // a new link: this machine's Weibo account
        page.findViewById(R.id.rl_weibo).performClick();
        assertTrue(toasted("绑定成功"));
        // the pages, opened again, show it bound
        page = openPersonal();
        // After the new link, the personal page lists the bound services, and the links page shows
        // the new nickname cut the same way.
        assertTrue(shows("微博、QQ"));
        page.findViewById(R.id.rl_third_bind).performClick();
        assertTrue(frontShows(ThirdBindFragment.class));
        assertTrue(shows(bound + "(SinaWe...)"));

        // the page left before its links come back: their late reply finds no page
        page = openPersonal();
        assertTrue(shows("微博、QQ"));
        leftBeforeTheReply(page.findViewById(R.id.rl_third_bind), "/mobile/getThirdIsbind");
    }

    @Test
    public void theAvatarUploadIsStoredAndTheReloadedUserShowsIt() throws Exception {
        signUp("13900000016");
        Activity page = openPersonal();
        page.findViewById(R.id.rl_change_portrait).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_picture).performClick();
        assertTrue(app.runUntilFront(1000, CameraActivity.class));
        // A 200x200 bitmap is returned as the "data" extra of a GET_CONTENT result, as a picture
        // picker would return it.
        Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        shadowOf(app.front()).receiveResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"),
                Activity.RESULT_OK, new Intent().putExtra("data", picture));
        final String uid = UserManager.getInstance().getUid();
        // Polls until the user's avatar URL contains the show path for this uid, proving the
        // reloaded user carries the upload.
        assertTrue(app.runUntil(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                String avatar = UserManager.getInstance().getUser().getAvatar();
                return avatar != null && avatar.contains("/avatar/show?uid=" + uid);
            }
        }));
        JsonObject stored = StandInServer.start().data().getAsJsonObject("account_avatars").getAsJsonObject(uid);
        assertTrue(stored.get("data").getAsString().length() > 0);
    }

    @Test
    public void fillUserInfoSavesAndReloadsTheFiveFields() throws Exception {
        signUp("13900000017");
        List<StandInServer.Call> saves = AppDriver.calls("/customer/addCustomerInfo");
        Activity page = openPersonal();
        page.findViewById(R.id.ll_chuangxin).performClick();
        assertTrue(frontShows(FillUserInfoFragment.class));
        page = app.front();
        // ids and values are parallel arrays, and index i pairs a field with the text typed into
        // it.
        int[] ids = {R.id.et_industry, R.id.et_company, R.id.et_career, R.id.et_city, R.id.et_trade};
        String[] values = {"金融", "新公司", "总监", "上海", "500万以上"};
        for (int i = 0; i < ids.length; i++) {
            type(page, ids[i], values[i]);
        }
        page.findViewById(R.id.tv_complete).performClick();
        // A final copy so the anonymous Callable can read the page.
        final Activity saving = page;
        assertTrue(app.runUntil(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return saving.isFinishing();
            }
        }));
        assertTrue(overHttps(saves));

        page = openPersonal();
        page.findViewById(R.id.ll_chuangxin).performClick();
        assertTrue(frontShows(FillUserInfoFragment.class));
        final Activity reloaded = app.front();
        // The wait covers the first field's reload; once it holds, all five fields are compared
        // with what was saved.
        assertTrue(app.runUntil(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "金融".equals(((EditText) reloaded.findViewById(R.id.et_industry)).getText().toString());
            }
        }));
        for (int i = 0; i < ids.length; i++) {
            assertEquals(values[i], ((EditText) reloaded.findViewById(ids[i])).getText().toString());
        }
    }

    @Test
    public void messagesShowAndTheSettingsClearTheCacheAndLogOut() throws Exception {
        signInAsTheMember();
        home.findViewById(R.id.rl_xiaoxi).performClick();
        assertTrue(frontShows(MineMessageFragment.class));
        assertTrue(shows("欢迎加入乐知学苑"));
        assertTrue(shows("您收藏的课程已更新"));
        // Finishing the messages page returns to home, whose settings icon is tapped next.
        app.front().finish();

        home.findViewById(R.id.iv_setting).performClick();
        assertTrue(frontShows(SettingFragment.class));
        Activity settings = app.front();
        File cached = new File(settings.getCacheDir(), "cached.bin");
        // A file created in the cache directory must be gone right after the tap, with no wait, so
        // the clear runs on the click.
        assertTrue(cached.createNewFile());
        settings.findViewById(R.id.tv_clear_cache).performClick();
        assertTrue(!cached.exists());
        settings.findViewById(R.id.btn_logout).performClick();
        // Logout is complete once the login button is shown and the signed-in row is hidden.
        assertTrue(app.runUntil(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return home.findViewById(R.id.btn_tologin).isShown() && !home.findViewById(R.id.rl_login_info).isShown();
            }
        }));
        assertTrue(!UserManager.getInstance().isLogin());
    }

    /** The member (13800000001) signs in by password from the mine tab. */
    private void signInAsTheMember() throws Exception {
        Activity page = openPasswordLogin();
        type(page, R.id.et_username, "13800000001");
        type(page, R.id.et_password, "123456");
        page.findViewById(R.id.btn_login_confirm).performClick();
        assertTrue(mineShows("学员一"));
    }

    private boolean dialogShows(final String text) throws Exception {
        return app.runUntil(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                // The latest dialog must be showing, and the text is searched in the front
                // activity's visible text.
                return dialog != null && dialog.isShowing() && AppDriver.visibleText(app.front()).contains(text);
            }
        });
    }
}
