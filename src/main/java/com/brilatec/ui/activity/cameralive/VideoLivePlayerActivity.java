/*
 * Plays a fixed RTMP live stream in a KSYTextureView and reacts to its end, its errors and network
 * changes. onCreate binds the views, registers the player listeners, configures timeouts,
 * mirroring, rotation, buffering and decoding, sets the source, calls prepareAsync and then
 * registers for network state. onPrepared starts playback and a once-per-second progress tick
 * through mHandler and setVideoProgress. Error code -10004 shows a finish panel whose button
 * closes the screen, other errors reload the stream, and completion or the back key go through
 * videoPlayEnd, which releases the player and finishes. onPause and onResume move the player to
 * background and foreground.
 */
package com.brilatec.ui.activity.cameralive;

import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaMeta;
import com.ksyun.media.player.KSYMediaPlayer;
import com.ksyun.media.player.KSYTextureView;
import com.brilatec.ui.R;
import com.brilatec.ui.util.NetStateUtil;
import com.brilatec.ui.util.Strings;
import com.brilatec.ui.view.CircleImageView;

import java.io.IOException;

public class VideoLivePlayerActivity extends AppCompatActivity {
    /**
     * Message code acted on by mHandler: each one calls setVideoProgress(0), which queues the next
     * one a second later.
     */
    public final static int UPDATE_SEEKBAR = 0;
    public final static int HIDDEN_SEEKBAR = 1;
    public final static int UPDATE_QOSMESS = 2;
    public final static int UPADTE_QOSVIEW = 3;
    @InjectView(R.id.texture_view)
    KSYTextureView mVideoView;
    /**
     * Not bound by ButterKnife; onCreate looks up ll_live_finish and btnFinishBack with
     * findViewById, and the -10004 error branch is what uses them.
     */
    View ll_live_finish;
    Button btnFinishBack;
    @InjectView(R.id.loading_text)
    TextView loadingText;
    @InjectView(R.id.iv_operate)
    CircleImageView ivOperate;
    @InjectView(R.id.tv_operate_name)
    TextView tvOperateName;
    @InjectView(R.id.tv_finish_tip)
    TextView tvFinishTip;
    private String mDataSource = "rtmp://video.example/live/LIVEZE15C613B5436";
    /**
     * Delivers on the looper of the thread constructing the activity; videoPlayEnd sets it to null
     * so no further tick is posted.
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
    /**
     * Size stored in onPrepared; the size-change listener ignores callbacks until both values are
     * positive.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Scales the buffered percentage onto the duration as a long, e.g. 60000 at 50 percent gives
     * 60000 * 50 / 100 = 30000.
     */
    private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            long duration = mVideoView.getDuration();
            long progress = duration * percent / 100;
        }
    };
    /**
     * Shows a toast and then tears down through videoPlayEnd, the same path the back key takes.
     */
    private IMediaPlayer.OnCompletionListener mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {
        public void onCompletion(IMediaPlayer mp) {
            Toast.makeText(VideoLivePlayerActivity.this, "OnCompletionListener, play complete.", Toast.LENGTH_SHORT).show();
            videoPlayEnd();
        }
    };
    /**
     * Stores the baseline size, starts playback and the first progress tick, then logs the DNS and
     * connect times when the media metadata parses to non-null.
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
            if (meta != null) {
                Log.e("TAG", "Http DNS Analyze Time Cost:" + meta.getAnalyzeDnsTime());
                Log.e("TAG", "Http Connect Time Cost:" + meta.getConnectTime());
            }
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
                    Toast.makeText(VideoLivePlayerActivity.this, "Video Rendering Start", Toast.LENGTH_SHORT).show();
                    break;
                case IMediaPlayer.MEDIA_INFO_AUDIO_RENDERING_START:
                    Toast.makeText(VideoLivePlayerActivity.this, "Audio Rendering Start", Toast.LENGTH_SHORT).show();
                    break;
                case 50001: // reload finished
                    Toast.makeText(VideoLivePlayerActivity.this, "Succeed to reload video.", Toast.LENGTH_SHORT).show();
                    Log.e("TAG", "Succeed to mPlayerReload video.");
                    break;
                default:
                    break;
            }
            return false;
        }
    };
    /**
     * Acts only after onPrepared stored a positive size and the reported size differs; the new
     * size is then read back from the player and scaling mode 2 is applied again, skipped if
     * videoPlayEnd already nulled the view.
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
    private IMediaPlayer.OnErrorListener mOnErrorListener = new IMediaPlayer.OnErrorListener() {

        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int what, int arg2) {
            // -10004 leaves the player in place and returns at once, with no reload and no
            // teardown; the screen stays until the finish button, the back key or onDestroy.
            switch (what) {
                case -10004://直播间已经结束
                    ll_live_finish.setVisibility(View.VISIBLE);
                    // A new listener is set each time this code arrives, replacing any earlier
                    // one; clicking only finishes, leaving the release to onDestroy.
                    btnFinishBack.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            finish();
                        }
                    });
                    return false;
                default:
                    Log.e("TAG", "OnErrorListener, Error:" + what + ",extra:" + arg2);
                    break;
            }
            // Runs for every error code except -10004, which returns before reaching it. It is
            // skipped once videoPlayEnd has cleared the view.
            if (mVideoView != null)
                mVideoView.reload(mDataSource, true);
            return false;
        }
    };
    private IMediaPlayer.OnSeekCompleteListener mOnSeekCompletedListener = new IMediaPlayer.OnSeekCompleteListener() {

        @Override
        public void onSeekComplete(IMediaPlayer iMediaPlayer) {
            Log.e("TAG", "onSeekComplete...............");
        }
    };
    private IMediaPlayer.OnMessageListener mOnMessageListener = new IMediaPlayer.OnMessageListener() {
        public void onMessage(IMediaPlayer mp, Bundle bundle) {
        }
    };
    /**
     * Toasts the network state: 998 says playback is on wifi, 999 that it is on mobile data, 997
     * that no network was detected; any other state shows nothing.
     */
    private NetStateUtil.NetChangeListener netChangeListener = new NetStateUtil.NetChangeListener() {
        @Override
        public void onNetStateChange(int state) {
            switch (state) {
                case 998:
                    Toast.makeText(VideoLivePlayerActivity.this, "当前正在使用wifi播放", Toast.LENGTH_SHORT).show();
                    break;
                case 999:
                    Toast.makeText(VideoLivePlayerActivity.this, "当前正在使用流量播放", Toast.LENGTH_SHORT).show();
                    break;
                case 997:
                    Toast.makeText(VideoLivePlayerActivity.this, "没有监测到网络,请检查网络连接", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * ButterKnife.inject must come first, since every later step goes through mVideoView;
     * listeners are set before prepareAsync so the prepared and error callbacks reach them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_live_player);
        ButterKnife.inject(this);
        // These two are found by hand after inject; the error listener uses them when -10004
        // arrives, so they must be found before playback starts.
        ll_live_finish = findViewById(R.id.ll_live_finish);
        btnFinishBack = (Button) findViewById(R.id.btn_finish_back);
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
        mVideoView.setMirror(false);
        mVideoView.setRotateDegree(0);
        mVideoView.setBufferTimeMax(2.0f);
        mVideoView.setBufferSize(15);
        mVideoView.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_AUTO);

        // An IOException here is only printed, and prepareAsync is still called.
        try {
            mVideoView.setDataSource(mDataSource);
        } catch (IOException e) {
            e.printStackTrace();
        }
        mVideoView.prepareAsync();
        // Registered after playback setup and paired with unregisterNetState in onDestroy.
        NetStateUtil.registerNetState(this, netChangeListener);
    }

    public int setVideoProgress(int currentProgress) {
        // Returns -1 without posting a tick once mVideoView is null, so a tick still queued after
        // onDestroy or videoPlayEnd ends the loop.
        if (mVideoView == null) {
            return -1;
        }
        // A positive argument is used as the position, otherwise the player's current position:
        // setVideoProgress(8000) returns 8000, setVideoProgress(0) returns getCurrentPosition().
        long position = currentProgress > 0 ? currentProgress : mVideoView.getCurrentPosition();
        long duration = mVideoView.getDuration();

        if (position >= 0) {
            String playString = String.format("%s/%s",
                    Strings.millisToString(position),
                    Strings.millisToString(duration));
        }
        // Queued on every call, whether or not the position was non-negative, unless videoPlayEnd
        // has nulled mHandler.
        Message msg = new Message();
        msg.what = UPDATE_SEEKBAR;
        if (mHandler != null) {
            mHandler.sendMessageDelayed(msg, 1000);
        }
        return (int) position;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Skipped when videoPlayEnd already released and nulled the view; ButterKnife.reset then
        // nulls all bound fields.
        if (mVideoView != null) {
            mVideoView.release();
        }
        ButterKnife.reset(this);
        mVideoView = null;
        // Ends the network callbacks registered in onCreate.
        NetStateUtil.unregisterNetState(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null checks here and in onResume cover the time after videoPlayEnd has released the
        // player.
        if (mVideoView != null) {
            mVideoView.runInBackground(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mVideoView != null) {
            mVideoView.runInForeground();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back releases the player and calls finish before the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            videoPlayEnd();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Releases and nulls the view so later callbacks and onDestroy skip it, nulls mHandler so no
     * tick is posted again, then finishes.
     */
    private void videoPlayEnd() {
        if (mVideoView != null) {
            mVideoView.release();
            mVideoView = null;
        }
        mHandler = null;
        finish();

    }
}
