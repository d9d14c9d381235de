/*
 * Runs a single shared MediaPlayer for video playback and keeps one inflated player view that can
 * be moved between parent layouts. A video is queued with setPendingItem and started by
 * startPendingItem. That method tears down and rebuilds the player, decodes the video if its local
 * file is valid or else uses its URL, and prepares asynchronously; onPrepared then starts playback
 * and may seek to a resume point. Every status change goes through setStatus, which notifies
 * weakly held listeners, and the MediaPlayer callbacks move the status between preparing,
 * buffering, playing and stopped. Stopping reports a play record for the previous item when a user
 * is logged in, and passes the current video to VideoCodec.encode.
 */
package com.brilatec.media;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.ViewGroup;

import app.AppContext;
import cn.velvatra.account.manager.AccountManager;
import codec.VideoCodec;
import com.brilatec.ui.R;
import com.brilatec.ui.main.BrilatecApplication;
import com.brilatec.ui.managers.VideoManager;
import com.brilatec.ui.model.VideoModel;
import log.Logger;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicBoolean;

public class PlayerController implements MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnVideoSizeChangedListener {
    /**
     * Inflated once in the constructor and reused; attachTo moves this one view between parents.
     */
    private PlayerView playerView;
    /**
     * Created without an explicit looper, so it posts to the looper of the thread that builds the
     * controller; the progress ticker and the idle stop task run there.
     */
    private Handler handler = new Handler();

    /**
     * Stores progress as a whole percentage and tracks the furthest position reached. Both are
     * skipped at position 0, and getDuration returns 0 outside the playing and paused states, so
     * no division by zero occurs; for example 30000 ms of 120000 ms gives 25.
     */
    public void updateProgress() {
        if (currentItem != null) {
            int pos = getCurrentPosition();
            int duration = getDuration();
            if (pos != 0 && duration != 0) {
                currentItem.tracker
                        .setProgress((int) ((getCurrentPosition() * 1.0 / duration) * 100));
            }
            // maxPosition only grows, so seeking back does not lower the watched duration that
            // reportPlayRecord later sends.
            if (pos != 0 && pos > currentItem.maxPosition) {
                currentItem.maxPosition = pos;
            }
        }
    }

    /**
     * Stays null when the WiFi system service is unavailable.
     */
    WifiManager.WifiLock wifiLock;

    PowerManager.WakeLock wakeLock;

    /**
     * Changed only through setStatus, so listeners and the buffering flag stay in step with it.
     */
    private PlayStatus currentStatus = PlayStatus.INITIALIZED;

    /**
     * Set just before prepareAsync and cleared in onPrepared or onStartFailed; play reads it to
     * report PREPARING instead of PLAYING.
     */
    private AtomicBoolean preparing = new AtomicBoolean(false);
    private AtomicBoolean buffering = new AtomicBoolean(false);

    HashSet<Object> keepAliveHolders = new HashSet<Object>();

