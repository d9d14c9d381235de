/*
 * Starts BrilatecSearchAcitivity from the home on each tap.
 */
package com.brilatec.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * The old home's search button: opens the old search screen.
 */
public class SearchClickListener implements View.OnClickListener {

    private final BrilatecHomeActivity activity;

    public SearchClickListener(BrilatecHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The string must match that class's full name exactly, or startActivity fails at run
        // time.
        activity.startActivity(new Intent().setClassName(activity, "com.brilatec.ui.activity.BrilatecSearchAcitivity"));
    }
}
