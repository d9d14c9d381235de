/*
 * Lists suggestion strings for the search screen and, on a tap, hands the chosen text to the host
 * SearchActivity to save in its history and show results. setSuggestions can run before or after
 * the activity exists, because the list lives in the field and onActivityCreated builds an adapter
 * from whatever it holds then.
 */
package com.brilatec.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brilatec.ui.activity.SearchActivity;
import com.brilatec.ui.beans.SuggestBeans;

import java.util.ArrayList;

/**
 * The suggestions for the typed text; a row searches it.
 */
public class SuggestFragment extends ListFragment {

    private ArrayList<String> suggestions = new ArrayList<String>();

    public void setSuggestions(SuggestBeans beans) {
        // A null record keeps the previous suggestions instead of clearing them.
        if (beans.getRecord() != null) {
            suggestions = beans.getRecord();
        }
        if (getActivity() != null) {
            setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, suggestions));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, suggestions));
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The host must be a SearchActivity, or this cast throws.
        SearchActivity activity = (SearchActivity) getActivity();
        activity.saveSearchHistory(suggestions.get(position));
        activity.showKeywordResult(suggestions.get(position));
    }
}
