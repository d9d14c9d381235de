package com.brilatec.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * "OK" in a screen's exit dialog: the screen closes.
 */
public class ExitConfirmListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    public ExitConfirmListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
