package com.brilatec.ui.edittexthelp;

import android.content.Context;
import android.text.Editable;
import android.widget.EditText;

/**
 * Keeps a verification code field to at most 6 characters, the code length the form checks.
 */
public class VerificationCodeListener extends CustomListener {

    private static final int MAX_LENGTH = 6;

    public VerificationCodeListener(Context context, EditText editText) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > MAX_LENGTH) {
            s.delete(MAX_LENGTH, s.length());
        }
    }
}
