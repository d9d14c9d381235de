/*
 * setVideoURI releases any earlier player, builds a new MediaPlayer with forwarding listeners and
 * starts async preparation. The prepared flag gates calls on the player. start and seekTo made
 * before then are kept in startWhenPrepared and seekWhenPrepared and replayed in onPrepared. The
 * surface callbacks attach and detach the display as the surface comes and goes, since a URI may
 * be set before the surface exists. stopPlayback clears the player and all pending requests.
 */
package com.brilatec.ui.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;

/**
 * The old full-screen player's video surface: a MediaPlayer drawing into this SurfaceView. A URI
 * is prepared as soon as it is set; start, pause and seek before it is ready take effect when it
 * is. setVideoScale gives the view the size the player screen picks.
 */
public class VideoView extends SurfaceView implements SurfaceHolder.Callback {

    /** Told when the video's size becomes known. */
    public interface MySizeChangeLinstener {
        void onVideoSizeChanged();
    }

    /**
     * player is null before the first URI and after stopPlayback; prepared is false then too, so
     * the gated methods never touch a null player.
     */
    private MediaPlayer player;
    private boolean prepared;
    private boolean startWhenPrepared;
    /**
     * 0 means no pending seek, so a request to seek to the very start before the player is ready
     * is not replayed.
     */
    private int seekWhenPrepared;
    private int videoWidth;
    private int videoHeight;
    private MediaPlayer.OnPreparedListener preparedListener;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnErrorListener errorListener;
    private MySizeChangeLinstener sizeChangeListener;

    public VideoView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void setVideoURI(Uri uri) {
        // Any previous player and its pending start or seek are dropped before the new one is
        // built.
        stopPlayback();
        player = new MediaPlayer();
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // prepared is set before the listener runs, so the listener can call start or
                // seekTo and reach the player directly.
                prepared = true;
                if (preparedListener != null) {
                    preparedListener.onPrepared(mp);
                }
                // The stored seek runs before the stored start, so playback begins at the
                // requested position.
                if (seekWhenPrepared != 0) {
                    mp.seekTo(seekWhenPrepared);
                    seekWhenPrepared = 0;
                }
                if (startWhenPrepared) {
                    mp.start();
                    startWhenPrepared = false;
                }
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                videoWidth = width;
                videoHeight = height;
                if (sizeChangeListener != null) {
                    sizeChangeListener.onVideoSizeChanged();
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (completionListener != null) {
                    completionListener.onCompletion(mp);
                }
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // After an error, the gated methods store requests or return defaults. Returning
                // false when no listener handles the error lets MediaPlayer go on to call the
                // completion listener.
                prepared = false;
                return errorListener != null && errorListener.onError(mp, what, extra);
            }
        });
        try {
            player.setDataSource(getContext(), uri);
            // The display is attached now only if the surface already exists; otherwise
            // surfaceCreated attaches it.
            if (getHolder().getSurface() != null && getHolder().getSurface().isValid()) {
                player.setDisplay(getHolder());
            }
            player.prepareAsync();
        } catch (IOException e) {
            if (errorListener != null) {
                errorListener.onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    public void stopPlayback() {
        if (player != null) {
            player.reset();
            player.release();
            player = null;
        }
        prepared = false;
        startWhenPrepared = false;
        seekWhenPrepared = 0;
    }

    public void start() {
        if (prepared) {
            player.start();
        } else {
            // Kept and played in onPrepared.
            startWhenPrepared = true;
        }
    }

    public void pause() {
        if (prepared && player.isPlaying()) {
            player.pause();
        }
        // Clearing the pending start means a pause before the player is ready keeps the video from
        // starting when preparation finishes.
        startWhenPrepared = false;
    }

    public void seekTo(int msec) {
        if (prepared) {
            player.seekTo(msec);
        } else {
            seekWhenPrepared = msec;
        }
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    public int getCurrentPosition() {
        // Before the player is ready, the position is 0 and the duration is -1.
        return prepared ? player.getCurrentPosition() : 0;
    }

    public int getDuration() {
        return prepared ? player.getDuration() : -1;
    }

    /**
     * The width and height stay 0 until the size callback has run.
     */
    public int getVideoWidth() {
        return videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    /** Lays the view out at this size. */
    public void setVideoScale(int width, int height) {
        // getLayoutParams is null until the view has been given layout params, so this must be
        // called once the view is in a layout.
        ViewGroup.LayoutParams params = getLayoutParams();
        params.width = width;
        params.height = height;
        setLayoutParams(params);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        errorListener = listener;
    }

    public void setMySizeChangeLinstener(MySizeChangeLinstener listener) {
        sizeChangeListener = listener;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (player != null) {
            // Covers a URI set before the surface existed.
            player.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The player keeps its state without a display and is given the new surface in
        // surfaceCreated.
        if (player != null) {
            player.setDisplay(null);
        }
    }
}
