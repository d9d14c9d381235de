package com.brilatec.ui.player;

import android.app.Activity;
import android.app.Instrumentation;
import android.support.v7.widget.RecyclerView;

import androidx.test.platform.app.InstrumentationRegistry;

import cn.velvatra.account.manager.UserManager;

import com.brilatec.stubs.StandInServer;
import com.brilatec.ui.AppDriver;
import com.brilatec.ui.AppTest;
import com.brilatec.ui.Purchases;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.BrilatecContainerActivity;
import com.brilatec.ui.activity.YMPayActivity;
import com.brilatec.ui.activity.NewYoumiMediaPlayerActivity;
import com.brilatec.ui.fragment.home.ContainerFragment;
import com.brilatec.video.control.PlayerController;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The course player, opened from a course on the home page. */
@RunWith(RobolectricTestRunner.class)
public class CoursePlayerTest extends AppTest {

    @After
    @Override
    public void endTheApp() throws Exception {
        AppDriver.endAll();
        Purchases.revokeAll();
        Screens.restoreFavourites();
        Screens.restoreStudyLog();
    }

    @Before
    public void device() throws Exception {
        // signed out: no earlier test's sign-in is left to take these plays into its study log
        UserManager.getInstance().logout();
        Screens.keepStudyLog();
        Screens.keepFavourites();
        Screens.mediaOfThreeSeconds();
        Screens.onWifi();
    }

    @Test
    public void aPaidCoursePlaysItsTrialChapterAndOffersTheCourseForTheOthers() throws Exception {
        AppDriver app = Screens.home();
        Screens.scrollAndTap(app, "从零开始做营销");
        assertTrue(app.runUntilFront(2000, NewYoumiMediaPlayerActivity.class));
        assertTrue(app.runUntil(3000, Screens.shows(app, "第3讲 定价的学问")));
        assertTrue(AppDriver.visibleText(app.front()).contains("购买课程 ¥99.00"));
        assertTrue(app.runUntil(1000, Screens.playingVideo("第1讲 营销是什么")));

        // a chapter that is neither a trial nor bought doesn't play: the buy and membership prompt takes its place
        Screens.tap(app.front(), "第2讲 找准你的用户");
        assertTrue(app.runUntil(1000, Screens.shows(app, "立即购买")));
        assertTrue(AppDriver.visibleText(app.front()).contains("开通会员"));
        assertFalse(PlayerController.getInstance().isPlaying());

        // the trial chapter again: it plays, the prompt gone
        Screens.tap(app.front(), "第1讲 营销是什么");
        assertTrue(app.runUntil(2000, Screens.playingVideo("第1讲 营销是什么")));
        assertFalse(AppDriver.visibleText(app.front()).contains("立即购买"));
    }

