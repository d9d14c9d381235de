/*
 * Closes the warning dialog and does nothing else, so no directory is touched.
 */
package com.brilatec.ui.activity;

import android.content.DialogInterface;

/**
 * "Cancel" in the settings' warning: nothing is deleted.
 */
public class DeleteCancelListener implements DialogInterface.OnClickListener {

    private final SettingAcitity activity;

    public DeleteCancelListener(SettingAcitity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissing is the whole action; the settings screen stays as it was.
        dialog.dismiss();
    }
}
