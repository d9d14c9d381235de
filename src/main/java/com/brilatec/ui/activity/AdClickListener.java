package com.brilatec.ui.activity;

import android.content.Intent;
import android.view.View;

/**
 * A tap on the ad splash's image: opens the ad's page in {@link BrowserWebActivity} and leaves the
 * ad splash without its skip; the page's back ("ad_url" 1) opens the home.
 */
public class AdClickListener implements View.OnClickListener {

    private final BrilatecADAcitivity activity;

    public AdClickListener(BrilatecADAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handler.removeCallbacks(activity.skipRunnable);
        Intent intent = new Intent(activity, BrowserWebActivity.class);
        intent.putExtra("WEBURL", activity.adUrl);
        intent.putExtra("ad_url", 1);
        activity.startActivity(intent);
        activity.finish();
    }
}
