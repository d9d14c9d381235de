/*
 * A FrameLayout that stacks a texture-view media player under a LiveMediaController overlay and
 * drives live or replay playback from a LiveInfoBean. handleLiveInfo decides from the bean's
 * state, payment flags and network type whether to show a hint panel or call setDataSource, which
 * prepares asynchronously. Playback then starts in the prepared callback. Error and completion
 * callbacks either ask the host LiveVodPlayActivity to re-query the live status, or show hints
 * whose buttons retry, pay or finish the activity. Orientation changes go through
 * changeConfiguration and goSmallScreen. These swap window flags through layoutHandler and resize
 * the view between a 16:9 inline box and full screen. The shared state that ties these steps
 * together is mInfoBean, mIsHasSource and mVideoView, which is null after videoPlayEnd.
 */
package com.brilatec.live.View;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.velvatra.framework.debug.LogUtils;
import cn.velvatra.framework.main.BaseApplication;
import cn.velvatra.framework.util.AndroidSDK;
import cn.velvatra.framework.util.NetworkManager;
import cn.velvatra.framework.util.ToastU;

import com.ksyun.media.player.IMediaPlayer;
import com.ksyun.media.player.KSYMediaPlayer;
import com.ksyun.media.player.KSYTextureView;
import com.brilatec.live.LiveVodPlayActivity;
import com.brilatec.ui.R;
import com.brilatec.ui.beans.LiveInfoBean;
import com.brilatec.video.control.IMediaPlayerObserver;
import com.brilatec.video.utils.AudioFocusHelper;
import com.brilatec.video.utils.MediaPlayerDelegate;
import com.brilatec.video.utils.MusicFocusable;
import com.brilatec.video.utils.Orientation;

import java.io.IOException;

/**
 * Acts as the IMediaPlayerObserver the controller calls back into for play, pause, seek and
 * screen-mode requests. As MusicFocusable it pauses whenever audio focus is lost.
 */
public class LiveVideoView extends FrameLayout implements IMediaPlayerObserver, MusicFocusable {
    private static final String TAG = "LiveVideoView";

    private Context mContext;
    private Context mAppContext;
    /**
     * The same object as mContext, cast in initView, so the view must be built with an Activity
     * context.
     */
    private Activity mActivity;

    private KSYTextureView mVideoView;
    private LiveMediaController mMediaController;

    /**
     * Recorded in onPrepared and compared in onVideoSizeChanged to detect a real change of stream
     * resolution.
     */
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Display width in pixels, refreshed by setSmallScreenLayout and changeConfiguration before it
     * is used to size the inline box.
     */
    int fullWidth;
    int fullHeight;

    private LiveInfoBean.RLiveInfoBean mInfoBean;

    private MediaPlayerDelegate mMediaPlayerDelegate;

    private LayoutInflater inflater;

    //视频已经播放完成
    private boolean isCompleted = false;

    private Handler mHandler;

    /**
     * Message codes for layoutHandler. GET_LAND_PARAMS applies immersive fullscreen window flags,
     * and GET_PORT_PARAMS restores the normal window.
     */
    private final int GET_LAND_PARAMS = 800;
    private final int GET_PORT_PARAMS = 801;

    //暂停监听器
    onPauseListener onPauseListener;

    /**
     * Starts without focus. initView sets it to Focused only on platforms older than FROYO, where
     * no focus helper is created.
     */
    AudioFocus mAudioFocus = AudioFocus.NoFocusNoDuck;

    AudioFocusHelper mAudioFocusHelper = null;

    //视频源是否有效
    private boolean mIsHasSource = false;

    /**
     * Created with no explicit Looper, so it binds to the thread constructing the view. The window
     * flag changes therefore run on a later turn of that thread's loop, after the calling method
     * has already set the new layout params. The obj carried by the messages is not read here.
     */
    private Handler layoutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case GET_LAND_PARAMS:

                    // Landscape path: hide the system bars, set FULLSCREEN through the window
                    // attributes, and let the window lay out past the screen limits.
                    hideNavBar();
                    mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    WindowManager.LayoutParams attr = mActivity.getWindow().getAttributes();
                    attr.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                    mActivity.getWindow().setAttributes(attr);
                    mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

