/*
 * Closes the exit dialog only; unlike the confirm button, it neither stores a position nor
 * finishes the player.
 */
package com.brilatec.ui.activity;

import android.content.DialogInterface;

/** Staying with the video. */
class ExitCancelListener implements DialogInterface.OnClickListener {

    private final VideoPlayerActivity activity;

    ExitCancelListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
