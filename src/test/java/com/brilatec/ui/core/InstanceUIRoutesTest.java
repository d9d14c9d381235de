/*
 * Opens each InstanceUI route from the running home activity, takes the intent it started from the
 * Robolectric application shadow and checks that the intent names a class, that the manifest
 * resolves it to that same class, and that the activity can be created, idled and destroyed.
 * Faults are collected under each route's name instead of stopping at the first one, and a single
 * assertion reports them all. The LinkedHashMap keeps the routes in the order they were put, so
 * they run and are reported in that order. start drains every further started intent, so each
 * route's lookup sees only the intent that route started.
 */
package com.brilatec.ui.core;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.brilatec.ui.AppDriver;
import com.brilatec.ui.AppTest;
import com.brilatec.ui.activity.HomeMainActivity;
import com.brilatec.ui.util.InstanceUI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each route of InstanceUI starts a screen the manifest names, and that screen starts. */
@RunWith(RobolectricTestRunner.class)
public class InstanceUIRoutesTest extends AppTest {

    /**
     * Base address for the list routes; each route appends its endpoint name.
     */
    private static final String API = "http://api.example/api8/";

    /**
     * One route call, given the home activity as its context; the map's lambdas implement it.
     */
    interface Route {
        void open(Activity home);
    }

    /** Starts what the route started; returns the route's fault, or null. */
    static String start(Intent intent) {
        // No intent means the route started nothing; an intent without a component is reported the
        // same way, since the screen class is loaded from the component's class name.
        if (intent == null || intent.getComponent() == null) {
            return "started nothing";
        }
        // resolveActivity gives null when the manifest has no matching entry; comparing the
        // resolved name with the component also fails an intent that resolves to some other
        // activity.
        ResolveInfo entry = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        if (entry == null || !entry.activityInfo.name.equals(intent.getComponent().getClassName())) {
            return "no manifest entry for " + intent.getComponent().getClassName();
        }
        ActivityController<? extends Activity> screen = null;
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup takes the screen through create, start and resume, so a crash in any of those
            // is caught.
            screen = Robolectric.buildActivity(type, intent).setup();
            // Forty rounds of idling the main looper, sleeping 10 ms of real time for background
            // threads to post back, then advancing the clock by 10 ms: about 400 ms of real and
            // 400 ms of looper time in all.
            for (int i = 0; i < 40; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            }
            // Pause and stop are called only for a screen that has not finished itself; destroy
            // runs in both cases.
            if (!screen.get().isFinishing()) {
                screen.pause().stop();
            }
            screen.destroy();
            return null;
        } catch (Throwable e) {
            StringWriter trace = new StringWriter();
            e.printStackTrace(new PrintWriter(trace));
            return trace.toString();
        } finally {
            // The empty loop takes each remaining started intent off the queue until none is left,
            // so the next route's lookup is not handed an intent started here.
            while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
                // what the screen started in turn belongs to its own job
            }
        }
    }

    @Test
    public void eachRouteStartsAScreenOfTheManifest() throws Exception {
        AppDriver app = new AppDriver();
        app.launch();
        // Routes are opened from the home activity, so the test waits up to 6 s for it to be in
        // front.
        assertTrue(app.runUntilFront(6000, HomeMainActivity.class));
        final Activity home = app.front();
        Map<String, Route> routes = new LinkedHashMap<String, Route>();
        routes.put("categoryList", h -> InstanceUI.categoryList(h, API + "categoryIndex"));
        routes.put("offlineMovementList", h -> InstanceUI.offlineMovementList(h, API + "offlineList"));
        // The empty address is tried as a route of its own, apart from the call with a real
        // address.
        routes.put("offlineMovementList without url", h -> InstanceUI.offlineMovementList(h, ""));
        routes.put("qualitySpecialList", h -> InstanceUI.qualitySpecialList(h, API + "specialList"));
        routes.put("audioColumnList", h -> InstanceUI.audioColumnList(h, API + "audioColumnList"));
        routes.put("leaderClassRoomList", h -> InstanceUI.leaderClassRoomList(h, API + "leaderList"));
        routes.put("qualityCourseList", h -> InstanceUI.qualityCourseList(h, "http://courses.example/api8/courseList?kind=quality", "1"));
        routes.put("offLineActivity", h -> InstanceUI.offLineActivity(h, "线下活动", "http://m.app.example/huodong/index.html", false));
        routes.put("payJewel", h -> InstanceUI.payJewel(h, "mine"));
        routes.put("videoColumnDetails", h -> InstanceUI.videoColumnDetails(h, "105", "http://api.example/clientApi/getNewAlbumDetailApi?id=105&type=12"));
        routes.put("videoPlayAlbum", h -> InstanceUI.videoPlayAlbum(h, "101", "http://api.example/clientApi/getNewAlbumDetailApi?id=101&type=2"));
        routes.put("videoPlaySpecial", h -> InstanceUI.videoPlaySpecial(h, "102", "http://api.example/clientApi/getNewAlbumDetailApi?id=102&type=23"));
        routes.put("dailyListening", h -> InstanceUI.dailyListening(h, "http://v.app.example/clientApi/getAudioDetailApi?id=39&type=15&pagetype=2"));
        routes.put("audioColumnBuy", h -> InstanceUI.audioColumnBuy(h, "39", "http://v.app.example/clientApi/getAudioDetailApi?id=39&type=15"));
        routes.put("audioColumnNoBuy", h -> InstanceUI.audioColumnNoBuy(h, "39", "http://v.app.example/clientApi/getAudioDetailApi?id=39&type=15"));
        routes.put("audioAlbum", h -> InstanceUI.audioAlbum(h, "39", "http://v.app.example/clientApi/getAudioDetailApi?id=39&type=13"));
        routes.put("audioLive", h -> InstanceUI.audioLive(h, "7", "http://v.app.example/clientApi/getAudioDetailApi?id=7&type=16"));
        routes.put("audioLiveRoom", h -> InstanceUI.audioLiveRoom(h, "7", "room7", "http://v.app.example/clientApi/getAudioDetailApi?id=7&type=16"));
        routes.put("audioSpecial", h -> InstanceUI.audioSpecial(h, "39", "http://v.app.example/clientApi/getAudioDetailApi?id=39&type=14"));
        routes.put("activity", h -> InstanceUI.activity(h, "http://m.app.example/huodong/index.html", "http://m.app.example/huodong/index.html"));
        // Opens the route from the application context instead of the activity, with an empty
        // second argument.
        routes.put("activity from a context", h -> InstanceUI.activity(h.getApplicationContext(), "http://m.app.example/huodong/index.html", ""));
        routes.put("x5Activity", h -> InstanceUI.x5Activity(h, "http://m.app.example/vip/index.html"));
        routes.put("toZiXun", h -> InstanceUI.toZiXun(h, "http://m.app.example/zixun/index.html"));
        routes.put("eBook", h -> InstanceUI.eBook(h, "http://v.example/static/ebook/book.zip"));
        routes.put("ugcLive", h -> InstanceUI.ugcLive(h, "L4"));
        routes.put("ugcVod", h -> InstanceUI.ugcVod(h, "L6"));
        routes.put("pgcLive", h -> InstanceUI.pgcLive(h, "9", "http://v.app.example/clientApi/getLiveDetailApi?id=9"));
        routes.put("columnNavigationList", h -> InstanceUI.columnNavigationList(h, "1", API + "getCategorys"));
        routes.put("livePlayBackList", h -> InstanceUI.livePlayBackList(h));
        routes.put("alreadyBought", h -> InstanceUI.alreadyBought(h));
        routes.put("browsingHistory", h -> InstanceUI.browsingHistory(h));
        routes.put("mineEnshrine", h -> InstanceUI.mineEnshrine(h));
        routes.put("youZan", h -> InstanceUI.youZan(h, "http://shop.example/index.html"));

        List<String> faults = new ArrayList<String>();
        for (Map.Entry<String, Route> route : routes.entrySet()) {
            String fault;
            try {
                route.getValue().open(home);
                // Only the first intent the route started is checked; any others are drained by
                // start's finally block.
                fault = start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            } catch (RuntimeException e) {
                // A RuntimeException thrown by the route call itself is recorded as that route's
                // fault, and the loop goes on to the next route.
                fault = e.toString();
            }
            if (fault != null) {
                faults.add(route.getKey() + ": " + fault);
            }
        }
        // The message puts every fault on its own line, so one failing run names each broken
        // route.
        assertEquals(String.join("\n", faults), 0, faults.size());
    }
}
