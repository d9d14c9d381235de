/*
 * Opens the share dialog on a bare activity before each test, then taps one share target. Each
 * test checks that the dialog closes, that the passed click listener ran exactly once, and that a
 * toast appears for a non-WeChat target but not for WeChat.
 */
package com.brilatec.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.brilatec.ui.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareDialogTest {

    private Activity activity;
    /**
     * A one-element array lets the anonymous listener increment a count that the tests read, which
     * a local int captured by the listener could not allow.
     */
    private final int[] dismissed = {0};

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShareDialog.getInstance().showDialog(activity, "title", "content", "", "http://v.example/a",
                "http://img.example/a.png", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissed[0]++;
                    }
                }, new ShareInterface());
        // Idling lets the dialog show before click fetches it as the latest dialog.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Every tap the tests make must close the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aShareOutsideWeChatReportsItsOutcome() {
        click(R.id.share_weibo);
        // The toast is read right after the click, so it must have been posted before the looper
        // went idle.
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, dismissed[0]);
    }

    @Test
    public void aWeChatShareShowsNoToast() {
        click(R.id.share_wechat);
        assertNull(ShadowToast.getLatestToast());
        assertEquals(1, dismissed[0]);
    }
}
