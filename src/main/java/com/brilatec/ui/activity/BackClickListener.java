package com.brilatec.ui.activity;

import android.view.KeyEvent;
import android.view.View;

/** The top bar's back button: the same as the back key, which asks before leaving the video. */
class BackClickListener implements View.OnClickListener {

    private final VideoPlayerActivity activity;

    BackClickListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}
