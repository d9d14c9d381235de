package com.brilatec.ui.jobs;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brilatec.stubs.StandInServer;
import com.brilatec.ui.AppDriver;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.BrilatecContainerActivity;
import com.brilatec.ui.activity.BrilatecLoginAcitivity;
import com.brilatec.ui.activity.HomeMainActivity;
import com.brilatec.ui.fragment.LoginFragment;

import cn.velvatra.account.manager.UserManager;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The mine tab's coupon count opens the signed-in user's coupons, from the start. */
@RunWith(RobolectricTestRunner.class)
public class CouponsJobTest {

    @After
    public void endTheApp() {
        AppDriver.endAll();
    }

    @BeforeClass
    public static void standIn() throws Exception {
        StandInServer.start();
    }

    @Test
    public void theCouponsPageListsTheSignedInUsersOwnCoupons() throws Exception {
        // the member holds the two coupons the order page offers
        AppDriver app = new AppDriver();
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
        AppDriver.endAll();

        // another user has none: the page says so
        page = openCoupons(app, "13800000003", "654321");
        assertTrue(app.runUntil(2000, PayWebJobsTest.shown(page.findViewById(R.id.tv_empty))));
        assertEquals(0, ((LinearLayout) page.findViewById(R.id.ll_container)).getChildCount());
    }

    private static Activity openCoupons(AppDriver app, String phone, String password) throws Exception {
        UserManager.getInstance().logout();
        RuntimeEnvironment.getApplication().startActivity(new Intent(RuntimeEnvironment.getApplication(),
                BrilatecLoginAcitivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        assertTrue(app.runUntilFront(1000, BrilatecLoginAcitivity.class));
        final Activity login = app.front();
        ViewGroup form = (ViewGroup) ((LoginFragment) ((FragmentActivity) login).getSupportFragmentManager()
                .findFragmentById(R.id.frame_layout)).getView();
        ((EditText) form.getChildAt(0)).setText(phone);
        ((EditText) form.getChildAt(1)).setText(password);
        form.getChildAt(2).performClick();
        assertTrue(app.runUntil(1500, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        }));
        AppDriver.endAll();

        app.launch();
        assertTrue(app.runUntilFront(4000, HomeMainActivity.class));
        Activity home = app.front();
        ((ViewPager) home.findViewById(R.id.viewpager)).setCurrentItem(1);
        app.runUntil(500, PayWebJobsTest.textIs((TextView) home.findViewById(R.id.tv_title), "never"));
        home.findViewById(R.id.ll_couponcount).performClick();
        assertTrue(app.runUntilFront(1000, BrilatecContainerActivity.class));
        return app.front();
    }
}
