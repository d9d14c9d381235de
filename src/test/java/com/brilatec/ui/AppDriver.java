package com.brilatec.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.velvatra.framework.http.HttpDispatcher;
import cn.velvatra.http.HttpManager;
import com.brilatec.stubs.StandInServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric as a device would: starts the launcher, brings each activity the
 * app starts to the front, runs the main looper while replies come in on background threads and
 * moves its clock through the delays the code posts.
 */
public class AppDriver {

    /** The activities every driver of the running test has shown. */
    private static final List<ActivityController<? extends Activity>> shown = new ArrayList<ActivityController<? extends Activity>>();
    private Activity front;

    /**
     * Ends the activities the test's drivers showed, as leaving the app does, so that what they
     * registered with the app's long-lived managers is unregistered before the next test.
     */
    public static void endAll() {
        // the replies on their way reach the app first, as they would while a person is still in it
        // (those that the replies themselves start, too)
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            // by now a request that a reply has just started has its thread, and a reply that came
            // in meanwhile waits on the main looper
            if (!busy(HttpDispatcher.getInstance()) && !busy(HttpManager.getInstance())
                    && shadowOf(Looper.getMainLooper()).isIdle()) {
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        for (ActivityController<? extends Activity> controller : shown) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        shown.clear();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The calls of a path from now on, recorded under the stand-in's route as it serves them. */
    public static List<StandInServer.Call> calls(String path) throws Exception {
        return calls(path, new CountDownLatch(0));
    }

    /** As {@link #calls(String)}, with each reply held back until {@code release} is down to zero. */
    public static List<StandInServer.Call> calls(String path, final CountDownLatch release) throws Exception {
        final List<StandInServer.Call> calls = new CopyOnWriteArrayList<StandInServer.Call>();
        final StandInServer.Route[] served = new StandInServer.Route[1];
        served[0] = StandInServer.start().route(path, new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                calls.add(call);
                try {
                    release.await();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                return served[0].reply(call);
            }
        });
        return calls;
    }

    private static boolean busy(Object requests) {
        try {
            Field executor = requests.getClass().getDeclaredField("executor");
            executor.setAccessible(true);
            return ((ThreadPoolExecutor) executor.get(requests)).getActiveCount() > 0;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Starts the LAUNCHER activity of the manifest. */
    public Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        return show(main);
    }

    /** The activity in front. */
    public Activity front() {
        return front;
    }

    /** Runs the app for {@code clockMillis} of its clock, as {@link #runUntil} does, with nothing to wait for. */
    public void run(long clockMillis) throws Exception {
        runUntil(clockMillis, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return false;
            }
        });
    }

    /**
     * Runs the app for at most {@code clockMillis} of its clock (10 ms a step, with real time for
     * the replies in between) until {@code done} holds; brings each started activity to the front.
     */
    public boolean runUntil(long clockMillis, Callable<Boolean> done) throws Exception {
        for (long t = 0; t <= clockMillis; t += 10) {
            shadowOf(Looper.getMainLooper()).idle();
            // the shadow hands out the latest start first; the device brings them up in the order started
            List<Intent> started = new ArrayList<Intent>();
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                started.add(0, next);
            }
            for (Intent next : started) {
                if (next.getComponent() != null) {
                    show(next);
                }
            }
            if (done.call()) {
                return true;
            }
            Thread.sleep(15);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        return done.call();
    }

    /** Runs until an activity of {@code type} is in front. */
    public boolean runUntilFront(long clockMillis, final Class<? extends Activity> type) throws Exception {
        return runUntil(clockMillis, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return type.isInstance(front);
            }
        });
    }

    /** The texts a person sees: the front activity's shown text views, then any dialog's. */
    public static List<String> visibleText(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collect(activity.getWindow().getDecorView(), texts);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            collect(dialog.getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private Activity show(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        for (ActivityController<? extends Activity> old : new ArrayList<ActivityController<? extends Activity>>(shown)) {
            if (old.get().isFinishing()) {
                old.pause().stop().destroy();
                shown.remove(old);
            }
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        shown.add(controller);
        front = controller.get();
        return front;
    }
}