                    // Keeps the delegate's orientation flag in step with the window state just
                    // applied.
                    if (mMediaPlayerDelegate != null)
                        mMediaPlayerDelegate.currentOriention = Orientation.LAND;
                    break;
                case GET_PORT_PARAMS:
                    // Portrait path, the exact reverse of the landscape case: bars visible,
                    // FULLSCREEN cleared in the attributes, layout limits restored.
                    showNavBar();
                    mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    WindowManager.LayoutParams attr1 = mActivity.getWindow().getAttributes();
                    attr1.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    mActivity.getWindow().setAttributes(attr1);
                    mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                    if (mMediaPlayerDelegate != null)
                        mMediaPlayerDelegate.currentOriention = Orientation.VERTICAL;
                    break;
            }
        }
    };

    /**
     * Every constructor only forwards to the matching FrameLayout constructor and then runs
     * initView.
     */
    public LiveVideoView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public LiveVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LiveVideoView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    @TargetApi(21)
    public LiveVideoView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    /**
     * init the media control ui
     *
     * @param context
     */
    private void initView(Context context) {

        mContext = context;
        // Throws ClassCastException if the context is not an Activity, for example an application
        // context.
        mActivity = (Activity) mContext;

        // The player is added before the controller, so the controller, being the later
        // FrameLayout child, is drawn on top of the video.
        mVideoView = new KSYTextureView(context);
        mVideoView.setBackgroundResource(R.drawable.live_player_bg);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mVideoView, lp);

        mAppContext = context.getApplicationContext();
        inflater = (LayoutInflater) mAppContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mMediaController = new LiveMediaController(context);
        FrameLayout.LayoutParams lpMediaController = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        addView(mMediaController, lpMediaController);
        // Lets the controller's buttons call back into this view's observer methods.
        mMediaController.setMediaPlayer(this);

        mVideoView.setKeepScreenOn(true);
        // 设置监听
        mVideoView.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        mVideoView.setOnCompletionListener(mOnCompletionListener);
        mVideoView.setOnPreparedListener(mOnPreparedListener);
        mVideoView.setOnInfoListener(mOnInfoListener);
        mVideoView.setOnVideoSizeChangedListener(mOnVideoSizeChangeListener);
        mVideoView.setOnErrorListener(mOnErrorListener);
        mVideoView.setOnSeekCompleteListener(mOnSeekCompletedListener);
        mVideoView.setOnMessageListener(mOnMessageListener);
        mVideoView.setOnTouchListener(mTouchListener);

        // 播放时保持屏幕常亮
        mVideoView.setScreenOnWhilePlaying(true);

        //设置超时时间
        mVideoView.setTimeout(30, 50);

        //设置最大缓冲时间为2S
        mVideoView.setBufferTimeMax(2);
        mVideoView.setBufferSize(15);

        //设置解码模式
        mVideoView.setDecodeMode(KSYMediaPlayer.KSYDecodeMode.KSY_DECODE_MODE_AUTO);

        // A no-op delegate. It is used only to hold the isFullScreen, onChangeOrient and
        // currentOriention flags read and written by the screen-mode methods.
        mMediaPlayerDelegate = new MediaPlayerDelegate() {
            @Override
            public int getVideoOrientation() {
                return 0;
            }

            @Override
            public void changeVideoSize(int width, int height) {

            }

            @Override
            public void goFullScreen() {

            }
        };

        // The focus helper is given this view as its MusicFocusable, so focus loss arrives at
        // onLostAudioFocus.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            mAudioFocusHelper = new AudioFocusHelper(mActivity.getApplicationContext(), this);
        } else {
            mAudioFocus = AudioFocus.Focused; // no focus feature, so we always "have" audio focus
        }
    }

    /**
     * 传递视频地址，设置播放
     *
     * @param uri the source uri
     * @throws IOException
     */
    public void setDataSource(String uri) throws IOException {
        // Preparation is asynchronous; playback starts later in mOnPreparedListener, not here.
        mVideoView.setDataSource(uri);
        mVideoView.prepareAsync();
        // Set only after both calls return without an exception. If setDataSource throws
        // IOException the flag stays false, so handleLiveInfo or the retry hint can try again.
        mIsHasSource = true;
    }

    /**
     * Releases the player and drops the reference. Afterwards every method that null-checks
     * mVideoView does nothing, and the retry hint skips setDataSource because of the same null
     * check.
     */
    public void videoPlayEnd() {
        if (mMediaController != null)
            mMediaController.releaseController();
        if (mVideoView != null) {
            mVideoView.release();
            mVideoView = null;
        }
        mIsHasSource = false;
        mHandler = null;
    }


    /**
     * hide the custom panel
     */
    public void hideCustomPanel() {
        // Checked first so hiding is only asked for when the panel is actually visible.
        if (mMediaController.isShowCustomPanel()) {
            mMediaController.hideCustomPanel();
        }
    }

    /**
     * hide the end panel
     */
    public void hideEndPanel() {
        if (mMediaController.isShowEndPanel()) {
            mMediaController.hideEndPanel();
        }
    }

    /**
     * 准备加载
     */
    public void showPrepareLoading() {
        mMediaController.showLoading();
    }

    /**
     * 显示自定义面板
     */
    public void showCustomPanel() {
        mMediaController.showCustomPanel();
    }


    /**
     * full screen player
     */
    public void setPlayerFullScreen(boolean lockSensor) {
        ((LiveVodPlayActivity) mActivity).setFloatWindowVisible(false);
        // The right panel is only added while the controller overlay itself is showing.
        if (mMediaController.isShowing() && !mMediaController.isShowRightPanel()) {
            mMediaController.showRightPanel();
        }
        if (mMediaPlayerDelegate != null)
            mMediaPlayerDelegate.isFullScreen = true;
        mMediaPlayerDelegate.onChangeOrient = true;

        // Window flags change through the handler on a later loop turn, while setFullscreenLayout
        // below resizes the view at once.
        Message message = layoutHandler.obtainMessage();
        message.what = GET_LAND_PARAMS;
        message.obj = true;
        layoutHandler.sendMessage(message);

        setFullscreenLayout();
    }

    /**
     * small screen player
     *
     * @param setRequsetOreitation
     */
    private void setPlayerSmallScreen(boolean setRequsetOreitation) {
        // Mirror of setPlayerFullScreen: right panel hidden, flag cleared, portrait window flags
        // posted, then the inline size applied.
        if (mMediaController.isShowRightPanel()) {
            mMediaController.hideRightPanel();
        }
        if (mMediaPlayerDelegate != null)
            mMediaPlayerDelegate.isFullScreen = false;
        mMediaPlayerDelegate.onChangeOrient = false;

        Message message = layoutHandler.obtainMessage();
        message.what = GET_PORT_PARAMS;
        message.obj = setRequsetOreitation;
        layoutHandler.sendMessage(message);

        setSmallScreenLayout();
    }

    /**
     * size the video to 16:9 of the screen width when small screen
     */
    public void setSmallScreenLayout() {
        // Reads the current display width and makes the height 9/16 of it. With a 1080-pixel width
        // this gives 1080 * 9 / 16 = 9720 / 16 = 607 after integer division; dividing first would
        // give 67 * 9 = 603.
        fullWidth = mActivity.getWindowManager().getDefaultDisplay()
                .getWidth();
        setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                fullWidth * 9 / 16));
    }

    /**
     * set the video can display fullscreen
     */
    public void setFullscreenLayout() {
        setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

    }

    /**
     * hide the navbar about system
     */
    @SuppressLint("UseCheckPermission")
    private void hideNavBar() {
        // Immersive flags are applied only when AndroidSDK.isKK() is true. Otherwise only the
        // window flags set by layoutHandler change.
        if (AndroidSDK.isKK()) {
            mActivity
                    .getWindow()
                    .getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN);
        }
    }

    /**
     * show the navbar about system
     */
    @SuppressLint("UseCheckPermission")
    private void showNavBar() {
        // Clears every system UI flag set by hideNavBar in one call.
        if (AndroidSDK.isKK()) {
            mActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    /**
     * Decides from the live display size rather than a Configuration. A square display counts as
     * portrait because the test is strictly greater.
     */
    private boolean isLand() {
        Display display = mActivity.getWindowManager().getDefaultDisplay();
        if (display.getWidth() > display.getHeight()) {
            return true;
        }
        return false;
    }

    /**
     * newConfig is not read; the choice comes from isLand. Landscape goes fullscreen, and anything
     * else returns to the inline 16:9 box.
     */
    public void changeConfiguration(Configuration newConfig) {
        if (isLand()) {
            fullWidth = mActivity.getWindowManager().getDefaultDisplay()
                    .getWidth();
            mActivity.closeOptionsMenu();
            setPlayerFullScreen(false);
        } else {
            setPlayerSmallScreen(true);
        }
    }

    /**
     * 切换到全屏
     */
    public void changeConfiguration(boolean fullsceen) {
        // Goes straight to the fullscreen path without checking the display orientation.
        setPlayerFullScreen(fullsceen);
    }

    @Override
    public boolean isPlaying() {
        // False once videoPlayEnd has nulled the player.
        return mVideoView != null && mVideoView.isPlaying();
    }

    @Override
    public boolean isPlayComplete() {
        return isCompleted;
    }

    @Override
    public void onStart() {
        // Starting is skipped when already playing, so repeated calls do not restart playback.
        if (mVideoView != null && !mVideoView.isPlaying()) {
            mVideoView.start();
        }

    }

    @Override
    public void onPause() {
        // The pause listener is notified even when nothing was playing, for example after a focus
        // loss with the player already paused.
        if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.pause();
        }
        if (onPauseListener != null) {
            onPauseListener.onPause();
        }
    }

    @Override
    public void onRePlay() {

    }

    @Override
    public void onComplete() {

    }

    @Override
    public void onRelease() {

    }

    @Override
    public void setDisableOrientation() {

    }

    @Override
    public void setEnableOrientation() {

    }

    @Override
    public void setOnPauseListener(onPauseListener listener) {
        onPauseListener = listener;
    }

    @Override
    public void setOnReStartListener(onReStartListener listener) {

    }

    @Override
    public boolean isFullScreen() {
        // Reflects only the delegate flag, set true by setPlayerFullScreen and false by
        // setPlayerSmallScreen.
        return mMediaPlayerDelegate.isFullScreen;
    }

    @Override
    public void goSmallScreen() {
        // Portrait is forced and the inline layout applied immediately, rather than waiting for
        // changeConfiguration to see the rotated display.
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setPlayerSmallScreen(true);
        ((LiveVodPlayActivity) mActivity).setFloatWindowVisible(true);
    }

    @Override
    public void goFullScreen() {
        // Only requests landscape. The fullscreen layout itself comes from changeConfiguration
        // once it is called with the display in landscape.
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    @Override
    public int getDuration() {
        // Reports 0 while paused as well as after release, because it requires isPlaying; the
        // player's long value is truncated to int.
        return (mVideoView != null && mVideoView.isPlaying()) ? (int) mVideoView.getDuration() : 0;
    }

    @Override
    public int getCurrentPosition() {
        return (mVideoView != null && mVideoView.isPlaying()) ? (int) mVideoView.getCurrentPosition() : 0;
    }

    @Override
    public void seekTo(int pos) {
        // Seeks requested while paused are ignored for the same reason.
        if (mVideoView != null && mVideoView.isPlaying())
            mVideoView.seekTo(pos);
    }

    @Override
    public int getBufferPercentage() {
        // Fixed answers: no buffer percentage, and pause and seeking are reported as unsupported
        // regardless of player state.
        return 0;
    }

    @Override
    public boolean canPause() {
        return false;
    }

    @Override
    public boolean canSeekBackward() {
        return false;
    }

    @Override
    public boolean canSeekForward() {
        return false;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public void resizeVideoView(int percent, boolean force) {

    }

    @Override
    public void resizeMediaPlayer(boolean isForce) {

    }

    @Override
    public void enforceOnstart() {

    }

    public void hideVideoViewHint() {
        mMediaController.hideVideoViewHint();
    }

    /**
     * 处理直播的状态——直播中、非直播中和回放
     *
     * @param bean
     */
    public boolean handleLiveInfo(final LiveInfoBean.RLiveInfoBean bean) {
        // Returns false for a null bean or a bean in state "1", and true otherwise, including when
        // a payment hint or toast is shown. For example, state "2", not free but bought, on Wi-Fi,
        // with no source yet and a non-empty stream URL: setDataSource starts preparation and true
        // is returned early.
        boolean result = false;
        if (bean != null) {
            mInfoBean = bean;
            mMediaController.setInfoBean(bean);
            // getState() must not return null, since equals is called on it.
            if (bean.getState().equals("1")) {//非直播中
                mMediaController.hideLoading();
                handleHintInfo(1);
            } else {
                mMediaController.showPlayLoading();
                if (!bean.getState().equals("3")) {
                    mMediaController.hideSeekBar();// 隐藏拖动条
                } else {
                    mMediaController.vodUiInit();// 显示拖动条，时间等
                }
                // The payment check comes before any network check, so a bean that is neither free
                // nor bought never starts a stream.
                if (!bean.getIsfree() && !bean.getIsbuy()) {
                    mMediaController.hideLoading();
                    if (bean.getVipExclusive()) {
                        handleHintInfo(6);
                    } else {
                        handleHintInfo(2);
                    }
                } else {
                    if (NetworkManager.getInstance().isWifi()) {
                        // Skipped when a source is already loaded, so repeated calls with new
                        // beans do not restart the stream. An empty URL starts nothing and leaves
                        // the loading indicator from above showing.
                        if (!mIsHasSource) {//没有播放源
                            String mDataSource = bean.getStreamurl();
                            if (!TextUtils.isEmpty(mDataSource)) {
                                try {
                                    setDataSource(mDataSource);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    mMediaController.hideLoading();
                                    handleHintInfo(3);
                                }
                            }
                        }
                        return true;
                    } else if (NetworkManager.getInstance().isWapNetwork()) {
                        NetworkManager.getInstance().getNetName();

                        // On a mobile network playback waits for the user to accept the data-usage
                        // hint. The click re-checks mIsHasSource, so a second tap does not load
                        // the stream again, and an IOException here is only printed.
                        mMediaController.setFlowPlaybackHint(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (!mIsHasSource) {
                                    String mDataSource = bean.getStreamurl();
                                    if (!TextUtils.isEmpty(mDataSource)) {
                                        try {
                                            setDataSource(mDataSource);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });
                    } else {
                        ToastU.showShort(BaseApplication.getContext(), R.string.network_error);
                    }
                }
                result = true;
            }
        }
        return result;
    }

    /**
     * 处理播放状态
     */
    public void handleLivePlayStatus(String computeStatus) {
        // An empty status is ignored. "2" shows the ended hint, and every other value shows the
        // retry hint.
        if (TextUtils.isEmpty(computeStatus)) {
            return;
        }
        if (computeStatus.equals("2")) {// 直播已结束
            mMediaController.hideLoading();
            handleHintInfo(4);
        } else {// 其他状态按网络错误处理
            mMediaController.hideLoading();
            handleHintInfo(3);
        }
    }

    /**
     * 处理提示信息
     *
     * @param status hint 类型
     */
    private void handleHintInfo(int status) {
        // Maps hint codes to controller panels: 1 not started, 2 purchase prompt, 3 retry, 4 live
        // ended, 5 playback complete, 6 VIP-only hint. Any other value does nothing.
        switch (status) {
            case 1:
                mMediaController.handleLiveNotStart();
                break;
            case 2:
                // The buy button delegates to the host activity's payClickListener, passing a null
                // view.
                mMediaController.setVideoViewHint("当前视频需要付费观看，", "立即购买", new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ((LiveVodPlayActivity) mActivity).payClickListener.onClick(null);
                    }
                });
                break;
            // Retry hint. With a live player and a loaded source the stream is reloaded in place;
            // otherwise, with a live player, the source is set again. Nothing happens if no bean
            // has been received yet.
            case 3:
                mMediaController.setVideoViewHint("当前观看人数较多，", "点击重试", new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mMediaController.hideVideoViewHint();
                        mMediaController.showLoading();
                        if (mInfoBean != null) {
                            if (mVideoView != null && mIsHasSource) {
                                mVideoView.reload(mInfoBean.getStreamurl(), false);
                            } else if (mVideoView != null) {
                                try {
                                    setDataSource(mInfoBean.getStreamurl());
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                });
                break;
            case 4:
                // No button text is given; tapping the hint closes the activity.
                mMediaController.setVideoViewHint("直播已结束，稍后查看精彩回放", "", new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mActivity.finish();
                    }
                });
                break;
            case 5:
                mMediaController.setVideoViewHint("播放已完成，", "点击返回", new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mActivity.finish();
                    }
                });
                break;
            case 6:
                mMediaController.setVipHint();
                break;
        }
    }

    private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int i) {
        }
    };

    private IMediaPlayer.OnErrorListener mOnErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
            // Two specific error codes, while the bean's state is "2", make the host activity
            // re-query the live status instead of showing a hint. Every other code, or any code
            // with another state, hides the loading indicator and shows the retry hint. The
            // listener returns true in all cases.
            Log.i(TAG, "错误码：" + what + "extra:" + extra);
            switch (what) {
                case -1004:
                    if (mInfoBean != null && (mInfoBean.getState().equals("2"))) {//直播中，查询直播状态
                        ((LiveVodPlayActivity) mActivity).getLivePlayStatus();
                    } else {
                        mMediaController.hideLoading();
                        handleHintInfo(3);
                    }
                    break;
                case -10004:
                    if (mInfoBean != null && (mInfoBean.getState().equals("2"))) {//直播中，查询直播状态
                        ((LiveVodPlayActivity) mActivity).getLivePlayStatus();
                    } else {
                        mMediaController.hideLoading();
                        handleHintInfo(3);
                    }
                    break;
                default:
                    mMediaController.hideLoading();
                    handleHintInfo(3);
                    Log.e("TAG", "OnErrorListener, Error:" + what + ",extra:" + extra);
            }
            return true;
        }
    };

    private IMediaPlayer.OnCompletionListener mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer iMediaPlayer) {
            // A live stream ending may be a drop, so state "2" re-queries the status. Anything
            // else is treated as the real end: the flag is set, the completed hint shown and the
            // player released.
            if (mInfoBean != null && (mInfoBean.getState().equals("2"))) {//直播中，查询直播状态
                ((LiveVodPlayActivity) mActivity).getLivePlayStatus();
            } else {
                isCompleted = true;
                handleHintInfo(5);
                videoPlayEnd();
            }
        }
    };

    private IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer iMediaPlayer) {
            Log.e("TAG", "OnPrepared");
            // The first known size is stored here; mOnVideoSizeChangeListener ignores changes
            // until these are positive.
            mVideoWidth = mVideoView.getVideoWidth();
            mVideoHeight = mVideoView.getVideoHeight();
            mVideoView.setVideoScalingMode(1);
            mVideoView.start();
            // Hides every controller panel left from loading, retry or completion, so the video is
            // visible once it starts.
            if (mMediaController != null)
                mMediaController.hide();
            if (mMediaController.isShowEndPanel()) {
                mMediaController.hideEndPanel();
            }
            mMediaController.hideLoading();
            if (mMediaController.isShowCustomPanel()) {
                mMediaController.hideCustomPanel();
            }
            try {
                // The jump time is in seconds and seekTo takes milliseconds: "90" gives
                // seekTo(90000). A non-numeric or null value raises NumberFormatException, which
                // is logged, and playback starts from the beginning. A zero or negative value
                // causes no seek.
                long jumpTime = Long.valueOf(mInfoBean.getJumpTime());
                if (jumpTime > 0) {
                    mVideoView.seekTo(jumpTime * 1000);
                }
            } catch (NumberFormatException e) {
                LogUtils.d(e.toString());
            }
        }
    };

    private IMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int newWidth, int newHeight, int sar_num, int sar_den) {
            // Reacts only after onPrepared stored a positive size and the new size differs. For
            // example, 1280x720 becoming 640x360 stores the player's reported size and switches
            // scaling mode from 1 to 0.
            if (mVideoWidth > 0 && mVideoHeight > 0) {
                if (newWidth != mVideoWidth || newHeight != mVideoHeight) {
                    mVideoWidth = mp.getVideoWidth();
                    mVideoHeight = mp.getVideoHeight();
                    if (mVideoView != null) {
                        mVideoView.setVideoScalingMode(0);
                    }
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

    private IMediaPlayer.OnMessageListener mOnMessageListener = new IMediaPlayer.OnMessageListener() {
        @Override
        public void onMessage(IMediaPlayer iMediaPlayer, Bundle bundle) {

        }
    };

    private IMediaPlayer.OnInfoListener mOnInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            // Buffering start and end toggle the buffer panel. The 50001 case also clears the
            // loading indicator. Every case returns false.
            switch (what) {
                case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                    mMediaController.showBufferPanel();
                    break;
                case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                    mMediaController.hideBufferPanel();
                    break;
                case 50001:// reload 完成
                    Log.e("TAG", "Succeed to mPlayerReload video.");
                    mMediaController.hideLoading();
                    mMediaController.hideBufferPanel();
                    return false;
            }
            return false;
        }
    };

    private OnTouchListener mTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Returning false leaves every touch unconsumed, so it reaches the views that handle
            // it next.
            return false;
        }
    };

    /**
     * Null after videoPlayEnd.
     */
    public KSYTextureView getVideoView() {
        return mVideoView;
    }

    public boolean isSourceValid() {
        return mIsHasSource;
    }

    public void setmIsSource(boolean mIsHasSource) {
        this.mIsHasSource = mIsHasSource;
    }

    /**
     * Used before a retry: the hint is removed and the loading indicator shown in its place.
     */
    public void hideHintMessage() {
        mMediaController.hideVideoViewHint();
        mMediaController.showLoading();
    }

    /**
     * Written only by its initial value and by the pre-FROYO branch in initView in this class.
     */
    enum AudioFocus {
        NoFocusNoDuck,    // we don't have audio focus, and can't duck
        NoFocusCanDuck,   // we don't have focus, but can play at a low volume ("ducking")
        Focused           // we have full audio focus
    }

    /**
     * 设置视频源只能全屏
     */
    public void setOnlyFullScreen(boolean isOnlyFullScreen){
        mMediaController.setOnlyFullScreen(isOnlyFullScreen);
    }

    /**
     * 流量播放提示
     */
    public void setFlowPlayHint(){
        // Shows the data-usage hint with no click listener attached.
        mMediaController.setFlowPlaybackHint(null);
    }

    /**
     * 改变播放模式
     * @param isAudioMode
     */
    public void changPlayMode(boolean isAudioMode){
        // Switches between the audio and video stream URLs of the current bean with reload, not a
        // new prepare, so mIsHasSource is unchanged. mInfoBean must already be set. The buffer
        // panel shown here is hidden when a buffering-end or reload-done info event arrives.
        if (mVideoView!=null){
            if(isAudioMode){
                mVideoView.setBackgroundResource(R.drawable.live_audio_fullbg );
                mMediaController.changePlayMode(R.drawable.live_audio_fullbg);
                mMediaController.showBufferPanel();
                mVideoView.reload(mInfoBean.getAudiostreamurl(),false);
            }else {
                mMediaController.showBufferPanel();
                mVideoView.setBackgroundResource(R.drawable.live_player_bg );
                mMediaController.changePlayMode(R.drawable.live_player_bg);
                mVideoView.reload(mInfoBean.getStreamurl(),false);
            }
        }
    }

    /**
     * 初始化直播控制页面UI
     */
    public void initMediaControlUI(){
        // Clears any hint panel so the controller starts from its plain state.
        mMediaController.hideVideoViewHint();
    }

    @Override
    public void onGainedAudioFocus() {

    }

    @Override
    public void onLostAudioFocus(boolean canDuck) {
        // Every loss pauses, including one where ducking is allowed, and the pause listener is
        // notified through onPause.
        onPause();
    }
}
