/*
 * Keeps the controller's shared surfaceHolder field in step with the surface's life: it holds the
 * live holder between create and destroy and is null otherwise. A media player that already exists
 * is attached to or detached from the display at the same moments.
 */
package com.brilatec.media;

import android.view.SurfaceHolder;

/** Gives the player the surface view's surface once it exists, and takes it back when it goes. */
class SurfaceCallback implements SurfaceHolder.Callback {

    private final PlayerController controller;

    SurfaceCallback(PlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        controller.surfaceHolder = holder;
        // With no player yet, only the holder is recorded.
        if (controller.mediaPlayer != null) {
            controller.mediaPlayer.setDisplay(holder);
            controller.mediaPlayer.setScreenOnWhilePlaying(true);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        controller.surfaceHolder = null;
        if (controller.mediaPlayer != null) {
            controller.mediaPlayer.setDisplay(null);
        }
    }
}
