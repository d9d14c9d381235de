package com.brilatec.ui.activity;

import android.content.Intent;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * The splash's ad could not be had: the ad saved last time is shown from {@link AdCache}, or the
 * home opens when there is none.
 */
public class LogoLoadErrorListener implements Response.ErrorListener {

    private final BrilatecLogoAcitivity activity;

    public LogoLoadErrorListener(BrilatecLogoAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Intent intent;
        if (AdCache.getImageData() != null) {
            intent = new Intent(activity, BrilatecADAcitivity.class);
            intent.putExtra("ad_url", AdCache.getAdUrl());
        } else {
            intent = new Intent(activity, HomeMainActivity.class);
        }
        activity.startActivity(intent);
        activity.finish();
    }
}
