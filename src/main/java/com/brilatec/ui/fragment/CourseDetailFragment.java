package com.brilatec.ui.fragment;

import android.os.Bundle;

/**
 * A label's courses: the list at the label's detailUrl, titled with its catName.
 */
public class CourseDetailFragment extends CourseListFragment {

    public String detailUrl;
    public String catName;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        listUrl = detailUrl;
        getActivity().setTitle(catName);
        super.onActivityCreated(savedInstanceState);
    }
}
