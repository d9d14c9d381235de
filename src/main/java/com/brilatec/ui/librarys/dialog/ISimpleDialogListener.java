/*
 * Callbacks for a dialog's positive and negative buttons, keyed by request code.
 */
package com.brilatec.ui.librarys.dialog;

public interface ISimpleDialogListener {
    public void onPositiveButtonClicked(int requestCode);

    public void onNegativeButtonClicked(int requestCode);
}
