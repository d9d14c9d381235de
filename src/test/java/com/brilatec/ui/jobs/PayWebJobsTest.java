/*
 * End-to-end tests that launch the app under Robolectric through AppDriver, with StandInServer
 * supplying the JSON the app fetches. Each test polls with runUntilFront or runUntil until a
 * screen reaches the front or a condition holds, then clicks views and checks intents, toasts,
 * view text, or the shadow WebView and DownloadManager. Several tests edit StandInServer's shared
 * data in place (the version object, operation.product) and put the old value back in a finally
 * block, so later tests see the data unchanged. The static helpers signIn, shown, textIs and
 * toastIs are also called from PayWebPagesTest.
 */
package com.brilatec.ui.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import com.brilatec.ui.activity.BrilatecContainerActivity;
import com.brilatec.ui.activity.BrilatecLoginAcitivity;
import com.brilatec.ui.activity.PayInterestActivity;
import com.brilatec.ui.activity.VipShowActivity;
import com.brilatec.ui.activity.YMPayActivity;
import com.brilatec.ui.fragment.LoginFragment;
import cn.velvatra.account.manager.UserManager;
import org.robolectric.shadows.ShadowToast;
import java.util.concurrent.Callable;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;

import com.brilatec.stubs.StandInServer;
import com.brilatec.ui.AppDriver;
import com.brilatec.ui.AppTest;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.BrilatecADAcitivity;
import com.brilatec.ui.activity.BrowserWebActivity;
import com.brilatec.ui.activity.DialogActivity;
import com.brilatec.ui.activity.HomeMainActivity;
import com.brilatec.ui.activity.SettingAcitity;
import com.brilatec.ui.util.CacheUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Orders and payment, the update prompt, the in-app ad page, the web tabs and the shop, from the start. */
@RunWith(RobolectricTestRunner.class)
public class PayWebJobsTest extends AppTest {

    @Test
    public void aTapOnTheSplashAdOpensTheAdPageInTheApp() throws Exception {
        // A fresh driver with nothing signed in, so the launch goes through the splash and its ad
        // before the home.
        AppDriver app = new AppDriver();
        app.launch();
        assertTrue(app.runUntilFront(2000, BrilatecADAcitivity.class));
        app.front().findViewById(R.id.brilatec_ad_image).performClick();
        assertTrue(app.runUntilFront(2000, BrowserWebActivity.class));
        WebView page = (WebView) app.front().findViewById(R.id.webview);
        // The shadow records only the last URL given to the WebView, so this checks what the ad
        // tap actually loaded, not what the page later navigated to.
        assertEquals("http://v.example/static/ad/index.html", shadowOf(page).getLastLoadedUrl());
        // back from an ad page goes to the home
        app.front().onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertTrue(app.runUntilFront(2000, HomeMainActivity.class));
    }

