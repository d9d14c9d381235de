/*
 * Shows a list of joke strings, one per row, that the host hands over through setJokes before the
 * activity is created; onActivityCreated makes that list the adapter's data.
 */
package com.brilatec.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The search page's start: the jokes it was given, one a row.
 */
public class HomeFragment2 extends ListFragment {

    private List<String> jokes = new ArrayList<String>();

    public void setJokes(List<String> jokes) {
        // A null list becomes an empty one, so the adapter always gets a list.
        this.jokes = jokes != null ? jokes : new ArrayList<String>();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter holds this list object, so a later setJokes call swaps the field but not the
        // rows shown.
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, jokes));
    }
}
