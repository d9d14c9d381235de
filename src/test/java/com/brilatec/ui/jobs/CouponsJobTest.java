/*
 * Signs in as two users in turn and opens the coupons page from the mine tab's coupon count, then
 * reads the coupon cards the page adds to its container. openCoupons signs out first, so each
 * sign-in starts with no session, and AppDriver.endAll closes the first user's screens before the
 * second opens. The first user sees two cards with their amount, condition and expiry and no empty
 * label; the second sees no cards and the empty label. The test ends signed out.
 */
package com.brilatec.ui.jobs;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilatec.ui.AppDriver;
import com.brilatec.ui.AppTest;
import com.brilatec.ui.R;

import cn.velvatra.account.manager.UserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The mine tab's coupon count opens the signed-in user's coupons, from the start. */
@RunWith(RobolectricTestRunner.class)
public class CouponsJobTest extends AppTest {

    @Test
    public void theCouponsPageListsTheSignedInUsersOwnCoupons() throws Exception {
        // the member holds the two coupons the order page offers
        AppDriver app = new AppDriver();
        // The page adds the cards after its request returns, so the count is polled.
        Activity page = openCoupons(app, "13800000001", "123456");
        final LinearLayout cards = (LinearLayout) page.findViewById(R.id.ll_container);
        assertTrue(app.runUntil(2000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return cards.getChildCount() == 2;
            }
        }));
        View first = cards.getChildAt(0);
        assertEquals("10", ((TextView) first.findViewById(R.id.tv_amount)).getText().toString());
        assertEquals("满49元可用", ((TextView) first.findViewById(R.id.tv_condition)).getText().toString());
        assertEquals("2027-12-31", ((TextView) first.findViewById(R.id.tv_expire_time)).getText().toString());
        assertEquals("20", ((TextView) cards.getChildAt(1).findViewById(R.id.tv_amount)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.tv_empty).getVisibility());
        // Ends every open screen, so the second user's page is opened fresh.
        AppDriver.endAll();

        // another user has none: the page says so
        page = openCoupons(app, "13800000003", "654321");
        // Waits until the empty label is shown, then checks that no card was added.
        assertTrue(app.runUntil(2000, PayWebJobsTest.shown(page.findViewById(R.id.tv_empty))));
        assertEquals(0, ((LinearLayout) page.findViewById(R.id.ll_container)).getChildCount());
        UserManager.getInstance().logout();
    }

    /**
     * Signs out, signs in with the given phone and password, and returns the screen the mine tab's
     * coupon entry opens.
     */
    private static Activity openCoupons(AppDriver app, String phone, String password) throws Exception {
        UserManager.getInstance().logout();
        PayWebJobsTest.signIn(app, phone, password);
        return PayWebPagesTest.mineTabEntry(app, R.id.ll_couponcount);
    }
}
