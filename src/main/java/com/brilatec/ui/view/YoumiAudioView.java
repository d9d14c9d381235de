/*
 * Hosts an audio player screen inside a FrameLayout and keeps it in step with a playback service
 * reached through BrilatecApplication.getInstance().service. Button clicks call the service (pre,
 * next, seekTo, play, pause) and swap the play/pause icon, and the drawable id of the shown icon
 * is also stored as the button's tag so later code can check which icon is visible. A Handler
 * re-posts a PROGRESS message every second to copy duration and position into the seek bar and
 * time labels. A BroadcastReceiver, registered on attach and unregistered on detach, reacts to
 * playback broadcasts by showing panels, stopping that loop or showing purchase hints. Share and
 * purchase actions go to an OnMediaControllerCallback set through setActivityCallBack, and the
 * view must be built with an Activity context.
 */
package com.brilatec.ui.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.velvatra.framework.util.NetworkManager;
import cn.velvatra.framework.util.ToastU;

import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.R;
import com.brilatec.ui.control.OnMediaControllerCallback;
import com.brilatec.ui.main.BrilatecApplication;
import com.brilatec.ui.model.VideoModel;
import com.brilatec.ui.util.Utils;
import com.brilatec.video.application.Settings;
import com.brilatec.video.control.PlayerController;

/**
 * Every constructor ends in initVideoView, so the layout is inflated, views are bound and
 * listeners are set before any public method can be called.
 */
public class YoumiAudioView extends FrameLayout implements View.OnClickListener {
    private ImageView ib_setting;
    private ImageView mYoumiLogoIv;
    private ImageButton mBackIb;
    private LinearLayout mControlLl;
    private ImageButton mAudioPrePlayIb;
    private ImageButton mAudioPreSecondIb;
    private ImageButton mAudioPlayControlIb;
    private ImageButton mAudioNextSecondIb;
    private ImageButton mAudioNextPlayIb;
    private LinearLayout mAudioProgressLl;
    private TextView mCurrentPositionTv;
    private TextView mDurationTv;
    private SeekBar mPlaySeekBar;
    private LinearLayout mPlayerMessageLl;
    private TextView mPlayerMessageTv;
    private TextView mPlayerOpenVipTv;
    private TextView mPlayerBuyZhuanji;
    private LinearLayout mFirstLoadingLl;
    private TextView mFirstLoadingTv;
    private TextView mNetSpeedTv;

    private LinearLayout ll_buy_info_hint;//购买的提示信息
    private TextView tv_audio_info_hint;
    private TextView tv_buy_single_class;
    private TextView tv_buy_vip_member;


    private Context mAppContext;
    private Activity mActivity;
    private Settings mSettings;

    /**
     * Message codes for the handler; PROGRESS drives the one-second refresh of position and
     * duration, and SHOW_NET_SPEED drives the one-second refresh of the net-speed label.
     */
    private static final int PROGRESS = 1;
    private static final int SHOW_NET_SPEED = 3100;

    /**
     * Last position the user dragged the seek bar to; it is written only for user-driven changes
     * and is handed to seekTo when the drag ends.
     */
    private int mCurProgress;
    private MyReceiver myReceiver;
    private VideoModel mCurrentVideo;
    private ProgressBar mAudioProgressingPb;

    public VideoModel getmCurrentVideo() {
        return mCurrentVideo;
    }

