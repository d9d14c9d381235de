/*
 * When the activity is created, reads the host activity's "arraylist" extra and shows the string
 * form of each entry as one row.
 */
package com.brilatec.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

/**
 * A catalogue: the entries of the host's "arraylist" extra, one row each.
 */
public class CatalogFragment extends ListFragment {

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A missing extra gives null, which the check below turns into an empty list.
        ArrayList<?> entries = (ArrayList<?>) getActivity().getIntent().getSerializableExtra("arraylist");
        ArrayList<String> rows = new ArrayList<String>();
        if (entries != null) {
            for (Object entry : entries) {
                // String.valueOf gives each row its text, and "null" for a null entry.
                rows.add(String.valueOf(entry));
            }
        }
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, rows));
    }
}
