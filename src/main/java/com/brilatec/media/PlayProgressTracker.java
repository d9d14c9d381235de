package com.brilatec.media;

/** Whether the player view still follows the play's progress; a stopped or failed play ends it. */
class PlayProgressTracker {

    private boolean tracking = true;

    void stop() {
        tracking = false;
    }
}
