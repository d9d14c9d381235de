/*
 * Starts SettingAcitity from the home on each tap.
 */
package com.brilatec.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * The old home's setting button: opens the settings.
 */
public class SettingClickListener implements View.OnClickListener {

    private final BrilatecHomeActivity activity;

    public SettingClickListener(BrilatecHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The string must stay the full class name of SettingAcitity; a mismatch only shows up
        // when the tap runs.
        activity.startActivity(new Intent().setClassName(activity, "com.brilatec.ui.activity.SettingAcitity"));
    }
}
