/*
 * Feeds a pager with one ColumnNavigationListFragment per entry in mDataList, each built from the
 * shared categoriesBean and its page index; setData swaps both and refreshes the pages.
 */
package com.brilatec.ui.adapter.updateadapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.brilatec.ui.beans.updatebeans.CategoriesBean;
import com.brilatec.ui.fragment.column.ColumnNavigationListFragment;

import java.util.ArrayList;
import java.util.List;

public class ColumnNavigationAdapter extends FragmentStatePagerAdapter {
    private CategoriesBean categoriesBean;
    private ArrayList<String> mDataList;

    public ColumnNavigationAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return ColumnNavigationListFragment.getInstance(categoriesBean, position);
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    public void setData(List<String> mDataList, CategoriesBean categoriesBean) {
        // The cast requires callers to pass an ArrayList; any other List implementation throws
        // ClassCastException here.
        this.mDataList = (ArrayList<String>) mDataList;
        this.categoriesBean = categoriesBean;
        notifyDataSetChanged();
    }
}
