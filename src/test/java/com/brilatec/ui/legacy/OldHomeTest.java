/*
 * Tests the older home screen that opens when the push notification's click action is broadcast,
 * and the navigation drawer on HomeMainActivity. The helpers poll the front screen's visible text,
 * poll the drawer's open state while stepping its slide, and pop the next queued activity start
 * from the shadow application. The push test walks the bottom tabs, the banner, the action buttons
 * and a label's detail. The drawer test clicks rows 0 to 5 and 7 to 15 into the home container,
 * then opens a detail from the last label page's grid.
 */
package com.brilatec.ui.legacy;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.ViewFlipper;

import com.brilatec.ui.AppDriver;
import com.brilatec.ui.AppTest;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.BrilatecHomeActivity;
import com.brilatec.ui.activity.HomeMainActivity;
import com.brilatec.ui.fragment.ChartsFragment;
import com.brilatec.ui.fragment.CourseFragment;
import com.brilatec.ui.fragment.DrawerLabelFragment;
import com.brilatec.ui.fragment.DrawerLeftFragment;
import com.brilatec.ui.fragment.HomeFragment;
import com.brilatec.ui.fragment.LatestFragment;
import com.brilatec.ui.fragment.SpecialTopicFragment;
import com.brilatec.ui.fragment.TeacherFragment;
import com.brilatec.ui.fragment.VipFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old home, opened by a push notification, and the drawer. */
@RunWith(RobolectricTestRunner.class)
public class OldHomeTest extends AppTest {

