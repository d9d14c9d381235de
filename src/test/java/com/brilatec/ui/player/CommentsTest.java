package com.brilatec.ui.player;

import android.support.v4.widget.NestedScrollView;

import com.brilatec.stubs.StandInServer;
import com.brilatec.ui.AppDriver;
import com.brilatec.ui.AppTest;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.NewCommentActivity;
import com.brilatec.ui.activity.NewYoumiMediaPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** A course's comments: the player's first two, the list with its pages, and a new comment (an empty one refused). */
@RunWith(RobolectricTestRunner.class)
public class CommentsTest extends AppTest {

    @Before
    public void device() {
        Screens.mediaOfThreeSeconds();
        Screens.onWifi();
    }

    @Test
    public void aSignedInUserReadsTheCoursesCommentsPageByPageAndPostsOne() throws Exception {
        // signed in through the app's password login, then the app started again
        final AppDriver app = Screens.signedInHome("13800000001", "123456");
        Screens.scrollAndTap(app, "从零开始做营销");
        assertTrue(app.runUntilFront(2000, NewYoumiMediaPlayerActivity.class));
        // the player's comment tab shows the first two comments and the way to all of them
        assertTrue(app.runUntil(3000, Screens.shows(app, "第3讲 定价的学问")));
        app.front().findViewById(R.id.rl_tab2).performClick();
        assertTrue(app.runUntil(3000, Screens.shows(app, "第一讲就很有收获")));
        assertTrue(AppDriver.visibleText(app.front()).contains("定价那一讲讲得透"));
        assertFalse(AppDriver.visibleText(app.front()).contains("案例再多一点就好了"));
        app.front().findViewById(R.id.tv_allcomment).performClick();
        assertTrue(app.runUntilFront(1000, NewCommentActivity.class));

        // the first page, then the second at the bottom of the list
        assertTrue(app.runUntil(3000, Screens.shows(app, "12条评论")));
        assertTrue(AppDriver.visibleText(app.front()).contains("打卡第7天"));
        assertFalse(AppDriver.visibleText(app.front()).contains("打卡第9天"));
        NestedScrollView list = (NestedScrollView) app.front().findViewById(R.id.nsv_commentlist);
        list.scrollTo(0, 100000);
        assertTrue(app.runUntil(3000, Screens.shows(app, "打卡第9天")));

        // an empty comment is refused on the phone; a written one is stored and comes back first
        app.front().findViewById(R.id.iv_bottom_toworite).performClick();
        Screens.send("   ");
        assertTrue(ShadowToast.showedToast("说点什么吧！"));
        Screens.send("讲得真好");
        assertTrue(app.runUntil(3000, Screens.toasted("评论成功")));
        assertTrue(app.runUntil(3000, Screens.shows(app, "13条评论")));
        assertTrue(AppDriver.visibleText(app.front()).contains("讲得真好"));
        assertEquals("讲得真好", StandInServer.start().data().getAsJsonObject("comments").getAsJsonArray("101")
                .get(0).getAsJsonObject().get("content").getAsString());
    }
}
