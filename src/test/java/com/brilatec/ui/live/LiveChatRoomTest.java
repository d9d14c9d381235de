/*
 * Walks from the signed-in home through the live list into the chat room of a bought audio live
 * and checks that its earlier messages are listed. It then sends a whitespace-only message, which
 * must add no row and raise no toast, and a real message, which must appear in the chat list and
 * leave the input empty.
 */
package com.brilatec.ui.live;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.brilatec.ui.AppDriver;
import com.brilatec.ui.AppTest;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.LiveChatRoomActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The chat room of a bought audio live, opened from the live list. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class LiveChatRoomTest extends AppTest {

    @Test
    public void theRoomOfABoughtAudioLiveShowsItsMessagesAndPostsOneButNoEmptyOne() throws Exception {
        final AppDriver app = LiveJobsTest.home(true);
        Activity list = LiveJobsTest.liveList(app, 0);
        LiveJobsTest.tapRow(list, "语音精品课：沟通之道");
        assertTrue(app.runUntilFront(3000, LiveChatRoomActivity.class));
        final Activity room = app.front();
        assertTrue(LiveJobsTest.shows(app, "L2 今天讲倾听"));
        assertTrue(LiveJobsTest.shows(app, "L2 欢迎来到语音精品课"));
        final ListView chat = (ListView) room.findViewById(R.id.lv_chat);
        // Both counts are taken here so that the checks below compare against the room as it first
        // loaded, not against fixed numbers.
        final int before = chat.getCount();
        final int toasts = ShadowToast.shownToastCount();

        // a blank message is kept back: the stand-in is not asked (it would answer with a toast)
        EditText input = (EditText) room.findViewById(R.id.et_message);
        input.setText("   ");
        room.findViewById(R.id.btn_send).performClick();
        // The wait ends early only if a toast or a new row shows up, so a blank that does get sent
        // is caught at once. Otherwise it runs the full 500 ms, and its result is ignored because
        // the two asserts below decide.
        app.runUntil(500, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.shownToastCount() > toasts || chat.getCount() != before;
            }
        });
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertEquals(before, chat.getCount());

        // System.nanoTime makes the text unique on each run, so a matching row can only be this
        // post and not one kept from an earlier run.
        final String message = "L2 提问 " + System.nanoTime();
        input.setText(message);
        room.findViewById(R.id.btn_send).performClick();
        assertTrue(app.runUntil(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LiveJobsTest.text(chat, message) != null;
            }
        }));
        assertEquals("", input.getText().toString());
    }
}
