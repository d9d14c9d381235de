package com.brilatec.ui.fragment;

/**
 * The drawer's charts: the "chuangyeshangji" tag list.
 */
public class ChartsFragment extends LabelListFragment {

    @Override
    String tagName() {
        return "chuangyeshangji";
    }
}
