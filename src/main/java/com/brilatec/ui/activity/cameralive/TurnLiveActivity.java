/*
 * Plays one fixed HLS address in a KSYTextureView and closes itself when playback ends or fails.
 * onCreate binds the view, registers the listener fields, tunes timeouts and buffering, sets the
 * source and calls prepareAsync. onPrepared then starts playback and begins a once-per-second
 * progress tick through mHandler and setVideoProgress. The completion and error listeners both
 * call videoPlayEnd, which releases the player, nulls mVideoView and mHandler and finishes. Those
 * nulls stop the tick and make onDestroy skip a second release.
 */
package com.brilatec.ui.activity.cameralive;

import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cn.velvatra.framework.activity.BaseActivity;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaMeta;
import com.ksyun.media.player.KSYMediaPlayer;
import com.ksyun.media.player.KSYTextureView;
import com.brilatec.ui.R;
import com.brilatec.ui.util.Strings;

import java.io.IOException;

public class TurnLiveActivity extends BaseActivity {
    /**
     * Message code handled by mHandler: each one calls setVideoProgress(0), which posts the next
     * one a second later, so the tick keeps itself going.
     */
    public final static int UPDATE_SEEKBAR = 0;
    private String mDataSource = "https://video.example/record/live/LIVEZE15C613B5438/hls/LIVEZE15C613B5438-1496300223.m3u8";
    /**
     * Created while the activity is constructed, so it delivers on that thread's looper;
     * videoPlayEnd sets it to null to end the tick.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_SEEKBAR: {
                    setVideoProgress(0);
                    break;
                }
            }
        }
    };
    @InjectView(R.id.texture_view)
    KSYTextureView mVideoView;
    /**
     * Video size seen in onPrepared; until both values are positive, the size-change listener
     * ignores every callback.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Converts a buffering percentage into a position on the duration scale, computed as a long: a
     * duration of 120000 at 25 percent gives 120000 * 25 / 100 = 30000.
     */
    private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            long duration = mVideoView.getDuration();
            long progress = duration * percent / 100;
        }
    };
    /**
     * Any player error is logged with both codes and then tears the screen down through
     * videoPlayEnd.
     */
    private IMediaPlayer.OnErrorListener mOnErrorListener = new IMediaPlayer.OnErrorListener() {
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            Log.e("TAG", "OnErrorListener, Error:" + what + ",extra:" + extra);
            videoPlayEnd();
            return false;
        }
    };
    /**
     * Shows a toast, then ends the screen the same way an error does.
     */
    private IMediaPlayer.OnCompletionListener mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {
        public void onCompletion(IMediaPlayer mp) {
            Toast.makeText(TurnLiveActivity.this, "OnCompletionListener, play complete.", Toast.LENGTH_SHORT).show();
            videoPlayEnd();
        }
    };
    /**
     * Records the first video size as the baseline for the size-change listener, then starts
     * playback and the first progress tick; nothing plays before this callback.
     */
    private IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {
        public void onPrepared(IMediaPlayer mp) {
            Log.e("TAG", "OnPrepared");
            mVideoWidth = mVideoView.getVideoWidth();
            mVideoHeight = mVideoView.getVideoHeight();
            mVideoView.setVideoScalingMode(2);
            mVideoView.start();
            setVideoProgress(0);
            Bundle bundle = mVideoView.getMediaMeta();
            KSYMediaMeta meta = KSYMediaMeta.parse(bundle);
        }
    };
    /**
     * Reacts only after onPrepared has stored a size and only when the reported size differs; it
     * then re-reads the size from the player rather than using the arguments and re-applies
     * scaling mode 2. The null check covers callbacks arriving after videoPlayEnd.
     */
    private IMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
            if (mVideoWidth > 0 && mVideoHeight > 0) {
                if (width != mVideoWidth || height != mVideoHeight) {
                    mVideoWidth = mp.getVideoWidth();
                    mVideoHeight = mp.getVideoHeight();

                    if (mVideoView != null)
                        mVideoView.setVideoScalingMode(2);
                }
            }
        }
    };
    private IMediaPlayer.OnSeekCompleteListener mOnSeekCompletedListener = new IMediaPlayer.OnSeekCompleteListener() {

        @Override
        public void onSeekComplete(IMediaPlayer iMediaPlayer) {
            Log.e("TAG", "onSeekComplete...............");
        }
    };
    /**
     * Informational only: logs buffering start and end, toasts on rendering starts and on code
     * 50001, and returns false from every branch.
     */
    private IMediaPlayer.OnInfoListener mOnInfoListener = new IMediaPlayer.OnInfoListener() {
        public boolean onInfo(IMediaPlayer mp, int arg1, int arg2) {
            switch (arg1) {
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    Log.e("TAG", "Buffering Start.");
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    Log.e("TAG", "Buffering End.");
                    break;
                case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    Toast.makeText(TurnLiveActivity.this, "Video Rendering Start", Toast.LENGTH_SHORT).show();
                    break;
                case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                    Toast.makeText(TurnLiveActivity.this, "Audio Rendering Start", Toast.LENGTH_SHORT).show();
                    break;
                case 50001: // reload finished
                    Toast.makeText(TurnLiveActivity.this, "Succeed to reload video.", Toast.LENGTH_SHORT).show();
                    Log.e("TAG", "Succeed to mPlayerReload video.");
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    private IMediaPlayer.OnMessageListener mOnMessageListener = new IMediaPlayer.OnMessageListener() {
        public void onMessage(IMediaPlayer mp, Bundle bundle) {
        }
    };

    /**
     * ButterKnife.inject must run first because every later call goes through mVideoView;
     * listeners are registered before prepareAsync so onPrepared and early errors reach them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_turn_live_play);
        ButterKnife.inject(this);
        mVideoView.setKeepScreenOn(true);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        mVideoView.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        mVideoView.setOnCompletionListener(mOnCompletionListener);
        mVideoView.setOnPreparedListener(mOnPreparedListener);
        mVideoView.setOnInfoListener(mOnInfoListener);
        mVideoView.setOnVideoSizeChangedListener(mOnVideoSizeChangeListener);
        mVideoView.setOnErrorListener(mOnErrorListener);
        mVideoView.setOnSeekCompleteListener(mOnSeekCompletedListener);
        mVideoView.setOnMessageListener(mOnMessageListener);
        mVideoView.setScreenOnWhilePlaying(true);
        //限制prepare的时长
        mVideoView.setTimeout(5, 30);
        mVideoView.setBufferTimeMax(2.0f);
        mVideoView.setBufferSize(15);

        mVideoView.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_AUTO);
        // An IOException from setDataSource is only printed; prepareAsync still runs afterwards.
        try {
            mVideoView.setDataSource(mDataSource);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns without waiting; playback begins in mOnPreparedListener.
        mVideoView.prepareAsync();
    }

    /**
     * @return -1：当前无播放文件；否则返回当前的播放进度
     */
    public int setVideoProgress(int currentProgress) {
        // Returns -1 without scheduling a tick once mVideoView is null, which is how a tick still
        // queued after teardown ends the loop.
        if (mVideoView == null) {
            return -1;
        }
        // A positive argument is taken as the position, otherwise the player is asked:
        // setVideoProgress(5000) returns 5000, setVideoProgress(0) returns getCurrentPosition().
        long position = currentProgress > 0 ? currentProgress : mVideoView.getCurrentPosition();
        long duration = mVideoView.getDuration();
        if (position >= 0) {
            String playString = String.format("%s/%s",
                    Strings.millisToString(position),
                    Strings.millisToString(duration));
        }
        // The next tick is posted whatever the position was; once videoPlayEnd has nulled
        // mHandler, nothing is posted.
        Message msg = new Message();
        msg.what = UPDATE_SEEKBAR;
        if (mHandler != null) {
            mHandler.sendMessageDelayed(msg, 1000);
        }
        return (int) position;
    }

    /**
     * Releases and nulls the view so later callbacks, ticks and onDestroy skip it, drops the
     * handler, then finishes, which leads on to onDestroy.
     */
    private void videoPlayEnd() {
        if (mVideoView != null) {
            mVideoView.release();
            mVideoView = null;
        }
        mHandler = null;
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases only when videoPlayEnd has not already done so; ButterKnife.reset also nulls
        // mVideoView.
        if (mVideoView != null)
            mVideoView.release();
        ButterKnife.reset(this);
        mVideoView = null;
        // Drops queued ticks when the handler still exists, that is when the activity was closed
        // without going through videoPlayEnd.
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
    }
}
