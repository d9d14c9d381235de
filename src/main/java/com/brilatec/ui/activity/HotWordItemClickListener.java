/*
 * Tapping a hot word in the grid copies that word into the search input and runs the same search
 * as the search button.
 */
package com.brilatec.ui.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * A hot word puts itself in the search input and searches.
 */
class HotWordItemClickListener implements AdapterView.OnItemClickListener {

    private final BrilatecSearchAcitivity activity;

    HotWordItemClickListener(BrilatecSearchAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes hotWords directly, so the grid must list the words in that array's
        // order.
        activity.searchInput.setText(activity.hotWords[position]);
        SearchButtonListener.search(activity);
    }
}
