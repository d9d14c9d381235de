package com.brilatec.ui.fragment;

/**
 * The old home's course tab: the "guanli" tag list.
 */
public class CourseFragment extends LabelListFragment {

    @Override
    String tagName() {
        return "guanli";
    }
}
