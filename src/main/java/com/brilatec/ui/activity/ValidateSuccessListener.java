/*
 * Handles the validate reply for a downloaded item. A refusal shows the no-video dialog. An
 * allowance marks the activity validated, takes a resume point from the stored record, renames the
 * file to .mp4, decrypts it with the item's key and hands its path to the VideoView.
 */
package com.brilatec.ui.activity;

import android.net.Uri;

import com.android.volley.Response;
import com.brilatec.ui.R;
import com.brilatec.ui.beans.NativeRecord;
import com.brilatec.ui.td.EncryptTools;
import com.brilatec.ui.td.ValidateResponse;

import java.io.File;

/**
 * A downloaded video checked online: when the server allows it, the file is decrypted and played
 * from the stored position; otherwise there is no video to play.
 */
class ValidateSuccessListener implements Response.Listener<ValidateResponse> {

    private final VideoPlayerActivity activity;

    ValidateSuccessListener(VideoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(ValidateResponse response) {
        if (!response.isAllowed()) {
            activity.showNoVideoDialog();
            return;
        }
        activity.isValidated = true;
        NativeRecord rd = activity.recordDao.getRecord(activity.downloadItem.getVideoId());
        if (rd != null) {
            // A record under 30 s starts from the beginning; a later one backs up 3 s, so a record
            // at 95000 ms resumes at 92000 ms.
            activity.startPosition = rd.getPosition() < 30 * 1000 ? 0 : rd.getPosition() - 3 * 1000;
        }
        try {
            File outfile = new File(activity.downloadItem.getDirectory() + activity.downloadItem.getFileName()
                    + activity.downloadItem.getSuffix());
            File outfile2 = new File(activity.downloadItem.getDirectory() + activity.downloadItem.getFileName() + ".mp4");
            // The file at directory + file name + suffix is renamed to the same directory and name
            // with ".mp4".
            outfile.renameTo(outfile2);
            EncryptTools.decrypt(outfile2, activity.downloadItem.getKey());
            // videoUri is set only if decrypt returns without throwing; an exception shows the
            // dialog and skips playback.
            activity.videoUri = Uri.parse(outfile2.getPath());
        } catch (Exception e) {
            e.printStackTrace();
            activity.showNoVideoDialog();
            return;
        }
        if (activity.videoUri != null) {
            activity.videoView.setVideoURI(activity.videoUri);
            // The pause icon goes up now, ahead of PreparedListener starting playback.
            activity.playButton.setImageResource(R.drawable.video_player_pause);
        }
    }
}
