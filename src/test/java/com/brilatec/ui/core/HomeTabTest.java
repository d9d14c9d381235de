/*
 * Robolectric tests of the home tab, each started through AppDriver on a 6000dp-high screen that
 * gives the home RecyclerView room to lay out its rows. homeList waits for HomePageFragment's list
 * to have adapter items and laid-out children, find digs that fragment out of nested fragment
 * managers, and shown picks the visible TextView carrying a given text. The first test checks the
 * sections, the hidden float bar, a hot row's click and the toast a refused refresh gives; the
 * second claims the limited free row and expects a second claim to be turned down. UserManager's
 * session outlives a test, so both tests log out at their start and their end.
 */
package com.brilatec.ui.core;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.velvatra.account.manager.UserManager;
import com.hwangjr.rxbus.RxBus;
import com.brilatec.ui.util.LoginUtil;
import org.robolectric.shadows.ShadowToast;

import com.brilatec.stubs.StandInServer;
import com.brilatec.ui.AppDriver;
import com.brilatec.ui.AppTest;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.HomeMainActivity;
import com.brilatec.ui.fragment.home.HomePageFragment;
import com.brilatec.ui.jobs.ListsJobsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The home tab: the stand-in's home sections through HomePageAdapter and its widgets. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h6000dp")
public class HomeTabTest extends AppTest {

