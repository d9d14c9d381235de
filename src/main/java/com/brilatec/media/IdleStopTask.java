package com.brilatec.media;

/** A second after the last screen let go of the player, with no one keeping it, it is released. */
class IdleStopTask implements Runnable {

    private final PlayerController controller;

    IdleStopTask(PlayerController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        if (controller.keepAliveHolders.isEmpty()) {
            controller.release();
        }
    }
}
