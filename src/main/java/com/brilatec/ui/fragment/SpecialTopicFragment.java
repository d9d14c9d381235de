package com.brilatec.ui.fragment;

/**
 * The drawer's specials: the "dalaozhuanji" tag list.
 */
public class SpecialTopicFragment extends LabelListFragment {

    @Override
    String tagName() {
        return "dalaozhuanji";
    }
}