    /**
     * Private; getInstance creates it lazily. Both locks are made non-reference-counted, so one
     * release undoes any number of acquire calls.
     */
    @SuppressLint({"InflateParams", "Wakelock"})
    private PlayerController() {
        initPlayer();

        playerView = (PlayerView) LayoutInflater.from(AppContext.getContext()).inflate(
                R.layout.view_player, null);
        wakeLock = ((PowerManager) BrilatecApplication.getContext()
                .getSystemService(Context.POWER_SERVICE)).newWakeLock(
                PowerManager.PARTIAL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
                        | PowerManager.ON_AFTER_RELEASE, "sleeplock");
        wakeLock.setReferenceCounted(false);
        WifiManager wifiManager = (WifiManager) BrilatecApplication.getContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager != null) {
            wifiLock = wifiManager.createWifiLock(WifiManager.WIFI_MODE_FULL, "player");
            wifiLock.setReferenceCounted(false);
        }
    }

    public static boolean hasInstance() {
        return instance != null;
    }

    /** The bottom controls of the small player; it has no setting that turns them off. */
    public static boolean isControlsEnabled() {
        return true;
    }

    /**
     * stopPlayer(true) clears the instance, so the next call here builds a fresh controller with a
     * new player and view.
     */
    public static PlayerController getInstance() {
        if (instance == null) {
            instance = new PlayerController();
        }
        return instance;
    }

    public enum PlayerEvent {
        NEWDATASOURCE,

        PREPARE,

        START, PAUSE, STOP, TICK,

    }

    public PlayStatus getPlayStatus() {
        return currentStatus;
    }

    public CurrentPlayItem getCurrentItem() {
        return currentItem;
    }

    private PlayStatus playStatus;

    public CurrentPlayItem getPlayingItem() {
        return currentItem;
    }

    public CurrentPlayItem getPendingItem() {
        return pendingItem;
    }

    private ArrayList<VideoModel> playList;

    private CurrentPlayItem currentItem;
    private CurrentPlayItem pendingItem;
    private CurrentPlayItem previousItem;

    public interface PlayerItem {
        VideoModel getVideo();
    }

    /**
     * Per-video playback record: tracker holds progress, startTime marks when playback began
     * (reset in onPrepared), maxPosition is the furthest position in ms, and codecStatus follows
     * the decode and encode steps around playback.
     */
    public class CurrentPlayItem implements PlayerItem {
        VideoModel videoModel;
        private PlayTracker tracker = new PlayTracker();
        private long startTime;
        private long maxPosition = 0;
        CodecStatus codecStatus = CodecStatus.INITIALIZED;

        public VideoModel getVideoModel() {
            return videoModel;
        }

        public VideoModel getVideo() {
            return videoModel;
        }

        boolean isValid() {
            return true;
        }
    }

    /**
     * DECODING and DECODED are set in startPendingItem for local files; ENCODING and ENCODED in
     * stopPlayer.
     */
    private enum CodecStatus {
        INITIALIZED(-10), DECODING(10), DECODED(20), ENCODING(30), ENCODED(40);

        private int _value;

        CodecStatus(int Value) {
            this._value = Value;
        }

        public int getValue() {
            return _value;
        }
    }

    MediaPlayer mediaPlayer;

    private static PlayerController instance;

    private PhoneStateReceiver phoneStateReceiver;

    public ArrayList<VideoModel> getPlayList() {
        return playList;
    }

    /**
     * Called for every item started; because neither lock is reference counted, repeated acquires
     * still need only one release.
     */
    private void acquireLocks() {
        wakeLock.acquire();
        wifiLock.acquire();
    }

    private void releaseLocks() {
        wakeLock.release();
        wifiLock.release();
    }

    public void setPlayList(ArrayList<VideoModel> playList) {
        this.playList = playList;
    }

    private ArrayList<MediaPlayer.OnVideoSizeChangedListener> videoSizeListeners = new ArrayList<MediaPlayer.OnVideoSizeChangedListener>();

    /**
     * Run at once by runProgressTick or after 500 ms by scheduleProgress; play cancels a pending
     * run.
     */
    private Runnable progressTicker = new PauseTask(this);

    /**
     * Builds a fresh MediaPlayer with this controller as each listener and registers the phone
     * state receiver. stopPlayer unregisters the receiver only while a player exists, which keeps
     * registration and unregistration paired.
     */
    private void initPlayer() {
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setScreenOnWhilePlaying(true);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setVolume(1.0F, 1.0F);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        phoneStateReceiver = new PhoneStateReceiver();
        IntentFilter intentFilter = new IntentFilter(
                TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        BrilatecApplication.getContext().registerReceiver(phoneStateReceiver,
                intentFilter);
    }

    public boolean isPreparing() {
        return preparing.get();
    }

    public void attachSurfaceView(SurfaceView view) {
        view.getHolder().addCallback(
                new SurfaceCallback(this));
        // On Ice Cream Sandwich and earlier the display is set right away; on later versions only
        // when the surface already exists, otherwise just the callback is registered.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mediaPlayer.setDisplay(view.getHolder());
            mediaPlayer.setScreenOnWhilePlaying(true);
        } else if (view.getHolder().getSurface().isValid()) {
            mediaPlayer.setDisplay(view.getHolder());
            mediaPlayer.setScreenOnWhilePlaying(true);
        }
    }

    /**
     * Takes the shared player view out of any previous parent before adding it here.
     */
    public void attachTo(ViewGroup parent) {
        ViewGroup _parent = (ViewGroup) playerView.getParent();
        // A view can have only one parent, so it is removed from the old one first; index 0 puts
        // it beneath the new parent's other children.
        if(_parent != null)
            _parent.removeView(playerView);
        parent.addView(playerView, 0);
        playerView.refreshLayout();
        playerView.attachVideoSurface();
    }

    public PlayerView getPlayerView() {
        return playerView;
    }

    public interface PlayerEventListener {
        void onPlayerEvent(PlayerEvent event);
    }

    Runnable idleStopTask = new IdleStopTask(this);

    /**
     * Adding a holder cancels any idle stop task still waiting to run.
     */
    public void addKeepAlive(Object keeper) {
        keepAliveHolders.add(keeper);
        handler.removeCallbacks(idleStopTask);
    }

    public void removeKeepAlive(Object keeper) {
        keepAliveHolders.remove(keeper);
        // Posts the idle stop task for 1000 ms later even when other holders remain; a later
        // addKeepAlive cancels it.
        handler.postDelayed(idleStopTask, 1000);
    }

    SurfaceHolder surfaceHolder = null;

    /**
     * If the texture is already available, a Surface is wrapped around it now; otherwise only the
     * listener is set.
     */
    public void attachTextureView(TextureView view) {
        view.setSurfaceTextureListener(new TextureListener(
                        this));
        if (view.isAvailable() && mediaPlayer != null) {
            Surface _surface = new Surface(view.getSurfaceTexture());
            mediaPlayer.setSurface(_surface);
            mediaPlayer.setScreenOnWhilePlaying(true);
        }
    }

    public interface PlayStatusListener {
        void onPlayStatusChanged(PlayStatus old, PlayStatus current);

    }

    /**
     * Weak references let listeners be garbage collected without removing themselves; cleared
     * entries are skipped in setStatus.
     */
    private HashSet<WeakReference<PlayStatusListener>> statusListeners = new HashSet<WeakReference<PlayStatusListener>>();

    public void addStatusListener(PlayStatusListener listener) {
        statusListeners.add(new WeakReference<PlayStatusListener>(listener));
    }

    public void removeStatusListener(PlayStatusListener listener) {
        // Listeners are held through weak references, so match on the referent.
        Iterator<WeakReference<PlayStatusListener>> iterator = statusListeners.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().get() == listener) {
                iterator.remove();
            }
        }
    }

    /**
     * Listeners are told the old and new status before the buffering flag changes. The flag is
     * true only for BUFFERING, not for PLAYING_AND_BUFFERING, which onInfo sets.
     */
    void setStatus(PlayStatus newStatus) {
        PlayStatus oldStatus = currentStatus;
        currentStatus = newStatus;
        for (WeakReference<PlayStatusListener> item : statusListeners) {
            if (item.get() != null)
                item.get().onPlayStatusChanged(oldStatus, newStatus);
        }
        if (newStatus == PlayStatus.BUFFERING) {
            buffering.set(true);
        } else {
            buffering.set(false);
        }
    }

    public enum PlayStatus {
        INITIALIZED(-10),
        PREPARING(10),
        BUFFERING(15),
        PLAYING(20),
        PLAYING_AND_BUFFERING(21),
        PAUSED(30),
        STOPED(40),
        ERROR(-10);

        private int _value;

        PlayStatus(int Value) {
            this._value = Value;
        }

        public int getValue() {
            return _value;
        }
    }

    /**
     * When a call starts ringing while the player is playing, runs the progress ticker once at
     * once.
     */
    public class PhoneStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (mediaPlayer != null
                    && intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_RINGING)
                    && mediaPlayer.isPlaying()) {
                runProgressTick();
            }
        }
    }

    /**
     * Only records the item; nothing plays until startPendingItem. The item being replaced is kept
     * as previousItem for reporting.
     */
    public void setPendingItem(VideoModel item) {
        previousItem = currentItem;
        pendingItem = new CurrentPlayItem();
        pendingItem.videoModel = item;
        pendingItem.codecStatus = CodecStatus.INITIALIZED;
        pendingItem.startTime = System.currentTimeMillis();
    }

    /**
     * Stops and releases the player, clears the singleton, cancels the idle stop and drops both
     * locks.
     */
    public void release() {
        stopPlayer(true);
        handler.removeCallbacks(idleStopTask);
        releaseLocks();
    }

    /**
     * Reports nothing unless a user name exists and the user is logged in, and skips items whose
     * video is a trial.
     */
    private void reportPlayRecord() {
        String userName = AccountManager.getInstance().getUserName();
        if (userName == null || !AccountManager.getInstance().isLogin()) {
            return;
        }
        if (previousItem != null && !previousItem.getVideoModel().isTry()) {
            previousItem.tracker.setVideo(previousItem.getVideoModel());
            // The watched duration is the larger maxPosition of the two items, sent in whole
            // seconds; 95500 ms is reported as 95.
            long duration = previousItem.maxPosition;
            if (currentItem != null && currentItem.maxPosition > duration)
                duration = currentItem.maxPosition;
            if (previousItem.tracker.shouldReport()) {
                previousItem.tracker.report(userName, previousItem.startTime,
                        System.currentTimeMillis(), duration / 1000);
            }
        }
    }

    /**
     * Does its teardown only when a player exists; with release true it also clears the singleton.
     */
    public void stopPlayer(boolean release) {
        previousItem = currentItem;
        reportPlayRecord();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            setStatus(PlayStatus.STOPED);
            // stop comes before reset and release; a released player cannot be reused, so the
            // field is nulled and initPlayer has to build a new one.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            BrilatecApplication.getContext().unregisterReceiver(phoneStateReceiver);
            // The current video is encoded back after playback, and VideoManager is given the
            // updated model.
            if (currentItem != null) {
                currentItem.codecStatus = CodecStatus.ENCODING;
                VideoCodec.encode(currentItem.videoModel);
                currentItem.codecStatus = CodecStatus.ENCODED;
                VideoManager.getInstance().updateVideo(currentItem.videoModel);
            }
            if (release)
                instance = null;
        }
    }

    public static boolean isIcsOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
    }

    /**
     * Does nothing without a pending item. Any exception while setting the source or preparing
     * ends in onStartFailed, which leaves the status at ERROR.
     */
    public void startPendingItem() {
        Logger.d("playercontroller", "===itemtoplay");
        if (pendingItem == null)
            return;
        // stopPlayer(false) reports and releases the old player without clearing the singleton;
        // initPlayer then builds a new player and registers the receiver again.
        stopPlayer(false);
        initPlayer();
        acquireLocks();
        setStatus(PlayStatus.INITIALIZED);
        mediaPlayer.setDisplay(null);
        currentItem = pendingItem;
        try {
            String path;
            // A valid local file is decoded and played from its path; otherwise the video streams
            // from its URL.
            if (currentItem.videoModel.isLocalFileValid()) {
                currentItem.codecStatus = CodecStatus.DECODING;
                VideoCodec.decode(currentItem.videoModel);
                currentItem.codecStatus = CodecStatus.DECODED;
                path = currentItem.videoModel.getFilePath();
            } else {
                path = currentItem.videoModel.getVideoUrl();
            }
            Logger.d("playercontroller", "===url" + path);
            mediaPlayer.setDataSource(BrilatecApplication.getContext(), Uri.parse(path));
            playerView.showLoading();
            playerView.refreshLayout();
            setStatus(PlayStatus.PREPARING);
            preparing.set(true);
            mediaPlayer.prepareAsync();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            onStartFailed();
        } catch (SecurityException e) {
            e.printStackTrace();
            onStartFailed();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            onStartFailed();
        } catch (IOException e) {
            e.printStackTrace();
            onStartFailed();
        }
    }

    /**
     * Undoes what startPendingItem set up: clears preparing, releases the locks and reports ERROR
     * to listeners.
     */
    private void onStartFailed() {
        preparing.set(false);
        releaseLocks();
        setStatus(PlayStatus.ERROR);
    }

    /** Plays the video again from its start. */
    public void replay() {
        if (currentItem != null) {
            setCurrentVideo(currentItem.videoModel);
        }
    }

    /**
     * Queues and starts in one step, so the current item is stopped, reported and replaced.
     */
    public void setCurrentVideo(VideoModel item) {
        setPendingItem(item);
        startPendingItem();
    }

    public void runProgressTick() {
        progressTicker.run();
    }

    public void scheduleProgress() {
        handler.postDelayed(progressTicker, 500);
    }

    /**
     * The reported status follows the flags: PREPARING while preparing, else BUFFERING while
     * buffering, else PLAYING.
     */
    public void play() {
        if (mediaPlayer != null) {
            handler.removeCallbacks(progressTicker);
            mediaPlayer.start();

            if (preparing.get()) {
                setStatus(PlayStatus.PREPARING);
            } else {
                if (buffering.get()) {
                    setStatus(PlayStatus.BUFFERING);
                } else {
                    setStatus(PlayStatus.PLAYING);
                }
            }


        }
    }

    /**
     * Unlike stopPlayer, keeps the MediaPlayer and its receiver; after reset the player has no
     * data source, so startPendingItem is needed before playing again.
     */
    public void stopPlayback() {
        mediaPlayer.stop();
        previousItem = currentItem;
        reportPlayRecord();
        mediaPlayer.reset();
        setStatus(PlayStatus.STOPED);
    }

    /**
     * Sets PLAYING without checking the preparing or buffering flags that play looks at.
     */
    public void resume() {
        mediaPlayer.start();
        setStatus(PlayStatus.PLAYING);
    }

    /**
     * Playback starts first; then a saved position may be used to resume. startTime is reset here,
     * so the ten-second rule in onCompletion counts from the real start.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        preparing.set(false);
        if (canStartPlayback()) {
            playerView.refreshLayout();
            mediaPlayer.start();

            // Resume 30 seconds before the last watched position, unless it lies near the end.
            int lastwatchposition = currentItem.videoModel.getLastwatchposition();
            if (lastwatchposition > 0 && mediaPlayer.getDuration() != 0) {
                lastwatchposition = (mediaPlayer.getDuration() - lastwatchposition < 30000) ? 0 : lastwatchposition;
                // For a 600000 ms video watched to 100000 ms, playback seeks to 70000. A position
                // within 30000 ms of the end becomes 0 and then -30000, and one below 30000 also
                // ends at or below zero; neither seeks, and the status goes straight to PLAYING.
                lastwatchposition -= 30000;
            }
            if (lastwatchposition > 0) {
                seekTo(lastwatchposition);
            } else
                setStatus(PlayStatus.PLAYING);
            currentItem.startTime = System.currentTimeMillis();
        }
    }

    private boolean canStartPlayback() {
        return true;
    }

    /**
     * Returns 0 unless playing or paused, including while BUFFERING, so callers never read a
     * duration before preparation finishes.
     */
    public int getDuration() {
        if (mediaPlayer != null) {
            switch (currentStatus) {
                case PLAYING:
                case PLAYING_AND_BUFFERING:
                case PAUSED:
                    return mediaPlayer.getDuration();
                default:
                    return 0;
            }
        }
        return 0;
    }

    /**
     * Returns 0 before any item starts and after stopping; any other status reads the player.
     */
    public int getCurrentPosition() {
        if (mediaPlayer != null) {
            switch (currentStatus) {
                case INITIALIZED:
                case STOPED:
                    return 0;
                default:
                    return mediaPlayer.getCurrentPosition();
            }
        }
        return 0;
    }

    public void seekTo(int pos) {
        mediaPlayer.seekTo(pos);
    }

    public boolean isPlaying() {
        return currentStatus == PlayStatus.PLAYING;
    }

    /**
     * Unlike getPlayStatus, reports PLAYING whenever the player is actually playing, whatever
     * status was last recorded.
     */
    public PlayStatus getCurrentStatus() {
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                return PlayStatus.PLAYING;
        }
        return currentStatus;
    }

    /**
     * Gives -1 before a buffering, playing or paused status, or without a player; getVideoHeight
     * follows the same rule.
     */
    public int getVideoWidth() {
        if (mediaPlayer != null) {
            switch (currentStatus) {
                case BUFFERING:
                case PLAYING:
                case PLAYING_AND_BUFFERING:
                case PAUSED:
                    return mediaPlayer.getVideoWidth();
                default:
                    return -1;
            }
        }
        return -1;
    }

    public int getVideoHeight() {
        if (mediaPlayer != null) {
            switch (currentStatus) {
                case BUFFERING:
                case PLAYING:
                case PLAYING_AND_BUFFERING:
                case PAUSED:
                    return mediaPlayer.getVideoHeight();
                default:
                    return -1;
            }
        }
        return -1;
    }

    public void addVideoSizeListener(MediaPlayer.OnVideoSizeChangedListener listener) {
        videoSizeListeners.add(listener);
    }

    /**
     * Passes each size change on to every registered listener in the order they were added.
     */
    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        for (MediaPlayer.OnVideoSizeChangedListener listener : videoSizeListeners) {
            listener.onVideoSizeChanged(mp, width, height);
        }
    }

    public void removeVideoSizeListener(MediaPlayer.OnVideoSizeChangedListener listener) {
        videoSizeListeners.remove(listener);
    }

    /**
     * Only a server-died error restarts the current item and returns true, marking it handled so
     * MediaPlayer does not call onCompletion; other errors return false and completion follows.
     */
    @Override
    public boolean onError(MediaPlayer playerView, int Arg1, int arg2) {
        // 处理播放错误
        boolean ret = false;
        if (Arg1 == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
            try {
                if (currentItem != null) {
                    pendingItem = currentItem;
                    startPendingItem();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            ret = true;
        }
        return ret;
    }

    /**
     * Moves on to the next item only if more than 10000 ms have passed since startTime; a quicker
     * completion just stops.
     */
    @Override
    public void onCompletion(MediaPlayer arg0) {
        if (currentItem == null)
            return;
        setStatus(PlayStatus.STOPED);
        if (currentItem.startTime + 10000 < System.currentTimeMillis()) {
            playNext();
        }
    }

    /**
     * Plays the item after the current one in the list; with 5 items, index 3 goes on to index 4,
     * while index 4, or an item not in the list, stops here.
     */
    public void playNext() {

        if (this.playList == null)
            return;
        int index = this.playList.indexOf(currentItem.videoModel);
        if (index < 0 || index > this.playList.size() - 2)
            return;
        setPendingItem(this.playList.get(index + 1));
        startPendingItem();
    }

    /**
     * Buffering start and end move between PLAYING_AND_BUFFERING and PLAYING; returning false
     * leaves the event unhandled.
     */
    @Override
    public boolean onInfo(MediaPlayer arg0, int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            setStatus(PlayStatus.PLAYING_AND_BUFFERING);
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            setStatus(PlayStatus.PLAYING);
        }
        return false;
    }

    /**
     * Any completed seek, including the resume seek from onPrepared, is reported as PLAYING.
     */
    @Override
    public void onSeekComplete(MediaPlayer mp) {
        setStatus(PlayStatus.PLAYING);
    }

}
