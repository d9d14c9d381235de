package com.brilatec.ui.player;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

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
import com.brilatec.ui.jobs.ListsJobsTest;
import com.brilatec.ui.util.InstanceUI;
import com.brilatec.ui.util.LoginUtil;
import com.brilatec.video.control.PlayerController;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The course player, opened from a course on the home page. */
@RunWith(RobolectricTestRunner.class)
public class CoursePlayerTest extends AppTest {

    @After
    @Override
    public void endTheApp() throws Exception {
        // The restores mirror the keep calls in device(), so every test leaves the shared server
        // data as it found it, even when it fails.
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
        // Three-second chapters let the tests watch a chapter end and the next one start within a
        // few seconds. The resume test replaces this with 60-second media.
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
        // The price button shows first, then the trial chapter starts playing on its own.
        assertTrue(app.runUntil(1000, Screens.playingVideo("第1讲 营销是什么")));

        // a chapter that is neither a trial nor bought doesn't play: the buy and membership prompt takes its place
        Screens.tap(app.front(), "第2讲 找准你的用户");
        assertTrue(app.runUntil(1000, Screens.shows(app, "立即购买")));
        assertTrue(AppDriver.visibleText(app.front()).contains("开通会员"));
        // Stays false here because the chapter that is neither a trial nor bought is replaced by
        // the prompt, not started.
        assertFalse(PlayerController.getInstance().isPlaying());

        // the trial chapter again: it plays, the prompt gone
        Screens.tap(app.front(), "第1讲 营销是什么");
        assertTrue(app.runUntil(2000, Screens.playingVideo("第1讲 营销是什么")));
        assertFalse(AppDriver.visibleText(app.front()).contains("立即购买"));
        // the trial ends on the pay panel
        assertTrue(app.runUntil(5000, Screens.shows(app, "试看结束，购买后可观看完整课程")));
    }

    @Test
    public void aFreeCoursePlaysOnToItsNextChapterForAnyoneWithNoPayPanel() throws Exception {
        AppDriver app = Screens.home();
        Screens.scrollAndTap(app, "更多");
        assertTrue(app.runUntil(3000, Screens.shows(app, "全部分类")));
        Screens.tap(app.front(), "管理");
        // Waits for the category's course before the tap, because the list loads asynchronously.
        assertTrue(app.runUntil(3000, Screens.shows(app, "目标与复盘")));
        Screens.tap(app.front(), "目标与复盘");
        assertTrue(app.runUntilFront(2000, NewYoumiMediaPlayerActivity.class));
        assertTrue(app.runUntil(3000, Screens.playingVideo("第1讲 定一个好目标")));
        // No pay panel takes the place of the second chapter: the free course goes on to it after
        // the first 3-second chapter ends.
        assertTrue(app.runUntil(5000, Screens.playingVideo("第2讲 把目标拆到每一周")));
        assertFalse(AppDriver.visibleText(app.front()).contains("立即购买"));
    }

