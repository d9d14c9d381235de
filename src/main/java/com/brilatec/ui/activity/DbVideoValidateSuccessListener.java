package com.brilatec.ui.activity;

import android.net.Uri;

import com.android.volley.Response;
import com.brilatec.ui.R;
import com.brilatec.ui.beans.NativeRecord;
import com.brilatec.ui.td.ValidateResponse;

/**
 * An online video checked: when the server allows it, it plays from the address the server gives,
 * from the stored position; otherwise there is no video to play.
 */
class DbVideoValidateSuccessListener implements Response.Listener<ValidateResponse> {

    private final VideoPlayerActivity activity;

    DbVideoValidateSuccessListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ValidateResponse response) {
        if (!response.isAllowed() || response.getUrl() == null) {
            activity.showNoVideoDialog();
            return;
        }
        activity.isValidated = true;
        NativeRecord rd = activity.recordDao.getRecord(activity.dbVideo.getVideoId());
        if (rd != null) {
            activity.startPosition = rd.getPosition() < 30 * 1000 ? 0 : rd.getPosition() - 3 * 1000;
        }
        activity.videoUri = Uri.parse(response.getUrl());
        activity.videoView.setVideoURI(activity.videoUri);
        activity.playButton.setImageResource(R.drawable.video_player_pause);
    }
}
