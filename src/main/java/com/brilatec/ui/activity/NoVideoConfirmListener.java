/*
 * Confirm button of the no-video dialog: closes the dialog, then finishes the player without
 * saving a position, unlike the exit confirm.
 */
package com.brilatec.ui.activity;

import android.content.DialogInterface;

/** No video to play: the player closes. */
class NoVideoConfirmListener implements DialogInterface.OnClickListener {

    private final VideoPlayerActivity activity;

    NoVideoConfirmListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
