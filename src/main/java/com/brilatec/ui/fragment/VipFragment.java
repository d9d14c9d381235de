package com.brilatec.ui.fragment;

/**
 * The drawer's diamond member courses: the "mianfei" tag list.
 */
public class VipFragment extends LabelListFragment {

    @Override
    String tagName() {
        return "mianfei";
    }
}
