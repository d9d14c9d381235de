package com.brilatec.media;

import android.view.View;

/** The play list button: shows or hides the list. */
class SelectCourseClickListener implements View.OnClickListener {

    private final PlayerView view;

    SelectCourseClickListener(PlayerView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        view.togglePlayList();
    }
}
