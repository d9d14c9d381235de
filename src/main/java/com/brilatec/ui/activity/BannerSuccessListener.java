package com.brilatec.ui.activity;

import com.android.volley.Response;
import com.brilatec.ui.beans.BannerBean;

/**
 * The banner from the request queue: shown as a page of the home tab's banner.
 */
public class BannerSuccessListener implements Response.Listener<BannerBean> {

    private final BrilatecHomeActivity activity;

    public BannerSuccessListener(BrilatecHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BannerBean response) {
        activity.getHomeFragment().addBanner(response);
    }
}
