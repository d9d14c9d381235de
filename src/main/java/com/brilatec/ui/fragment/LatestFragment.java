package com.brilatec.ui.fragment;

/**
 * The drawer's latest updates: the "xinqushi" tag list.
 */
public class LatestFragment extends LabelListFragment {

    @Override
    String tagName() {
        return "xinqushi";
    }
}
