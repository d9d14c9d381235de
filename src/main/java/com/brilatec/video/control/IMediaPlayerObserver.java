/*
 * Contract that a video player component gives its controller. It covers reading playback state
 * (duration, position, buffering, audio session), seeking and the checks for whether pausing or
 * seeking is allowed, and switching between fullscreen and small-screen layouts. It also covers
 * lifecycle calls, turning orientation handling on and off, and registering listeners for pause
 * and restart events through the nested callback interfaces.
 */
package com.brilatec.video.control;

public interface IMediaPlayerObserver {
    public int getDuration();

    public int getCurrentPosition();

    public int getBufferPercentage();

    public boolean isPlaying();


    public int getAudioSessionId();

    public void seekTo(int pos);

    public boolean canPause();

    public boolean canSeekBackward();

    public boolean canSeekForward();

    public boolean isFullScreen();

    public void goFullScreen();

    public void goSmallScreen();

    public boolean isPlayComplete();

    //生命周期管理
    public void onStart();

    public void onPause();

    public void onRePlay();

    public void onRelease();

    public void enforceOnstart();

    public void resizeVideoView(int position, boolean toFullscreen);

    public void resizeMediaPlayer(boolean toFullscreen);

    public void setOnPauseListener(onPauseListener listener);

    public interface onPauseListener {
        void onPause();
    }

    public void setOnReStartListener(onReStartListener listener);

    public interface onReStartListener {
        void onReStart();
    }


    void setEnableOrientation();

    void setDisableOrientation();

    void onComplete();
}
