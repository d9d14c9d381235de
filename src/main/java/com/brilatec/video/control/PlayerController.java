/*
 * Runs the course screen's video through one shared platform MediaPlayer, with the picture,
 * loading spinner, control panel, network hint and the screen's own panels all built as children
 * of a single FrameLayout that is moved into whatever container the screen supplies. An item goes
 * from setDataSource or isPlayNext into itemToPlay, prepareAndStart makes it currentItem and
 * prepares it asynchronously, and onPlayerPrepared starts it, seeks to its last watch position,
 * starts the one-second progress ticker and begins sampling. The public flags mCanPlayFlag and
 * mPrepareStartIntercepted hold a start back while the screen is not in front, and resume finishes
 * it later. Sampling runs from startMark to endMark, and onComplete or onCompleteNouploadRecord
 * closes each item's record.
 */
package com.brilatec.video.control;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brilatec.media.Marker;
import com.brilatec.ui.main.BrilatecApplication;
import com.brilatec.ui.managers.VideoManager;
import com.brilatec.ui.managers.YoumiRoomUserManager;
import com.brilatec.ui.control.OnMediaControllerCallback;
import com.brilatec.ui.model.VideoModel;
import com.brilatec.ui.util.CacheUtil;
import com.brilatec.ui.util.Utils;
import com.brilatec.video.widget.YoumiMediaController;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * The course screen's video player: one for the app. It plays its data source (a {@link VideoModel}) out of a
 * play list with the platform's MediaPlayer, shows the picture and a control panel in the FrameLayout the screen
 * hands it, and samples which hundredths of the item were watched (a {@link Marker}), which it sends as the play
 * record when the item ends or hands to the audio service when playback turns to audio.
 */
public class PlayerController implements IMediaPlayerController {
    /**
     * Created lazily by getInstance and never cleared, so views, listeners and the player outlive
     * any one screen until releaseAndStop drops the screen's references.
     */
    private static PlayerController instance;

    /** Playback is switching over to the audio service, which then takes this item's marker. */
    public boolean isChangeBut;
    /** The screen plays the course as audio (through the audio service), not here. */
    public boolean mAudioStart;
    /** The screen is in front; a start asked for while it is not is held back. */
    public boolean mCanPlayFlag;
    /** A start was held back; the screen starts again once it can. */
    public boolean mPrepareStartIntercepted;
    /** The user paused with the panel's button, so the screen does not resume on its own. */
    public boolean mUserPauseFlag;

    /** One item of the play list as the controller holds it. */
    public static class PlayerItem {
        private final VideoModel dataSource;

        PlayerItem(VideoModel dataSource) {
            this.dataSource = dataSource;
        }

        public VideoModel getDataSource() {
            return dataSource;
        }
    }

    /**
     * Main-thread handler for the progress ticker, the panel auto-hide and the marker samples, so
     * every view and player access runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Activity mActivity;
    private MediaPlayer mediaPlayer;
    private SurfaceHolder surfaceHolder;
    /**
     * True only between onPrepared and the next reset, stop, release or error; every start, seek
     * and position read checks it, because MediaPlayer throws on those calls outside the prepared
     * states.
     */
    private boolean prepared;
    /**
     * Set only by initConfigrationChange from the orientation, not by the full-screen button,
     * which only asks the activity to rotate.
     */
    private boolean fullScreen;
    private boolean lockScreen;
    private boolean orientationEnabled = true;
    private boolean favorite;
    /**
     * Kept across items and applied again in onPlayerPrepared, because each reset loses the
     * player's playback params.
     */
    private float playRate = 1.0f;
    private String mSectionId;

    private ArrayList<VideoModel> playList;
    /**
     * currentItem is what the player has loaded; itemToPlay is what the next prepareAndStart will
     * load, and they differ after setDataSource or isPlayNext until that call.
     */
    private PlayerItem currentItem;
    private PlayerItem itemToPlay;

    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayerController.screenAndControllerHide screenAndControllerHide;
    private OnMediaControllerCallback callback;

    /**
     * One marker per started item, replaced in startMark and dropped in onComplete,
     * onCompleteNouploadRecord and releaseAndStop.
     */
    private Marker marker;
    private Timer markTimer;
    /**
     * Wall-clock millis when sampling began; sent as the record's start and also cached under
     * viodeStartTime.
     */
    private long startTime;
    /**
     * Millis spent buffering since startMark, summed from the info listener's start and end
     * events.
     */
    private long bufferTime;
    /**
     * Zero means no buffering period is open; set on buffering start and cleared on its end.
     */
    private long bufferStart;

