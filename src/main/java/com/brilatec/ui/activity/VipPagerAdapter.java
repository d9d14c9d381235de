/*
 * Gives the VIP pager one tab per title and one CategoryListFragment per tab, keyed by the tab's
 * index.
 */
package com.brilatec.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brilatec.ui.R;
import com.brilatec.ui.fragment.CategoryListFragment;

import java.util.ArrayList;

/**
 * The VIP screen's pages: one per header title ("VIDEO_VIP_HEADER", else card_f_vip_item), each
 * the VIP list of its place.
 */
class VipPagerAdapter extends FragmentPagerAdapter {

    private final String[] titles;

    VipPagerAdapter(FragmentActivity activity, FragmentManager fm) {
        super(fm);
        ArrayList<String> header = activity.getIntent().getStringArrayListExtra("VIDEO_VIP_HEADER");
        // A missing or empty "VIDEO_VIP_HEADER" list falls back to the resource array; titles is
        // fixed from here on, so getCount never changes afterwards.
        titles = header != null && header.size() != 0 ? header.toArray(new String[header.size()])
                : activity.getResources().getStringArray(R.array.card_f_vip_item);
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        // Categories are "vip" plus the index, so the third tab is "vip2". FragmentPagerAdapter
        // calls this only when it holds no fragment for that position yet.
        return new CategoryListFragment().setCategory("vip" + position);
    }
}
