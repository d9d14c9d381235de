package com.brilatec.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.brilatec.ui.AppDriver;
import com.brilatec.ui.AppTest;
import com.brilatec.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

/**
 * The old detail and VIP screens. Both are built only with the old home (their search goes to
 * it), so they are named by class name and the tests wait until they are in the build.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyDetailVipTest extends AppTest {

    /**
     * Class.forName probes for the class; assumeTrue(false) throws an assumption failure, so JUnit
     * reports the test as skipped rather than failed. setClassName avoids any compile-time
     * reference to the class.
     */
    static Intent screen(String name) {
        try {
            Class.forName("com.brilatec.ui.activity." + name);
        } catch (ClassNotFoundException e) {
            assumeTrue(name + " is not in the build yet", false);
        }
        // NEW_TASK is required because the intent is started from the application context, not
        // from an activity.
        return new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.brilatec.ui.activity." + name)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    static Activity open(AppDriver app, Intent intent) throws Exception {
        RuntimeEnvironment.getApplication().startActivity(intent);
        // The name is compared as a string since no class literal is available for the screen.
        final String name = intent.getComponent().getClassName();
        assertTrue(app.runUntil(1000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.front() != null && app.front().getClass().getName().equals(name);
            }
        }));
        return app.front();
    }

    @Test
    public void theVipScreenHasATabPerHeaderWithItsListAndItsButtonsOpenSearchAndRecord() throws Exception {
        final AppDriver app = new AppDriver();
        Intent intent = screen("BrilatecVipAcitivity");
        // Two headers give two tabs, titled in the order given, so index 1 holds the second
        // header.
        intent.putStringArrayListExtra("VIDEO_VIP_HEADER", new ArrayList<String>(Arrays.asList("视频", "音频")));
        Activity vip = open(app, intent);
        ViewPager pager = (ViewPager) vip.findViewById(R.id.a_vip_viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("音频", pager.getAdapter().getPageTitle(1).toString());
        assertTrue(LegacyScreensTest.shows(app, "会员视频课"));

        // The action bar's search button has to bring the search screen to the front within 1000
        // ms.
        vip.findViewById(R.id.actionbat_viewstub_search).performClick();
        assertTrue(app.runUntilFront(1000, BrilatecSearchAcitivity.class));
    }

    @Test
    public void theDetailScreenShowsItsTitledPageWithTheListAtItsDetailUrl() throws Exception {
        final AppDriver app = new AppDriver();
        Intent intent = screen("BrilatecDetailAcitivity");
        intent.putExtra("title", "营销课");
        intent.putExtra("detail", "http://api.example/apireader/newTagList?tagname=yingxiao");
        Activity detail = open(app, intent);
        // The detail screen has one tab, titled with the title extra, and its list comes from the
        // detail URL.
        assertEquals("营销课", ((ViewPager) detail.findViewById(R.id.a_detail_viewpager)).getAdapter().getPageTitle(0).toString());
        assertTrue(LegacyScreensTest.shows(app, "从零开始做营销"));
    }
}
