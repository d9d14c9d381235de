package com.brilatec.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.brilatec.ui.activity.AdCache;
import com.brilatec.ui.activity.BrilatecADAcitivity;
import com.brilatec.ui.activity.BrowserWebActivity;
import com.brilatec.ui.activity.BrilatecLogoAcitivity;
import com.brilatec.ui.activity.HomeMainActivity;
import com.brilatec.ui.activity.LogoLoadErrorListener;
import com.brilatec.ui.main.BrilatecApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: splash, ad splash, home. */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest extends AppTest {

    @Test
    public void theSplashShowsTheServersAdThenTheHome() throws Exception {
        AppDriver app = new AppDriver();
        // launch returns the first activity to come to the front, which must be the splash.
        assertTrue(app.launch() instanceof BrilatecLogoAcitivity);

        assertTrue(app.runUntilFront(2000, BrilatecADAcitivity.class));
        final ImageView ad = (ImageView) app.front().findViewById(R.id.brilatec_ad_image);
        // the stand-in's ad image is 36 x 64; the placeholder shows until it arrives
        assertTrue(app.runUntil(1500, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ad.getDrawable() instanceof BitmapDrawable
                        && ((BitmapDrawable) ad.getDrawable()).getBitmap().getHeight() == 64;
            }
        }));
        // The extra 3500 ms covers the time the ad stays on screen before the home opens.
        assertTrue(app.runUntilFront(3500, HomeMainActivity.class));
        // The application's static mainActivity has to point at the same instance that is in
        // front.
        assertTrue(BrilatecApplication.mainActivity == app.front());
        // what was shown is kept for a start without the server
        assertEquals("http://v.example/static/ad/index.html", AdCache.getAdUrl());
        assertTrue(AdCache.getImageData().length > 0);
    }

    @Test
    public void aTapOnTheAdOpensItsPageAndNoHomeUntilItsBack() throws Exception {
        AppDriver app = new AppDriver();
        app.launch();
        assertTrue(app.runUntilFront(2000, BrilatecADAcitivity.class));
        // The tap happens as soon as the ad splash is in front, before its later skip to the home.
        app.front().findViewById(R.id.brilatec_ad_image).performClick();

        // the in-app page is started, and the ad splash leaves without opening a home
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrowserWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://v.example/static/ad/index.html", page.getStringExtra("WEBURL"));
        // Here ad_url is an int flag of 1 on the page intent; on the ad splash intent in the last
        // test the same key carries the ad's URL as a string.
        assertEquals(1, page.getIntExtra("ad_url", 0));
        assertTrue(app.front().isFinishing());
        // nor does the skip that was due later: the page's back opens the one home (PayWebJobsTest)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void withoutANetworkTheSplashOffersTheSettings() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network set before launch, the splash's connectivity check at start finds
        // the device offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        AppDriver app = new AppDriver();
        app.launch();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("设置网络", shadowOf(dialog).getTitle().toString());
        assertTrue(AppDriver.visibleText(app.front()).contains("网络错误 ,请检查网络的设置"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the button click posts, so the settings intent has been started
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, settings.getAction());
    }

    @Test
    public void whenTheAdFailsTheSavedAdOrElseTheHomeOpens() throws Exception {
        AppDriver app = new AppDriver();
        // The splash is cast so it can be handed to a LogoLoadErrorListener, which is driven
        // directly without any real failed request.
        BrilatecLogoAcitivity splash = (BrilatecLogoAcitivity) app.launch();
        // The first failure is handled with whatever load() finds in this test's fresh
        // environment, and the home is expected.
        AdCache.load();
        new LogoLoadErrorListener(splash).onErrorResponse(new VolleyError());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeMainActivity.class.getName(), next.getComponent().getClassName());

        // After a URL and image bytes are stored and reloaded, the same failure opens the ad
        // splash with the saved URL instead.
        AdCache.setAdUrl("http://v.example/static/ad/index.html");
        AdCache.setImageData(new byte[]{1, 2, 3});
        AdCache.load();
        new LogoLoadErrorListener(splash).onErrorResponse(new VolleyError());
        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrilatecADAcitivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://v.example/static/ad/index.html", next.getStringExtra("ad_url"));
    }
}
