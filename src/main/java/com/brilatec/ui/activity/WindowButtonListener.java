package com.brilatec.ui.activity;

import android.view.View;
import android.widget.ImageButton;

/** The size switch: between the video stretched over the screen (0) and fitted to it (1). */
class WindowButtonListener implements View.OnClickListener {

    private final VideoPlayerActivity activity;
    private final ImageButton button;
    private int sizeIndex = 1;

    WindowButtonListener(VideoPlayerActivity activity, ImageButton button) {
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        sizeIndex = sizeIndex == 0 ? 1 : 0;
        activity.setVideoSize(sizeIndex);
        button.setSelected(sizeIndex == 0);
    }
}
