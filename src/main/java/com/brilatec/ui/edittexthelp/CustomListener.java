package com.brilatec.ui.edittexthelp;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * A text watcher that does nothing by itself; screens override the callback they need.
 */
public class CustomListener implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
