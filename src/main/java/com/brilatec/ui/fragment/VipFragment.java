package com.brilatec.ui.fragment;

/**
 * The diamond members' ("钻石会员") courses: the tag list of the VIP tag.
 */
public class VipFragment extends CategoryListFragment {

    public VipFragment() {
        setCategory("vip");
    }
}
