package com.brilatec.ui.activity;

import android.content.DialogInterface;

/** The pay error dialog's button: closes the dialog and reloads the pay page. */
class PayErrorDialogListener implements DialogInterface.OnClickListener {

    private final PayDoingActivity activity;

    PayErrorDialogListener(PayDoingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.showProgress();
        activity.reloadPayDoing(activity.dourl);
    }
}
