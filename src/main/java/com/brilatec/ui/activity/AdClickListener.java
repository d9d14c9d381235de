package com.brilatec.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * A tap on the ad splash's image: leaves for the home at once and opens the ad's page over it.
 */
public class AdClickListener implements View.OnClickListener {

    private final BrilatecADAcitivity activity;

    public AdClickListener(BrilatecADAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handler.removeCallbacks(activity.skipRunnable);
        activity.skipRunnable.run();
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(activity.adUrl)));
    }
}
