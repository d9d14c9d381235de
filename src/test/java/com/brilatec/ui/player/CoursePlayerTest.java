package com.brilatec.ui.player;

import com.brilatec.stubs.StandInServer;
import com.brilatec.ui.AppDriver;
import com.brilatec.ui.activity.NewYoumiMediaPlayerActivity;
import com.brilatec.video.control.PlayerController;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The course player, opened from a course on the home page. */
@RunWith(RobolectricTestRunner.class)
public class CoursePlayerTest {

    @After
    public void endTheApp() {
        AppDriver.endAll();
    }

    @BeforeClass
    public static void standIn() throws Exception {
        StandInServer.start();
    }

    @Before
    public void device() {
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

        // a chapter that is neither a trial nor bought doesn't play: the buy prompt takes its place
        Screens.tap(app.front(), "第2讲 找准你的用户");
        assertTrue(app.runUntil(1000, Screens.shows(app, "立即购买")));
        assertFalse(PlayerController.getInstance().isPlaying());
    }

    @Test
    public void aBoughtCourseGoesOnToTheNextChapterAndRecordsThePlay() throws Exception {
        AppDriver app = Screens.home();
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
}
