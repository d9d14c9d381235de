package com.brilatec.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.android.volley.toolbox.ImageLoader;
import com.brilatec.ui.R;
import com.brilatec.ui.beans.BannerBean;
import com.brilatec.ui.librarys.image.cache.ImageCacheManager;

import java.util.ArrayList;

/**
 * The old home's first tab: the banner above the "xinqushi" tag list. The home adds the banners it
 * loads and turns the banner page by page.
 */
public class HomeFragment extends LabelListFragment {

    private final ArrayList<BannerBean> banners = new ArrayList<BannerBean>();
    private ViewFlipper bannerFlipper;

    @Override
    String tagName() {
        return "xinqushi";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        bannerFlipper = (ViewFlipper) v.findViewById(R.id.banner_flipper);
        for (BannerBean banner : banners) {
            showBanner(banner);
        }
        return v;
    }

    /** Adds the banner as a page; one the page shows already (by its image) is not added again. */
    public void addBanner(BannerBean banner) {
        for (BannerBean shown : banners) {
            if (shown.getImage_url().equals(banner.getImage_url())) {
                return;
            }
        }
        banners.add(banner);
        if (bannerFlipper != null) {
            showBanner(banner);
        }
    }

    /** Shows the next banner page, after the last one the first again. */
    public void turnBanner() {
        if (bannerFlipper != null && bannerFlipper.getChildCount() > 1) {
            bannerFlipper.showNext();
        }
    }

    private void showBanner(BannerBean banner) {
        ImageView imageView = new ImageView(getActivity());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        bannerFlipper.addView(imageView);
        bannerFlipper.setVisibility(View.VISIBLE);
        ImageCacheManager.getImageLoader().get(banner.getImage_url(), ImageLoader.getImageListener(imageView, 0, 0));
    }
}
