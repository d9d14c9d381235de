package com.brilatec.ui.activity;

import android.content.DialogInterface;

/** No video to play, and the user stays: only the dialog closes. */
class NoVideoCancelListener implements DialogInterface.OnClickListener {

    private final VideoPlayerActivity activity;

    NoVideoCancelListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
