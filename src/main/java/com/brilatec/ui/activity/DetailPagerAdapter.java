/*
 * Gives a view pager one page, reading both its tab title and its list address from the hosting
 * activity's intent extras each time they are asked for.
 */
package com.brilatec.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.brilatec.ui.fragment.CourseListFragment;

/**
 * The detail screen's page: under its "title", the list at its "detail" URL.
 */
class DetailPagerAdapter extends FragmentPagerAdapter {

    private final FragmentActivity activity;

    DetailPagerAdapter(FragmentActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // Only one page exists, so the position passed to the two methods below is always 0 and is
        // not read.
        return 1;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return activity.getIntent().getStringExtra("title");
    }

    @Override
    public Fragment getItem(int position) {
        CourseListFragment fragment = new CourseListFragment();
        // listUrl is set directly on the new fragment before it goes to the pager; without a
        // "detail" extra it stays null.
        fragment.listUrl = activity.getIntent().getStringExtra("detail");
        return fragment;
    }
}
