/*
 * Plays one video whose source arrives as the VIDEO_DATA_SOURCE intent extra, in a LiveVideoView
 * built in code and switched to full screen before any source is set. The activity lifecycle
 * drives the player: onResume calls runInForeground, onPause calls runInBackground(true) and
 * onDestroy calls videoPlayEnd, each only when both the LiveVideoView and its inner video view
 * exist.
 */
package com.brilatec.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.TextUtils;

import cn.velvatra.framework.activity.BaseActivity;

import com.brilatec.live.View.LiveVideoView;

import java.io.IOException;

public class VideoByH5Activity extends BaseActivity {
    /**
     * Extra key callers put the source string under; a missing or empty value leaves the player
     * with no source set.
     */
    public static final String VIDEO_DATA_SOURCE = "video_data_source";

    private LiveVideoView mVideoView;

    private String mDataSource;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mVideoView = new LiveVideoView(this);
        setContentView(mVideoView);

        mVideoView.goFullScreen();

        Intent intent = getIntent();
        if (intent != null) {
            mDataSource = intent.getStringExtra(VIDEO_DATA_SOURCE);
        }

        if (!TextUtils.isEmpty(mDataSource)) {
            try {
                mVideoView.setDataSource(mDataSource);
            } catch (IOException e) {
                // A failing setDataSource only prints the trace, and the activity stays open with
                // no video loaded.
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView!=null&&mVideoView.getVideoView()!=null)
        mVideoView.getVideoView().runInForeground();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mVideoView!=null&&mVideoView.getVideoView()!=null)
        mVideoView.getVideoView().runInBackground(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView!=null&&mVideoView.getVideoView()!=null)
        mVideoView.videoPlayEnd();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
