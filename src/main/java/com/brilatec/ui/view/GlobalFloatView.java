/*
 * Shows a floating strip for the item held by a remote playback service, reached through
 * BrilatecApplication.getInstance().service. The strip holds a title, album art, a play/pause
 * button and a round progress ring. Construction inflates and sizes the layout and then pulls the
 * current item from the service, after which a Handler loop polls the position once a second.
 * While the view is attached, a BroadcastReceiver for player actions and an RxBus registration
 * keep it in step. Detaching removes both, along with any queued poll. Clicks open the full
 * player, toggle playback, or close the strip and stop the service.
 */
package com.brilatec.ui.view;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.velvatra.framework.util.ToastU;

import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.RxBus;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.brilatec.ui.IVoiceService;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.GlobalAudioActivity;
import com.brilatec.ui.activity.NewYoumiMediaPlayerActivity;
import com.brilatec.ui.main.BrilatecApplication;
import com.brilatec.ui.model.VideoModel;
import com.brilatec.ui.util.CacheUtil;
import com.brilatec.ui.util.Utils;

public class GlobalFloatView extends FrameLayout implements View.OnClickListener {


    ImageButton ib_close_float_window;

    ImageButton ib_global_audio_control;

    RelativeLayout global_float_main_ui;

    ImageView iv_global_audio;

    TextView tv_global_title;
    /**
     * A new receiver is created on each attach and is unregistered on detach with the same
     * Activity, so the register and unregister calls stay paired.
     */
    private GlobalAudioReceiver myReceiver;
    LayoutInflater inflater;
    View view;
    LinearLayout ll_audio_info;
    private RoundProgressBar roundprogressbar;
    private ProgressBar ib_audio_progressing;
    /**
     * This is the message code for the one-second progress poll run by handler.
     */
    private static final int PROGRESS = 10003;
    /**
     * The Activity is used to start screens, to register the receiver and for Glide loads, all of
     * which tie the view to that Activity's lifetime.
     */
    Activity mActivity;
    Context mAppContext;

    /**
     * All four constructors run the same setup, so the view behaves the same whether it comes from
     * code or from XML.
     */
    public GlobalFloatView(@NonNull Context context) {
        super(context);
        initVideoView(context);
    }

