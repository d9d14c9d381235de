package com.brilatec.media;

import android.view.View;

/** Hides the player's controls and play list a while after they showed, while it plays. */
class HideControlsRunnable implements Runnable {

    private final PlayerView view;

    HideControlsRunnable(PlayerView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (PlayerController.getInstance().isPlaying()) {
            view.controlPanelContainer.setVisibility(View.INVISIBLE);
            view.playListView.setVisibility(View.GONE);
            view.refreshLayout();
        }
    }
}