    @Test
    public void aPageOpenedFromAPushBringsUpTheHomeWhenClosedAndNotWhenTurned() throws Exception {
        // The screen is built straight from an intent carrying pushclasses 9, the way a push would
        // open it, without going through the launcher.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BrowserWebActivity.class)
                .putExtra("WEBURL", "http://v.example/static/ad/index.html").putExtra("pushclasses", 9);
        // setup() runs create, start and resume, so the page is fully shown before it is turned.
        ActivityController<BrowserWebActivity> page = Robolectric.buildActivity(BrowserWebActivity.class, intent).setup();
        // recreate() stands in for a configuration change such as turning the device;
        // getNextStartedActivity pops the oldest queued start, and null means nothing was started
        // by it.
        page.recreate();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // The activity is finished first so that the pause, stop and destroy that follow are a
        // closing, which must queue exactly one start of HomeMainActivity.
        page.get().finish();
        page.pause().stop().destroy();
        assertEquals(HomeMainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewerVersionShowsTheUpdatePromptWhoseDownloadFetchesTheStandInsFile() throws Exception {
        // The version object is the live data StandInServer answers with, so editing it changes
        // the next responses the app gets.
        JsonObject version = StandInServer.start().data().getAsJsonObject("version");
        // The static flag is cleared here and again in finally, so a prompt shown by this or an
        // earlier test does not stop this one from appearing and does not leak into later tests.
        DialogActivity.alreadyshow = false;
        // Keeps every call made to the upgrade path during this test; the list is checked only at
        // the end.
        List<StandInServer.Call> checks = AppDriver.calls("/clientupgrade/checkDownload");
        // the same version as the app's: no prompt
        AppDriver app = new AppDriver();
        app.launch();
        assertTrue(app.runUntilFront(4000, HomeMainActivity.class));
        // runUntil returns false when the screen never comes up within 3500 ms, which is the
        // expected result for an equal version.
        assertFalse(app.runUntilFront(3500, DialogActivity.class));
        // Closes every activity so the second launch starts from the splash again.
        AppDriver.endAll();

        // "9.0" is newer than "8.1.7", the value written back at 113, which the settings check at
        // the end must find not newer.
        version.addProperty("versionName", "9.0");
        try {
            app = new AppDriver();
            app.launch();
            assertTrue(app.runUntilFront(9000, DialogActivity.class));
            // a pop-up with no title bar over it
            assertFalse(AppDriver.visibleText(app.front()).contains("Brilatec"));
            // Robolectric denies permissions that were not granted, so the grant comes before the
            // download click.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            app.front().findViewById(R.id.btn_download).performClick();
            DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
            // The download id is kept as a string under "downloadid"; if nothing was stored,
            // parseLong throws and the test fails here.
            long id = Long.parseLong(CacheUtil.getString(app.front(), "downloadid"));
            // The shadow looks up the enqueued request by that id, so the URI read next is the one
            // the app actually queued.
            ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(id));
            assertEquals("http://v.example/static/app.apk", request.getUri().toString());
            assertTrue(app.front().isFinishing());
        } finally {
            version.addProperty("versionName", "8.1.7");
            DialogActivity.alreadyshow = false;
        }
        // the settings' check finds the same version
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(), SettingAcitity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        assertTrue(app.runUntilFront(1000, SettingAcitity.class));
        app.front().findViewById(R.id.right_bt_update).performClick();
        // Polls only the latest toast, so an earlier toast with other text does not count.
        assertTrue(app.runUntil(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "已是最新版本".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        // The emptiness check keeps the loop below from passing with no calls at all; every call,
        // from both launches and the settings, must be marked secure.
        assertFalse(checks.isEmpty());
        for (StandInServer.Call check : checks) {
            assertTrue(check.secure);
        }
    }
    @Test
    public void theInterestPopUpsItemIsOrderedWithACouponCodeAndStaysUnpaid() throws Exception {
        // Starting signed out makes signIn fill in the login form instead of finding a session
        // already there.
        UserManager.getInstance().logout();
        AppDriver app = new AppDriver();
        signIn(app, "13800000001", "123456");
        JsonObject operation = StandInServer.start().data().getAsJsonObject("operation");
        // The deep copy keeps the original product untouched, so it can be put back whatever the
        // replacement does.
        JsonObject none = operation.getAsJsonObject("product").deepCopy();
        JsonObject product = new JsonObject();
        // Every field is written as a JSON string, including product_type "2" and price "49.00".
        for (String[] field : new String[][]{{"id", "b1"}, {"product_type", "2"}, {"type", "专辑"},
                {"title", "创业者的第一堂课"}, {"price", "49.00"}, {"image", ""}, {"shorttitle", ""}, {"time", ""}}) {
            product.addProperty(field[0], field[1]);
        }
        operation.add("product", product);
        try {
            app.launch();
            assertTrue(app.runUntilFront(12000, PayInterestActivity.class));
            assertFalse(AppDriver.visibleText(app.front()).contains("Brilatec"));
            app.front().findViewById(R.id.btn_confirm).performClick();
            assertTrue(app.runUntilFront(1000, BrilatecContainerActivity.class));
        } finally {
            // Restored in finally, so a failed assertion above still leaves operation.product as
            // it was.
            operation.add("product", none);
        }
        final Activity order = app.front();
        final TextView due = (TextView) order.findViewById(R.id.tv_pay_money);
        // the item, its price less the empty wallet, and the one of the user's two coupons whose condition the price meets
        assertTrue(app.runUntil(3000, textIs(due, "49.00")));
        assertEquals("创业者的第一堂课", ((TextView) order.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("1张可用", ((TextView) order.findViewById(R.id.coupon_money)).getText().toString());

        // a wrong coupon code is refused, a right one lowers the sum
        couponCode(app, order, "NOPE");
        assertTrue(app.runUntil(2000, toastIs("优惠码无效")));
        assertEquals("49.00", due.getText().toString());
        couponCode(app, order, "YM15");
        // YM15 lowers the sum by 15: 49.00 less 15 is 34.00.
        assertTrue(app.runUntil(2000, textIs(due, "34.00")));

        // paying goes through the pay screen, whose channel leaves the order unpaid
        app.runUntil(1100, textIs(due, "never"));
        order.findViewById(R.id.rl_bottom_confirm).performClick();
        assertTrue(app.runUntilFront(1000, YMPayActivity.class));
        assertTrue(app.runUntil(3000, toastIs("支付未完成")));
        // The order screen must still be open after the unpaid return, so the user can try again.
        assertFalse(order.isFinishing());
    }

    @Test
    public void theVipPagesBuyButtonOrdersTheYearsMembershipAtItsPrice() throws Exception {
        UserManager.getInstance().logout();
        AppDriver app = new AppDriver();
        signIn(app, "13800000001", "123456");
        app.launch();
        assertTrue(app.runUntilFront(4000, HomeMainActivity.class));
        app.front().startActivity(new Intent(app.front(), VipShowActivity.class));
        assertTrue(app.runUntilFront(1000, VipShowActivity.class));
        Activity vip = app.front();
        // Another wait that always runs out, giving the VIP page 1100 ms to load before its buy
        // button is pressed.
        app.runUntil(1100, textIs((TextView) vip.findViewById(R.id.tv_title), "never"));
        vip.findViewById(R.id.rl_btn).performClick();
        assertTrue(app.runUntilFront(1000, BrilatecContainerActivity.class));
        Activity order = app.front();
        // The order screen shows 365.00 due for the year's membership once its data arrives within
        // 3000 ms.
        assertTrue(app.runUntil(3000, textIs((TextView) order.findViewById(R.id.tv_pay_money), "365.00")));
        assertEquals("年度会员", ((TextView) order.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void theMineTabsWalletOpensTheRechargePageWithItsPromotionLink() throws Exception {
        UserManager.getInstance().logout();
        AppDriver app = new AppDriver();
        signIn(app, "13800000001", "123456");
        app.launch();
        assertTrue(app.runUntilFront(4000, HomeMainActivity.class));
        final Activity home = app.front();
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(1);
        // A wait that always runs out, letting the second page of the pager settle for 500 ms
        // before its entry is clicked.
        app.runUntil(500, textIs((TextView) home.findViewById(R.id.tv_title), "never"));
        home.findViewById(R.id.ll_wodeyu).performClick();
        assertTrue(app.runUntilFront(1000, BrilatecContainerActivity.class));
        Activity wallet = app.front();
        // the promotion link from the stand-in shows
        assertTrue(app.runUntil(2000, shown(wallet.findViewById(R.id.tv_brokerage))));
        assertFalse(wallet.isFinishing());
    }

    /**
     * True only for View.VISIBLE on the view itself; INVISIBLE and GONE both count as not shown,
     * and its parents' visibility is not checked.
     */
    static Callable<Boolean> shown(final View view) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.getVisibility() == View.VISIBLE;
            }
        };
    }

    /**
     * Waits 1100 ms, opens the coupon-code entry, then looks up the code field and the OK button
     * under the order activity's decor view and submits the given code.
     */
    private static void couponCode(AppDriver app, Activity order, String code) throws Exception {
        app.runUntil(1100, textIs((TextView) order.findViewById(R.id.tv_title), "never"));
        order.findViewById(R.id.rl_coupon_code).performClick();
        View dialog = order.getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.et_code)).setText(code);
        dialog.findViewById(R.id.tv_ok).performClick();
    }

    /**
     * Opens the login screen from the application context and fills the LoginFragment's view by
     * child position: 0 is the phone, 1 the password, and 2 is clicked to submit, so the form's
     * child order must stay the same. Success is the login activity finishing within 1500 ms.
     * Afterwards endAll closes everything, so the caller's next launch starts fresh but signed in.
     */
    static void signIn(AppDriver app, String phone, String password) throws Exception {
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(),
                BrilatecLoginAcitivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        assertTrue(app.runUntilFront(1000, BrilatecLoginAcitivity.class));
        final Activity login = app.front();
        ViewGroup form = (ViewGroup) ((LoginFragment) ((FragmentActivity) login).getSupportFragmentManager()
                .findFragmentById(R.id.frame_layout)).getView();
        ((EditText) form.getChildAt(0)).setText(phone);
        ((EditText) form.getChildAt(1)).setText(password);
        form.getChildAt(2).performClick();
        assertTrue(app.runUntil(1500, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        }));
        AppDriver.endAll();
    }

    /**
     * The text is read again on each poll, so the callable follows later changes to the view; the
     * comparison is exact, with no trimming.
     */
    static Callable<Boolean> textIs(final TextView view, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(view.getText().toString());
            }
        };
    }

    /**
     * Only the most recent toast is compared; with no toast the latest text is null and equals
     * returns false.
     */
    static Callable<Boolean> toastIs(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }
}
