package com.brilatec.ui.fragment;

/**
 * The courses of a search key's tag.
 */
public class HomeFragment3 extends CategoryListFragment {

    public static HomeFragment3 newInstance(String searchKey) {
        HomeFragment3 fragment = new HomeFragment3();
        fragment.setCategory(searchKey);
        return fragment;
    }
}
