package com.brilatec.ui.fragment;

import android.view.View;

/** The player's pen button: the video is paused and the album's comments open to write one. */
class EditButtonListener implements View.OnClickListener {

    private final CourseDetailLayoutFragment fragment;

    EditButtonListener(CourseDetailLayoutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        com.brilatec.media.PlayerController.getInstance().runProgressTick();
        new CommentClickListener(fragment).onClick(v);
    }
}