    @Test
    public void aSignedInUsersPlayedCourseComesFirstInTheMineTabsRecentStudy() throws Exception {
        AppDriver app = Screens.signedInHome("13800000001", "123456");
        Screens.scrollAndTap(app, "产品经理实战");
        assertTrue(app.runUntilFront(2000, NewYoumiMediaPlayerActivity.class));
        assertTrue(app.runUntil(3000, Screens.playingVideo("第1讲 需求从哪里来")));
        // leaving the trial chapter for another sends its play record
        Screens.tap(app.front(), "第2讲 画原型");
        assertTrue(app.runUntil(1000, Screens.shows(app, "立即购买")));
        AppDriver.endAll();

        app = Screens.home();
        ContainerFragment.getViewPagerItem().setCurrentItem(1);
        final RecyclerView recent = (RecyclerView) app.front().findViewById(R.id.rcv_zuijinxuex);
        assertTrue(app.runUntil(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return recent.getChildCount() == 3 && Screens.find(recent.getChildAt(0), "产品经理实战") != null;
            }
        }));
    }

    @Test
    public void aBoughtCourseGoesOnToTheNextChapterAndRecordsThePlay() throws Exception {
        Purchases.grant("13800000001", "102");
        AppDriver app = Screens.signedInHome("13800000001", "123456");
        Screens.scrollAndTap(app, "团队管理十讲");
        assertTrue(app.runUntilFront(2000, NewYoumiMediaPlayerActivity.class));
        assertTrue(app.runUntil(3000, Screens.playingVideo("第1讲 管理者的角色")));
        assertFalse(AppDriver.visibleText(app.front()).contains("立即购买"));

        // the 3-second chapter ends: the next one plays and the finished one's record reaches the server
        assertTrue(app.runUntil(5000, Screens.playingVideo("第2讲 如何招到对的人")));
        assertTrue(StandInServer.start().data().getAsJsonObject("play_progress").has("10201"));

        // another chapter, chosen in the list, plays from its start
        Screens.tap(app.front(), "第3讲 一对一沟通");
        assertTrue(app.runUntil(2000, Screens.playingVideo("第3讲 一对一沟通")));
        assertEquals(3, PlayerController.getInstance().getPlayList().size());
    }

    @Test
    public void aPaidCoursesBuyListOpensItsOrderPageAndAPaymentTheChannelMakesPlaysItInFull() throws Exception {
        AppDriver app = Screens.signedInHome("13800000001", "123456");
        Screens.scrollAndTap(app, "从零开始做营销");
        assertTrue(app.runUntilFront(2000, NewYoumiMediaPlayerActivity.class));
        final Activity player = app.front();
        assertTrue(app.runUntil(3000, Screens.shows(app, "购买课程 ¥99.00")));
        Screens.tap(player, "购买课程 ¥99.00");
        assertTrue(app.runUntil(2000, Screens.shows(app, "单独购买")));
        Screens.tap(player, "购买");
        assertTrue(app.runUntilFront(1000, BrilatecContainerActivity.class));
        final Activity order = app.front();
        assertTrue(app.runUntil(3000, Screens.shows(app, "99.00")));
        assertTrue(AppDriver.visibleText(order).contains("从零开始做营销"));

        // the channel pays, and the backend has the purchase: the order page closes, the course plays in full
        Purchases.grant("13800000001", "101");
        Purchases.channelPays();
        app.runUntil(1100, Screens.shows(app, "never"));
        order.findViewById(R.id.rl_bottom_confirm).performClick();
        assertTrue(app.runUntilFront(1000, YMPayActivity.class));
        assertTrue(app.runUntil(3000, Screens.toasted("支付成功")));
        assertTrue(app.runUntil(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return order.isFinishing();
            }
        }));
        // back on the player, which was left for the order page
        Instrumentation instrumentation = InstrumentationRegistry.getInstrumentation();
        instrumentation.callActivityOnPause(player);
        instrumentation.callActivityOnResume(player);
        assertTrue(app.runUntil(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppDriver.visibleText(player).contains("已购买") && !AppDriver.visibleText(player).contains("购买课程 ¥99.00");
            }
        }));
        Screens.tap(player, "第2讲 找准你的用户");
        assertTrue(app.runUntil(2000, Screens.playingVideo("第2讲 找准你的用户")));
    }

    @Test
    public void theHeartPutsTheCourseFirstInTheUsersFavouritesWithItsChaptersAndTheDayAndNotInAnothers() throws Exception {
        JsonArray another = StandInServer.start().data().getAsJsonArray("users").get(2).getAsJsonObject().getAsJsonArray("fav").deepCopy();
        AppDriver app = Screens.signedInHome("13800000001", "123456");
        Screens.scrollAndTap(app, "从零开始做营销");
        assertTrue(app.runUntilFront(2000, NewYoumiMediaPlayerActivity.class));
        assertTrue(app.runUntil(3000, Screens.shows(app, "第3讲 定价的学问")));
        Screens.tap(app.front(), "收藏");
        assertTrue(app.runUntil(2000, Screens.shows(app, "已收藏")));
        AppDriver.endAll();

        app = Screens.home();
        Screens.scrollAndTap(app, "我的收藏");
        assertTrue(app.runUntil(3000, Screens.shows(app, "从零开始做营销")));
        assertTrue(AppDriver.visibleText(app.front()).containsAll(Arrays.asList("共3讲", LocalDate.now().toString())));
        assertEquals(another, StandInServer.start().data().getAsJsonArray("users").get(2).getAsJsonObject().getAsJsonArray("fav"));
    }

    @Test
    public void aCourseAmongTheUsersFavouritesShowsFavouritedAndTheHeartTakesItOut() throws Exception {
        AppDriver app = Screens.signedInHome("13800000001", "123456");
        Screens.scrollAndTap(app, "团队管理十讲");
        assertTrue(app.runUntilFront(2000, NewYoumiMediaPlayerActivity.class));
        assertTrue(app.runUntil(3000, Screens.shows(app, "已收藏")));
        Screens.tap(app.front(), "已收藏");
        AppDriver.endAll();

        app = Screens.home();
        Screens.scrollAndTap(app, "我的收藏");
        assertTrue(app.runUntil(3000, Screens.shows(app, "创业融资专栏")));
        assertFalse(AppDriver.visibleText(app.front()).contains("团队管理十讲"));
    }
}
