/*
 * Builds its whole overlay in code, stacking the mode background, control bar, loading spinner,
 * buffer panel, hint panel and three empty panels in that order, so later children draw above
 * earlier ones. A tap on the view toggles the control bar. Showing the bar starts a once-a-second
 * progress refresh and a five-second auto-hide, both on one main-looper Handler, and hiding
 * cancels both. The player is reached only through the IMediaPlayerObserver from setMediaPlayer,
 * and each handler that uses it checks it for null first. releaseController drops the player and
 * all pending tasks.
 */
package com.brilatec.live.View;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brilatec.ui.beans.LiveInfoBean;
import com.brilatec.ui.util.Utils;
import com.brilatec.video.control.IMediaPlayerObserver;

/**
 * The controls over the live/replay picture: the control bar (play and pause, the seek bar and time of a replay,
 * full screen), the loading and buffering overlays, the hint with its action (pay, retry, ended) and the panels
 * the view shows over the picture.
 */
public class LiveMediaController extends FrameLayout {
    /**
     * Auto-hide delay for the control bar, in milliseconds.
     */
    private static final int HIDE_DELAY = 5000;

    /**
     * Runs hideTask and progressTask; releaseController clears everything on it.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IMediaPlayerObserver mPlayer;
    private LiveInfoBean.RLiveInfoBean mInfoBean;
    /**
     * When true, the full-screen button never goes back to small screen.
     */
    private boolean onlyFullScreen;

    private final ImageView modeBackground;
    private final LinearLayout controlBar;
    private final ImageView playButton;
    private final SeekBar seekBar;
    private final TextView timeText;
    private final ImageView fullButton;
    private final ProgressBar loading;
    private final LinearLayout bufferPanel;
    private final LinearLayout hintPanel;
    private final TextView hintText;
    private final TextView hintAction;
    private final FrameLayout customPanel;
    private final FrameLayout endPanel;
    private final FrameLayout rightPanel;

    /**
     * Posted by show; each show removes it and posts it again, so the delay counts from the latest
     * interaction.
     */
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * Updates position, time and play icon while the seek bar is visible, then posts itself again
     * a second later as long as the bar shows; hide removes it and ends the loop.
     */
    private final Runnable progressTask = new Runnable() {
        @Override
        public void run() {
            if (mPlayer != null && seekBar.getVisibility() == View.VISIBLE) {
                int duration = mPlayer.getDuration();
                int position = mPlayer.getCurrentPosition();
                // A duration of 0 or less leaves the seek bar as it is and avoids a division by
                // zero; the time text still updates.
                if (duration > 0) {
                    // Casting to long before multiplying keeps large positions from overflowing
                    // int, e.g. position 90000 of 180000 with max 100 gives 50.
                    seekBar.setProgress((int) ((long) position * seekBar.getMax() / duration));
                }
                timeText.setText(Utils.positionToText(position) + "/" + Utils.positionToText(duration));
                // The icon follows the player's real state, which catches changes made outside
                // this view.
                playButton.setImageResource(mPlayer.isPlaying() ? android.R.drawable.ic_media_pause
                        : android.R.drawable.ic_media_play);
            }
            if (isShowing()) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public LiveMediaController(Context context) {
        super(context);
        modeBackground = new ImageView(context);
        modeBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
        modeBackground.setVisibility(View.GONE);
        addView(modeBackground, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // A tap on the view that no child takes toggles the control bar.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    hide();
                } else {
                    show();
                }
            }
        });