    private static Callable<Boolean> shows(final AppDriver app, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Reads the front activity again on each poll, so it follows screen changes.
                return AppDriver.visibleText(app.front()).contains(text);
            }
        };
    }

    private static Callable<Boolean> open(final DrawerLeftFragment drawer, final boolean open) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // the frame that draws the drawer moves its slide on
                drawer.drawerLayout.computeScroll();
                // True once the drawer's state matches the wanted one, opened or closed.
                return drawer.isDrawerOpen() == open;
            }
        };
    }

    private static String nextStarted() {
        // Pops the oldest queued start, so consecutive calls match clicks in order; with nothing
        // queued, getNextStartedActivity returns null and this throws.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void aPushNotificationOpensTheOldHomeWithItsTabsBannerAndButtons() throws Exception {
        AppDriver app = new AppDriver();
        app.launch();
        assertTrue(app.runUntilFront(6000, HomeMainActivity.class));
        // The package is set so that only this app's receivers get the broadcast.
        app.front().sendBroadcast(new Intent("com.baidu.android.pushservice.action.notification.CLICK")
                .setPackage(app.front().getPackageName()).putExtra("notification_title", "t"));
        assertTrue(app.runUntilFront(1000, BrilatecHomeActivity.class));
        final BrilatecHomeActivity home = (BrilatecHomeActivity) app.front();

        // the home tab shows its tag list; the course tab, once checked, shows its own instead
        assertTrue(app.runUntil(3000, shows(app, "新趋势一")));
        ((RadioGroup) home.findViewById(R.id.bottombar)).check(R.id.tab_course);
        assertTrue(app.runUntil(3000, shows(app, "管理课一")));
        // The home tab's text must be gone, so the course tab replaced it instead of adding to it.
        assertFalse(AppDriver.visibleText(home).contains("新趋势一"));
        ((RadioGroup) home.findViewById(R.id.bottombar)).check(R.id.tab_fifth);
        assertTrue(app.runUntil(3000, shows(app, "职场课一")));

        // the banner, loaded by the request queue and by the banner thread, shows its one image once
        ((RadioGroup) home.findViewById(R.id.bottombar)).check(R.id.tab_home);
        final ViewFlipper banner = (ViewFlipper) home.getHomeFragment().getView().findViewById(R.id.banner_flipper);
        Callable<Boolean> twice = new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return banner.getChildCount() > 1;
            }
        };
        // The banner is given 3000 ms to gain a second child, and must not, so its single image is
        // not added twice.
        assertFalse(app.runUntil(3000, twice));
        assertEquals(1, banner.getChildCount());

        home.findViewById(R.id.actionbat_viewstub_search).performClick();
        // Each click is checked right away against the next queued start, so the three starts are
        // matched in click order.
        assertEquals("com.brilatec.ui.activity.BrilatecSearchAcitivity", nextStarted());
        home.findViewById(R.id.actionbat_viewstub_record).performClick();
        assertEquals("com.brilatec.ui.activity.BrilatecRecordActivity", nextStarted());
        home.findViewById(R.id.actionbat_viewstub_setting).performClick();
        assertEquals("com.brilatec.ui.activity.SettingAcitity", nextStarted());

        // a label opens its detail with the label's courses
        ((ListView) home.getHomeFragment().getView().findViewById(R.id.label_list)).performItemClick(null, 0, 0);
        assertTrue(app.runUntil(3000, shows(app, "团队管理十讲")));
        // The detail lists the label's courses, including the tag list's first item.
        assertTrue(AppDriver.visibleText(app.front()).containsAll(Arrays.asList("新趋势一", "从零开始做营销")));
    }

    @Test
    public void theHomesDrawerOpensOnFirstUseAndByItsToggleAndOpensEachEntryAndItsLabels() throws Exception {
        AppDriver app = new AppDriver();
        app.launch();
        assertTrue(app.runUntilFront(6000, HomeMainActivity.class));
        HomeMainActivity main = (HomeMainActivity) app.front();
        DrawerLeftFragment drawer = (DrawerLeftFragment) main.getSupportFragmentManager().findFragmentById(R.id.navigation_drawer);
        // The drawer is already open after launch, which is the first-use case.
        assertTrue(drawer.isDrawerOpen());
        ListView rows = (ListView) drawer.getView();
        // The drawer has 16 rows: six page rows, row 6, and the label rows 7 to 15 tested below.
        assertEquals(16, rows.getAdapter().getCount());
        assertTrue(app.runUntil(500, shows(app, "排行榜")));

        Class<?>[] pages = {HomeFragment.class, LatestFragment.class, ChartsFragment.class, VipFragment.class,
                SpecialTopicFragment.class, TeacherFragment.class};
        // Rows 0 to 5 each put their own fragment class into home_container, in the order of the
        // pages array.
        for (int i = 0; i < pages.length; i++) {
            rows.performItemClick(null, i, 0);
            assertTrue(pages[i].isInstance(main.getSupportFragmentManager().findFragmentById(R.id.home_container)));
        }
        // a row closes the drawer; the action bar's toggle opens it again
        assertTrue(app.runUntil(1000, open(drawer, false)));
        main.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(app.runUntil(1000, open(drawer, true)));
        // Row 6 is skipped; each of rows 7 to 15 puts a DrawerLabelFragment whose CHARTS_POSITION
        // argument equals the row index.
        for (int i = 7; i < 16; i++) {
            rows.performItemClick(null, i, 0);
            Fragment page = main.getSupportFragmentManager().findFragmentById(R.id.home_container);
            assertTrue(page instanceof DrawerLabelFragment);
            assertEquals(i, page.getArguments().getInt("CHARTS_POSITION"));
        }
        // the last row's tag list comes in, and a label opens the old detail screen on its page
        assertTrue(app.runUntil(3000, shows(app, "职场课二")));
        AdapterView<?> grid = (AdapterView<?>) main.findViewById(R.id.grid_view);
        grid.performItemClick(null, 1, 0);
        // The grid click starts the detail screen, and the intent carries the title of grid item
        // 1.
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.brilatec.ui.activity.BrilatecDetailAcitivity", detail.getComponent().getClassName());
        assertEquals("职场课二", detail.getStringExtra("title"));
    }
}
