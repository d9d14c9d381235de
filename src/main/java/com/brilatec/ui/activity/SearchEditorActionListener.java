/*
 * Routes the keyboard's search action to the shared search routine in SearchButtonListener.
 */
package com.brilatec.ui.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's search action searches the input's text.
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {

    private final BrilatecSearchAcitivity activity;

    SearchEditorActionListener(BrilatecSearchAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Other actions short-circuit to false so the keyboard handles them as usual; an empty
        // input also returns false, because search refused it.
        return actionId == EditorInfo.IME_ACTION_SEARCH && SearchButtonListener.search(activity);
    }
}