        controlBar = new LinearLayout(context);
        controlBar.setOrientation(LinearLayout.HORIZONTAL);
        controlBar.setGravity(Gravity.CENTER_VERTICAL);
        controlBar.setBackgroundColor(0x99000000);
        playButton = new ImageView(context);
        // Starts as pause; progressTask sets the real icon once the bar shows.
        playButton.setImageResource(android.R.drawable.ic_media_pause);
        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer == null) {
                    return;
                }
                // Toggles by the player's current state and sets the icon at once, without waiting
                // for the next refresh.
                if (mPlayer.isPlaying()) {
                    mPlayer.onPause();
                    playButton.setImageResource(android.R.drawable.ic_media_play);
                } else {
                    mPlayer.onStart();
                    playButton.setImageResource(android.R.drawable.ic_media_pause);
                }
                // Shows the bar and restarts the auto-hide countdown after each press.
                show();
            }
        });
        controlBar.addView(playButton);
        seekBar = new SeekBar(context);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // Stops auto-hide while the user drags, so the bar cannot vanish mid-seek;
                // onStopTrackingTouch restarts it through show.
                handler.removeCallbacks(hideTask);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Seeks only when the player allows it, scaling progress to duration: progress 25
                // of 100 on a 200000 ms video seeks to 50000.
                if (mPlayer != null && mPlayer.canSeekForward()) {
                    mPlayer.seekTo((int) ((long) mPlayer.getDuration() * bar.getProgress() / bar.getMax()));
                }
                show();
            }
        });
        // Width 0 with weight 1 gives the seek bar all the space the buttons and time leave.
        controlBar.addView(seekBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        timeText = new TextView(context);
        timeText.setTextColor(Color.WHITE);
        controlBar.addView(timeText);
        fullButton = new ImageView(context);
        fullButton.setImageResource(android.R.drawable.ic_menu_crop);
        fullButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer == null) {
                    return;
                }
                // In full screen the button goes back to small screen unless only full screen is
                // allowed, and then it does nothing.
                if (mPlayer.isFullScreen()) {
                    if (!onlyFullScreen) {
                        mPlayer.goSmallScreen();
                    }
                } else {
                    mPlayer.goFullScreen();
                }
            }
        });
        controlBar.addView(fullButton);
        // Hidden until a tap or a button press calls show.
        controlBar.setVisibility(View.GONE);
        addView(controlBar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        loading = new ProgressBar(context);
        loading.setVisibility(View.GONE);
        addView(loading, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // Spinner with a buffering label, shown and hidden apart from the loading spinner.
        bufferPanel = new LinearLayout(context);
        bufferPanel.setOrientation(LinearLayout.VERTICAL);
        bufferPanel.setGravity(Gravity.CENTER);
        bufferPanel.addView(new ProgressBar(context));
        TextView bufferText = new TextView(context);
        bufferText.setText("正在缓冲...");
        bufferText.setTextColor(Color.WHITE);
        bufferPanel.addView(bufferText);
        bufferPanel.setVisibility(View.GONE);
        addView(bufferPanel, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        hintPanel = new LinearLayout(context);
        hintPanel.setOrientation(LinearLayout.HORIZONTAL);
        hintPanel.setGravity(Gravity.CENTER);
        // Fills the whole view with a darker backdrop, so the hint covers the picture.
        hintPanel.setBackgroundColor(0xCC000000);
        hintText = new TextView(context);
        hintText.setTextColor(Color.WHITE);
        hintPanel.addView(hintText);
        hintAction = new TextView(context);
        hintAction.setTextColor(Color.YELLOW);
        hintPanel.addView(hintAction);
        hintPanel.setVisibility(View.GONE);
        addView(hintPanel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // The three panels start hidden and empty; this class only switches their visibility.
        customPanel = panel(context, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        endPanel = panel(context, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // 200 dp wide, converted to pixels, full height and pinned to the end edge.
        rightPanel = panel(context, new LayoutParams(Utils.dip2px(200),
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
    }

    /**
     * Creates a hidden FrameLayout, adds it above the children added so far and returns it.
     */
    private FrameLayout panel(Context context, LayoutParams lp) {
        FrameLayout p = new FrameLayout(context);
        p.setVisibility(View.GONE);
        addView(p, lp);
        return p;
    }

    public void setMediaPlayer(IMediaPlayerObserver player) {
        mPlayer = player;
    }

    public void setInfoBean(LiveInfoBean.RLiveInfoBean bean) {
        mInfoBean = bean;
    }

    public void setOnlyFullScreen(boolean isOnlyFullScreen) {
        onlyFullScreen = isOnlyFullScreen;
        // Hides the button when true; the click handler also refuses to go back to small screen.
        fullButton.setVisibility(isOnlyFullScreen ? View.GONE : View.VISIBLE);
    }

    /** The picture behind the controls: the audio background while only sound plays. */
    public void changePlayMode(int backgroundRes) {
        modeBackground.setImageResource(backgroundRes);
        // Nothing in this class hides it again once shown.
        modeBackground.setVisibility(View.VISIBLE);
    }

    // ---- the control bar ----

    public boolean isShowing() {
        // Only the control bar counts; hints and panels do not.
        return controlBar.getVisibility() == View.VISIBLE;
    }

    /**
     * Removing before posting keeps a single progress loop and a single pending hide however often
     * show is called.
     */
    private void show() {
        controlBar.setVisibility(View.VISIBLE);
        handler.removeCallbacks(progressTask);
        handler.post(progressTask);
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, HIDE_DELAY);
    }

    /**
     * Cancels both tasks, so the progress loop stops and no earlier hide fires later.
     */
    public void hide() {
        controlBar.setVisibility(View.GONE);
        handler.removeCallbacks(hideTask);
        handler.removeCallbacks(progressTask);
    }

    /** A replay: the seek bar and time show. */
    public void vodUiInit() {
        // A visible seek bar is what lets progressTask update position and time.
        seekBar.setVisibility(View.VISIBLE);
        timeText.setVisibility(View.VISIBLE);
    }

    /** A live stream: nothing to seek. */
    public void hideSeekBar() {
        // INVISIBLE keeps the seek bar's space, so the buttons stay in place, and progressTask
        // skips its update because the bar is not VISIBLE.
        seekBar.setVisibility(View.INVISIBLE);
        timeText.setVisibility(View.GONE);
    }

    public void releaseController() {
        // A null token removes every pending callback and message on this handler; later clicks
        // then find no player and return.
        handler.removeCallbacksAndMessages(null);
        mPlayer = null;
    }

    // ---- loading and buffering ----

    public void showLoading() {
        loading.setVisibility(View.VISIBLE);
    }

    public void showPlayLoading() {
        // The hint panel sits above the spinner and would cover it.
        hintPanel.setVisibility(View.GONE);
        loading.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loading.setVisibility(View.GONE);
    }

    public void showBufferPanel() {
        bufferPanel.setVisibility(View.VISIBLE);
    }

    public void hideBufferPanel() {
        bufferPanel.setVisibility(View.GONE);
    }

    // ---- hints ----

    /** A message with an action after it; the action is left out when its text is empty. */
    public void setVideoViewHint(String message, String action, OnClickListener listener) {
        // A hint replaces the loading spinner and the buffer panel.
        hideLoading();
        hideBufferPanel();
        hintText.setText(message);
        hintAction.setText(action);
        // A null or empty action hides the action text.
        hintAction.setVisibility(TextUtils.isEmpty(action) ? View.GONE : View.VISIBLE);
        hintAction.setOnClickListener(listener);
        // With no action text the whole panel takes the listener, so a tap anywhere acts; with an
        // action only the action text does, and the panel's earlier listener is removed.
        hintPanel.setOnClickListener(TextUtils.isEmpty(action) ? listener : null);
        hintPanel.setVisibility(View.VISIBLE);
    }

    public void hideVideoViewHint() {
        hintPanel.setVisibility(View.GONE);
    }

    public void handleLiveNotStart() {
        // Empty action and null listener: the hint only informs.
        setVideoViewHint("直播尚未开始，请稍后观看", "", null);
    }

    public void setVipHint() {
        setVideoViewHint("当前直播为会员专享", "", null);
    }

    /** On a mobile network: playing starts only once the user agrees; a null listener just clears the hint. */
    public void setFlowPlaybackHint(final OnClickListener listener) {
        hideLoading();
        setVideoViewHint("当前为非Wi-Fi网络，", "继续播放", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the hint for the spinner before calling the listener, so the wait for
                // playback shows.
                hideVideoViewHint();
                showLoading();
                if (listener != null) {
                    listener.onClick(v);
                }
            }
        });
    }

    // ---- panels ----

    public boolean isShowCustomPanel() {
        return customPanel.getVisibility() == View.VISIBLE;
    }

    public void showCustomPanel() {
        customPanel.setVisibility(View.VISIBLE);
    }

    public void hideCustomPanel() {
        customPanel.setVisibility(View.GONE);
    }

    public boolean isShowEndPanel() {
        return endPanel.getVisibility() == View.VISIBLE;
    }

    public void hideEndPanel() {
        endPanel.setVisibility(View.GONE);
    }

    public boolean isShowRightPanel() {
        return rightPanel.getVisibility() == View.VISIBLE;
    }

    public void showRightPanel() {
        rightPanel.setVisibility(View.VISIBLE);
    }

    public void hideRightPanel() {
        rightPanel.setVisibility(View.GONE);
    }
}
