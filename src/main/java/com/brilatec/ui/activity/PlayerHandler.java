package com.brilatec.ui.activity;

import android.os.Handler;
import android.os.Message;

import java.util.Locale;

/**
 * The old player's timer: FADE_OUT hides the bars; SHOW_PROGRESS moves the progress bar and the
 * played time (unless the user is dragging it) and comes again each second while the video plays.
 */
class PlayerHandler extends Handler {

    private final VideoPlayerActivity activity;

    PlayerHandler(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case VideoPlayerActivity.FADE_OUT:
                activity.hideBottomBar();
                break;
            case VideoPlayerActivity.SHOW_PROGRESS:
                int position = activity.videoView.getCurrentPosition();
                if (!activity.isSeeking) {
                    activity.progressSeekBar.setProgress(position);
                    activity.playedText.setText(formatTime(position));
                }
                if (activity.videoView.isPlaying()) {
                    sendEmptyMessageDelayed(VideoPlayerActivity.SHOW_PROGRESS, 1000);
                }
                break;
        }
    }

    /** 3725000 ms gives "01:02:05". */
    static String formatTime(int milliseconds) {
        int seconds = milliseconds / 1000;
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
    }
}
