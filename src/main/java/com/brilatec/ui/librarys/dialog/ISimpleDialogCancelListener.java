/*
 * Callback that receives the request code of a cancelled dialog.
 */
package com.brilatec.ui.librarys.dialog;

public interface ISimpleDialogCancelListener {
    void onCancelled(int requestCode);
}