    /**
     * Stores the model, and for an unbought item with an empty audio URL it swaps the player
     * panels for the buy hint; in every other case it only stores the model and leaves the view as
     * it is.
     */
    public void setmCurrentVideo(VideoModel mCurrentVideo) {
        this.mCurrentVideo = mCurrentVideo;
        // 未购买且没有音频地址时提示购买
        if (!mCurrentVideo.isBuy() && TextUtils.isEmpty(mCurrentVideo.getAudioUrl())) {
            // The loading panel and its net-speed refresh are stopped first, so the buy hint is
            // not covered and the handler stops writing to a hidden label.
            mFirstLoadingLl.setVisibility(View.GONE);
            if (handler.hasMessages(SHOW_NET_SPEED)) {
                handler.removeMessages(SHOW_NET_SPEED);
            }
            hideWorkPanel();

            ll_buy_info_hint.setVisibility(View.VISIBLE);
            String mTryHint = mActivity.getString(R.string.need_pay_audio_hint);
            tv_audio_info_hint.setText(Html.fromHtml(mTryHint));
            // The single-purchase button is shown only when the model allows buying; the VIP
            // button in the same panel is left as the layout sets it.
            if (mCurrentVideo.isCanBuy()) {
                tv_buy_single_class.setVisibility(View.VISIBLE);
                tv_buy_single_class.setText("立即购买");
            } else {
                tv_buy_single_class.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Rebuilds the UI from the service's live state: shows the main panel, hides the seek spinner,
     * shows the trial hint for unbought trial items, sets the seek bar range and picks the icon
     * from isPlaying.
     */
    public void updateRemoteData() {
        showMainPanel();
        if (mAudioProgressingPb.isShown()) {
            mAudioProgressingPb.setVisibility(View.GONE);

        }
        try {
            if (BrilatecApplication.getInstance().service != null) {
                int duration = BrilatecApplication.getInstance().service.getDuration();
                VideoModel currentVideo = BrilatecApplication.getInstance().service.getCurrentVideoModel();
                if (!currentVideo.isBuy()) {
                    if (currentVideo.isTry()) {
                        mPlayerMessageLl.setVisibility(VISIBLE);
                        // The service's duration is formatted by Utils.positionToText and inserted
                        // into the can_listener_try_string resource.
                        String mTryHint = mActivity.getString(R.string.can_listener_try_string, "" + Utils.positionToText(duration));
                        mPlayerMessageTv.setText(mTryHint);
                    }
                }
                // The seek bar range is the service duration, in the units seekTo takes; the
                // 15-second buttons treat those units as milliseconds.
                mPlaySeekBar.setMax(duration);
                if (BrilatecApplication.getInstance().service.isPlaying()) {
                    mAudioPlayControlIb.setImageResource(R.drawable.audio_pause);
                    // The tag records the drawable id so the play/pause listener can tell which
                    // icon is on screen without asking the service.
                    mAudioPlayControlIb.setTag(R.drawable.audio_pause);
                } else {
                    mAudioPlayControlIb.setImageResource(R.drawable.audio_play);
                    mAudioPlayControlIb.setTag(R.drawable.audio_play);
                }
            }
            // Sent even when the service is null; the handler then keeps re-posting itself every
            // second, so the labels fill in once the service exists.
            handler.sendEmptyMessage(PROGRESS);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public YoumiAudioView(@NonNull Context context) {
        super(context);
        initVideoView(context);
    }

    public YoumiAudioView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initVideoView(context);
    }

    public YoumiAudioView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView(context);
    }

    public YoumiAudioView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initVideoView(context);
    }

    @Override
    public void onClick(View v) {
        // Shared click handler for the transport, share and purchase buttons; the play/pause and
        // back buttons have their own listeners set in initListener.
        switch (v.getId()) {
            case R.id.ib_audio_left_play:
                try {
                    if (BrilatecApplication.getInstance() != null && BrilatecApplication.getInstance().service != null) {
                        BrilatecApplication.getInstance().service.pre();
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.ib_audio_pre_15second:
                if (mActivity != null) {
                    MobclickAgent.onEvent(mActivity, "videodetails_frequency_foward15s", "点击往前倒15s次数");
                }

                try {
                    if (BrilatecApplication.getInstance() != null && BrilatecApplication.getInstance().service != null) {
                        int mCurPosition = BrilatecApplication.getInstance().service.getCurrentPosition();
                        // Moves back 15 seconds in service units, e.g. a position of 60000 becomes
                        // 45000 before it is passed to seekTo.
                        mCurPosition = mCurPosition - 15 * 1000;
                        // The spinner stays visible until the ON_SEEK_COMPLETION broadcast hides
                        // it.
                        mAudioProgressingPb.setVisibility(View.VISIBLE);
                        BrilatecApplication.getInstance().service.seekTo(mCurPosition);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                break;
            case R.id.ib_audio_next_15second:
                if (mActivity != null) {
                    MobclickAgent.onEvent(mActivity, "videodetails_frequency_backward15s", "点击往后倒15s次数");
                }
                try {
                    if (BrilatecApplication.getInstance() != null && BrilatecApplication.getInstance().service != null) {
                        int mCurPosition = BrilatecApplication.getInstance().service.getCurrentPosition();
                        // Moves forward 15 seconds, e.g. 60000 becomes 75000; the service receives
                        // the value as computed here.
                        mCurPosition = mCurPosition + 15 * 1000;
                        mAudioProgressingPb.setVisibility(View.VISIBLE);
                        BrilatecApplication.getInstance().service.seekTo(mCurPosition);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                break;
            case R.id.ib_audo_next_play:
                try {
                    if (BrilatecApplication.getInstance() != null && BrilatecApplication.getInstance().service != null) {
                        BrilatecApplication.getInstance().service.next();
                        // After skipping, the service's new current model is passed to
                        // setmCurrentVideo so the buy hint reflects the new item.
                        setmCurrentVideo(BrilatecApplication.getInstance().service.getCurrentVideoModel());
                    }

                } catch (RemoteException e) {
                    e.printStackTrace();
                }

                break;
            case R.id.ib_setting:
                if (mActivityOnClick != null) {
                    mActivityOnClick.onShareClick();
                }
                break;
            case R.id.tv_open_vip:
            // Both VIP buttons, in the message bar and in the buy hint, lead to the same callback.
            case R.id.tv_buy_vip_member://购买会员
                if (mActivityOnClick != null) {
                    mActivityOnClick.onBuyVipMember();
                }
                break;
            case R.id.tv_message_buy_zhuanji:
            // Both purchase buttons, in the message bar and in the buy hint, lead to the same
            // callback.
            case R.id.tv_buy_single_class://立即购买
                if (mActivityOnClick != null) {
                    mActivityOnClick.onBuySingleClass();
                }
                break;
        }
    }


    /**
     * Created with the no-argument Handler constructor, so it runs on the looper of the thread
     * that builds the view, and its handleMessage may touch views directly.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PROGRESS:
                    //判空
                    if (BrilatecApplication.getInstance() != null) {

                        //获取播放的总时长，给拖动条指定最大值
                        if (BrilatecApplication.getInstance().service != null) {
                            try {
                                // The range is refreshed on every tick because the duration can
                                // change after the seek bar was first set up.
                                mPlaySeekBar.setMax(BrilatecApplication.getInstance().service.getDuration());
                                //获取当前进度，给拖动条指定进度
                                int currentPosition = BrilatecApplication.getInstance().service.getCurrentPosition();
                                //更新当前播放时间
                                if (mCurrentPositionTv != null) {
                                    mCurrentPositionTv.setText(Utils.positionToText(currentPosition));
                                    mDurationTv.setText(Utils.positionToText(BrilatecApplication.getInstance().service.getDuration()));
                                }
                                mPlaySeekBar.setProgress(currentPosition);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                        // Removing before re-posting collapses duplicates, so several callers
                        // sending PROGRESS still leave just one pending tick.
                        handler.removeMessages(PROGRESS);
                        // The loop stops only when PROGRESS messages are removed (completion,
                        // error, detach, releaseSource) or when getInstance returns null.
                        handler.sendEmptyMessageDelayed(PROGRESS, 1000);//一秒之后发消息再刷新数据
                    }
                    break;
                case SHOW_NET_SPEED:
                    if (mActivity != null) {
                        // The speed text comes from Utils.getNetSpeed and is re-posted every
                        // second with the same de-duplication until showMainPanel or
                        // setmCurrentVideo removes it.
                        mNetSpeedTv.setText(Utils.getNetSpeed(mActivity.getApplicationContext()));
                    }
                    if (hasMessages(SHOW_NET_SPEED)) removeMessages(SHOW_NET_SPEED);
                    sendEmptyMessageDelayed(SHOW_NET_SPEED, 1000);

                    break;
            }

        }
    };
    /**
     * Receives share, purchase, sync and video-switch events; it can be null, and each use checks
     * for that.
     */
    OnMediaControllerCallback mActivityOnClick;

    public void setActivityCallBack(OnMediaControllerCallback listener) {
        mActivityOnClick = listener;
    }

    /**
     * Drops the host activity's fullscreen flag and forces portrait orientation.
     */
    public void goSmallScreen() {
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private LayoutInflater inflater;
    private View view;


    private void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * The context is cast to Activity, so a non-Activity context throws ClassCastException here;
     * the activity must be set before initView, because initLoadingPanel reads a string through
     * it.
     */
    private void initVideoView(Context context) {
        mAppContext = context.getApplicationContext();
        setActivity((Activity) context);
        inflater = (LayoutInflater) mAppContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this view as root attaches the layout's children to this FrameLayout and
        // returns this view, which is then used for every findViewById.
        view = inflater.inflate(R.layout.player_audio_ui, this);
        initView();
        initListener();
    }

    /**
     * Runs after initView, since every listener is set on a field bound there.
     */
    private void initListener() {
        ib_setting.setOnClickListener(this);
        mPlayerOpenVipTv.setOnClickListener(this);
        mPlayerBuyZhuanji.setOnClickListener(this);
        tv_buy_single_class.setOnClickListener(this);
        tv_buy_vip_member.setOnClickListener(this);

        mPlaySeekBar.setOnSeekBarChangeListener(new MyOnSeekBarChangeListener());
        // The back button logs an analytics event through MobclickAgent and then finishes the host
        // activity.
        mBackIb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity != null) {
                    MobclickAgent.onEvent(mActivity, "videodetails_player_try_return", "试看状态下点击返回次数");
                }
                mActivity.finish();
            }
        });
        mAudioPlayControlIb.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the network check fails, only starting playback is blocked (play icon
                // shown); pausing still goes through while offline.
                if (!NetworkManager.getInstance().checkNet(mActivity)) {
                    // Reads the drawable id that the setTag calls elsewhere store next to each
                    // icon change.
                    int shownIcon = (int) mAudioPlayControlIb.getTag();
                    if (shownIcon == R.drawable.audio_play) {
                        //提示网络加载失败
                        ToastU.show(mActivity, "网络加载失败,请检查网络连接", Toast.LENGTH_SHORT);
                        return;
                    }

                }
                try {
                    //播放或者暂停
                    if (BrilatecApplication.getInstance().service.isPlaying()) {
                        BrilatecApplication.getInstance().service.pause();
                        mAudioPlayControlIb.setImageResource(R.drawable.audio_play);
                        mAudioPlayControlIb.setTag(R.drawable.audio_play);
                    } else {
                        BrilatecApplication.getInstance().service.play();
                        mAudioPlayControlIb.setImageResource(R.drawable.audio_pause);
                        mAudioPlayControlIb.setTag(R.drawable.audio_pause);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        });
        mAudioPreSecondIb.setOnClickListener(this);
        mAudioNextSecondIb.setOnClickListener(this);
        mAudioPrePlayIb.setOnClickListener(this);
        mAudioNextPlayIb.setOnClickListener(this);
    }

    /**
     * Binds all views from the inflated layout; the loading panel is bound first, and the trial
     * message bar and buy hint start hidden.
     */
    private void initView() {
        initLoadingPanel();

        ib_setting = (ImageView) view.findViewById(R.id.ib_setting);

        mAudioProgressingPb = (ProgressBar) view.findViewById(R.id.ib_audio_progressing);
        mYoumiLogoIv = (ImageView) view.findViewById(R.id.imageView);
        // The logo image is set in code rather than left to the layout.
        mYoumiLogoIv.setImageResource(R.drawable.youmi_audio_logo);
        mBackIb = (ImageButton) view.findViewById(R.id.ib_back);
        mControlLl = (LinearLayout) view.findViewById(R.id.ll_audio_control);
        mAudioPrePlayIb = (ImageButton) view.findViewById(R.id.ib_audio_left_play);
        mAudioPreSecondIb = (ImageButton) view.findViewById(R.id.ib_audio_pre_15second);
        mAudioPlayControlIb = (ImageButton) view.findViewById(R.id.ib_audio_play_control);
        mAudioNextSecondIb = (ImageButton) view.findViewById(R.id.ib_audio_next_15second);
        mAudioNextPlayIb = (ImageButton) view.findViewById(R.id.ib_audo_next_play);

        mAudioProgressLl = (LinearLayout) view.findViewById(R.id.ll_audio_progress);
        mCurrentPositionTv = (TextView) view.findViewById(R.id.tv_current_position);
        mDurationTv = (TextView) view.findViewById(R.id.tv_duration);
        mPlaySeekBar = (SeekBar) view.findViewById(R.id.progress_seekbar);

        mPlayerMessageLl = (LinearLayout) view.findViewById(R.id.ll_message_hint);
        mPlayerMessageLl.setVisibility(GONE);
        mPlayerMessageTv = (TextView) view.findViewById(R.id.tv_message_bottom);
        mPlayerOpenVipTv = (TextView) view.findViewById(R.id.tv_open_vip);
        mPlayerBuyZhuanji = (TextView) view.findViewById(R.id.tv_message_buy_zhuanji);


        ll_buy_info_hint = (LinearLayout) view.findViewById(R.id.ll_buy_info_hint);
        ll_buy_info_hint.setVisibility(GONE);
        tv_audio_info_hint = (TextView) view.findViewById(R.id.tv_audio_info_hint);
        tv_buy_single_class = (TextView) view.findViewById(R.id.tv_buy_single_class);
        tv_buy_vip_member = (TextView) view.findViewById(R.id.tv_buy_vip_member);

    }

    private void initLoadingPanel() {
        mFirstLoadingLl = (LinearLayout) view.findViewById(R.id.ll_media_first_loading);
        mFirstLoadingTv = (TextView) view.findViewById(R.id.tv_first_loading);
        // Uses mActivity, so setActivity must have run before this method.
        mFirstLoadingTv.setText(mActivity.getString(R.string.changing_audio_status));
        mNetSpeedTv = (TextView) view.findViewById(R.id.tv_net_speed);
    }

    //显示主布局
    private void showMainPanel() {
        // Besides swapping panels, it stops the net-speed refresh, because the loading panel
        // holding that label is being hidden.
        ll_buy_info_hint.setVisibility(GONE);
        mControlLl.setVisibility(View.VISIBLE);
        mAudioProgressLl.setVisibility(View.VISIBLE);
        mFirstLoadingLl.setVisibility(GONE);

        if (handler.hasMessages(SHOW_NET_SPEED)) {
            handler.removeMessages(SHOW_NET_SPEED);
        }
    }

    //初始化播放器的UI
    public void onPlayUIInit() {
        if (ll_buy_info_hint.isShown()) {
            ll_buy_info_hint.setVisibility(GONE);
        }
        showMainPanel();
        mAudioPlayControlIb.setImageResource(R.drawable.audio_pause);
        mAudioPlayControlIb.setTag(R.drawable.audio_pause);
        if (!handler.hasMessages(PROGRESS)) {
            handler.sendEmptyMessage(PROGRESS);
        }
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        myReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.atguigu.mediaplay.OPEN_COMPLETION");
        filter.addAction("com.youmi.mediaplay.ON_COMPLETION");
        filter.addAction("com.youmi.mediaplay.ON_SEEK_COMPLETION");
        filter.addAction("com.youmi.mediaplay.ON_BUFFERING_UPDATE");
        filter.addAction("com.youmi.mediaplay.ON_ERROR");
        filter.addAction("com.youmi.mediaplay.ON_PLAY_VIDEO");
        filter.addAction("com.youmi.mediaplay.ON_PLAY_ACTION");
        filter.addAction("com.youmi.mediaplay.ON_STOP_ACTION");
        filter.addAction("com.youmi.mediaplay.ON_PAUSE_ACTION");
        mActivity.registerReceiver(myReceiver, filter);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing all messages ends both one-second loops so the handler stops updating a
        // detached view.
        handler.removeCallbacksAndMessages(null);
        mActivity.unregisterReceiver(myReceiver);
    }

    public void releaseSource() {
        // Stops both refresh loops without unregistering the receiver, so later broadcasts can
        // restart the progress loop.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Hides the trial message, progress and control panels; the buy hint uses this before it is
     * shown in the same area.
     */
    private void hideWorkPanel() {
        mPlayerMessageLl.setVisibility(GONE);
        mAudioProgressLl.setVisibility(GONE);
        mControlLl.setVisibility(GONE);
    }

    // 音频广播
    class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Each action adjusts only the widgets it needs; unmatched actions and ON_STOP_ACTION
            // leave the view unchanged.
            String action = intent.getAction();
            switch (action) {
                case "com.atguigu.mediaplay.OPEN_COMPLETION":
                    // A newly opened item: main panel shown, trial message set, the callback asked
                    // to sync, the seek spinner hidden, the pause icon set, the range set and the
                    // progress loop started.
                    showMainPanel();
                    //设置试听状态信息
                    try {
                        if (BrilatecApplication.getInstance().service != null) {
                            configureVideoModelMessage(BrilatecApplication.getInstance().service.getDuration());
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    if (mActivityOnClick != null) {
                        mActivityOnClick.onSyncGatherData();
                    }

                    if (mAudioProgressingPb.isShown()) {
                        mAudioProgressingPb.setVisibility(View.GONE);

                    }
                    mAudioPlayControlIb.setImageResource(R.drawable.audio_pause);
                    mAudioPlayControlIb.setTag(R.drawable.audio_pause);
                    try {
                        //noinspection ConstantConditions
                        if (BrilatecApplication.getInstance().service != null) {
                            mPlaySeekBar.setMax(BrilatecApplication.getInstance().service.getDuration());
                        }
                        handler.sendEmptyMessage(PROGRESS);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    break;
                case "com.youmi.mediaplay.ON_COMPLETION":
                    // Playback finished, so the progress loop stops and the play icon returns
                    // before configureVideoModel decides whether to show the trial-over buy hint.
                    if (handler.hasMessages(PROGRESS)) {
                        handler.removeMessages(PROGRESS);
                    }
                    mAudioPlayControlIb.setImageResource(R.drawable.audio_play);
                    mAudioPlayControlIb.setTag(R.drawable.audio_play);

                    configureVideoModel();
                    break;
                case "com.youmi.mediaplay.ON_SEEK_COMPLETION":
                    mAudioProgressingPb.setVisibility(View.GONE);
                    break;
                case "com.youmi.mediaplay.ON_BUFFERING_UPDATE":
                    // Percent of the item buffered, defaulting to 0 when the extra is missing.
                    int percent = intent.getIntExtra("PERCENT", 0);
                    try {
                        //noinspection ConstantConditions
                        if (BrilatecApplication.getInstance().service != null && BrilatecApplication.getInstance().service.getDuration() != 0) {
                            // Converts the percent to a position, e.g. 40 percent of 300000 gives
                            // 120000; the long cast keeps the product from overflowing int, as 100
                            // times a duration of 30000000 would.
                            int playSecondPercent = (int) ((long) percent * BrilatecApplication.getInstance().service.getDuration() / 100);
                            mPlaySeekBar.setSecondaryProgress(playSecondPercent);
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    } catch (ArithmeticException e) {
                        e.printStackTrace();
                    }
                    break;
                case "com.youmi.mediaplay.ON_ERROR":
                    // On error the loop stops, the play icon returns and a short toast is shown.
                    if (handler.hasMessages(PROGRESS)) {
                        handler.removeMessages(PROGRESS);
                    }
                    mAudioPlayControlIb.setImageResource(R.drawable.audio_play);
                    mAudioPlayControlIb.setTag(R.drawable.audio_play);

                    ToastU.showShort(context, "音频播放错误");
                    break;
                case "com.youmi.mediaplay.ON_PLAY_VIDEO":
                    if (mActivityOnClick != null) {
                        // Switching to video playback is left to the host through the callback.
                        mActivityOnClick.normalTurnVideoPlay();
                    }
                    break;
                case "com.youmi.mediaplay.ON_PLAY_ACTION"://播放状态
                    mAudioPlayControlIb.setImageResource(R.drawable.audio_pause);
                    mAudioPlayControlIb.setTag(R.drawable.audio_pause);
                    break;
                case "com.youmi.mediaplay.ON_PAUSE_ACTION"://暂停状态
                    mAudioPlayControlIb.setImageResource(R.drawable.audio_play);
                    mAudioPlayControlIb.setTag(R.drawable.audio_play);
                    break;
                case "com.youmi.mediaplay.ON_STOP_ACTION":
                    break;
            }
        }
    }

    /**
     * Reads the item from PlayerController instead of the service, and for an unbought trial item
     * swaps the panels for the trial-complete buy hint; bought or non-trial items leave the view
     * unchanged.
     */
    private void configureVideoModel() {
        if (PlayerController.getInstance().getItemToPlay() != null) {
            VideoModel video = PlayerController.getInstance().getItemToPlay().getDataSource();
            if (!video.isBuy()) {
                if (video.isTry()) {
                    hideWorkPanel();
                    ll_buy_info_hint.setVisibility(View.VISIBLE);
                    String mTryHint = mActivity.getString(R.string.audio_try_complete_hint);
                    tv_audio_info_hint.setText(Html.fromHtml(mTryHint));
                    if (video.isCanBuy()) {
                        tv_buy_single_class.setVisibility(View.VISIBLE);
                        tv_buy_single_class.setText("立即购买");
                    } else {
                        tv_buy_single_class.setVisibility(View.GONE);
                    }

                }
            }
        }
    }

    //配置试听状态下的提示
    private void configureVideoModelMessage(int duration) {
        // Unlike updateRemoteData, this also hides the message bar when the item is bought or not
        // a trial, so a stale trial hint does not remain.
        if (PlayerController.getInstance().getItemToPlay() != null) {
            VideoModel video = PlayerController.getInstance().getItemToPlay().getDataSource();
            if (!video.isBuy() && video.isTry()) {
                mPlayerMessageLl.setVisibility(VISIBLE);
                String mTryHint = mActivity.getString(R.string.can_listener_try_string, "" + Utils.positionToText(duration));
                mPlayerMessageTv.setText(mTryHint);
            } else {
                mPlayerMessageLl.setVisibility(View.GONE);
            }

        }


    }

    /**
     * Seeks only when the drag ends; the spinner appears as soon as the drag starts and is hidden
     * by the ON_SEEK_COMPLETION broadcast.
     */
    private class MyOnSeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Changes made by the PROGRESS loop come with fromUser false, so they never overwrite
            // the dragged position.
            if (fromUser) {
                mCurProgress = progress;
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mAudioProgressingPb.setVisibility(View.VISIBLE);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            try {
                // Sends the last user-dragged position to the service.
                BrilatecApplication.getInstance().service.seekTo(mCurProgress);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

}
