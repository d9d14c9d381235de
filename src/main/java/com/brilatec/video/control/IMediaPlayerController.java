package com.brilatec.video.control;

/**
 * The course player's controller as its screens see it.
 */
public interface IMediaPlayerController {

    /** Told when the controller hides its control panel. */
    interface screenAndControllerHide {
        void hide();
    }
}
