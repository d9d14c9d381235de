package com.brilatec.ui.player;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.brilatec.video.control.PlayerController;
import cn.velvatra.account.manager.UserManager;
import com.brilatec.ui.AppDriver;
import com.brilatec.ui.IVoiceService;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.HomeMainActivity;
import com.brilatec.ui.util.LoginUtil;
import com.brilatec.ui.main.BrilatecApplication;
import com.brilatec.video.services.VoiceService;
import com.brilatec.stubs.StandInServer;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the player tests do on screen: reach the home, find, scroll to and tap shown texts. */
public final class Screens {

    private static JsonArray studyLog;
    private static JsonObject progress;

    /**
     * Keeps user 13800000001's study log and the users' play positions, to which the signed-in plays of a test
     * add, for {@link #restoreStudyLog()}.
     */
    static void keepStudyLog() throws Exception {
        studyLog = firstUser().getAsJsonArray("studylog").deepCopy();
        progress = StandInServer.start().data().getAsJsonObject("play_progress").deepCopy();
    }

    /** Puts back the study log and the play positions {@link #keepStudyLog()} kept, and signs out. */
    static void restoreStudyLog() throws Exception {
        firstUser().add("studylog", studyLog);
        StandInServer.start().data().add("play_progress", progress);
        UserManager.getInstance().logout();
    }

    private static JsonArray favourites;

    /** Keeps user 13800000001's favourites, which a test's taps on a heart change, for {@link #restoreFavourites()}. */
    static void keepFavourites() throws Exception {
        favourites = firstUser().getAsJsonArray("fav").deepCopy();
    }

    /** Puts back the favourites {@link #keepFavourites()} kept. */
    static void restoreFavourites() throws Exception {
        firstUser().add("fav", favourites);
    }

    private static JsonObject firstUser() throws Exception {
        return StandInServer.start().data().getAsJsonArray("users").get(0).getAsJsonObject();
    }

    /** Media of the stand-in as the device plays it: every source 3 seconds long, prepared at once. */
    static void mediaOfThreeSeconds() {
        mediaLasting(3000);
    }

    /** Every source of the stand-in {@code millis} long, prepared at once. */
    static void mediaLasting(final int millis) {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(millis, 0);
            }
        });
    }

    /** The system's part: a bind to the audio service reaches the service, which runs in the app's process. */
    static void bindVoiceService() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VoiceService.class);
        VoiceService service = Robolectric.buildService(VoiceService.class, intent).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(RuntimeEnvironment.getApplication(), VoiceService.class), service.onBind(intent));
    }

    /** The audio service plays the track of this title. */
    static Callable<Boolean> playingInService(final String title) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                IVoiceService service = BrilatecApplication.getInstance().service;
                return service != null && service.isPlaying() && title.equals(service.getCurrentVideoModel().getTitle());
            }
        };
    }

    /** The course player plays the chapter of this title. */
    static Callable<Boolean> playingVideo(final String title) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                PlayerController player = PlayerController.getInstance();
                return player.isPlaying() && title.equals(player.getCurrentPlayerItem().getDataSource().getTitle());
            }
        };
    }

    static void onWifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Signed in through the app's password login, then the app started again to its home. */
    public static AppDriver signedInHome(String phone, String password) throws Exception {
        UserManager.getInstance().logout();
        AppDriver first = home();
        LoginUtil.getInstance().userLogin(first.front(), phone, password);
        assertTrue(first.runUntil(3000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserManager.getInstance().isLogin();
            }
        }));
        AppDriver.endAll();
        return home();
    }

    /** Types into the comment editor the screen opened and sends it. */
    static void send(String text) {
        PopupWindow editor = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) editor.getContentView().findViewById(R.id.write_comment_edittext)).setText(text);
        editor.getContentView().findViewById(R.id.send_comment).performClick();
    }

    static Callable<Boolean> toasted(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowToast.showedToast(text);
            }
        };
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
    public static void tap(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        assertTrue(text, view != null);
        while (view != null && !view.hasOnClickListeners()) {
            view = view.getParent() instanceof View ? (View) view.getParent() : null;
        }
        view.performClick();
    }

    public static View find(View view, String text) {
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
