/*
 * Routes the enter key in the search input to SearchButtonListener.search.
 */
package com.brilatec.ui.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * The enter key in the search input searches its text.
 */
class SearchKeyListener implements View.OnKeyListener {

    private final BrilatecSearchAcitivity activity;

    SearchKeyListener(BrilatecSearchAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-up of enter counts, so one press searches once rather than on both down and
        // up; other keys return false and keep typing.
        if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
            return SearchButtonListener.search(activity);
        }
        return false;
    }
}
