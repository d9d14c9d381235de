package com.brilatec.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * A tap on the ad splash's image: leaves for the home at once and opens the ad's page over it in
 * {@link BrowserWebActivity}, whose back ("ad_url" 1) returns to the home.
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
        Intent intent = new Intent(activity, BrowserWebActivity.class);
        intent.putExtra("WEBURL", activity.adUrl);
        intent.putExtra("ad_url", 1);
        activity.startActivity(intent);
    }
}
