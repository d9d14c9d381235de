package com.brilatec.ui.activity;

import android.view.View;
import android.widget.AutoCompleteTextView;

/**
 * The search input shows its history list when it gets the focus.
 */
class HistoryFocusListener implements View.OnFocusChangeListener {

    private final BrilatecSearchAcitivity activity;

    HistoryFocusListener(BrilatecSearchAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            ((AutoCompleteTextView) v).showDropDown();
        }
    }
}
