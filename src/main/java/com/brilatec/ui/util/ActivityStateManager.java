/*
 * Tracks which of the app's activities are started, by registering for the application's lifecycle
 * callbacks the first time getInstance runs. A start adds the activity to the set, and a stop or
 * destroy removes it. A start, resume, stop or destroy then notifies every listener, and an empty
 * set means the app is in the background. An activity already started before that first call is
 * missing from the set until it starts again.
 */
package com.brilatec.ui.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.brilatec.ui.main.BrilatecApplication;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Whether the app is in the background (none of its activities started), the activity in front,
 * and listeners told each time one of the app's activities starts, resumes, stops or goes away.
 */
public class ActivityStateManager implements Application.ActivityLifecycleCallbacks {

    public interface ActivityStateListener {
        void onActivityStateChanged();
    }

    private static ActivityStateManager instance;

    /**
     * Holds each activity once, so a second start of the same activity adds no duplicate.
     */
    private final Set<Activity> started = new HashSet<Activity>();
    /**
     * Copy-on-write, so a listener can register or unregister while notifyChanged walks the list.
     */
    private final List<ActivityStateListener> listeners = new CopyOnWriteArrayList<ActivityStateListener>();

    private ActivityStateManager() {
        BrilatecApplication.getInstance().registerActivityLifecycleCallbacks(this);
    }

    public static synchronized ActivityStateManager getInstance() {
        if (instance == null) {
            instance = new ActivityStateManager();
        }
        return instance;
    }

    public void register(ActivityStateListener listener) {
        // Registering the same listener twice still gives one callback per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregister(ActivityStateListener listener) {
        listeners.remove(listener);
    }

    public boolean isBackground() {
        return started.isEmpty();
    }

    /** The activity last resumed, null once it is destroyed. */
    public Activity getTopActivity() {
        return BrilatecApplication.getInstance().topActivity;
    }

    private void notifyChanged() {
        for (ActivityStateListener listener : listeners) {
            listener.onActivityStateChanged();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started.add(activity);
        notifyChanged();
    }

    @Override
    public void onActivityResumed(Activity activity) {
        notifyChanged();
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started.remove(activity);
        notifyChanged();
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removing an activity no longer in the set changes nothing, but the listeners are still
        // notified.
        started.remove(activity);
        notifyChanged();
    }
}
