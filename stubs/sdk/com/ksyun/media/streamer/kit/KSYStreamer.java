// Stand-in for the KSYun live streamer (com.ksyun.media.streamer.kit), which no registry serves.
// Written from the app's calls: a plain streamer with no camera, encoder or network. It takes its
// settings; startCameraPreview reports info 1000 and startStream info 0, the codes the app's
// listeners take for "camera ready" and "stream open"; stopStream ends the stream. Nothing here can
// fail, so no error is reported, and the other settings change nothing. A screenshot is
// a blank frame of the preview size (a height of 0 follows the width at 16:9 portrait). Reports are
// posted on the main looper.
package com.ksyun.media.streamer.kit;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.ksyun.media.streamer.util.gles.GLRender;

public class KSYStreamer {

    static final int INFO_OPEN_STREAM_SUCCESS = 0;
    static final int INFO_CAMERA_INIT_DONE = 1000;

    public interface OnInfoListener {
        void onInfo(int what, int msg1, int msg2);
    }

    public interface OnErrorListener {
        void onError(int what, int msg1, int msg2);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final GLRender glRender = new GLRender();
    private final ImgTexFilterMgt imgTexFilterMgt = new ImgTexFilterMgt();
    private OnInfoListener onInfoListener;
    private int previewWidth;
    private int previewHeight;
    private boolean audioPreviewing;
    private boolean previewing;
    private boolean streaming;

    public KSYStreamer(Context context) {
    }

    public void setDisplayPreview(GLSurfaceView view) {
    }

    public void setUrl(String url) {
    }

    public void setPreviewResolution(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    public void setTargetResolution(int width, int height) {
    }

    public void setPreviewFps(float fps) {
    }

    public void setTargetFps(float fps) {
    }

    public void setVideoKBitrate(int initBitrate, int maxBitrate, int minBitrate) {
    }

    public void setAudioSampleRate(int sampleRate) {
    }

    public void setAudioKBitrate(int bitrate) {
    }

    public void setVideoCodecId(int codecId) {
    }

    public void setEncodeMethod(int method) {
    }

    public void setRotateDegrees(int degrees) {
    }

    public void setCameraFacing(int facing) {
    }

    public void setFrontCameraMirror(boolean mirror) {
    }

    public void setEnableRepeatLastFrame(boolean enable) {
    }

    public void setEnableAutoRestart(boolean enable, int intervalMs) {
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
    }

    public void startCameraPreview() {
        if (previewing) return;
        previewing = true;
        postInfo(INFO_CAMERA_INIT_DONE);
    }

    public boolean isAudioPreviewing() {
        return audioPreviewing;
    }

    public void setEnableAudioPreview(boolean enable) {
        audioPreviewing = enable;
    }

    public void switchCamera() {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void startStream() {
        if (streaming) return;
        streaming = true;
        postInfo(INFO_OPEN_STREAM_SUCCESS);
    }

    public void stopStream() {
        streaming = false;
    }

    public void release() {
        streaming = false;
        previewing = false;
        handler.removeCallbacksAndMessages(null);
        onInfoListener = null;
    }

    public void requestScreenShot(final GLRender.ScreenShotListener listener) {
        final int width = previewWidth > 0 ? previewWidth : 480;
        final int height = previewHeight > 0 ? previewHeight : width * 16 / 9;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onBitmapAvailable(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
            }
        });
    }

    public GLRender getGLRender() {
        return glRender;
    }

    public ImgTexFilterMgt getImgTexFilterMgt() {
        return imgTexFilterMgt;
    }

    private void postInfo(final int what) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onInfoListener != null) onInfoListener.onInfo(what, 0, 0);
            }
        });
    }
}
