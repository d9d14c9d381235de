package com.brilatec.ui.fragment;

import android.os.Bundle;

/**
 * A course's content: the list at the host's "default_detailurl", else its "listurl".
 */
public class CourseContentFragment extends CourseListFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        listUrl = getActivity().getIntent().getStringExtra("default_detailurl");
        if (listUrl == null) {
            listUrl = getActivity().getIntent().getStringExtra("listurl");
        }
        super.onActivityCreated(savedInstanceState);
    }
}