    private FrameLayout container;
    private FrameLayout root;
    private LinearLayout panel;
    private ImageView playButton;
    private ImageView favoriteButton;
    private TextView timeText;
    private TextView vipIcon;
    private SeekBar seekBar;
    private ProgressBar loading;
    private LinearLayout flowHint;
    private TextView flowButton;
    private View customPanel;
    private View controlPanelTop;

    /**
     * Refreshes the seek bar, time text and saved position, then reposts itself every second;
     * callers remove it before posting so only one loop runs.
     */
    private final Runnable progressTicker = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            handler.postDelayed(this, 1000);
        }
    };

    /**
     * Posted five seconds after the panel is shown or a seek ends, and also tells the screen so it
     * can hide its own controls together with the panel.
     */
    private final Runnable hidePanel = new Runnable() {
        @Override
        public void run() {
            if (panel != null) {
                panel.setVisibility(View.GONE);
            }
            if (screenAndControllerHide != null) {
                screenAndControllerHide.hide();
            }
        }
    };

    private final BroadcastReceiver headsetPlugReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // unplugging the headset pauses the video
            if (Intent.ACTION_HEADSET_PLUG.equals(intent.getAction()) && intent.hasExtra("state")
                    && intent.getIntExtra("state", 0) == 0 && isPlaying()) {
                pause();
            }
        }
    };

    /**
     * Private so getInstance is the only way to get the controller.
     */
    private PlayerController() {
    }

    /**
     * Synchronized so two threads asking at once still get the same instance.
     */
    public static synchronized PlayerController getInstance() {
        if (instance == null) {
            instance = new PlayerController();
        }
        return instance;
    }

    // ---- the screen and its views ----

    public void initPlayerController(Activity activity) {
        // Each call builds a fresh view tree, so views from an earlier call are no longer updated
        // by this controller.
        mActivity = activity;
        buildViews(activity);
    }

    public void setActivityContext(Activity activity) {
        mActivity = activity;
    }

    public void setMediaControllCallBack(OnMediaControllerCallback callback) {
        this.callback = callback;
    }

    public void setScreenAndControllerHide(IMediaPlayerController.screenAndControllerHide listener) {
        screenAndControllerHide = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    /**
     * Children are added bottom to top: surface, spinner, control panel, network hint; the custom
     * panel and the gather list added later sit above all of these.
     */
    private void buildViews(Context context) {
        root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        SurfaceView surface = new SurfaceView(context);
        // The surface and the player may come into being in either order, so both this callback
        // and prepareAndStart attach the display when the other already exists.
        surface.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                surfaceHolder = holder;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Detaching on destroy keeps the player from drawing into a surface that is gone;
                // the next surfaceCreated attaches again.
                surfaceHolder = null;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(null);
                }
            }
        });
        root.addView(surface, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        // A tap on the picture shows the panel unless the screen is locked.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!lockScreen) {
                    showPanel();
                }
            }
        });

        loading = new ProgressBar(context);
        loading.setVisibility(View.GONE);
        root.addView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.HORIZONTAL);
        panel.setGravity(Gravity.CENTER_VERTICAL);
        panel.setBackgroundColor(0x99000000);
        playButton = new ImageView(context);
        playButton.setImageResource(android.R.drawable.ic_media_play);
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pause flag records that the user chose the pause, so the screen knows not to
                // resume on its own; playing again clears it.
                if (isPlaying()) {
                    mUserPauseFlag = true;
                    pause();
                } else {
                    mUserPauseFlag = false;
                    // A prepared item just continues; otherwise the item to play is loaded from
                    // scratch.
                    if (prepared) {
                        resume();
                    } else {
                        prepareAndStart();
                    }
                }
            }
        });
        panel.addView(playButton);
        ImageView nextButton = new ImageView(context);
        nextButton.setImageResource(android.R.drawable.ic_media_next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onNextPlay();
                }
            }
        });
        panel.addView(nextButton);
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // Keeps the panel up while the thumb is dragged; the hide is posted again when the
                // drag ends.
                handler.removeCallbacks(hidePanel);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (mediaPlayer != null && prepared) {
                    // Maps the bar back to millis, done in long so the product cannot overflow int
                    // before the divide: duration 600000 at progress 25 of max 100 gives 150000.
                    mediaPlayer.seekTo((int) ((long) mediaPlayer.getDuration() * bar.getProgress() / bar.getMax()));
                }
                handler.postDelayed(hidePanel, 5000);
            }
        });
        panel.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        timeText = new TextView(context);
        timeText.setTextColor(Color.WHITE);
        panel.addView(timeText);
        vipIcon = new TextView(context);
        vipIcon.setText("VIP");
        vipIcon.setTextColor(Color.YELLOW);
        vipIcon.setVisibility(View.GONE);
        panel.addView(vipIcon);
        TextView audioButton = new TextView(context);
        audioButton.setText("听课");
        audioButton.setTextColor(Color.WHITE);
        audioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onChangeAudio();
                }
            }
        });
        panel.addView(audioButton);
        TextView gatherButton = new TextView(context);
        gatherButton.setText("选集");
        gatherButton.setTextColor(Color.WHITE);
        gatherButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onPlayerGatherClick();
                    // The gather list toggles only when the screen answers that it should be
                    // shown; the screen hears about the click either way.
                    if (controlPanelTop != null && callback.onShowGather()) {
                        controlPanelTop.setVisibility(controlPanelTop.getVisibility() == View.VISIBLE
                                ? View.GONE : View.VISIBLE);
                    }
                }
            }
        });
        panel.addView(gatherButton);
        favoriteButton = new ImageView(context);
        favoriteButton.setImageResource(android.R.drawable.btn_star_big_off);
        favoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    // Asks the screen for the opposite state; the star changes only when the
                    // screen confirms through favoriteStatusChange.
                    callback.onFavoriteClick(!favorite);
                }
            }
        });
        panel.addView(favoriteButton);
        ImageView shareButton = new ImageView(context);
        shareButton.setImageResource(android.R.drawable.ic_menu_share);
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onShareClick();
                }
            }
        });
        panel.addView(shareButton);
        ImageView fullButton = new ImageView(context);
        fullButton.setImageResource(android.R.drawable.ic_menu_crop);
        fullButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fullScreen) {
                    goSmallScreen();
                } else {
                    goFullScreen();
                }
            }
        });
        panel.addView(fullButton);
        ImageView lockButton = new ImageView(context);
        lockButton.setImageResource(android.R.drawable.ic_lock_lock);
        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While locked, taps on the picture no longer bring up the panel.
                lockScreen = !lockScreen;
            }
        });
        panel.addView(lockButton);
        panel.setVisibility(View.GONE);
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        flowHint = new LinearLayout(context);
        flowHint.setOrientation(LinearLayout.VERTICAL);
        flowHint.setGravity(Gravity.CENTER);
        flowHint.setBackgroundColor(0xCC000000);
        TextView flowText = new TextView(context);
        flowText.setText("当前为非Wi-Fi网络，继续播放将消耗流量");
        flowText.setTextColor(Color.WHITE);
        flowHint.addView(flowText);
        flowButton = new TextView(context);
        flowButton.setText("继续播放");
        flowButton.setTextColor(Color.WHITE);
        flowHint.addView(flowButton);
        flowHint.setVisibility(View.GONE);
        root.addView(flowHint, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The player's views go beneath whatever else the screen puts in the container. */
    public void addPlayerViewToWindows(FrameLayout window) {
        // A view with a parent cannot be added again, so root is taken out of any earlier
        // container first; index 0 puts it under the screen's other children.
        container = window;
        ViewGroup parent = (ViewGroup) root.getParent();
        if (parent != null) {
            parent.removeView(root);
        }
        window.addView(root, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The screen's own panel (the pay hint), shown over the picture. */
    public void setCustomPanelContainer(View view) {
        // Only one custom panel is kept: an earlier one is removed from root before the new one is
        // moved in, starting hidden.
        if (customPanel != null) {
            root.removeView(customPanel);
        }
        customPanel = view;
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        view.setVisibility(View.GONE);
        root.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The gather list shown above the control panel in full screen. */
    public void setControlPanelTopLayout(View view) {
        if (controlPanelTop != null) {
            root.removeView(controlPanelTop);
        }
        controlPanelTop = view;
        view.setVisibility(View.GONE);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        // Lifts the gather list 48dp off the bottom so it clears the control panel.
        lp.bottomMargin = Utils.dip2px(48);
        root.addView(view, lp);
    }

    public void xuanjiDismiss() {
        if (controlPanelTop != null) {
            controlPanelTop.setVisibility(View.GONE);
        }
    }

    public void showCustomPanel() {
        if (customPanel != null) {
            // The spinner and control panel go away so the custom panel is the only thing over the
            // picture.
            loading.setVisibility(View.GONE);
            panel.setVisibility(View.GONE);
            customPanel.setVisibility(View.VISIBLE);
        }
    }

    public void hideCustomPanel() {
        if (customPanel != null) {
            customPanel.setVisibility(View.GONE);
        }
    }

    /** The controller shows no message panel of its own; the screen's custom panel, which its checks show, stays. */
    public void setMessagePanelDisable() {
    }

    public void showPrepareLoading() {
        if (loading != null) {
            loading.setVisibility(View.VISIBLE);
        }
    }

    /** Back to the state before anything plays: no panels, no progress. */
    public void initVideoViewUI(VideoModel video) {
        // Nothing to reset before initPlayerController has built the views.
        if (root == null) {
            return;
        }
        hideCustomPanel();
        xuanjiDismiss();
        flowHint.setVisibility(View.GONE);
        loading.setVisibility(View.GONE);
        seekBar.setProgress(0);
        timeText.setText("");
        playButton.setImageResource(android.R.drawable.ic_media_play);
    }

    /** The mobile-network hint; its button starts playback anyway unless the screen gives its own listener. */
    public void setFlowPlayVisibility(int visibility, View.OnClickListener listener) {
        if (flowHint == null) {
            return;
        }
        flowHint.setVisibility(visibility);
        if (listener != null) {
            flowButton.setOnClickListener(listener);
        } else {
            // Default action: drop the hint and the held-back start, then resume a prepared item
            // or load the item to play.
            flowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    flowHint.setVisibility(View.GONE);
                    mPrepareStartIntercepted = false;
                    if (prepared) {
                        resume();
                    } else {
                        prepareAndStart();
                    }
                }
            });
        }
    }

    public void setVipShowIcon(int visibility) {
        if (vipIcon != null) {
            vipIcon.setVisibility(visibility);
        }
    }

    public void favoriteStatusChange(boolean isFavorite) {
        favorite = isFavorite;
        if (favoriteButton != null) {
            favoriteButton.setImageResource(isFavorite ? android.R.drawable.btn_star_big_on
                    : android.R.drawable.btn_star_big_off);
        }
    }

    /**
     * Removing before posting restarts the five-second countdown from each tap.
     */
    private void showPanel() {
        panel.setVisibility(View.VISIBLE);
        handler.removeCallbacks(hidePanel);
        handler.postDelayed(hidePanel, 5000);
    }

    // ---- screen orientation ----

    public boolean isLockScreen() {
        return lockScreen;
    }

    /**
     * Hands orientation back to the sensor, so rotating the device switches between full and small
     * screen.
     */
    public void setEnableOrientation() {
        orientationEnabled = true;
        if (mActivity != null) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    public void setDisableOrientation() {
        orientationEnabled = false;
        if (mActivity != null) {
            // Pins whichever orientation is current, so the device's rotation no longer changes
            // it.
            mActivity.setRequestedOrientation(fullScreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    private void goFullScreen() {
        if (mActivity != null) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    public void goSmallScreen() {
        xuanjiDismiss();
        if (mActivity != null) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Rotates to portrait first, then, if orientation is enabled, returns control to the sensor so
     * later rotation still works.
     */
    public void onBackSmallScreen() {
        goSmallScreen();
        if (orientationEnabled && mActivity != null) {
            mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

    /** Back leaves full screen first; false when there is nothing for the player to do. */
    public boolean onBackListener() {
        if (fullScreen) {
            onBackSmallScreen();
            return true;
        }
        return false;
    }

    /** Sizes the container for the orientation: the whole screen in landscape, 16:9 in portrait. */
    public void initConfigrationChange(Configuration newConfig) {
        Configuration config = newConfig;
        if (config == null) {
            // With no config given, the application's current configuration decides, so this can
            // be called once at start-up.
            config = BrilatecApplication.getContext().getResources().getConfiguration();
        }
        fullScreen = config.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (container != null) {
            ViewGroup.LayoutParams lp = container.getLayoutParams();
            if (lp != null) {
                // Portrait height is 9/16 of the screen width: 1080 wide gives 607 in integer
                // division.
                lp.height = fullScreen ? ViewGroup.LayoutParams.MATCH_PARENT : Utils.getScreenWidth() * 9 / 16;
                container.setLayoutParams(lp);
            }
        }
        if (mActivity != null) {
            if (fullScreen) {
                mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            } else {
                mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
        }
        if (!fullScreen) {
            // Leaving full screen also closes the gather list, which only belongs there.
            xuanjiDismiss();
        }
    }

    // ---- the play list and the data source ----

    public void setPlayList(ArrayList<VideoModel> playList) {
        this.playList = playList;
    }

    public ArrayList<VideoModel> getPlayList() {
        return playList;
    }

    /** The position of the item now loaded in the play list, -1 when it is not there. */
    public int getPlayListItem() {
        if (playList == null || currentItem == null) {
            return -1;
        }
        // Found through indexOf, so it is the first list entry equal to the loaded item's model.
        return playList.indexOf(currentItem.getDataSource());
    }

    /** Takes a new item: the panel that an earlier item's checks showed goes, before this one's checks run. */
    public void setDataSource(VideoModel video) {
        hideCustomPanel();
        itemToPlay = new PlayerItem(video);
    }

    public PlayerItem getCurrentPlayerItem() {
        return currentItem;
    }

    public PlayerItem getItemToPlay() {
        return itemToPlay;
    }

    /** Makes the item after the current one the item to play; false when the list has none after it. */
    public boolean isPlayNext() {
        if (playList == null || currentItem == null) {
            return false;
        }
        int index = playList.indexOf(currentItem.getDataSource());
        // Index 3 in a list of 5 makes index 4 the next item; index 4 is the last and gives false,
        // as does an item not in the list.
        if (index < 0 || index + 1 >= playList.size()) {
            return false;
        }
        itemToPlay = new PlayerItem(playList.get(index + 1));
        return true;
    }

    public void setmSectionId(String sectionId) {
        mSectionId = sectionId;
    }

    // ---- the player ----

    public void initNativeMediaPlayer() {
        // Created once; the listeners are attached at creation, and the same player is reset and
        // reused for every later item.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            registerAllListener();
        }
    }

    public void releaseNativeMediaPlayer() {
        // The ticker goes first so no tick reads a released player.
        handler.removeCallbacks(progressTicker);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        prepared = false;
    }

    public void registerAllListener() {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                onPlayerPrepared();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onPlayerCompletion();
            }
        });
        mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Buffering start and end also show and hide the spinner; an end with no open
                // start adds nothing: start at t and end 1200 ms later adds 1200 to bufferTime.
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    bufferStart = System.currentTimeMillis();
                    loading.setVisibility(View.VISIBLE);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    if (bufferStart != 0) {
                        bufferTime += System.currentTimeMillis() - bufferStart;
                        bufferStart = 0;
                    }
                    loading.setVisibility(View.GONE);
                }
                // Returning false leaves the info event to any other handling.
                return false;
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                loading.setVisibility(View.GONE);
                // Returning true marks the error handled, which in MediaPlayer keeps the
                // completion listener from firing, so an error does not count as the item ending.
                prepared = false;
                return true;
            }
        });
    }

    public void unregisterAllListener() {
        if (mediaPlayer == null) {
            return;
        }
        mediaPlayer.setOnPreparedListener(null);
        mediaPlayer.setOnCompletionListener(null);
        mediaPlayer.setOnInfoListener(null);
        mediaPlayer.setOnErrorListener(null);
    }

    public void registerHeadsetPlugReceiver() {
        // The filter admits only headset plug broadcasts, which the receiver reads for unplugging.
        YoumiMediaController.registerReceiver(headsetPlugReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
    }

    public void unregisterHeadsetPlugReceiver() {
        YoumiMediaController.unregisterReceiver();
    }

    /** Loads the item to play and starts it once prepared; held back while the screen is not in front. */
    public void prepareAndStart() {
        // A start while the screen is not in front only sets the held-back flag; resume or the
        // flow hint's button picks it up later.
        if (!mCanPlayFlag) {
            mPrepareStartIntercepted = true;
            return;
        }
        if (itemToPlay == null || itemToPlay.getDataSource() == null) {
            return;
        }
        initNativeMediaPlayer();
        // The item is taken as current before the path check, so an empty path still leaves it as
        // current.
        currentItem = itemToPlay;
        VideoModel video = currentItem.getDataSource();
        // A valid local copy is played in preference to the network URL.
        String path = video.isLocalFileValid() ? video.getFilePath() : video.getVideoUrl();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        if (callback != null) {
            callback.updateGatherStatus(video);
        }
        prepared = false;
        try {
            // reset returns the player to its idle state from wherever it is, which MediaPlayer
            // needs before a new data source.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(BrilatecApplication.getContext(), Uri.parse(path));
            if (surfaceHolder != null) {
                mediaPlayer.setDisplay(surfaceHolder);
            }
            hideCustomPanel();
            flowHint.setVisibility(View.GONE);
            showPrepareLoading();
            // Preparing continues in the background and ends in onPrepared, where playback starts.
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalStateException | IllegalArgumentException | SecurityException e) {
            e.printStackTrace();
            // Any failure in loading leaves the item unprepared with the spinner gone.
            loading.setVisibility(View.GONE);
        }
    }

    private void onPlayerPrepared() {
        prepared = true;
        loading.setVisibility(View.GONE);
        // If the screen went out of front during preparation, the item stays prepared but
        // unstarted, and resume later comes back here.
        if (!mCanPlayFlag) {
            mPrepareStartIntercepted = true;
            return;
        }
        // The speed is set before start because playback params are lost on each reset.
        applyPlayRate();
        mediaPlayer.start();
        playButton.setImageResource(android.R.drawable.ic_media_pause);
        int last = currentItem.getDataSource().getLastwatchposition();
        // Resumes where the viewer left off; a position of zero or at or past the end plays from
        // the start.
        if (last > 0 && last < mediaPlayer.getDuration()) {
            mediaPlayer.seekTo(last);
        }
        handler.removeCallbacks(progressTicker);
        handler.post(progressTicker);
        // Sampling restarts here, so each start or resumed held-back start begins a new marker.
        startMark();
    }

    private void onPlayerCompletion() {
        handler.removeCallbacks(progressTicker);
        // The ticker stops at the end; the screen decides through the completion listener what
        // comes next.
        playButton.setImageResource(android.R.drawable.ic_media_play);
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(null);
        }
    }

    private void updateProgress() {
        if (mediaPlayer == null || !prepared || currentItem == null) {
            return;
        }
        int position = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();
        if (duration > 0) {
            // Scales position onto the bar in long: 90000 of 600000 ms on a bar of max 100 gives
            // 15; a zero duration leaves the bar alone.
            seekBar.setProgress((int) ((long) position * seekBar.getMax() / duration));
        }
        timeText.setText(Utils.positionToText(position) + "/" + Utils.positionToText(duration));
        // Each second writes the position back into the model, which is where stop and onComplete
        // read the last watch position.
        currentItem.getDataSource().setLastwatchposition(position);
    }

    public boolean isPlaying() {
        // Asked only when prepared, because isPlaying can throw on a player in the wrong state.
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
            playButton.setImageResource(android.R.drawable.ic_media_play);
        }
    }

    public void resume() {
        // A start held back after preparation is finished through onPlayerPrepared, so the seek,
        // the ticker and a new marker happen as for a normal start.
        if (mPrepareStartIntercepted && prepared && mCanPlayFlag) {
            mPrepareStartIntercepted = false;
            onPlayerPrepared();
            return;
        }
        // Otherwise a plain unpause, which needs a prepared, paused player and a screen in front.
        if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying() && mCanPlayFlag) {
            mediaPlayer.start();
            playButton.setImageResource(android.R.drawable.ic_media_pause);
            handler.removeCallbacks(progressTicker);
            handler.post(progressTicker);
        }
    }

    /** Stops the item; the player stays, ready for another. */
    public void stop() {
        handler.removeCallbacks(progressTicker);
        if (mediaPlayer != null) {
            // The last position is read into the model before stop resets the player, since
            // afterwards the position is gone.
            updateProgress();
            try {
                mediaPlayer.stop();
                mediaPlayer.reset();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        prepared = false;
        if (currentItem != null) {
            // The model, with that position, goes to VideoManager so the item can be resumed
            // later.
            VideoManager.getInstance().updateVideo(currentItem.getDataSource());
        }
    }

    /** The current item again from its start. */
    public void rePlay() {
        if (currentItem == null) {
            return;
        }
        stop();
        // A zero position keeps onPlayerPrepared from seeking, so the item restarts at its
        // beginning.
        currentItem.getDataSource().setLastwatchposition(0);
        itemToPlay = currentItem;
        prepareAndStart();
    }

    public void releaseAndStop() {
        // The player itself is kept, reset, for the next screen; only sampling and the screen's
        // references end.
        stop();
        endMark();
        marker = null;
        // A pending hide would otherwise touch the panel after the screen is gone.
        handler.removeCallbacks(hidePanel);
        if (root != null && root.getParent() != null) {
            ((ViewGroup) root.getParent()).removeView(root);
        }
        container = null;
        callback = null;
        onCompletionListener = null;
        screenAndControllerHide = null;
    }

    /** The controller's play records go out as the marker's own requests, which finish on their own. */
    public void cancelOkHttpClien() {
    }

    public void setPlayRate(float rate) {
        playRate = rate;
        applyPlayRate();
    }

    private void applyPlayRate() {
        // PlaybackParams exist from Android M, and setting them needs a prepared player; earlier
        // versions and unprepared items keep the stored rate until onPlayerPrepared.
        if (mediaPlayer != null && prepared && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // Whether the player was playing is noted first, so a player that was paused is
                // paused again after the speed is set.
                boolean playing = mediaPlayer.isPlaying();
                mediaPlayer.setPlaybackParams(new PlaybackParams().setSpeed(playRate));
                if (!playing) {
                    mediaPlayer.pause();
                }
            } catch (IllegalStateException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }

    // ---- the play record ----

    private void startMark() {
        // Any earlier sampling is ended first so only one timer samples at a time.
        endMark();
        startTime = System.currentTimeMillis();
        bufferTime = 0;
        marker = new Marker();
        marker.setMarked(true);
        marker.setVideo(currentItem.getDataSource());
        CacheUtil.putString(BrilatecApplication.getContext(), "viodeStartTime", String.valueOf(startTime));
        final int duration = mediaPlayer.getDuration();
        // Below 100 ms the period duration / 100 would be zero, which Timer rejects, so short
        // items get a marker but no samples.
        if (duration < 100) {
            return;
        }
        markTimer = new Timer();
        // One sample per hundredth of the item: a 300000 ms item is sampled every 3000 ms, and a
        // position of 150000 marks 50.
        markTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The timer runs on its own thread, so each sample is posted to the main thread
                // before the player is read.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (marker != null && isPlaying()) {
                            marker.markPercent((int) (mediaPlayer.getCurrentPosition() * 1.0 / duration * 100));
                        }
                    }
                });
            }
        }, 0, duration / 100);
    }

    /** Stops sampling; the buffering time so far is left for the audio service that may take over. */
    public void endMark() {
        if (markTimer != null) {
            markTimer.cancel();
            markTimer = null;
        }
        if (marker != null) {
            // Only written while a marker exists, and not reset here; startMark zeroes it for the
            // next item.
            CacheUtil.putString(BrilatecApplication.getContext(), "initBufferTime", String.valueOf(bufferTime));
        }
    }

    public int[] pushMarkPoints() {
        // Null when no item is being sampled.
        return marker != null ? marker.getMarkPoints() : null;
    }

    /** The current item is over: its play record is sent. */
    public void onComplete() {
        endMark();
        if (marker != null && currentItem != null) {
            VideoModel video = marker.mVideo;
            String uid = YoumiRoomUserManager.getInstance().getUid();
            // The section id comes from the screen, else the item, else "0"; the user id falls
            // back to "0" as well.
            String sectionId = !TextUtils.isEmpty(mSectionId) ? mSectionId
                    : (!TextUtils.isEmpty(video.getSectionId()) ? video.getSectionId() : "0");
            // The last watch position goes out in seconds: 125400 ms is sent as 125.
            marker.saveAndUpload(uid == null ? "0" : uid, video.getVideoId(), startTime, System.currentTimeMillis(),
                    bufferTime, video.getLastwatchposition() / 1000, sectionId);
        }
        // Dropped even when nothing was sent, so a second call sends no duplicate record.
        marker = null;
    }

    /** The current item is over, its record left to the audio service that took it over. */
    public void onCompleteNouploadRecord() {
        endMark();
        // No record is sent here; the marker is only dropped.
        marker = null;
    }
}
