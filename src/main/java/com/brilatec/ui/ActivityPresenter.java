package com.brilatec.ui;

import android.app.Activity;

/**
 * Holds the activity a course screen loads for.
 */
public class ActivityPresenter {

    private final Activity activity;

    public ActivityPresenter(Activity activity) {
        this.activity = activity;
    }
}