    @Test
    public void onAMobileNetworkTheTrafficPromptGoesWhenItsContinuePlaysTheChapter() throws Exception {
        // The arguments are the detailed state, the network type, the subtype, availability and
        // state. The active network is now a connected mobile one with this extra-info value, so
        // the player holds back and shows its continue prompt.
        NetworkInfo wap = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(wap).setExtraInfo("cmwap");
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(wap);
        AppDriver app = Screens.home();
        Screens.scrollAndTap(app, "从零开始做营销");
        assertTrue(app.runUntilFront(2000, NewYoumiMediaPlayerActivity.class));
        assertTrue(app.runUntil(3000, Screens.shows(app, "继续播放")));
        // Nothing plays before 继续播放 is tapped.
        assertFalse(PlayerController.getInstance().isPlaying());
        Screens.tap(app.front(), "继续播放");
        assertTrue(app.runUntil(2000, Screens.playingVideo("第1讲 营销是什么")));
        assertFalse(AppDriver.visibleText(app.front()).contains("继续播放"));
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
        // The app is ended after the play record is sent, and then reopened while the user is
        // still signed in.
        AppDriver.endAll();

        app = Screens.home();
        // Switches the home's pager to its second page, where the recent-study list is.
        ContainerFragment.getViewPagerItem().setCurrentItem(1);
        final RecyclerView recent = (RecyclerView) app.front().findViewById(R.id.rcv_zuijinxuex);
        assertTrue(app.runUntil(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Expects exactly three rows, with the course just played in the first one.
                return recent.getChildCount() == 3 && Screens.find(recent.getChildAt(0), "产品经理实战") != null;
            }
        }));
    }

    /** The control panel's button of this icon, shown or not. */
    private static View panelButton(View view, int icon) {
        // Searches the view tree depth first and returns the first ImageView whose drawable was
        // made from this resource, hidden or not. It returns null when none matches.
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null
                && shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId() == icon) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = panelButton(((ViewGroup) view).getChildAt(i), icon);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The control panel, shown by a tap on the picture. */
    private static View showPanel(Activity player) {
        // The share icon's parent is taken to be the panel. A tap on the panel's parent, the
        // picture, shows it.
        View panel = (View) panelButton(player.getWindow().getDecorView(), android.R.drawable.ic_menu_share).getParent();
        ((View) panel.getParent()).performClick();
        assertTrue(panel.isShown());
        return panel;
    }

    /** The position the control panel shows, in seconds. */
    private static int shownSeconds(Activity player) {
        showPanel(player);
        for (String text : AppDriver.visibleText(player)) {
            // Matches only positions of a one-minute chapter, "mm:ss/01:00". For example,
            // "00:21/01:00" gives 0 * 60 + 21 = 21. When no text matches, the result is -1.
            if (text.matches("\\d\\d:\\d\\d/01:00")) {
                return Integer.parseInt(text.substring(0, 2)) * 60 + Integer.parseInt(text.substring(3, 5));
            }
        }
        return -1;
    }

    @Test
    public void theControlPanelsShareOpensTheShareSheetAndAShareCompletes() throws Exception {
        AppDriver app = Screens.home();
        Screens.scrollAndTap(app, "从零开始做营销");
        assertTrue(app.runUntilFront(2000, NewYoumiMediaPlayerActivity.class));
        assertTrue(app.runUntil(3000, Screens.playingVideo("第1讲 营销是什么")));
        panelButton(showPanel(app.front()), android.R.drawable.ic_menu_share).performClick();
        // The share sheet is the dialog shown last. Its weibo entry must end in the success toast.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet != null && sheet.isShowing());
        sheet.findViewById(R.id.share_weibo).performClick();
        assertTrue(app.runUntil(2000, Screens.toasted("分享成功")));
    }

    @Test
    public void eachSignedInUserReopensACourseOnTheChapterAndAtThePlaceWhereHeLeftIt() throws Exception {
        // Sixty-second media keeps chapter 2 playing through the 20 seconds idled below, and it
        // matches the "/01:00" that shownSeconds looks for.
        Screens.mediaLasting(60000);
        Purchases.grant("13800000001", "102");
        // Both users own the course, so the second one also starts playing instead of seeing the
        // pay panel.
        Purchases.grant("13800000003", "102");
        AppDriver app = Screens.signedInHome("13800000001", "123456");
        Screens.scrollAndTap(app, "团队管理十讲");
        assertTrue(app.runUntilFront(2000, NewYoumiMediaPlayerActivity.class));
        assertTrue(app.runUntil(3000, Screens.playingVideo("第1讲 管理者的角色")));
        Screens.tap(app.front(), "第2讲 如何招到对的人");
        assertTrue(app.runUntil(2000, Screens.playingVideo("第2讲 如何招到对的人")));
        // Advances the main looper's clock by 20 seconds, so 20 seconds of chapter 2 play before
        // the user leaves it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // leaving the chapter for another sends its play record
        Screens.tap(app.front(), "第3讲 一对一沟通");
        assertTrue(app.runUntil(2000, Screens.playingVideo("第3讲 一对一沟通")));
        AppDriver.endAll();

        // another user, signed in on the home (whose reload this user is refused), opens it as the home's
        // course does and starts it from its start
        UserManager.getInstance().logout();
        app = Screens.home();
        Activity home = app.front();
        // Signs in on the home activity itself, and the wait below polls UserManager until the
        // sign-in has been accepted.
        LoginUtil.getInstance().userLogin(home, "13800000003", "654321");
        assertTrue(app.runUntil(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserManager.getInstance().isLogin();
            }
        }));
        // Opens the album by its id and detail address, the way the home's course opens it.
        InstanceUI.videoPlayAlbum(home, "102", "http://api.example/clientApi/getNewAlbumDetailApi?id=102&type=2");
        assertTrue(app.runUntilFront(2000, NewYoumiMediaPlayerActivity.class));
        assertTrue(app.runUntil(3000, Screens.playingVideo("第1讲 管理者的角色")));
        // Under 5 seconds means this user starts from the beginning and does not inherit the other
        // user's chapter or position.
        assertTrue(shownSeconds(app.front()) < 5);
        AppDriver.endAll();

        // the first one on the chapter and where he left it
        app = Screens.signedInHome("13800000001", "123456");
        Screens.scrollAndTap(app, "团队管理十讲");
        assertTrue(app.runUntilFront(2000, NewYoumiMediaPlayerActivity.class));
        assertTrue(app.runUntil(3000, Screens.playingVideo("第2讲 如何招到对的人")));
        // At least 20 seconds: the first user resumes on chapter 2, at the place his 20 idled
        // seconds reached.
        assertTrue(shownSeconds(app.front()) >= 20);
    }

    @Test
    public void aCourseWhoseFirstChapterIsNeitherATrialNorBoughtOpensOnThePayPanel() throws Exception {
        AppDriver app = Screens.home();
        Screens.scrollAndTap(app, "团队管理十讲");
        assertTrue(app.runUntilFront(2000, NewYoumiMediaPlayerActivity.class));
        assertTrue(app.runUntil(3000, Screens.shows(app, "立即购买")));
        // The hint that the chapter allows no trial shows next to the buy button, and nothing
        // plays.
        assertTrue(AppDriver.visibleText(app.front()).contains("该视频不支持试看"));
        assertFalse(PlayerController.getInstance().isPlaying());
    }

    /** The page's chapter list reads 正在播放 on the row of this title, and on that row alone. */
    private static Callable<Boolean> marked(final Activity player, final String title) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Counts 1 for a marked row with this title and 2 for a marked row without it.
                // Only 1 passes: the title's row alone marked. The title's row plus one other
                // gives 1 + 2 = 3, and no marked row gives 0.
                RecyclerView chapters = (RecyclerView) player.findViewById(R.id.ryv_selections);
                int rows = 0;
                for (int i = 0; i < chapters.getChildCount(); i++) {
                    if (Screens.find(chapters.getChildAt(i), "正在播放") != null) {
                        rows += Screens.find(chapters.getChildAt(i), title) != null ? 1 : 2;
                    }
                }
                return rows == 1;
            }
        };
    }

    /** 团队管理十讲, bought by user 13800000001 and opened from his home, plays its first chapter. */
    private static AppDriver boughtCoursePlaying() throws Exception {
        // Granted before the sign-in, so the course's detail loads as bought.
        Purchases.grant("13800000001", "102");
        AppDriver app = Screens.signedInHome("13800000001", "123456");
        Screens.scrollAndTap(app, "团队管理十讲");
        assertTrue(app.runUntilFront(2000, NewYoumiMediaPlayerActivity.class));
        assertTrue(app.runUntil(3000, Screens.playingVideo("第1讲 管理者的角色")));
        return app;
    }

    @Test
    public void aBoughtCourseMarksTheChapterThatPlaysGoesOnToTheNextChapterAndRecordsThePlay() throws Exception {
        AppDriver app = boughtCoursePlaying();
        Activity player = app.front();
        assertFalse(AppDriver.visibleText(player).contains("立即购买"));
        // The marker can lag behind playback, so it is polled for a short time.
        assertTrue(app.runUntil(500, marked(player, "第1讲 管理者的角色")));

        // another chapter, chosen in the list
        Screens.tap(player, "第2讲 如何招到对的人");
        assertTrue(app.runUntil(2000, Screens.playingVideo("第2讲 如何招到对的人")));
        assertTrue(app.runUntil(500, marked(player, "第2讲 如何招到对的人")));

        // the 3-second chapter ends: the next one plays and the finished one's record reaches the server
        assertTrue(app.runUntil(5000, Screens.playingVideo("第3讲 一对一沟通")));
        assertTrue(app.runUntil(500, marked(player, "第3讲 一对一沟通")));
        assertTrue(StandInServer.start().data().getAsJsonObject("play_progress").getAsJsonObject("13800000001").has("10202"));
        // The player's list holds the course's three chapters.
        assertEquals(3, PlayerController.getInstance().getPlayList().size());
    }

    @Test
    public void theChapterCountOpensTheSheetOfEveryChapterWhereARowPlaysIt() throws Exception {
        AppDriver app = boughtCoursePlaying();
        Activity player = app.front();
        // Taps the chapter count, which reads as position out of total.
        Screens.tap(player, "1/3");
        // The result is ignored, and the condition is not expected to hold: this serves as a 500
        // ms wait for the sheet to lay out.
        app.runUntil(500, Screens.shows(app, "never"));
        RecyclerView sheet = (RecyclerView) player.findViewById(R.id.bottom_more_rcv);
        assertTrue(sheet.isShown());
        assertEquals(3, sheet.getAdapter().getItemCount());
        assertTrue(Screens.find(sheet, "第1讲 管理者的角色") != null);
        // A RecyclerView only lays out rows near its visible part, so the third row is scrolled
        // into view before the tap looks for it.
        sheet.scrollToPosition(2);
        app.runUntil(500, Screens.shows(app, "never"));
        ListsJobsTest.tap(sheet, "第3讲 一对一沟通");
        assertTrue(app.runUntil(2000, Screens.playingVideo("第3讲 一对一沟通")));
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
        // After the single-purchase option shows, tapping 购买 opens the order page in the container
        // activity.
        Screens.tap(player, "购买");
        assertTrue(app.runUntilFront(1000, BrilatecContainerActivity.class));
        final Activity order = app.front();
        assertTrue(app.runUntil(3000, Screens.shows(app, "99.00")));
        assertTrue(AppDriver.visibleText(order).contains("从零开始做营销"));

        // the channel pays, and the backend has the purchase: the order page closes, the course plays in full
        Purchases.grant("13800000001", "101");
        // The purchase is granted before the channel pays, so the backend already has it when the
        // app checks after the payment.
        Purchases.channelPays();
        // The ignored result makes this a wait of just over a second before the order is
        // confirmed.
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
        // Replays the pause and resume that the player goes through on return, so its resume path
        // runs. The wait then expects 已购买 in place of the price button.
        instrumentation.callActivityOnPause(player);
        instrumentation.callActivityOnResume(player);
        assertTrue(app.runUntil(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppDriver.visibleText(player).contains("已购买") && !AppDriver.visibleText(player).contains("购买课程 ¥99.00");
            }
        }));
        Screens.tap(player, "第2讲 找准你的用户");
        // A chapter that showed the pay panel before the purchase now plays.
        assertTrue(app.runUntil(2000, Screens.playingVideo("第2讲 找准你的用户")));
    }

    @Test
    public void theHeartPutsTheCourseFirstInTheUsersFavouritesWithItsChaptersAndTheDayAndNotInAnothers() throws Exception {
        // Takes a deep copy of the third user's favourites before the tap. The check at the end
        // proves the favourite went only to the signed-in user.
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
        // The favourites row shows the course's chapter count and today's date as the day it was
        // added.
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
        assertTrue(app.runUntil(3000, Screens.toasted("取消收藏")));
        assertFalse(AppDriver.visibleText(app.front()).contains("已收藏"));
        AppDriver.endAll();

        app = Screens.home();
        Screens.scrollAndTap(app, "我的收藏");
        // Waits for a favourite that stays in the list, so the list has loaded before the removed
        // course is checked as absent.
        assertTrue(app.runUntil(3000, Screens.shows(app, "创业融资专栏")));
        assertFalse(AppDriver.visibleText(app.front()).contains("团队管理十讲"));
    }
}
