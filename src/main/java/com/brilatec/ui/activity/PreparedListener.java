package com.brilatec.ui.activity;

import android.media.MediaPlayer;
import android.view.Gravity;

import com.brilatec.ui.R;

import java.security.MessageDigest;

/**
 * The video is ready: the watch starts (startTime, and the record's check digits: the first 25
 * hex digits of the MD5 of the address and that time, kept last first), the bars show, and it
 * plays from startPosition.
 */
class PreparedListener implements MediaPlayer.OnPreparedListener {

    private final VideoPlayerActivity activity;

    PreparedListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        activity.startTime = System.currentTimeMillis();
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(
                    (String.valueOf(activity.videoUri) + activity.startTime).getBytes("UTF-8"));
            for (int i = 0; i < activity.digits.length; i++) {
                int b = md5[i / 2] & 0xff;
                activity.digits[activity.digits.length - 1 - i] = i % 2 == 0 ? b >> 4 : b & 0x0f;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        activity.progressSeekBar.setMax(mp.getDuration());
        activity.durationText.setText(PlayerHandler.formatTime(mp.getDuration()));
        if (!activity.bottomPopup.isShowing()) {
            activity.topPopup.showAtLocation(activity.videoView, Gravity.TOP, 0, 0);
            activity.bottomPopup.showAtLocation(activity.videoView, Gravity.BOTTOM, 0, 0);
        }
        activity.showBottomBar();
        if (activity.startPosition > 0) {
            activity.videoView.seekTo(activity.startPosition);
        }
        activity.videoView.start();
        activity.playButton.setImageResource(R.drawable.video_player_pause);
        activity.handler.sendEmptyMessage(VideoPlayerActivity.SHOW_PROGRESS);
        activity.scheduleHideControls();
    }
}
