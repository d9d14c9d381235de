package com.brilatec.ui.activity;

import android.view.View;
import android.widget.Toast;

/**
 * The search button: a non-empty input is kept in the history and searched; an empty one is
 * refused with a hint.
 */
class SearchButtonListener implements View.OnClickListener {

    private final BrilatecSearchAcitivity activity;

    SearchButtonListener(BrilatecSearchAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        search(activity);
    }

    static boolean search(BrilatecSearchAcitivity activity) {
        String text = activity.searchInput.getText().toString();
        if (text.trim().length() == 0) {
            Toast.makeText(activity, "请输入关键字!", Toast.LENGTH_LONG).show();
            return false;
        }
        activity.saveHistory("history", activity.searchInput);
        activity.showSearchResult(text);
        return true;
    }
}
