package com.brilatec.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brilatec.ui.fragment.CategoryListFragment;

/**
 * The VIP screen's pages: one per header title, each the VIP list of that title.
 */
class VipPagerAdapter extends FragmentPagerAdapter {

    private final BrilatecVipAcitivity activity;

    VipPagerAdapter(BrilatecVipAcitivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.headerTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.headerTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return new CategoryListFragment().setCategory("vip" + position);
    }
}
