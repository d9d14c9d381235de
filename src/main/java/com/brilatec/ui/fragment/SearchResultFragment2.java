/*
 * Runs the same search as its parent without a label, and shows the title argument as the
 * activity's title.
 */
package com.brilatec.ui.fragment;

import android.os.Bundle;

/**
 * Search results for a keyword, under a title.
 */
public class SearchResultFragment2 extends SearchResultFragment {

    public static SearchResultFragment2 newInstance(String keyword, String title) {
        SearchResultFragment2 fragment = new SearchResultFragment2();
        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        // The title is stored next to the keyword; with no label key stored, the parent sends no
        // label parameter.
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The title is set before the parent sends the search.
        getActivity().setTitle(getArguments().getString("title"));
        super.onActivityCreated(savedInstanceState);
    }
}
