package com.brilatec.ui.main;

import android.app.Activity;
import android.view.View;

/**
 * Click listener of the back button in a custom action bar: closes the screen.
 */
public class BackButtonListener implements View.OnClickListener {

    private final Activity activity;

    public BackButtonListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
