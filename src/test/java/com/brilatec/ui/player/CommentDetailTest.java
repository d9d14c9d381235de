package com.brilatec.ui.player;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.brilatec.ui.AppDriver;
import com.brilatec.ui.AppTest;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.CommentDetialActivity;
import com.brilatec.ui.activity.NewCommentActivity;
import com.brilatec.ui.activity.NewYoumiMediaPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One comment of a course with all its replies: a reply to it and likes, kept by the server for the next visit. */
@RunWith(RobolectricTestRunner.class)
public class CommentDetailTest extends AppTest {

    @Before
    public void device() {
        Screens.mediaOfThreeSeconds();
        Screens.onWifi();
    }

    /** Opens the detail of the comment whose replies the list row counts, and waits for it to load. */
    private static Activity openDetail(final AppDriver app, Activity list, String more) throws Exception {
        final Activity before = app.front();
        Screens.tap(list, more);
        assertTrue(app.runUntil(1000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return app.front() instanceof CommentDetialActivity && app.front() != before;
            }
        }));
        assertTrue(app.runUntil(3000, Screens.shows(app, "同感")));
        // the comment's own part fills from its own reply, which may come after the replies
        assertTrue(app.runUntil(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return likes(header(app.front(), R.id.rl_dianzan)).length() > 0;
            }
        }));
        return app.front();
    }

    /** A view of the comment itself, above its replies (the reply rows hold views of the same ids). */
    private static View header(Activity detail, int id) {
        ViewGroup content = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.nsv_commentlist)).getChildAt(0);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i).getId() == id) {
                return content.getChildAt(i);
            }
        }
        throw new AssertionError("no header view " + id);
    }

    /** The reply row whose content is {@code content}. */
    private static View replyRow(Activity detail, String content) {
        View row = Screens.find(detail.findViewById(R.id.ryv_commentreplylist), content);
        while (!(row.getParent() == detail.findViewById(R.id.ryv_commentreplylist))) {
            row = (View) row.getParent();
        }
        return row;
    }

    private static String likes(View scope) {
        return ((android.widget.TextView) scope.findViewById(R.id.tv_count_dianzan)).getText().toString();
    }

    @Test
    public void aSignedInUserRepliesToACommentAndLikesItAndAReply() throws Exception {
        final AppDriver app = Screens.signedInHome("13800000001", "123456");
        Screens.scrollAndTap(app, "从零开始做营销");
        assertTrue(app.runUntilFront(2000, NewYoumiMediaPlayerActivity.class));
        assertTrue(app.runUntil(3000, Screens.shows(app, "第3讲 定价的学问")));
        app.front().findViewById(R.id.rl_tab2).performClick();
        assertTrue(app.runUntil(3000, Screens.shows(app, "第一讲就很有收获")));
        app.front().findViewById(R.id.tv_allcomment).performClick();
        assertTrue(app.runUntilFront(1000, NewCommentActivity.class));
        assertTrue(app.runUntil(3000, Screens.shows(app, "共3条回复>>")));
        Activity list = app.front();

        // the comment with all three of its replies
        Activity detail = openDetail(app, list, "共3条回复>>");
        assertTrue(AppDriver.visibleText(detail).contains("第一讲就很有收获"));
        assertTrue(AppDriver.visibleText(detail).contains("已经学完第二讲"));
        // a reply to a reply names whom it answers
        assertTrue(AppDriver.visibleText(detail).contains("学员小周:"));
        assertTrue(AppDriver.visibleText(detail).contains("回复学员小周:s笔记做好了"));
        assertTrue(AppDriver.visibleText(detail).contains("3条回复"));
        assertEquals("3", likes(header(detail, R.id.rl_dianzan)));

        // a reply to the comment: an empty one refused, a written one listed after the others
        header(detail, R.id.tv_reply).performClick();
        Screens.send("  ");
        assertTrue(ShadowToast.showedToast("说点什么吧！"));
        Screens.send("一起加油");
        assertTrue(app.runUntil(3000, Screens.toasted("回复成功")));
        assertTrue(app.runUntil(3000, Screens.shows(app, "一起加油")));
        assertTrue(AppDriver.visibleText(detail).contains("4条回复"));

        // the comment liked, then a reply
        header(detail, R.id.rl_dianzan).performClick();
        assertTrue(app.runUntil(3000, Screens.toasted("点赞成功")));
        assertEquals("4", likes(header(detail, R.id.rl_dianzan)));
        View reply = replyRow(detail, "同感");
        String before = likes(reply);
        reply.findViewById(R.id.rl_dianzan).performClick();
        final View counted = reply;
        final String expected = String.valueOf(Integer.parseInt(before) + 1);
        assertTrue(app.runUntil(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return expected.equals(likes(counted));
            }
        }));

        // the next visit shows the reply and both likes the server kept
        detail.finish();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        detail = openDetail(app, list, "共3条回复>>");
        assertTrue(app.runUntil(3000, Screens.shows(app, "一起加油")));
        assertEquals("4", likes(header(detail, R.id.rl_dianzan)));
        assertEquals(expected, likes(replyRow(detail, "同感")));
        assertTrue(AppDriver.visibleText(detail).contains("4条回复"));
    }
}
