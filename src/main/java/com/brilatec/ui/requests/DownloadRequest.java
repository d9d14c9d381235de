/*
 * Lists the titles of the videos given through setDownloadData and, when the positive button is
 * pressed, queues each one with DownloadUtils. The data must be set before the dialog is created,
 * because onCreateDialog reads the list once to build the titles.
 */
package com.brilatec.ui.requests;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.brilatec.ui.model.VideoModel;
import com.brilatec.ui.util.DownloadUtils;

import java.util.ArrayList;

/** Asks to download the course's videos; on yes each goes to the system's download manager. */
public class DownloadRequest extends DialogFragment {

    /**
     * Starts empty, so a dialog shown without data lists and downloads nothing. The setter keeps
     * the caller's list, not a copy.
     */
    private ArrayList<VideoModel> downloadData = new ArrayList<VideoModel>();

    public void setDownloadData(ArrayList<VideoModel> downloadData) {
        this.downloadData = downloadData;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] titles = new String[downloadData.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = downloadData.get(i).getTitle();
        }
        return new AlertDialog.Builder(getActivity()).setTitle("下载全部视频").setItems(titles, null)
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        DownloadUtils downloader = new DownloadUtils(getActivity());
                        for (VideoModel video : downloadData) {
                            // Each file is named after its videoId, so a null id gives "null.mp4".
                            // DownloadUtils overwrites "downloadid" on every call, so after three
                            // videos only the third one's id is kept.
                            downloader.download(video.getVideoUrl(), video.getVideoId() + ".mp4");
                        }
                    }
                }).setNegativeButton("取消", null).create();
    }
}
