package com.brilatec.ui.edittexthelp;

import android.content.Context;
import android.text.Editable;
import android.widget.EditText;

/**
 * Keeps a phone field as at most 11 digits shown in groups "138 1234 5678"; screens strip the
 * spaces again before sending the number.
 */
public class PhoneListener extends CustomListener {

    private static final int MAX_DIGITS = 11;

    private final EditText editText;
    private boolean formatting;

    public PhoneListener(Context context, EditText editText) {
        this.editText = editText;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) {
            return;
        }
        String text = s.toString();
        // A masked number ("138 **** 5678") holds other characters and is left as it is.
        if (!text.replace(" ", "").matches("\\d*")) {
            return;
        }
        StringBuilder digits = new StringBuilder(text.replace(" ", ""));
        if (digits.length() > MAX_DIGITS) {
            digits.setLength(MAX_DIGITS);
        }
        StringBuilder formatted = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 3 || i == 7) {
                formatted.append(' ');
            }
            formatted.append(digits.charAt(i));
        }
        if (!formatted.toString().equals(text)) {
            formatting = true;
            s.replace(0, s.length(), formatted);
            formatting = false;
            editText.setSelection(s.length());
        }
    }
}
