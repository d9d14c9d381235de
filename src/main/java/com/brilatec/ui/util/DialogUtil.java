package com.brilatec.ui.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A waiting dialog with a message, shown while a request runs.
 */
public class DialogUtil {

    private final ProgressDialog dialog;

    public DialogUtil(Context context) {
        dialog = new ProgressDialog(context);
    }

    public void show(String message) {
        dialog.setMessage(message);
        dialog.show();
    }

    public boolean isShow() {
        return dialog.isShowing();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
