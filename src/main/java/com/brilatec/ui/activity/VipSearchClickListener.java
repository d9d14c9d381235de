/*
 * Click handler that opens BrilatecSearchAcitivity from the activity given to it; the clicked view
 * itself is ignored.
 */
package com.brilatec.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * The VIP screen's search button opens the search screen.
 */
class VipSearchClickListener implements View.OnClickListener {

    private final Activity activity;

    VipSearchClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The explicit intent names only the target class and carries no extras.
        activity.startActivity(new Intent(activity, BrilatecSearchAcitivity.class));
    }
}
