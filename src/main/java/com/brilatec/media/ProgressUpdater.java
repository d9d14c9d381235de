package com.brilatec.media;

import java.util.Locale;

/**
 * Moves the progress bar and "position/duration" with the player, each second while it plays;
 * the bar is left alone while the user drags it.
 */
class ProgressUpdater implements Runnable {

    private final PlayerView view;

    ProgressUpdater(PlayerView view) {
        this.view = view;
    }

    @Override
    public void run() {
        PlayerController controller = PlayerController.getInstance();
        int position = controller.getCurrentPosition();
        int duration = controller.getDuration();
        if (!view.isSeeking) {
            view.progressSeekbar.setMax(duration);
            view.progressSeekbar.setProgress(position);
        }
        view.currentPositionTextView.setText(format(position) + "/" + format(duration));
        view.handler.removeCallbacks(this);
        if (controller.isPlaying()) {
            view.handler.postDelayed(this, 1000);
        }
    }

    private static String format(int milliseconds) {
        int seconds = milliseconds / 1000;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
