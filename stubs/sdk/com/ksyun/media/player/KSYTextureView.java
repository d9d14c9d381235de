// Stand-in for the KSYun player's view (com.ksyun.media.player), which no registry serves. Written
// from the app's calls: a view, built in code or from a layout, that holds a KSYMediaPlayer and
// passes the app's calls and listeners to it. Going to the background pauses playback when asked,
// and coming back resumes what was playing. The buffering, decoding, rendering and screen settings
// change nothing, as there is no stream or picture; a screenshot is a blank frame of the video's size.
package com.ksyun.media.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.io.IOException;

public class KSYTextureView extends FrameLayout {

    private final KSYMediaPlayer player = new KSYMediaPlayer();
    private boolean resumeInForeground;

    public KSYTextureView(Context context) {
        super(context);
    }

    public KSYTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDataSource(String path) throws IOException {
        player.setDataSource(path);
    }

    public void prepareAsync() {
        player.prepareAsync();
    }

    public void start() {
        player.start();
    }

    public void pause() {
        player.pause();
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    public void seekTo(long msec) {
        player.seekTo(msec);
    }

    public void reload(String path, boolean flushBuffer) {
        player.reload(path);
    }

    public void release() {
        player.release();
    }

    public void runInBackground(boolean pausePlayback) {
        if (pausePlayback && player.isPlaying()) {
            player.pause();
            resumeInForeground = true;
        }
    }

    public void runInForeground() {
        if (resumeInForeground) {
            resumeInForeground = false;
            player.start();
        }
    }

    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    public Bundle getMediaMeta() {
        return player.getMediaMeta();
    }

    public Bitmap getScreenShot() {
        if (player.getVideoWidth() == 0) return null;
        return Bitmap.createBitmap(player.getVideoWidth(), player.getVideoHeight(), Bitmap.Config.ARGB_8888);
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    public void setTimeout(int prepareTimeout, int readTimeout) {
    }

    public void setBufferSize(int size) {
    }

    public void setBufferTimeMax(float seconds) {
    }

    public void setDecodeMode(KSYMediaPlayer.KSYDecodeMode mode) {
    }

    public void setMirror(boolean mirror) {
    }

    public void setRotateDegree(int degree) {
    }

    public void setVideoScalingMode(int mode) {
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener listener) {
        player.onBufferingUpdateListener = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        player.onCompletionListener = listener;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        player.onPreparedListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        player.onInfoListener = listener;
    }

    public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
        player.onVideoSizeChangedListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        player.onErrorListener = listener;
    }

    public void setOnSeekCompleteListener(IMediaPlayer.OnSeekCompleteListener listener) {
        player.onSeekCompleteListener = listener;
    }

    public void setOnMessageListener(IMediaPlayer.OnMessageListener listener) {
        player.onMessageListener = listener;
    }
}
