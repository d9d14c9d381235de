/*
 * Empties the settings screen's cache directory and, when the system gives one, its external files
 * directory, then closes the dialog and shows a short toast.
 */
package com.brilatec.ui.activity;

import android.content.DialogInterface;
import android.widget.Toast;

/**
 * "Delete" in the settings' warning: empties the app's cache and downloaded files.
 */
public class DeleteConfirmListener implements DialogInterface.OnClickListener {

    private final SettingAcitity activity;

    public DeleteConfirmListener(SettingAcitity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.deleteDirectoryContents(activity.getCacheDir().getPath());
        // getExternalFilesDir(null) returns null when shared storage is unavailable, so the second
        // deletion is skipped in that case.
        if (activity.getExternalFilesDir(null) != null) {
            activity.deleteDirectoryContents(activity.getExternalFilesDir(null).getPath());
        }
        dialog.dismiss();
        Toast.makeText(activity, "清除成功", Toast.LENGTH_SHORT).show();
    }
}