    /**
     * Searches the activity's support fragments and, below them, their child fragments; returns
     * null when nothing matches, so a caller that chains getView() on the result fails with a
     * NullPointerException.
     */
    static <T extends Fragment> T find(AppCompatActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager().getFragments(), type);
    }

    /**
     * Depth-first in list order: a matching fragment is returned before its own children are
     * searched, and the first match wins when several fragments have the type.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T find(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            if (type.isInstance(fragment)) {
                return (T) fragment;
            }
            // Only fragments that are added have their child manager searched; the children of any
            // other fragment are skipped.
            T inner = fragment.isAdded() ? find(fragment.getChildFragmentManager().getFragments(), type) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    /**
     * Waits up to 6 s for the home activity to be in front, then up to 4 s for the list to have
     * items and at least one laid-out child, since the tests go on to read the rows' views and not
     * only the adapter's count.
     */
    private static RecyclerView homeList(AppDriver app) throws Exception {
        assertTrue(app.runUntilFront(6000, HomeMainActivity.class));
        final RecyclerView list = (RecyclerView) find((AppCompatActivity) app.front(), HomePageFragment.class)
                .getView().findViewById(R.id.recyclerView);
        assertTrue(app.runUntil(4000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0;
            }
        }));
        return list;
    }

    @Test
    public void theHomeShowsEachSectionsItemsAndTheErrorCodesMessage() throws Exception {
        // Starts signed out, so the home is fetched without a session left by an earlier test.
        UserManager.getInstance().logout();
        AppDriver app = new AppDriver();
        app.launch();
        RecyclerView list = homeList(app);
        AppCompatActivity home = (AppCompatActivity) app.front();
        // With NEVER the wait runs its full 300 ms, letting pending loads and layout finish before
        // counting; the false result is ignored.
        app.runUntil(300, NEVER);

        // nine sections (banner, category, daily listening, media, hot, live, audio column, limited free, guess) and the footer
        assertEquals(10, list.getAdapter().getItemCount());
        // The first view with id ll_point found in the list must hold exactly two child views.
        LinearLayout points = (LinearLayout) list.findViewById(R.id.ll_point);
        assertEquals(2, points.getChildCount());
        // Each title must be among the front screen's visible texts; the title is the assertion's
        // message, so a failure names the missing one.
        List<String> texts = AppDriver.visibleText(app.front());
        for (String title : new String[]{"全部课程", "热门专题", "我的收藏", // category
                "第一期: 如何定目标", "第二期: 如何带新人", // daily listening
                "从零开始做营销", "团队管理十讲", "产品经理实战", // media
                "财务报表入门", "谈判的艺术", // hot
                "主播直播：销售技巧", // live, its first card
                "老板说 · 音频专栏", // audio column
                "猜你喜欢", "王老师 · 营销顾问", "赵老师 · 财务总监"}) { // guess, its first page
            assertTrue(title, texts.contains(title));
        }
        // the float bar stays hidden while nothing plays, also when a scroll asks for it
        View floatBar = app.front().findViewById(R.id.global_float_ui);
        // Checking against VISIBLE accepts both GONE and INVISIBLE.
        assertTrue(floatBar.getVisibility() != View.VISIBLE);
        // The event a scroll would send is posted straight on RxBus under the tag home_float_ui,
        // without scrolling the list.
        RxBus.get().post("home_float_ui", true);
        app.runUntil(300, NEVER);
        assertTrue(floatBar.getVisibility() != View.VISIBLE);

        // a hot row's tap, on the row as laid out: its card holds its title, has a height and opens its own album
        View row = shown(home, "财务报表入门");
        // Climbs from the text view to its nearest ancestor with a click listener, stopping at the
        // root, and that ancestor must be the rl_type1 card.
        while (!row.hasOnClickListeners() && row.getParent() instanceof View) {
            row = (View) row.getParent();
        }
        assertEquals(R.id.rl_type1, row.getId());
        // A height above zero shows the card was measured and laid out, not only bound.
        assertTrue(row.getHeight() > 0);
        row.performClick();
        // see waits for the album's description to show; back then returns to the home activity
        // for the next step.
        ListsJobsTest.see(app, "资产负债表、利润表和现金流量表，一张一张读懂。");
        ListsJobsTest.back(app, home);

        // a user whose home the server refuses: the refresh shows the server's message, the sections stay
        LoginUtil.getInstance().userLogin(home, "13800000003", "654321");
        assertTrue(app.runUntil(4000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserManager.getInstance().isLogin();
            }
        }));
        // Clears earlier toasts so the check below can only be met by a toast raised by this
        // refresh.
        ShadowToast.reset();
        // onRefresh is called directly, in place of a pull gesture on the list.
        find(home, HomePageFragment.class).onRefresh();
        assertTrue(app.runUntil(4000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "首页暂时无法打开, 请稍后再试".equals(ShadowToast.getTextOfLatestToast());
            }
        }));
        // The count is unchanged at 10, so the refused refresh leaves the sections already shown.
        assertEquals(10, list.getAdapter().getItemCount());
        UserManager.getInstance().logout();
    }

    @Test
    public void aSignedInUserClaimsTheLimitedFreeRowOnce() throws Exception {
        // The claim changes the home object in StandInServer's data; a deep copy of its claims is
        // kept so the finally block can put them back for later tests.
        JsonObject home = StandInServer.start().data().getAsJsonObject("home");
        JsonObject claims = home.getAsJsonObject("claims").deepCopy();
        UserManager.getInstance().logout();
        try {
            AppDriver app = new AppDriver();
            app.launch();
            // The returned list is not needed here; the call only waits for the home to be shown.
            homeList(app);
            AppCompatActivity front = (AppCompatActivity) app.front();
            LoginUtil.getInstance().userLogin(front, "13800000001", "123456");
            assertTrue(app.runUntil(4000, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return UserManager.getInstance().isLogin();
                }
            }));
            // the row's claim: granted the first time
            final TextView claim = shown(front, "免费领取");
            claim.performClick();
            assertTrue(app.runUntil(3000, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // Both the button's own text and the latest toast must read 领取成功 before the
                    // wait ends.
                    return "领取成功".equals(claim.getText().toString()) && "领取成功".equals(ShadowToast.getTextOfLatestToast());
                }
            }));
            // the home again: the user's row comes claimed
            find(front, HomePageFragment.class).onRefresh();
            assertTrue(app.runUntil(4000, new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    // The refresh rebinds the list, so the old claim view leaves the window;
                    // finding the text again afterwards yields a view bound from the fresh data.
                    return !claim.isAttachedToWindow();
                }
            }));
            app.runUntil(300, NEVER);
            shown(front, "免费领取").performClick();
            // The toast is read right after the click, with no wait in between.
            assertEquals("已经领取过，请勿重复操作", ShadowToast.getTextOfLatestToast());
        } finally {
            home.add("claims", claims);
            UserManager.getInstance().logout();
        }
    }

    /** The shown text view of that text. */
    private static TextView shown(AppCompatActivity activity, String text) {
        // findViewsWithText matches a TextView whose text contains the given text, ignoring case,
        // so the first shown view in traversal order may hold a longer text.
        ArrayList<View> found = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view.isShown()) {
                return (TextView) view;
            }
        }
        // When no match is shown, the error lists the screen's visible texts to show what was
        // there instead.
        throw new AssertionError(text + " in " + AppDriver.visibleText(activity));
    }

    /**
     * A condition that is never met, so runUntil simply runs the app for the whole time given;
     * MineTabTest uses it too.
     */
    static final Callable<Boolean> NEVER = new Callable<Boolean>() {
        @Override
        public Boolean call() {
            return false;
        }
    };
}
