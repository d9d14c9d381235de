/*
 * Links the seek bar to the player. While it is held, isSeeking keeps PlayerHandler from moving
 * the bar and the bars stay visible; on release the video seeks and the hide timer starts again.
 */
package com.brilatec.ui.activity;

import android.widget.SeekBar;

/** The progress bar: dragging shows the time, letting go seeks there. */
class ProgressSeekListener implements SeekBar.OnSeekBarChangeListener {

    private final VideoPlayerActivity activity;

    ProgressSeekListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update the label here; the handler's own setProgress calls are skipped.
        if (fromUser) {
            activity.playedText.setText(PlayerHandler.formatTime(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        activity.isSeeking = true;
        activity.cancelHideControls();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The bar's units are milliseconds, because PreparedListener sets its max to the duration,
        // so the progress goes to seekTo unchanged.
        activity.videoView.seekTo(seekBar.getProgress());
        activity.isSeeking = false;
        activity.scheduleHideControls();
    }
}
