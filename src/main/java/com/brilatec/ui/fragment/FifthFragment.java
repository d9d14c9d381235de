package com.brilatec.ui.fragment;

/**
 * The old home's fifth tab: the "zhichang" tag list.
 */
public class FifthFragment extends LabelListFragment {

    @Override
    String tagName() {
        return "zhichang";
    }
}
