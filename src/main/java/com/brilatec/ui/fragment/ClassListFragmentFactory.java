package com.brilatec.ui.fragment;

import android.support.v4.app.Fragment;

/**
 * The list for a hot-list class code: the tag list named for it; any other code is its own tag.
 */
public class ClassListFragmentFactory {

    public static Fragment create(int activityClass) {
        switch (activityClass) {
            case 101:
                return new CategoryListFragment().setCategory("guanli");
            case 102:
                return new CategoryListFragment().setCategory("chuangyeshangji");
            case 103:
                return new CategoryListFragment().setCategory("yingxiao");
            case 105:
                return new CategoryListFragment().setCategory("zhichang");
            default:
                return new CategoryListFragment().setCategory(String.valueOf(activityClass));
        }
    }
}
