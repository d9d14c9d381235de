package com.brilatec.ui.fragment;

/**
 * The old home's third tab: the "yingxiao" tag list.
 */
public class ThirdFragment extends LabelListFragment {

    @Override
    String tagName() {
        return "yingxiao";
    }
}
