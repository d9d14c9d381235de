/*
 * On a successful ad response, stores the ad link in AdCache, then replaces the splash with the ad
 * screen, passing it the image address, the link and a firststart value of 10.
 */
package com.brilatec.ui.activity;

import android.content.Intent;

import com.android.volley.Response;
import com.brilatec.ui.beans.BannerBean;

import java.io.IOException;

/**
 * The splash's ad arrived: the ad splash loads its image from the network (firststart 10).
 */
public class LogoLoadSuccessListener implements Response.Listener<BannerBean> {

    private final BrilatecLogoAcitivity activity;

    public LogoLoadSuccessListener(BrilatecLogoAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(BannerBean response) {
        try {
            AdCache.setAdUrl(response.getAd_url());
        } catch (IOException e) {
            // A failure to store the link is only logged; the ad screen still opens with the link
            // in its extras.
            e.printStackTrace();
        }
        Intent intent = new Intent(activity, BrilatecADAcitivity.class);
        intent.putExtra("firststart", 10);
        intent.putExtra("image_url", response.getImage_url());
        intent.putExtra("ad_url", response.getAd_url());
        activity.startActivity(intent);
        activity.finish();
    }
}
