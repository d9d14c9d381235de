// Stand-in for the KSYun media player (com.ksyun.media.player), which no registry serves. Written
// from the app's calls; the app reaches it only through KSYTextureView. A plain player with no
// decoder: prepareAsync reports the buffer full, the video size and prepared; start reports that
// video and audio render; the position runs on the clock while playing, over a fixed duration, and
// reaching its end reports completion. reload reports info 50001, the code the app's listeners
// take for a finished reload. Nothing here can fail, so no error is reported. Every report is
// posted on the main looper.
package com.ksyun.media.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class KSYMediaPlayer implements IMediaPlayer {

    public enum KSYDecodeMode {
        KSY_DECODE_MODE_AUTO
    }

    static final long DURATION_MS = 10 * 60 * 1000;
    static final int VIDEO_WIDTH = 640;
    static final int VIDEO_HEIGHT = 360;
    static final int INFO_RELOADED = 50001;

    OnBufferingUpdateListener onBufferingUpdateListener;
    OnCompletionListener onCompletionListener;
    OnPreparedListener onPreparedListener;
    OnInfoListener onInfoListener;
    OnVideoSizeChangedListener onVideoSizeChangedListener;
    OnErrorListener onErrorListener;
    OnSeekCompleteListener onSeekCompleteListener;
    OnMessageListener onMessageListener;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String dataSource;
    private boolean prepared;
    private boolean playing;
    private boolean renderingStarted;
    private boolean released;
    private long position;
    private long startedAt;

    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            position = DURATION_MS;
            playing = false;
            if (onCompletionListener != null) onCompletionListener.onCompletion(KSYMediaPlayer.this);
        }
    };

    KSYMediaPlayer() {
    }

    void setDataSource(String path) {
        dataSource = path;
    }

    void prepareAsync() {
        if (released || dataSource == null) return;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (released) return;
                prepared = true;
                if (onBufferingUpdateListener != null) onBufferingUpdateListener.onBufferingUpdate(KSYMediaPlayer.this, 100);
                if (onVideoSizeChangedListener != null)
                    onVideoSizeChangedListener.onVideoSizeChanged(KSYMediaPlayer.this, VIDEO_WIDTH, VIDEO_HEIGHT, 1, 1);
                if (onPreparedListener != null) onPreparedListener.onPrepared(KSYMediaPlayer.this);
            }
        });
    }

    void start() {
        if (released || !prepared || playing) return;
        if (position >= DURATION_MS) position = 0;
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        handler.postDelayed(completion, DURATION_MS - position);
        if (!renderingStarted) {
            renderingStarted = true;
            postInfo(MEDIA_INFO_VIDEO_RENDERING_START);
            postInfo(MEDIA_INFO_AUDIO_RENDERING_START);
        }
    }

    void pause() {
        if (!playing) return;
        position = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(completion);
    }

    boolean isPlaying() {
        return playing;
    }

    long getCurrentPosition() {
        if (!playing) return position;
        return Math.min(DURATION_MS, position + SystemClock.uptimeMillis() - startedAt);
    }

    long getDuration() {
        return prepared ? DURATION_MS : 0;
    }

    void seekTo(long msec) {
        if (released || !prepared) return;
        boolean wasPlaying = playing;
        pause();
        position = Math.max(0, Math.min(DURATION_MS, msec));
        if (wasPlaying) start();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!released && onSeekCompleteListener != null) onSeekCompleteListener.onSeekComplete(KSYMediaPlayer.this);
            }
        });
    }

    /** Switches to another stream in place and plays it from its beginning. */
    void reload(String path) {
        if (released) return;
        dataSource = path;
        boolean wasPlaying = playing;
        pause();
        position = 0;
        prepared = true;
        if (wasPlaying) start();
        postInfo(INFO_RELOADED);
    }

    void release() {
        released = true;
        prepared = false;
        playing = false;
        handler.removeCallbacksAndMessages(null);
    }

    Bundle getMediaMeta() {
        Bundle meta = new Bundle();
        meta.putLong(KSYMediaMeta.ANALYZE_DNS_TIME, 0);
        meta.putLong(KSYMediaMeta.CONNECT_TIME, 0);
        return meta;
    }

    @Override
    public int getVideoWidth() {
        return prepared ? VIDEO_WIDTH : 0;
    }

    @Override
    public int getVideoHeight() {
        return prepared ? VIDEO_HEIGHT : 0;
    }

    private void postInfo(final int what) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!released && onInfoListener != null) onInfoListener.onInfo(KSYMediaPlayer.this, what, 0);
            }
        });
    }
}