    public GlobalFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initVideoView(context);
    }

    public GlobalFloatView(@NonNull Context context, @Nullable AttributeSet attrs,
                           @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initVideoView(context);
    }

    public GlobalFloatView(@NonNull Context context, @Nullable AttributeSet attrs,
                           @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initVideoView(context);

    }

    /**
     * 初始化小浮窗的布局
     */
    private void initVideoView(Context context) {
        mAppContext = context.getApplicationContext();
        // The view must be created with an Activity context. Any other context makes this cast
        // throw ClassCastException.
        mActivity = (Activity) context;
        inflater = (LayoutInflater) mAppContext.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.gloal_float_ui, null);
        addView(view);
        initView();
        initListener();
        // This runs at construction, before attach, so a progress message can be queued before the
        // receiver exists. onDetachedFromWindow clears any such message.
        updateRemoteData();
    }

    private void initListener() {
        ib_close_float_window.setOnClickListener(this);
        global_float_main_ui.setOnClickListener(this);
        ib_global_audio_control.setOnClickListener(this);

    }

    private void initView() {
        global_float_main_ui = (RelativeLayout) view.findViewById(R.id.global_float_main_ui);
        ib_close_float_window = (ImageButton) view.findViewById(R.id.ib_close_float_window);
        ll_audio_info = (LinearLayout) view.findViewById(R.id.ll_audio_info);
        iv_global_audio = (ImageView) view.findViewById(R.id.iv_global_audio);
        tv_global_title = (TextView) view.findViewById(R.id.tv_global_title);
        ib_global_audio_control = (ImageButton) view.findViewById(R.id.ib_global_audio_control);
        ib_global_audio_control.setSelected(true);
        roundprogressbar = (RoundProgressBar) view.findViewById(R.id.roundprogressbar);
        ib_audio_progressing = (ProgressBar) view.findViewById(R.id.ib_audio_progressing);

        int screenWidth = Utils.getScreenWidth();
        RelativeLayout.LayoutParams rlParams = (RelativeLayout.LayoutParams) ll_audio_info.getLayoutParams();
        int i = (int) (screenWidth * 0.72);
        // The info block is sized from the screen width minus two dip2px results. For example,
        // with a width of 1080 and results of 393 and 114, the block is 573 wide.
        rlParams.width = screenWidth - Utils.dip2px(93 + 38) - Utils.dip2px(38);
        ll_audio_info.setLayoutParams(rlParams);

    }

    /**
     * isPlay sets the button's selected state, where selected means playing, and it also sets the
     * info block's left inset. init shows the loading spinner and hides the button. Nothing
     * changes when videoModel is null.
     */
    public void fillData(VideoModel videoModel, boolean isPlay, boolean init) {
        if (videoModel != null) {
            tv_global_title.setText(videoModel.getTitle());
            Glide.with(mActivity).load(videoModel.getAlbumImageurl()).placeholder(R.drawable.image_youmi_ft).into(iv_global_audio);
            if (init) {
                ib_audio_progressing.setVisibility(View.VISIBLE);
                // When init is false the button's visibility is left alone here. Only
                // OPEN_COMPLETION in the receiver makes it visible again.
                ib_global_audio_control.setVisibility(INVISIBLE);

            } else {
                ib_audio_progressing.setVisibility(View.GONE);
            }

            if (isPlay) {

                ib_global_audio_control.setSelected(true);
                // The playing state uses a left margin of 15 and the paused state uses 45, so the
                // text shifts as the button state changes.
                moveAudioInfoLocation(15);
            } else {
                ib_global_audio_control.setSelected(false);
                moveAudioInfoLocation(45);
            }

        }


    }

    /**
     * This refreshes the strip from the service and passes init as false, which hides the spinner.
     * If no service is bound or no item is current, nothing changes. A RemoteException is printed
     * and otherwise ignored.
     */
    public void updateRemoteData() {
        if (BrilatecApplication.getInstance().service != null) {

            try {
                VideoModel model = BrilatecApplication.getInstance().service.getCurrentVideoModel();
                if (model != null) {
                    fillData(model, BrilatecApplication.getInstance().service.isPlaying(), false);
                    roundprogressbar.setMax(BrilatecApplication.getInstance().service.getDuration());
                    // The check keeps repeated refreshes from starting a second poll loop
                    // alongside a running one.
                    if (!handler.hasMessages(PROGRESS)) {

                        handler.sendEmptyMessage(PROGRESS);
                    }
                }

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the body opens the full screen for the current item. If the service is
            // missing or a call throws, the model stays null and nothing opens.
            case R.id.global_float_main_ui://整个小浮窗点击
                VideoModel videoMOdel = null;
                int playItem = 0;
                if (BrilatecApplication.getInstance().service != null) {
                    try {
                        BrilatecApplication.getInstance().service.getPlayModel();
                        playItem = BrilatecApplication.getInstance().service.getCurrentPlayItem();
                        videoMOdel = BrilatecApplication.getInstance().service.getCurrentVideoModel();
                        BrilatecApplication.getInstance().service.getCurrentDetailUrl();


                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }

                if (mActivity != null && videoMOdel != null) {
                    // An audio item opens the audio screen with a bottom-to-top transition. Any
                    // other item opens the media player with the album id, the play index and a
                    // source tag.
                    if (videoMOdel.isAudioModel()) {
                        mActivity.startActivity(new Intent(mActivity,
                                GlobalAudioActivity.class));
                        mActivity.overridePendingTransition(R.anim.activity_bottom_to_top, 0);
                    } else {
                        Intent intent = new Intent(mActivity, NewYoumiMediaPlayerActivity.class);
                        intent.putExtra("id", videoMOdel.getAlbumId());
                        intent.putExtra("key.notify.vid", playItem);
                        intent.putExtra("key.from.source", "VoiceService");
                        // The detail URL comes from the application object, not from the service,
                        // and it is attached only when it is non-empty.
                        String detailUrl = BrilatecApplication.getInstance().getDetailUrl();
                        if (!TextUtils.isEmpty(detailUrl)) {
                            intent.putExtra("key.detaiurl", detailUrl);

                        }
                        mActivity.startActivity(intent);

                    }


                }
                break;
            case R.id.ib_close_float_window://关闭整个小浮窗
                // Closing hides the strip, then reads the position, posts it, and stops playback.
                // The position must be read before stop(), so that the posted value is where
                // playback ended.
                ObjectAnimator transAnimator = ObjectAnimator.ofFloat(this, "translationY",
                        new float[]{0F, 100F});
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(transAnimator);
                animatorSet.setDuration(200);

                animatorSet.start();
                this.setVisibility(GONE);
                CacheUtil.putString(getContext(), "", "");
                if (BrilatecApplication.getInstance().service != null) {
                    try {
                        int pos = BrilatecApplication.getInstance().service
                                .getCurrentPosition();
                        // The position is posted as a decimal string, for example 83000 becomes
                        // "83000", under the "upload_record" event.
                        RxBus.get().post("upload_record", pos + "");
                        BrilatecApplication.getInstance().service.stop();
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.ib_global_audio_control://播放暂停
                // The selected state is flipped before the remote call. If the call throws or no
                // service is bound, the button shows the new state while playback does not change.
                if (ib_global_audio_control.isSelected()) {
                    ib_global_audio_control.setSelected(false);
                    moveAudioInfoLocation(45);
                    controlRemotePlay(false);
                } else {
                    ib_global_audio_control.setSelected(true);
                    moveAudioInfoLocation(15);

                    controlRemotePlay(true);

                }
                break;
        }
    }

    /**
     * The receiver and the RxBus registration live only while the view is attached. Each attach
     * registers both again, and they must be undone in onDetachedFromWindow.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        myReceiver = new GlobalAudioReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.atguigu.mediaplay.OPEN_COMPLETION");
        filter.addAction("com.youmi.mediaplay.ON_COMPLETION");
        filter.addAction("com.youmi.mediaplay.ON_SEEK_COMPLETION");
        filter.addAction("com.youmi.mediaplay.ON_BUFFERING_UPDATE");
        filter.addAction("com.youmi.mediaplay.ON_ERROR");
        filter.addAction("com.youmi.mediaplay.ON_PLAY_VIDEO");
        filter.addAction("com.youmi.mediaplay.ON_PAUSE_ACTION");
        filter.addAction("com.youmi.mediaplay.ON_PLAY_ACTION");
        filter.addAction("com.youmi.mediaplay.ON_STOP_ACTION");
        mActivity.registerReceiver(myReceiver, filter);
        RxBus.get().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removing all messages ends the one-second poll, which would otherwise keep re-posting
        // itself after the view is gone.
        handler.removeCallbacksAndMessages(null);
        mActivity.unregisterReceiver(myReceiver);
        RxBus.get().unregister(this);

    }

    private void moveAudioInfoLocation(int loc) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll_audio_info.getLayoutParams();

        // setMargins resets the top, right and bottom margins to 0 and keeps only the left value.
        layoutParams.setMargins(Utils.dip2px(loc), 0, 0, 0);
        ll_audio_info.setLayoutParams(layoutParams);
    }

    /*控制远程控制*/
    private void controlRemotePlay(boolean play) {

        // Play and pause go straight to the service, and nothing happens when no service is bound.
        IVoiceService service = BrilatecApplication.getInstance().service;
        try {
            if (service != null) {
                if (play) {
                    BrilatecApplication.getInstance().service.play();

                } else {
                    BrilatecApplication.getInstance().service.pause();

                }
            }
        } catch (RemoteException pE) {
            pE.printStackTrace();
        }

    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, so the poll
     * updates the ring on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case PROGRESS:
                    // The loop keeps re-posting even when the service is null, so it keeps polling
                    // until the service appears or the view is detached.
                    if (roundprogressbar != null && BrilatecApplication.getInstance() != null) {
                        if (BrilatecApplication.getInstance().service != null) {


                            try {
                                roundprogressbar.setMax(BrilatecApplication.getInstance().service.getDuration());
                                int currentPosition = BrilatecApplication.getInstance().service.getCurrentPosition();
                                roundprogressbar.setProgress(currentPosition);
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }

                        }
                        // Removing queued PROGRESS messages before posting again keeps at most one
                        // pending. Because of this, two immediate sends, such as from
                        // updateRemoteData and OPEN_COMPLETION, collapse back into one loop.
                        handler.removeMessages(PROGRESS);
                        handler.sendEmptyMessageDelayed(PROGRESS, 1000);


                    }
                    break;

            }

        }
    };


    /**
     * The receiver maps player broadcasts onto the strip. The seek, buffering and play-video
     * actions are accepted but change nothing.
     */
    class GlobalAudioReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                // When an item has finished opening, the spinner gives way to the play button, the
                // strip is refreshed, and the ring's maximum is set. The poll is then started, and
                // any duplicate message is dropped by the handler.
                case "com.atguigu.mediaplay.OPEN_COMPLETION":
                    ib_audio_progressing.setVisibility(GONE);
                    ib_global_audio_control.setVisibility(VISIBLE);
                    updateRemoteData();
                    try {
                        if (BrilatecApplication.getInstance().service != null) {
                            roundprogressbar.setMax(BrilatecApplication.getInstance().service.getDuration());
                        }
                        handler.sendEmptyMessage(PROGRESS);
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }

                    break;
                case "com.youmi.mediaplay.ON_COMPLETION":


                    Log.e("marker", "VoiceService.ON_COMPLETION:");


                    break;
                case "com.youmi.mediaplay.ON_SEEK_COMPLETION":


                    break;
                case "com.youmi.mediaplay.ON_BUFFERING_UPDATE":

                    break;
                // A playback error shows a short toast, and the strip's state is left as it was.
                case "com.youmi.mediaplay.ON_ERROR":
                    ToastU.showShort(context, "音频播放错误");

                    break;


                // A pause or play broadcast refreshes the strip, which resets the button state and
                // the margin from the service.
                case "com.youmi.mediaplay.ON_PAUSE_ACTION":
                    updateRemoteData();
                    break;
                case "com.youmi.mediaplay.ON_PLAY_ACTION":
                    updateRemoteData();
                    break;
                // A stop broadcast hides a visible strip with the same slide as the close button.
                // It does not stop the service or post a position, because the stop came from
                // elsewhere.
                case "com.youmi.mediaplay.ON_STOP_ACTION":
                    if (GlobalFloatView.this.getVisibility() == VISIBLE) {
                        ObjectAnimator transAnimator = ObjectAnimator.ofFloat(GlobalFloatView.this, "translationY",
                                new float[]{0F, 100F});
                        AnimatorSet animatorSet = new AnimatorSet();
                        animatorSet.play(transAnimator);
                        animatorSet.setDuration(200);
                        animatorSet.start();
                        GlobalFloatView.this.setVisibility(GONE);
                    }

                    break;
                case "com.youmi.mediaplay.ON_PLAY_VIDEO":

                    break;

            }


        }
    }


}
