package com.brilatec.ui.activity;

import android.content.Intent;

/**
 * Posted by the ad splash: its time is up, the home opens.
 */
public class SkipAdTask implements Runnable {

    private final BrilatecADAcitivity activity;

    public SkipAdTask(BrilatecADAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isFinishing()) {
            return;
        }
        activity.startActivity(new Intent(activity, HomeMainActivity.class));
        activity.finish();
    }
}
