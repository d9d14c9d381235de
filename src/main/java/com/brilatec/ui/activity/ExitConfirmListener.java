package com.brilatec.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * "OK" in a screen's exit dialog: the screen closes (the old player stores where the video was).
 */
public class ExitConfirmListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    public ExitConfirmListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (activity instanceof VideoPlayerActivity) {
            ((VideoPlayerActivity) activity).saveRecord();
        }
        activity.finish();
    }
}
