package com.brilatec.ui.fragment;

/**
 * The old home's fourth tab: the "gongju" tag list.
 */
public class FourthFragment extends LabelListFragment {

    @Override
    String tagName() {
        return "gongju";
    }
}
