package com.brilatec.ui.activity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * The banner request failed: the home keeps the banners it has.
 */
public class BannerErrorListener implements Response.ErrorListener {

    private final BrilatecHomeActivity activity;

    public BannerErrorListener(BrilatecHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        error.printStackTrace();
    }
}
