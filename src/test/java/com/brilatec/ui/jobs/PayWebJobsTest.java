package com.brilatec.ui.jobs;

import android.app.DownloadManager;
import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;

import com.brilatec.stubs.StandInServer;
import com.brilatec.ui.AppDriver;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.BrilatecADAcitivity;
import com.brilatec.ui.activity.BrowserWebActivity;
import com.brilatec.ui.activity.DialogActivity;
import com.brilatec.ui.activity.HomeMainActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Orders and payment, the update prompt, the in-app ad page, the web tabs and the shop, from the start. */
@RunWith(RobolectricTestRunner.class)
public class PayWebJobsTest {

    @After
    public void endTheApp() {
        AppDriver.endAll();
    }

    @BeforeClass
    public static void standIn() throws Exception {
        StandInServer.start();
    }

    @Test
    public void aTapOnTheSplashAdOpensTheAdPageInTheApp() throws Exception {
        AppDriver app = new AppDriver();
        app.launch();
        assertTrue(app.runUntilFront(2000, BrilatecADAcitivity.class));
        app.front().findViewById(R.id.brilatec_ad_image).performClick();
        assertTrue(app.runUntilFront(2000, BrowserWebActivity.class));
        WebView page = (WebView) app.front().findViewById(R.id.webview);
        assertEquals("http://v.example/static/ad/index.html", shadowOf(page).getLastLoadedUrl());
        // back from an ad page goes to the home
        app.front().onKeyDown(android.view.KeyEvent.KEYCODE_BACK, null);
        assertTrue(app.runUntilFront(2000, HomeMainActivity.class));
    }

    @Test
    public void aNewerVersionShowsTheUpdatePromptWhoseDownloadFetchesTheStandInsFile() throws Exception {
        JsonObject version = StandInServer.start().data().getAsJsonObject("version");
        DialogActivity.alreadyshow = false;
        // the same version as the app's: no prompt
        AppDriver app = new AppDriver();
        app.launch();
        assertTrue(app.runUntilFront(4000, HomeMainActivity.class));
        assertFalse(app.runUntilFront(4000, DialogActivity.class));
        AppDriver.endAll();

        version.addProperty("versionName", "8.2.0");
        try {
            app = new AppDriver();
            app.launch();
            assertTrue(app.runUntilFront(9000, DialogActivity.class));
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            app.front().findViewById(R.id.btn_download).performClick();
            DownloadManager downloads = (DownloadManager) RuntimeEnvironment.getApplication().getSystemService(Context.DOWNLOAD_SERVICE);
            ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads).getRequest(1));
            assertEquals("http://v.example/static/app.apk", request.getUri().toString());
            assertTrue(app.front().isFinishing());
        } finally {
            version.addProperty("versionName", "8.1.7");
            DialogActivity.alreadyshow = false;
        }
    }
}
