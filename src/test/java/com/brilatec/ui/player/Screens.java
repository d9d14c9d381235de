package com.brilatec.ui.player;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brilatec.ui.AppDriver;
import com.brilatec.ui.activity.HomeMainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the player tests do on screen: reach the home, find, scroll to and tap shown texts. */
final class Screens {

    /** Media of the stand-in as the device plays it: every source 3 seconds long, prepared at once. */
    static void mediaOfThreeSeconds() {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(3000, 0);
            }
        });
    }

    static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Starts the app and waits for the home page's sections. */
    static AppDriver home() throws Exception {
        AppDriver app = new AppDriver();
        app.launch();
        assertTrue(app.runUntilFront(6000, HomeMainActivity.class));
        assertTrue(app.runUntil(3000, shows(app, "每日一听")));
        return app;
    }

    static Callable<Boolean> shows(final AppDriver app, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return AppDriver.visibleText(app.front()).contains(text);
            }
        };
    }

    /** Scrolls the front screen's lists until a view with this text is laid out, then taps it. */
    static void scrollAndTap(AppDriver app, String text) throws Exception {
        for (int step = 0; step < 40 && find(app.front().getWindow().getDecorView(), text) == null; step++) {
            for (View list : lists(app.front().getWindow().getDecorView())) {
                list.scrollBy(0, 300);
            }
            app.runUntil(50, shows(app, text));
        }
        tap(app.front(), text);
    }

    /** Taps the shown view with this text, through its nearest ancestor that takes clicks. */
    static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertTrue(text, view != null);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        view.performClick();
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static List<View> lists(View view) {
        List<View> found = new ArrayList<View>();
        if (view.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (view instanceof RecyclerView || view instanceof ScrollView || view instanceof NestedScrollView) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(lists(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    private Screens() {
    }
}
