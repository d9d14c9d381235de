/*
 * Shows past search keywords as rows and searches a tapped keyword again in the host
 * SearchActivity. setKeywords may come before or after the view exists, because refresh does
 * nothing without an activity and onActivityCreated refreshes again.
 */
package com.brilatec.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.brilatec.ui.activity.SearchActivity;

/**
 * The past search keywords; a row searches its keyword again.
 */
public class HistoryFragment extends ListFragment {

    /**
     * An empty array gives an empty list until setKeywords is called.
     */
    private String[] keywords = new String[0];

    public void setKeywords(String[] keywords) {
        this.keywords = keywords;
        refresh();
    }

    public void refresh() {
        if (getActivity() != null) {
            setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, keywords));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        refresh();
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The host must be a SearchActivity. The keyword is saved to the history again before its
        // results are shown.
        SearchActivity activity = (SearchActivity) getActivity();
        activity.saveSearchHistory(keywords[position]);
        activity.showKeywordResult(keywords[position]);
    }
}
