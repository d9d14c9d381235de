/*
 * Starts BrilatecRecordActivity from the home on each tap.
 */
package com.brilatec.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * The old home's record button: opens the old watch record.
 */
public class RecordClickListener implements View.OnClickListener {

    private final BrilatecHomeActivity activity;

    public RecordClickListener(BrilatecHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The target is named by a string, so a renamed class gives no compile error here and
        // fails only when tapped.
        activity.startActivity(new Intent().setClassName(activity, "com.brilatec.ui.activity.BrilatecRecordActivity"));
    }
}
