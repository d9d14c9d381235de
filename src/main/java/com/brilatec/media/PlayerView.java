/*
 * A ViewGroup that puts a video surface underneath a set of inflated player controls and keeps
 * those controls in step with the shared PlayerController singleton. It chooses a TextureView or a
 * SurfaceView by API level and places it at child index 0. layoutVideo sizes that view by fit or
 * crop scale, while the other children fill the whole view or stop above the measured bottom
 * control panel. Controller status changes arrive through onPlayStatusChanged, which updates the
 * loading overlay, background image, action messages, play/pause icons and play list; the view
 * registers for them on attach and unregisters on detach. Because requestLayout does nothing here,
 * every change that affects placement has to end with refreshLayout. A Handler on the creating
 * thread runs deferred work such as progress and clock updates, the six-second auto-hide of the
 * controls and the play list setup.
 */
package com.brilatec.media;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.velvatra.framework.activity.BackButtonBinder;
import cn.velvatra.framework.util.DisplayUtils;

import com.brilatec.ui.R;
import com.brilatec.ui.main.BrilatecApplication;
import com.brilatec.ui.model.VideoModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as the listener for its own seek bar, play list and click events, and for the controller's
 * status callbacks, so one instance owns all of its player UI state.
 */
public class PlayerView extends ViewGroup implements View.OnClickListener,
        AdapterView.OnItemClickListener, SeekBar.OnSeekBarChangeListener,
        PlayerController.PlayStatusListener {
    /**
     * setFullScreen calls this only when the full-screen flag actually changes, and only after the
     * layout has been refreshed.
     */
    public interface FullScreenListener {
        void onFullScreenChanged(boolean isFullScreen);
    }

    /**
     * scaleMode holds one of these two values: toggleScaleMode flips between them and layoutVideo
     * reads them to choose between the min and max scale.
     */
    private final static int SCALE_FIT_MODE = 0;
    private final static int SCALE_CROP_MODE = 1;
    private SurfaceView surfaceView;
    private TextureView textureView;
    /**
     * Holds whichever video view initViews created; onLayout finds it by identity so that it gets
     * video-sized bounds instead of panel bounds.
     */
    private View currentVideoView;
    /**
     * The last status passed to onPlayStatusChanged; setFullScreen(false) reads it to decide
     * whether the centre button is shown.
     */
    private PlayerController.PlayStatus playStatus;
    private View rightPanelContainer;
    View controlPanelContainer;
    private View bgImageView;
    private View bottomControlPanel;
    private FullScreenListener fullScreenListener;
    private int scaleMode = SCALE_FIT_MODE;
    /**
     * A starting value until onMeasure records the bottom panel's measured height. It is set to 0
     * when wrap-height measuring hides the panel, so the other children then reach the bottom
     * edge.
     */
    private int bottomPanelHeight = 100;
    ImageView centerPlayPauseButton;
    private ImageView bottomPlayPauseButton;
    Toolbar topControlPanel;
    TextView timeTextView;
    TextView batteryTextView;
    private ImageView playerEditButton;
    private ImageView playerSelectCourseButton;
    private ImageView scaleModeButton;
    SeekBar progressSeekbar;
    TextView currentPositionTextView;
    VolumeView volumeView;
    public PlayerView(Context context) {
        super(context);
        initViews();
    }

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Used only below ICE_CREAM_SANDWICH; the surface is transparent and uses push buffers so the
     * player can draw into it.
     */
    private void initSurfaceView() {
        surfaceView = new SurfaceView(getContext());
        surfaceView.getHolder().setFormat(PixelFormat.TRANSPARENT);
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // The video is attached to the controller only once the surface has been created; size
        // changes and destruction are not handled here.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                attachVideoSurface();
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {

            }
        });
        currentVideoView = surfaceView;
    }

    public void setOnFullScreenChangeListener(FullScreenListener listener) {
        this.fullScreenListener = listener;
    }

    @SuppressLint("InlinedApi")
    private void initViews() {
        // On ICE_CREAM_SANDWICH and later, a hardware-layered TextureView on a black background is
        // used; on older releases a SurfaceView is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            textureView = new TextureView(getContext());
            textureView.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
            currentVideoView = textureView;
            setBackgroundColor(Color.BLACK);
        } else {
            initSurfaceView();
        }
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
        // Index 0 draws the video beneath every control that is inflated later.
        addView(currentVideoView, 0);
    }


    /**
     * The only path to a real layout pass, because requestLayout below is overridden to do
     * nothing; every visibility or scale change in this class ends with this call.
     */
    public void refreshLayout() {
        super.requestLayout();
    }

    // Layout requests from children are ignored; refreshLayout() triggers them explicitly.
    @Override
    public void requestLayout() {
    }

    /**
     * Nulling backClickListener is enough to silence the back button, because the toolbar listener
     * reads the field at click time.
     */
    public void clearListeners() {
        backClickListener = null;
        editClickListener = null;
        fullScreenClickListener = null;
    }

    View.OnClickListener backClickListener;
    BackButtonBinder backButtonBinder;

    /**
     * The toolbar listener checks backClickListener on each click, so a later clearListeners or a
     * new call changes what happens without touching the toolbar again. topControlPanel must
     * already be inflated.
     */
    public void setBackButtonListener(final View.OnClickListener backButtonListener) {
        backClickListener = backButtonListener;

        topControlPanel.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (backClickListener != null)
                    backClickListener.onClick(v);
            }
        });
    }

    /**
     * The binder is applied to the toolbar now, and again each time setFullScreen(false) runs.
     */
    public void setBackButtonListener(BackButtonBinder backButtonBinder) {
        this.backButtonBinder = backButtonBinder;
        backButtonBinder.bind(topControlPanel);
    }

    /**
     * Stores the binder without binding it, so it first takes effect on the next
     * setFullScreen(false); until then the click listener set here handles the navigation button.
     */
    public void setBackButtonListenerWithHandler(final View.OnClickListener backButtonListener, BackButtonBinder backButtonBinder) {
        this.backButtonBinder = backButtonBinder;
        backClickListener = backButtonListener;
        topControlPanel.setNavigationOnClickListener(new OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (backClickListener != null)
                    backClickListener.onClick(v);
            }
        });
    }

    private View.OnClickListener editClickListener;

    /**
     * Applied straight away only if the edit button has already been found by onFinishInflate;
     * otherwise it is just stored.
     */
    public void setEditButtonListener(View.OnClickListener editButtonListener) {
        this.editClickListener = editButtonListener;
        if (playerEditButton != null) {
            playerEditButton.setOnClickListener(editClickListener);
        }
    }

    private View.OnClickListener selectCoursesClickListener;

    /**
     * Replaces the default selectCourseClickListener that onFinishInflate puts on the button.
     */
    public void setSelectCoursesListener(View.OnClickListener selectCoursesClickListener) {
        this.selectCoursesClickListener = selectCoursesClickListener;
        if (playerSelectCourseButton != null) {
            playerSelectCourseButton.setOnClickListener(selectCoursesClickListener);
        }
    }

    boolean isFullScreen = false;

    public boolean isFullScreen() {
        return isFullScreen;
    }
    private View.OnClickListener fullScreenClickListener;
    /**
     * The listener goes on scaleModeButton. onFinishInflate also assigns whatever value this field
     * holds at that moment, which may be null.
     */
    public void setFullScreenListener(View.OnClickListener fullScreenClickListener){
        this.fullScreenClickListener=fullScreenClickListener;
        if (scaleModeButton!=null){
            scaleModeButton.setOnClickListener(fullScreenClickListener);
        }

    }
    /**
     * Always shows the control panel first. Full screen shows the battery, clock, volume and right
     * panel and starts battery broadcasts; normal mode hides them and stops the broadcasts.
     */
    public void setFullScreen(boolean isFullScreen) {
        controlPanelContainer.setVisibility(View.VISIBLE);
        View loadingView = findViewById(R.id.loading_container);
        if (isFullScreen) {
            registerBatteryReceiver();
            batteryTextView.setVisibility(View.VISIBLE);
            timeTextView.setVisibility(View.VISIBLE);
            centerPlayPauseButton.setVisibility(View.INVISIBLE);
            volumeView.setVisibility(View.VISIBLE);
            scaleModeButton.setImageResource(R.drawable.video_normal_screen_selector);
            rightPanelContainer.setVisibility(View.VISIBLE);
            loadingView.setBackgroundResource(R.drawable.androidplayyulubg);
        } else {
            // Reapplies any stored back-button binder each time normal mode is entered.
            if (backButtonBinder != null) {
                backButtonBinder.bind(topControlPanel);
            }
            unregisterBatteryReceiver();
            batteryTextView.setVisibility(View.INVISIBLE);
            timeTextView.setVisibility(View.INVISIBLE);
            // In normal mode the centre button appears only when the player is not playing or
            // preparing, including when no status has been received yet.
            if (playStatus == PlayerController.PlayStatus.PLAYING
                    || playStatus == PlayerController.PlayStatus.PREPARING) {
                centerPlayPauseButton.setVisibility(View.INVISIBLE);
            } else {
                centerPlayPauseButton.setVisibility(View.VISIBLE);
            }
            // Cancels a pending auto-hide so the controls stay up in normal mode.
            handler.removeCallbacks(hideControlsRunnable);
            volumeView.setVisibility(View.INVISIBLE);
            scaleModeButton.setImageResource(R.drawable.video_full_screen_selector);
            rightPanelContainer.setVisibility(View.INVISIBLE);
            loadingView.setBackgroundResource(android.R.color.transparent);
        }
        refreshLayout();

        // The new layout is requested even when the flag does not change; only the listener call
        // depends on a real change.
        if (this.isFullScreen != isFullScreen) {
            this.isFullScreen = isFullScreen;
            if (fullScreenListener != null)
                fullScreenListener.onFullScreenChanged(isFullScreen);
        }
    }

    /**
     * Every child is measured to exactly the size given by the incoming specs, and the bottom
     * panel's height is recorded for onLayout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; ++i) {
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            int heightSize = MeasureSpec.getSize(heightMeasureSpec);
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(widthSize,
                            MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(heightSize,
                            MeasureSpec.EXACTLY));
            // Other children are laid out above this height, so the recorded value must come from
            // this pass.
            if(getChildAt(i).getId()==R.id.player_bottom_control_panel){
                bottomPanelHeight=getChildAt(i).getMeasuredHeight();
            }
        }
        // The bottom panel is made visible again on every pass, then hidden below if controls are
        // disabled in wrap-height mode.
        if (!isInEditMode()) {
            bottomControlPanel.setVisibility(View.VISIBLE);
        }
        // Without an exact height, the view takes a 16:9 aspect ratio.
        if (!isFullScreen && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // For example, a width of 1080 gives 1080 × 9 / 16 = 607 after integer division.
            // Children have already been measured at the spec's height, not this one.
            int widthSize = MeasureSpec.getSize(widthMeasureSpec);
            setMeasuredDimension(widthSize, widthSize * 9 / 16);
            // With controls disabled, the bottom panel is hidden and its height zeroed so the
            // other children fill the 16:9 area.
            if(!PlayerController.isControlsEnabled()){
                bottomControlPanel.setVisibility(View.INVISIBLE);
                bottomPanelHeight=0;
            }
        }
    }

    /**
     * Acts only when a SurfaceView exists: it is removed and initViews runs again.
     * attachVideoSurface still prefers surfaceView while that field is non-null.
     */
    public void resetSurfaceView() {
        if (surfaceView != null) {
            this.removeView(surfaceView);
            initViews();
        }
    }

    /**
     * Centres the video inside this view at a scale chosen by scaleMode. Crop fills the whole view
     * and fit shows the whole video: for a 1280x720 view and a 640x480 video, fit gives scale 1.5, so
     * 960x720 at x=160; crop gives scale 2, so 1280x960 at y=-120, spilling equally above and
     * below.
     */
    private void layoutVideo(View child, int l, int t, int r, int b) {

        // The video size stays 0×0 when the controller has no current item, which leads to the
        // fallback branch.
        if (!isInEditMode()) {
            int vWidth = 0;
            int vHeight = 0;
            if (PlayerController.getInstance().getCurrentItem() != null) {
                vWidth = PlayerController.getInstance().getVideoWidth();
                vHeight = PlayerController.getInstance().getVideoHeight();
            }

            if (vWidth > 0 && vHeight > 0) {
                double vAspectRatio = vWidth * 1.0 / vHeight;
                double vSpecRatio = getWidth() * 1.0 / getHeight();
                double scale;
                if (scaleMode == SCALE_CROP_MODE) {
                    scale = Math.min(vAspectRatio, vSpecRatio);
                    scale = Math.max(getWidth() * 1.0 / vWidth, getHeight() * 1.0 / vHeight);
                } else {
                    scale = Math.max(vAspectRatio, vSpecRatio);
                    scale = Math.min(getWidth() * 1.0 / vWidth, getHeight() * 1.0 / vHeight);
                }

                // Compound assignment truncates back to int, so a scaled size such as 853.33
                // becomes 853.
                vWidth *= scale;
                vHeight *= scale;
                // In crop mode these offsets can be negative, which places the video partly
                // outside this view.
                int startX = (getWidth() - vWidth) / 2;
                int startY = (getHeight() - vHeight) / 2;
                child.layout(startX + l, startY, startX + l + vWidth, startY + vHeight);
            } else {
                // Without a known video size, older releases give the video the area above the
                // bottom panel; newer ones give it zero size until the size is known.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    child.layout(l, t, r, b-bottomPanelHeight);
                } else {
                    child.layout(0, 0, 0, 0);
                }
            }
        }
    }

    /**
     * The video is laid out through layoutVideo; the control container, background image and
     * loading container fill the view; every other child stops bottomPanelHeight above the bottom
     * edge.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); ++i) {
            View child = getChildAt(i);
            if (child == currentVideoView) {
                layoutVideo(child, 0, 0, r - l, b - t);
            } else if (child == controlPanelContainer || child == bgImageView||child.getId()==R.id.loading_container) {
                child.layout(0, 0, r - l, b - t);
            } else {
                child.layout(0, 0, r - l, b - t-bottomPanelHeight);
            }
        }
    }

    public void onVideoPrepared() {

    }

    /**
     * The SurfaceView path is checked first, so it wins whenever surfaceView is non-null;
     * otherwise the TextureView is handed to the controller.
     */
    public void attachVideoSurface() {
        if (surfaceView != null) {
            PlayerController.getInstance().attachSurfaceView(surfaceView);
        } else {
            PlayerController.getInstance().attachTextureView(textureView);
        }
    }

    View.OnClickListener noVideoListener;

    public void setNoVideoListener(View.OnClickListener listener) {
        this.noVideoListener = listener;
    }


    View actionPanelContainer;
    ImageView actionImageView;
    TextView actionTextView;
    PlayListAdapter playListAdapter;

    public interface ClickInterceptor {
        boolean shouldIntercept();
    }

    public ClickInterceptor clickInterceptor;

    public View.OnClickListener centerClickListener;

    /**
     * Looks up every control from the inflated layout and wires it. Most other methods assume
     * these references are set, so they depend on inflation having completed.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (!isInEditMode()) {
            controlPanelContainer = findViewById(R.id.control_panel_container);
            bgImageView = findViewById(R.id.bg_iamge_view);
            bottomControlPanel = findViewById(R.id.player_bottom_control_panel);
            actionPanelContainer = findViewById(R.id.action_panel_container);
            actionTextView = (TextView) findViewById(R.id.action_text_view);
            centerPlayPauseButton = (ImageView) findViewById(R.id.center_play_pause_button);
            bottomPlayPauseButton = (ImageView) findViewById(R.id.bottom_play_pause_button);
            topControlPanel = (Toolbar) findViewById(R.id.top_control_panel);
            timeTextView = (TextView) findViewById(R.id.time_text_view);
            batteryTextView = (TextView) findViewById(R.id.battery_text_view);
            playerEditButton = (ImageView) findViewById(R.id.player_edit_button);
            playerSelectCourseButton = (ImageView) findViewById(R.id.player_select_course_button);
            // The default course-selection handler; setSelectCoursesListener can replace it later.
            playerSelectCourseButton.setOnClickListener(selectCourseClickListener);
            currentPositionTextView = (TextView) findViewById(R.id.current_postion_text_view);
            scaleModeButton = (ImageView) findViewById(R.id.scale_mode_button);
            rightPanelContainer = findViewById(R.id.right_panel_container);
            progressSeekbar = (SeekBar) findViewById(R.id.progress_seekbar);
            progressSeekbar.setOnSeekBarChangeListener(this);
            progressSeekbar.setThumbOffset(DisplayUtils.dpToPx(1));
            volumeView = (VolumeView) findViewById(R.id.volume_view);
            // Starts the progress updater on the handler right after inflation.
            handler.post(progressUpdater);
            if (!isInEditMode()) {
                actionImageView = (ImageView) findViewById(R.id.action_image_view);
                audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                centerPlayPauseButton.setOnClickListener(playPauseClickListener);
                bottomPlayPauseButton.setOnClickListener(playPauseClickListener);
                scaleModeButton.setOnClickListener(fullScreenClickListener);
                // Applies the current full-screen flag so that the visibility of each control
                // matches it from the start.
                setFullScreen(isFullScreen);
                playListView = (ListView) findViewById(R.id.play_list_view);
                playListAdapter = new PlayListAdapter();
                playListView.setOnItemClickListener(this);
                // Posted rather than called directly, so the adapter is attached and the toggle
                // runs on a later pass of the message loop, after inflation has returned: the
                // adapter reads the controller, which is still inflating this view.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        playListView.setAdapter(playListAdapter);
                        togglePlayList();
                    }
                });
            }

            // With controls disabled, the scale/full-screen button takes no space at all.
            if (!PlayerController.isControlsEnabled()) {
                scaleModeButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Deferred to the handler, so the title is set only once the handler's thread processes the
     * message, after any work that is already queued.
     */
    public void setTitle(final String title) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                topControlPanel.setTitle(title);
            }
        });
    }

    /**
     * Passed to setLayerType in initViews. As a field initialiser it is assigned before the
     * constructor body calls initViews.
     */
    Paint paint = new Paint();

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the loading overlay is visible every touch is consumed and ignored.
        if (findViewById(R.id.loading_container).getVisibility() == View.VISIBLE) {
            return true;
        }
        boolean result = true;
        if (event.getPointerCount() == 1) {
            // On release of a single finger, the action panel is hidden and a pending horizontal
            // seek is carried out.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                actionPanelContainer.setVisibility(View.INVISIBLE);
                // A seek happens only when seekTouchState is 0 at release: starting at 10000 and
                // releasing 25 pixels to the right gives 10000 + 25 × 400 = 20000; a leftward drag
                // gives a smaller value.
                if (seekTouchState == 0) {
                    // Horizontal drag distance is turned into a seek offset.
                    int position = (int) (seekStartPosition + (event.getX() - touchStartX) * 400);
                    PlayerController.getInstance().seekTo(position);
                }
                // Reset on every single-finger release, so the next gesture starts with no seek
                // pending.
                seekTouchState = -1;
            }
            // Single-finger events then go on to the gesture detector, whose result is returned.
            result = gestureDetector.onTouchEvent(event);
        } else if (event.getPointerCount() == 2) {
            result = handleTwoFingerTouch(event);
        }
        return result;
    }

    private boolean handleTwoFingerTouch(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            event.getHistoricalX(0);
            event.getX();
        }
        return true;
    }

    /**
     * When the panel is shown, auto-hide is scheduled only if the controller's play list has at
     * least one item.
     */
    final void toggleControlPanel() {
        if (controlPanelContainer.getVisibility() == View.VISIBLE) {
            controlPanelContainer.setVisibility(View.INVISIBLE);

        } else {
            controlPanelContainer.setVisibility(View.VISIBLE);
            if (PlayerController.getInstance().getPlayList() != null && !PlayerController.getInstance().getPlayList().isEmpty()) {
                scheduleHideControls();
            }
        }
        refreshLayout();
    }

    private void showControlPanel() {
        controlPanelContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Delay before hideControlsRunnable hides the controls, counted from the latest
     * scheduleHideControls call.
     */
    protected final static long DEFAULT_HIDE_DELAY_MS = 6000;
    Runnable progressUpdater = new ProgressUpdater(this);
    Date currentTime = new Date();
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
    Runnable timeUpdater = new UserEventListener(this);
    /**
     * Created on the thread that builds the view, so every posted updater and deferred step runs
     * on that thread's looper.
     */
    Handler handler = new Handler();

    /**
     * Removing first leaves at most one pending hide, so repeated calls push the hide back to six
     * seconds after the latest call.
     */
    private void scheduleHideControls() {
        handler.removeCallbacks(hideControlsRunnable);
        handler.postDelayed(hideControlsRunnable, DEFAULT_HIDE_DELAY_MS);
    }

    /**
     * Splits milliseconds into hours, minutes and seconds: 3723000 ms gives 3723 s, which is 1 h,
     * 2 min and 3 s, formatted as "01:02:03".
     */
    private String formatTime(int milliseconds) {
        int allSeconds = milliseconds / 1000;
        int seconds = allSeconds % 60;
        int allMinutes = allSeconds / 60;
        int minutes = allMinutes % 60;
        int hours = allMinutes / 60;

        String time = String.format(Locale.CHINA, "%02d:%02d:%02d", hours, minutes, seconds);
        // Hours of 100 or more would need a third digit, so such values are shown as all zeros
        // instead.
        if (hours >= 100) {
            time = "00:00:00";
        }

        return time;

    }

    /**
     * Starts the clock updater, starts battery broadcasts when already in full screen, and
     * subscribes to the controller's video-size and status events.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!isInEditMode()) {
            handler.post(timeUpdater);
            if (isFullScreen) {
                registerBatteryReceiver();
            }
            PlayerController.getInstance().addVideoSizeListener(videoSizeChangedListener);
            PlayerController.getInstance().addStatusListener(this);
            PlayerController.PlayStatus playStatus = PlayerController.getInstance().getPlayStatus();
            // Replays the controller's current status as a change from INITIALIZED, so a view
            // attached during playback shows the same state as the controller.
            this.onPlayStatusChanged(PlayerController.PlayStatus.INITIALIZED, playStatus);
        }
    }

    /**
     * Undoes the subscriptions made in onAttachedToWindow and stops the clock updater and battery
     * broadcasts.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        PlayerController.getInstance().removeVideoSizeListener(videoSizeChangedListener);
        PlayerController.getInstance().removeStatusListener(this);
        handler.removeCallbacks(timeUpdater);
        unregisterBatteryReceiver();
    }

    private Runnable hideControlsRunnable = new HideControlsRunnable(this);

    /**
     * Does nothing without a current item. The bottom button shows pause while playing and play
     * otherwise; in normal mode a paused state also resets the centre button to the play icon.
     */
    private void updatePlayPauseIcon(boolean isPlaying) {
        int id = R.drawable.video_player_play_selector;
        if (PlayerController.getInstance().getCurrentItem() != null) {
            if (isPlaying) {
                id = R.drawable.video_player_pause_selector;
            } else {
                if (!isFullScreen()) {
                    centerPlayPauseButton.setImageResource(R.drawable.ic_video_play);
                }
            }
            bottomPlayPauseButton.setImageResource(id);
        }
    }

    private MediaPlayer.OnVideoSizeChangedListener videoSizeChangedListener = new VideoSizeChangedListener(this);
    private OnClickListener playPauseClickListener = new LoginEventListener(this);
    private boolean isTry;

    /**
     * The centre image changes only when the player is INITIALIZED or STOPED, but the centre
     * button is made unclickable in every case.
     */
    public void setIsTry(boolean isTry) {
        this.isTry = isTry;
        int st = R.drawable.video_play;
        if (isTry) {
            st = R.drawable.detail_try_now;
        }
        if (PlayerController.getInstance().getPlayStatus() == PlayerController.PlayStatus.INITIALIZED
                || PlayerController.getInstance().getPlayStatus() == PlayerController.PlayStatus.STOPED) {
            centerPlayPauseButton.setImageResource(st);
        }
        centerPlayPauseButton.setClickable(false);
        refreshLayout();
    }

    /**
     * Runs once per controller status change, and once more on attach. Shared UI state such as the
     * course button, play list and edit button is updated first, then the branch for the new
     * status.
     */
    @Override
    public void onPlayStatusChanged(PlayerController.PlayStatus oldPlayStatus, PlayerController.PlayStatus newPlayStatus) {
        this.playStatus = newPlayStatus;
        // Course selection is enabled only for a play list of two or more items; with none or one,
        // the list is also hidden.
        if (PlayerController.getInstance().getPlayList() == null || PlayerController.getInstance().getPlayList().size() <= 1) {
            playerSelectCourseButton.setEnabled(false);
            playListView.setVisibility(View.GONE);
        } else {
            playerSelectCourseButton.setEnabled(true);
        }
        // The adapter reads the controller's live play list, so the list view hears of each change.
        playListAdapter.notifyDataSetChanged();
        // Editing is enabled only when the current video is not a trial video, and disabled when
        // there is no current item.
        if (PlayerController.getInstance().getCurrentItem() != null) {
            VideoModel videoModel = PlayerController.getInstance().getCurrentItem().getVideoModel();
            playerEditButton.setEnabled(!videoModel.isTry());
        } else {
            playerEditButton.setEnabled(false);
        }

        switch (newPlayStatus) {
            case INITIALIZED:
                // A fresh item shows its background image and, in normal mode, a non-clickable
                // centre play button.
                showBgImage();
                if (!isTry && PlayerController.getInstance().getCurrentItem() != null) {
                    PlayerController.getInstance().getCurrentItem().getVideoModel().isTry();
                }
                centerPlayPauseButton.setImageResource(R.drawable.ic_video_play);
                if (!isFullScreen) {
                    centerPlayPauseButton.setVisibility(View.VISIBLE);
                    refreshLayout();
                }
                centerPlayPauseButton.setClickable(false);
                break;
            // Shows the loading overlay and background image, starts progress updates and shows
            // the action panel with the centre button hidden.
            case PREPARING:
                showBgImage();
                showLoading();
                handler.post(progressUpdater);
                updatePlayPauseIcon(false);
                actionPanelContainer.setVisibility(View.VISIBLE);
                this.actionImageView.setImageBitmap(null);
                // The loading container, just shown, takes precedence: the text is cleared while
                // it is visible, and a fixed preparing message is shown otherwise.
                if (findViewById(R.id.loading_container).getVisibility() != View.VISIBLE) {
                    this.actionTextView.setText("\u6b63\u5728\u51c6\u5907...");
                } else {
                    this.actionTextView.setText("");
                }
                centerPlayPauseButton.setVisibility(View.INVISIBLE);
                refreshLayout();
                break;
            // Stops progress tracking and updates, resets the seek bar and position text to zero,
            // and in normal mode brings back the controls and centre button.
            case STOPED:
                playProgressTracker.stop();
                if (!isFullScreen) {
                    showControlPanel();
                }
                bgImageView.setVisibility(View.VISIBLE);
                if (!isFullScreen) {
                    centerPlayPauseButton.setVisibility(View.VISIBLE);
                    controlPanelContainer.setVisibility(View.VISIBLE);
                }
                progressSeekbar.setProgress(0);
                currentPositionTextView.setText(formatTime(0) + "/" + formatTime(0));
                handler.removeCallbacks(progressUpdater);
                updatePlayPauseIcon(false);

                break;
            // Both buffering states keep progress updates running and show a fixed buffering
            // message in the action panel.
            case BUFFERING:
            case PLAYING_AND_BUFFERING:
                handler.post(progressUpdater);
                updatePlayPauseIcon(false);
                actionPanelContainer.setVisibility(View.VISIBLE);
                this.actionImageView.setImageBitmap(null);
                this.actionTextView.setText("\u6b63\u5728\u7f13\u51b2...");
                break;
            case PLAYING:
                // The video surface is attached again only on the PREPARING to PLAYING step.
                if (oldPlayStatus == PlayerController.PlayStatus.PREPARING) {
                    attachVideoSurface();
                }
                scheduleHideControls();
                playListAdapter.notifyDataSetChanged();
                refreshLayout();
                hideLoading();
                // The loading container is set invisible a second time, after hideLoading, in case
                // it is still showing.
                if (findViewById(R.id.loading_container).getVisibility() != View.INVISIBLE) {
                    findViewById(R.id.loading_container).setVisibility(View.INVISIBLE);
                }
                if (!isFullScreen) {
                    centerPlayPauseButton.setVisibility(View.INVISIBLE);
                }
                bgImageView.setVisibility(View.GONE);
                updatePlayPauseIcon(true);
                actionPanelContainer.setVisibility(View.INVISIBLE);
                handler.post(progressUpdater);
                PlayerController.CurrentPlayItem currentItem = PlayerController.getInstance().getCurrentItem();

                // The toolbar title comes from the current video whenever one is present.
                if (currentItem != null&&currentItem.videoModel!=null) {
                    String title= currentItem.videoModel.getTitle();
                    topControlPanel.setTitle(title);
                    topControlPanel.setTitleTextColor(BrilatecApplication.getInstance().getResources().getColor(R.color.white));
                }
                break;
            // Pausing makes the centre button clickable, stops progress updates and, in normal
            // mode, shows the controls.
            case PAUSED:
                centerPlayPauseButton.setClickable(true);
                if (!isFullScreen) {
                    centerPlayPauseButton.setVisibility(View.VISIBLE);
                    controlPanelContainer.setVisibility(View.VISIBLE);
                }
                handler.removeCallbacks(progressUpdater);
                updatePlayPauseIcon(false);
                refreshLayout();
                break;
            // An error stops progress tracking and shows a fixed error message; the other controls
            // keep their state, apart from the control panel in normal mode.
            case ERROR:
                playProgressTracker.stop();
                if (!isFullScreen) {
                    showControlPanel();
                }
                actionPanelContainer.setVisibility(View.VISIBLE);
                this.actionImageView.setImageBitmap(null);
                this.actionTextView.setText("\u51fa\u9519\u5566\uff01");
                break;
            // Any other status only stops the progress updater.
            default:
                handler.removeCallbacks(progressUpdater);
                break;
        }
    }

    public void showBgImage() {
        bgImageView.setVisibility(View.VISIBLE);
    }

    void showLoading() {
        findViewById(R.id.loading_container).setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        findViewById(R.id.loading_container).setVisibility(View.INVISIBLE);
    }

    private GestureDetector.SimpleOnGestureListener gestureListener = new PlayerGestureListener(this);
    private BroadcastReceiver batteryReceiver = new BatteryReceiver(this);
    GestureDetector gestureDetector = new GestureDetector(getContext(), gestureListener);
    /**
     * onTouchEvent seeks only when this is 0 at release and then resets it to -1.
     */
    int seekTouchState = -1;
    int seekStartPosition = 0;
    float touchStartX;
    float seekProgressBase = 0f;
    private PlayProgressTracker playProgressTracker = new PlayProgressTracker();
    AudioManager audioManager;
    /**
     * True only between the seek bar's start-tracking and stop-tracking callbacks.
     */
    boolean isSeeking = false;

    private View.OnClickListener selectCourseClickListener = new SelectCourseClickListener(this);

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        isSeeking = true;
    }

    /**
     * The seek bar's progress value goes straight to the controller as the new position once the
     * drag ends.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        isSeeking = false;
        PlayerController.getInstance().seekTo(seekBar.getProgress());
    }

    @Override
    public void onClick(View arg0) {
        toggleScaleMode();

    }

    ListView playListView;

    /**
     * Hiding the list also schedules auto-hide of the controls; showing it does not.
     */
    final void togglePlayList() {
        if (playListView.getVisibility() == View.VISIBLE) {
            playListView.setVisibility(View.GONE);
            scheduleHideControls();
        } else {
            playListView.setVisibility(View.VISIBLE);
        }
        refreshLayout();
    }

    /**
     * Swaps the button background and then lays the view out again, so layoutVideo applies the new
     * scale at once.
     */
    private void toggleScaleMode() {
        if (scaleMode == SCALE_CROP_MODE) {
            scaleMode = SCALE_FIT_MODE;
            scaleModeButton
                    .setBackgroundResource(R.drawable.video_full_screen_selector);
        } else {
            scaleMode = SCALE_CROP_MODE;
            scaleModeButton
                    .setBackgroundResource(R.drawable.video_normal_screen_selector);
        }
        refreshLayout();
    }

    /**
     * Holds no copy of the list: every call reads the controller's live play list, so
     * notifyDataSetChanged is enough to reflect changes.
     */
    class PlayListAdapter extends BaseAdapter {

        private PlayListAdapter() {
        }

        @Override
        public int getCount() {
            ArrayList<VideoModel> videoModels = PlayerController.getInstance().getPlayList();
            // A null play list counts as empty.
            return videoModels == null ? 0 : videoModels.size();
        }

        @Override
        public Object getItem(int position) {
            return getVideoAt(position);
        }

        public VideoModel getVideoAt(int position) {
            return PlayerController.getInstance().getPlayList().get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so row positions are the only way to tell items apart.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(PlayerView.this.getContext()).inflate(R.layout.item_play_list, null);
            }
            TextView titleTextView = (TextView) convertView.findViewById(R.id.title_text_view);
            titleTextView.setText(getVideoAt(position).getTitle());
            ImageView cameraView = (ImageView) convertView.findViewById(R.id.video_camera_image_view);
            // The row that equals the controller's current video is drawn in green with the
            // highlighted camera icon; the others are grey.
            if (getVideoAt(position).equals(PlayerController.getInstance().getCurrentItem().getVideoModel())) {
                titleTextView.setTextColor(Color.rgb(0x52, 0xB4, 0x3B));
                cameraView.setImageResource(R.drawable.ic_video_camera_hilight);
            } else {
                titleTextView.setTextColor(Color.rgb(0xbb, 0xbb, 0xbb));
                cameraView.setImageResource(R.drawable.ic_video_camera);
            }
            return convertView;
        }
    }

    /**
     * The list is always hidden first. Clicking the video that is already current does nothing
     * more; any other video becomes current, starts playing and is highlighted.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        togglePlayList();
        VideoModel item = ((PlayListAdapter) parent.getAdapter()).getVideoAt(position);
        boolean isNew = !item.equals(PlayerController.getInstance().getCurrentItem().getVideoModel());
        if (isNew) {
            PlayerController.getInstance().setCurrentVideo(item);
            PlayerController.getInstance().play();
            playListAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Registered on the application context rather than this view's context, and unregistered when
     * leaving full screen or when this view is detached.
     */
    private void registerBatteryReceiver() {
        IntentFilter filter = new IntentFilter(android.content.Intent.ACTION_BATTERY_CHANGED);
        BrilatecApplication.getContext().registerReceiver(batteryReceiver, filter);
    }

    /**
     * Context.unregisterReceiver throws IllegalArgumentException when the receiver is not
     * registered, so a second or early call is ignored.
     */
    private void unregisterBatteryReceiver() {
        try {
            BrilatecApplication.getContext().unregisterReceiver(batteryReceiver);
        } catch (IllegalArgumentException e) {

        }
    }

}
