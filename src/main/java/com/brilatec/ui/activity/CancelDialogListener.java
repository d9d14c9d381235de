package com.brilatec.ui.activity;

import android.content.DialogInterface;

/**
 * "取消" of the splash's no-network dialog: the app can't go on without a network, so it closes.
 */
public class CancelDialogListener implements DialogInterface.OnClickListener {

    private final BrilatecLogoAcitivity activity;

    public CancelDialogListener(BrilatecLogoAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
