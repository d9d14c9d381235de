package com.brilatec.media;

/**
 * Pauses the playing video, keeping how far it got: run at once when the phone rings, or after
 * scheduleProgress's delay; play() cancels a pending one.
 */
class PauseTask implements Runnable {

    private final PlayerController controller;

    PauseTask(PlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.updateProgress();
        if (controller.mediaPlayer != null && controller.mediaPlayer.isPlaying()) {
            controller.mediaPlayer.pause();
            controller.setStatus(PlayerController.PlayStatus.PAUSED);
        }
    }
}
