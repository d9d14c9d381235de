/*
 * Plays the audio of a video-model playlist, or a bare audio URL, on a single MediaPlayer inside a
 * background service, and exposes control to clients through the binder built in the constructor.
 * Requests from the binder, notification buttons and audio-focus callbacks all go through the
 * process* methods, which move mState among Stopped, Preparing, Paused and Playing and send
 * package-scoped broadcasts that the UI can follow. playVideoMusicSong resets the player, sets a
 * cookie-bearing data source and prepares it asynchronously. onPrepared then starts progress
 * marking, starts playback through configAndStartMediaPlayer and seeks to a saved position. A
 * static Marker and Timer sample the play percentage about every hundredth of the duration, and
 * uploadRecord sends the totals when playback errors, skips back or an RxBus "upload_record" event
 * arrives.
 */
package com.brilatec.video.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.media.RemoteControlClient;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.Toast;

import cn.velvatra.framework.http.CookieDao;
import cn.velvatra.framework.util.NetworkManager;
import cn.velvatra.framework.util.ToastU;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.brilatec.media.Marker;
import com.brilatec.ui.IVoiceService;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.GlobalAudioActivity;
import com.brilatec.ui.activity.NewYoumiMediaPlayerActivity;
import com.brilatec.ui.main.BrilatecApplication;
import com.brilatec.ui.managers.YoumiRoomUserManager;
import com.brilatec.ui.model.VideoModel;
import com.brilatec.ui.util.CacheUtil;
import com.brilatec.video.control.PlayerController;
import com.brilatec.video.utils.AudioFocusHelper;
import com.brilatec.video.utils.MediaButtonHelper;
import com.brilatec.video.utils.MusicFocusable;
import com.brilatec.video.utils.RemoteControlClientCompat;
import com.brilatec.video.utils.RemoteControlHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;

/**
 * Implements MusicFocusable so that AudioFocusHelper can report focus changes, and the MediaPlayer
 * listener interfaces so that this one instance receives the prepared, completion, error and
 * buffering callbacks of the player built in createMediaPlayerIfNeeded.
 */
public class VoiceService extends Service implements MusicFocusable,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnBufferingUpdateListener {
    /**
     * Obtained in onCreate and cleared in onDestroy after the ongoing notification has been
     * cancelled.
     */
    public NotificationManager mNotificationManager;
    /**
     * MODEL_VIDEO and MODEL_AUDIO are the values clients store through setPlayModel or
     * openVideoInList; the service only keeps them in mCurrentModel and returns them.
     */
    public static final int MODEL_VIDEO = 1;
    public static final int MODEL_AUDIO = 2;
    /**
     * Left and right volume used by configAndStartMediaPlayer while focus is lost but ducking is
     * allowed: one tenth of full volume.
     */
    public static final float DUCK_VOLUME = 0.1f;
    /**
     * Broadcast by onPrepared once the player is ready and about to start.
     */
    public static final String OPEN_COMPLETION = "com.atguigu.mediaplay.OPEN_COMPLETION";
    // 进度更新
    public static final String ON_BUFFERING_UPDATE = "com.youmi.mediaplay.ON_BUFFERING_UPDATE";

    // 播放完成
    public static final String ON_COMPLETION = "com.youmi.mediaplay.ON_COMPLETION";

    // 播放失败
    public static final String ON_ERROR = "com.youmi.mediaplay.ON_ERROR";

    // Action
    // 开始
    public static final String ON_PLAY_ACTION = "com.youmi.mediaplay.ON_PLAY_ACTION";
    // 暂停
    public static final String ON_PAUSE_ACTION = "com.youmi.mediaplay.ON_PAUSE_ACTION";
    // 停止
    public static final String ON_STOP_ACTION = "com.youmi.mediaplay.ON_STOP_ACTION";
    // 播放完成
    public static final String ON_PLAY_COMPLETION = "com.youmi.mediaplay.ON_PLAY_COMPLETION";
    // 拖动
    public static final String ON_SEEK_COMPLETION = "com.youmi.mediaplay.ON_SEEK_COMPLETION";
    // 下一首
    public static final String ON_NEXT_PLAY = "com.youmi.mediaplay.ON_NEXT_PLAY";
    // 上一首
    public static final String ON_PRE_PLAY = "com.youmi.mediaplay.ON_PRE_PLAY";
    public static final String ON_PLAY_VIDEO = "com.youmi.mediaplay.ON_PLAY_VIDEO";
    public static final String TAG = "VoiceService";
    /**
     * Built once in the constructor and handed out by onBind, so every bound client talks to the
     * same stub.
     */
    private IVoiceService.Stub myBinder;
    /**
     * Playlist set by openVideoInList or setAudioList; next, pre and getCurrentPlayItem locate the
     * current item with indexOf(mCurrentVideo), so VideoModel equality decides the position.
     */
    private List<VideoModel> mModelList;
    private MediaPlayer mediaPlayer;
    /**
     * A single id, so each notify call replaces the previous notification and each cancel removes
     * it.
     */
    final int NOTIFICATION_ID = 200;
    private int mCurrentModel = MODEL_VIDEO;
    /**
     * Becomes the current item in playVideoMusicSong before its URL is checked; the notification,
     * the marker and the last-watch position all read it.
     */
    private VideoModel mCurrentVideo;// 先缓存当前play的videomodel
    // playback state
    enum State {
        Stopped,
        Preparing,
        Playing,
        Paused
    }

    // whether the current source is streamed over http(s)
    boolean mIsStreaming = false;
    // do we have audio focus?
    enum AudioFocus {
        NoFocusNoDuck,    // we don't have audio focus, and can't duck
        NoFocusCanDuck,   // we don't have focus, but can play at a low volume ("ducking")
        Focused           // we have full audio focus
    }

    /**
     * Album art by model, filled by the Glide callback; the keys are weak, so an entry disappears
     * once its VideoModel is no longer referenced elsewhere.
     */
    WeakHashMap<VideoModel, Bitmap> mBitmapMap = new WeakHashMap<>();
    /**
     * Set by onError. processPlayRequest then reopens mCurrentVideo instead of resuming, and
     * onPrepared seeks back to mPlayProgressL and clears the flag.
     */
    private boolean isPlayErrorStatus = false;// 播放内容是否已经解析失败
    /**
     * Playback position in milliseconds, captured in onError before the player is released.
     */
    private long mPlayProgressL = 0;
    private int bufferPercent = 0;

    /**
     * mState is written from the binder stub, the notification receiver, the focus callbacks and
     * the player callbacks.
     */
    State mState = State.Stopped;
    AudioFocus mAudioFocus = AudioFocus.NoFocusNoDuck;
    AudioFocusHelper mAudioFocusHelper = null;
    AudioManager mAudioManager;
    /**
     * Component that media-button intents are routed to; it is registered with AudioManager and
     * used as the target of the remote control client's PendingIntent.
     */
    ComponentName mMediaButtonReceiverComponent;
    /**
     * Created lazily on the first playVideoMusicSong and reused afterwards.
     */
    RemoteControlClientCompat mRemoteControlClientCompat;
    public ButtonBroadcastReceiver bReceiver;



    /**
     * Action of the broadcasts sent by the notification buttons; the INTENT_BUTTONID_TAG extra
     * carries one of the BUTTON_*_ID values.
     */
    public static final String ACTION_BUTTON = "com.uiwi.ui.ButtonClick";
    public static final String INTENT_BUTTONID_TAG = "ButtonId";

    /**
     * Set to true by playVideoMusicSong (playlist playback) and to false by playMusicSong (bare
     * URL). It gates the notification, lock-screen state updates, next, pre and the last-watch
     * seek.
     */
    private boolean mScreenLockFlag = false;


    RemoteViews mRemoteViews;
    /**
     * Returned by getAudioPath, with an empty string when it is null.
     */
    public static String url;
    RemoteViews mCustomRemoteViews;
    /**
     * play
     */
    public static final int BUTTON_PALY_ID = 2;
    /**
     * play prev
     */
    public static final int BUTTON_PREV_ID = 1;
    /**
     * play next
     */
    public static final int BUTTON_NEXT_ID = 3;

    /**
     * Marker of the play session in progress: created by startMark and cleared by uploadRecord
     * after the upload. It is static so that the static pushMarkPoints can read it.
     */
    static Marker mMarker;
    /**
     * Sampling timer that calls mark(); startMark replaces it, and endMark, uploadRecord,
     * onCompletion and onDestroy cancel it.
     */
    static Timer timer;
    public static final int BUTTON_CLOSE_ID = 5;
    /**
     * Created in onCreate but only acquired while a streamed source plays.
     */
    WifiManager.WifiLock mWifiLock;


    /**
     * Filled by the binder's uploadSeekPosition and keyed by video-model id; a repeated id
     * overwrites the earlier position.
     */
    private HashMap<String, Integer> mSeekPositionMap = new HashMap<>();
    private boolean isNetNeedRestart = false;
    /**
     * 存放网络变化监听
     */
    private NetworkManager.OnNetworkChangeListener networkChangeListener = new NetworkManager.OnNetworkChangeListener() {
        @Override
        public void onNetworkChange() {
        }
    };

    private String mDetailUrl;
    /**
     * Broadcasts ON_SEEK_COMPLETION after each seek made by processSeekToRequest, so a progress UI
     * can refresh.
     */
    private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(MediaPlayer iMediaPlayer) {
            notifyChange(ON_SEEK_COMPLETION);
            Log.i(TAG, "onSeekComplete");
        }
    };

    /**
     * Sends an intent that carries only the action; setPackage limits delivery to receivers inside
     * this app's package.
     */
    private void notifyChange(String what) {
        Intent myIntent = new Intent(what);
        myIntent.setPackage(getPackageName());
        sendBroadcast(myIntent);
    }

    /**
     * Each stub method either delegates to the service instance captured in the service field or
     * reads and writes its fields directly, so the binder and the in-process paths share one
     * state.
     */
    public VoiceService() {
        //初始化实例IVoiceService.Stub() -----
        myBinder = new IVoiceService.Stub() {
            VoiceService service = VoiceService.this;

            /**
             * 切换播放/暂停
             * @throws RemoteException
             */
            @Override
            public void toggleCallBack() throws RemoteException {
                service.processTogglePlaybackRequest();
            }

            /**
             * 设置播放速度
             *
             * @param rate
             * @throws RemoteException
             */
            @Override
            public void setPlayRate(float rate) throws RemoteException {
                service.setPlayRate(rate);
            }

            /**
             * 判断当前播放资源是否可用
             *
             * @return
             * @throws RemoteException
             */
            @Override
            public boolean isPlayValid() throws RemoteException {
                return service.isPlayValid();
            }

            @Override
            public List<VideoModel> getAudioList() throws RemoteException {
                // Hands back the playlist reference held by the service, or null when no list has
                // been set.
                return mModelList;
            }

            @Override
            public void setCurrentDetailUrl(String detailUrl) throws RemoteException {
                mDetailUrl = detailUrl;
            }

            @Override
            public String getCurrentDetailUrl() throws RemoteException {
                return mDetailUrl;
            }

            @Override
            public void uploadSeekPosition(String videoModelId, int pos) throws RemoteException {
                mSeekPositionMap.put(videoModelId, pos);
            }

            @Override
            public void play() throws RemoteException {
                service.processPlayRequest();
            }

            @Override
            public void pause() throws RemoteException {
                service.processPauseRequest();
            }

            @Override
            public void stop() throws RemoteException {
                service.processStopRequest();
            }

            @Override
            public void openAudio(String uri) throws RemoteException {
                Log.e("TAG", "openAudio()");
                service.playMusicSong(uri);
            }

            // A null list is ignored entirely. Otherwise the list is stored, saved as fastjson
            // JSON under "videoInList", and the item's index is saved under "position" (-1 when
            // the item is not in the list) before playback starts. The play model is stored after
            // the playback request.
            @Override
            public void openVideoInList(List<VideoModel> modelList, VideoModel videoModel, int playModel) throws RemoteException {
                if (modelList != null) {
                    mModelList = modelList;
                    CacheUtil.putString(getApplicationContext(), "videoInList", JSON.toJSONString(mModelList));
                    CacheUtil.putString(getApplicationContext(), "position", mModelList.indexOf(videoModel) + "");
                    service.playVideoMusicSong(videoModel);
                    mCurrentModel = playModel;
                }

            }

            @Override
            public void setPlayModel(int playModel) {
                mCurrentModel = playModel;
            }

            @Override
            public int getPlayModel() throws RemoteException {
                return mCurrentModel;
            }

            @Override
            public int getDuration() throws RemoteException {
                return service.getDuration();
            }

            @Override
            public int getCurrentPosition() throws RemoteException {
                return service.getCurrentPosition();
            }

            @Override
            public String getAudioName() throws RemoteException {
                // Always null; no name is tracked for the current audio.
                return null;
            }

            @Override
            public boolean isPlaying() throws RemoteException {
                return service.isPlaying();
            }

            @Override
            public String getAudioPath() throws RemoteException {
                return service.getAudioPath();
            }

            @Override
            public void next() throws RemoteException {
                service.next();
            }

            @Override
            public void pre() throws RemoteException {
                service.pre();
            }

            @Override
            public void seekTo(int time) throws RemoteException {
                service.processSeekToRequest(time);
            }

            @Override
            public void setAudioList(List<VideoModel> videoModels) throws RemoteException {
                mModelList = videoModels;
            }

            @Override
            public VideoModel getCurrentVideoModel() throws RemoteException {
                return service.mCurrentVideo;
            }

            /**
             * 判断列表可否使用 如果可以在得到当前播放第几个
             *
             * @return
             * @throws RemoteException
             */
            @Override
            public int getCurrentPlayItem() throws RemoteException {

                if (mModelList != null && mModelList.size() > 0) {
                    return mModelList.indexOf(service.mCurrentVideo);
                } else {
                    return -1;
                }
            }
        };
    }

    /**
     * Set only when audio focus is lost during playback; onGainedAudioFocus resumes only when it
     * is true, so a pause made by the user is not undone.
     */
    private boolean isNeedRestart = false;//电话回来是否需要重启视频
    private BroadcastReceiver mPhoneCallReceiver = new BroadcastReceiver() {
        // Pauses while the phone rings or a call is active, and asks to resume when the line goes
        // idle.
        final PhoneStateListener listener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);
                if (mediaPlayer == null) return;
                // Idle resumes only if the player is not playing, and processPlayRequest only acts
                // from Paused. Ringing and off-hook both pause only when audio is actually
                // playing.
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:// 空闲状态:正常关闭电话

                        if (!mediaPlayer.isPlaying()) {
                            processPlayRequest();
                        }
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:// 响铃状态

                        if (mediaPlayer.isPlaying()) {
                            processPauseRequest();
                        }
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK:// 摘机状态(接打电话中)

                        if (mediaPlayer.isPlaying()) {
                            processPauseRequest();
                        }
                        break;
                }
            }
        };

        @Override
        public void onReceive(Context context, Intent intent) {
            if (mediaPlayer == null) {
                return;
            }
        }
    };
    /**
     * Registered in onCreate through registerHeadsetPlugReceiver and unregistered in onDestroy.
     */
    private BroadcastReceiver headsetPlugReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (Intent.ACTION_HEADSET_PLUG.equals(action)) {

                // For ACTION_HEADSET_PLUG, a "state" extra of 0 means the headset was unplugged.
                if (intent.hasExtra("state")) {
                    if (intent.getIntExtra("state", 0) == 0) {
                    }
                }
            }

        }

    };

    /**
     * 暂停或者失去焦点暂停时，重启的时间标识
     */
    long pauseTime, startTime;
    /**
     * bufferTime accumulates paused time in milliseconds. For example, a pause at 10000 followed
     * by a resume at 13000 adds 3000. playerBufferTime is restored from the cache in onPrepared,
     * and the two are summed in uploadRecord.
     */
    long bufferTime, playerBufferTime; //当前总的缓冲时间

    /**
     * Registers the notification-button receiver, the network listener, the headset receiver and
     * the RxBus subscriber, all of which onDestroy removes. Without the focus API, focus is
     * treated as always held.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // The application context is used to obtain WifiManager; the lock stays released until a
        // streamed source plays.
        mWifiLock = ((WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE))
                .createWifiLock(WifiManager.WIFI_MODE_FULL, "mylock");
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        initButtonReceiver();

        mMediaButtonReceiverComponent = new ComponentName(this, MusicIntentReceiver.class);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            mAudioFocusHelper = new AudioFocusHelper(getApplicationContext(), this);
        } else {
            mAudioFocus = AudioFocus.Focused; // no focus feature, so we always "have" audio focus
        }
        NetworkManager.getInstance().addListener(networkChangeListener);
        registerHeadsetPlugReceiver();
        // Registers this instance so that upload() receives "upload_record" events on the main
        // thread.
        RxBus.get().register(this);

    }

    /**
     * Requires mModelList to be non-null; it clears the list in place before dropping both the
     * list and the current item.
     */
    void releaseVideoList() {

        mModelList.clear();
        mModelList = null;
        mCurrentVideo = null;
    }

    void setVieoModelList(List<VideoModel> mList) {
        mModelList = mList;


    }


    /**
     * Plays a bare URL outside playlist mode: an empty URL returns at once, the notification is
     * removed, and mScreenLockFlag is cleared so no notification or lock-screen state follows.
     * Unlike playVideoMusicSong it uses the blocking prepare(), so the calling thread waits until
     * the source (possibly a network stream) is ready.
     */
    void playMusicSong(String mUrl) {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        mScreenLockFlag = false;
        if (mNotificationManager != null) {
            Log.e("TAG", "mNotificationManager:" + mNotificationManager);
        }
        // Any notification left from playlist playback is removed, because this mode posts none.
        mNotificationManager.cancel(NOTIFICATION_ID);

        tryToGetAudioFocus();


        mState = State.Stopped;

        String audioPath = mUrl;

        try {
            if (audioPath != null) {
                // Creates the player on first use and otherwise resets it to idle, so
                // setDataSource can be called again.
                createMediaPlayerIfNeeded();
                mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

                // The stored cookie string is sent as a "COOKIE" request header with the media
                // request.
                Map<String, String> mCookieHeader = new ArrayMap<>();
                mCookieHeader.put("COOKIE", CookieDao.getInstance(getApplicationContext()).getAsString());


                Uri uri = Uri.parse(audioPath);
                mediaPlayer.setDataSource(getApplicationContext(), uri, mCookieHeader);


                mIsStreaming = audioPath.startsWith("http:") || audioPath.startsWith("https:");
                mState = State.Preparing;

                // The saved speed is applied before prepare, using the speed kept on the
                // application object.
                float speed = BrilatecApplication.getInstance().getmPlayRate();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    setMediaPlayPlayback(speed);
                }
                mediaPlayer.prepare();
                // If we are streaming from the internet, we want to hold a Wifi lock, which prevents
                // the Wifi radio from going to sleep while the song is playing. If, on the other hand,
                // we are *not* streaming, we want to release the lock if we were holding it before.
                if (mIsStreaming) {
                    if (!mWifiLock.isHeld()) {
                        mWifiLock.acquire();
                    }
                } else if (mWifiLock.isHeld()) {
                    mWifiLock.release();
                }
            }
        } catch (IOException ex) {
            Log.e("", "IOException playing next song: " + ex.getMessage());
            ex.printStackTrace();
        }
    }


    /**
     * 播放专辑视频
     *
     * @param videoModel
     */
    public void playVideoMusicSong(final VideoModel videoModel) {


        Log.e("TAG", "openVideoInList()");

        if (!NetworkManager.getInstance().checkNet(this)) {
            ToastU.showShort(VoiceService.this, "网络加载失败");
            return;
        }


        // Stored before the URL check, so even a model with no audio URL becomes the current item.
        mCurrentVideo = videoModel;//先缓存当前播放视频


        if (videoModel != null && !TextUtils.isEmpty(videoModel.getAudioUrl())) {
            // The controller receives the model in both branches, including the stop branch, so
            // its view follows the current item.
            if (PlayerController.getInstance() != null) {
                PlayerController.getInstance().setDataSource(videoModel);

            }

            // Enables playlist mode, so the notification, next and pre work for this source.
            mScreenLockFlag = true;
            String audioPath = videoModel.getAudioUrl();
            tryToGetAudioFocus();


            mState = State.Stopped;

            final String audioFilePath = audioPath;
            try {
                // audioFilePath came from a non-empty URL, so this guard always passes here.
                if (audioFilePath != null) {
                    createMediaPlayerIfNeeded();
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    Map<String, String> mCookieHeader = new ArrayMap<>();
                    mCookieHeader.put("COOKIE", CookieDao.getInstance(getApplicationContext()).getAsString());


                    Uri uri = Uri.parse(audioPath);
                    mediaPlayer.setDataSource(getApplicationContext(), uri, mCookieHeader);
                    Log.e("TAG", "audioUrl=" + audioFilePath);

                    mIsStreaming = audioFilePath.startsWith("http:") || audioFilePath.startsWith("https:");
                }
                // If setDataSource threw, control skipped this line and the state stays Stopped;
                // if prepareAsync throws, the state stays Preparing.
                mState = State.Preparing;

                // Registered on every call, so media buttons reach MusicIntentReceiver for each
                // new item.
                MediaButtonHelper.registerMediaButtonEventReceiverCompat(mAudioManager, mMediaButtonReceiverComponent);

                // Use the remote control APIs (if available) to set the playback state
                if (mRemoteControlClientCompat == null) {
                    Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
                    intent.setComponent(mMediaButtonReceiverComponent);
                    // The PendingIntent broadcasts ACTION_MEDIA_BUTTON to MusicIntentReceiver, so
                    // lock-screen transport keys go through the same route as hardware media
                    // buttons.
                    mRemoteControlClientCompat = new RemoteControlClientCompat(PendingIntent.getBroadcast(this, 0, intent, 0));
                    RemoteControlHelper.registerRemoteControlClient(mAudioManager,
                            mRemoteControlClientCompat);
                }

                // The lock screen is told "playing" before preparation finishes. The flags enable
                // the previous, play, pause, stop and next keys there.
                mRemoteControlClientCompat.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
                mRemoteControlClientCompat.setTransportControlFlags(
                        RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS |
                                RemoteControlClient.FLAG_KEY_MEDIA_PLAY |
                                RemoteControlClient.FLAG_KEY_MEDIA_PAUSE |
                                RemoteControlClient.FLAG_KEY_MEDIA_STOP |
                                RemoteControlClient.FLAG_KEY_MEDIA_NEXT);


                // starts preparing the media player in the background. When it's done, it will call our OnPreparedListener (that is, the onPrepared() method on this class, since we set the listener to 'this').
                mediaPlayer.prepareAsync();

                // If we are streaming from the internet, we want to hold a Wifi lock, which prevents
                // the Wifi radio from going to sleep while the song is playing. If, on the other hand,
                // we are *not* streaming, we want to release the lock if we were holding it before.
                if (mIsStreaming) {
                    if (!mWifiLock.isHeld()) {
                        mWifiLock.acquire();
                    }
                } else if (mWifiLock.isHeld()) {
                    mWifiLock.release();
                }
            } catch (Exception ex) {
                Log.e("", "IOException playing " + ex.getMessage());
                ex.printStackTrace();
            }

            // Glide decodes the album image as a center-cropped bitmap and calls onResourceReady
            // on the main thread once it is loaded.
            Glide.with(getApplicationContext()).load(videoModel.getAlbumImageurl()).asBitmap().centerCrop().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {

                    if (bitmap != null) {
                        // Only the first loaded bitmap for a model is kept, so a repeated load
                        // does not replace cached art.
                        if (mBitmapMap.get(mCurrentVideo) == null) mBitmapMap.put(mCurrentVideo, bitmap);
                        updateNotification();
                        try {
                            mRemoteControlClientCompat
                                    .editMetadata(true)
                                    .putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, videoModel.getAlbumTitle())
                                    .putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, videoModel.getAlbumTitle())
                                    .putString(MediaMetadataRetriever.METADATA_KEY_TITLE, videoModel.getTitle())
                                    .putLong(MediaMetadataRetriever.METADATA_KEY_DURATION, getMusicDuration())
                                    .putBitmap(
                                            RemoteControlClientCompat.MetadataEditorCompat.METADATA_KEY_ARTWORK,
                                            bitmap)
                                    .apply();
                        } catch (Exception ex) {
                            Log.e("", "mRemoteControlClientCompat " + ex.getMessage());
                        }

                    }
                }
            });

        } else {
            if (PlayerController.getInstance() != null) {
                PlayerController.getInstance().setDataSource(videoModel);

            }
            processStopRequest();
        }

    }


    /**
     * Duration in milliseconds as a long for the metadata editor; 0 while Stopped or Preparing,
     * when the player's duration is not available.
     */
    private long getMusicDuration() {
        return mState == State.Playing || mState == State.Paused ? mediaPlayer.getDuration() : 0;
    }

    /**
     * Changes only the cached RemoteViews objects; nothing is reposted here, so the visible
     * notification changes only when updateNotification calls notify again.
     */
    void updateNotify() {

        if (mRemoteViews != null) {
            if (mState == State.Playing) {
                mRemoteViews.setImageViewResource(R.id.widget_play, R.drawable.notify_pause_big_press);
            } else {
                mRemoteViews.setImageViewResource(R.id.widget_play, R.drawable.notify_play_big);
            }
        }

        if (mCustomRemoteViews != null) {
            if (mState == State.Playing) {
                mRemoteViews.setImageViewResource(R.id.btn_notify_play, R.drawable.notify_pause_big_press);
            } else {
                mRemoteViews.setImageViewResource(R.id.btn_notify_play, R.drawable.notify_play_big);
            }
        }

    }

    /**
     * Does nothing outside playlist mode. Otherwise it builds fresh RemoteViews for the collapsed
     * and expanded layouts, points their buttons at ACTION_BUTTON broadcasts and posts an ongoing
     * notification under NOTIFICATION_ID, which replaces the previous one. It reads mCurrentVideo,
     * so that field must be non-null whenever mScreenLockFlag is true.
     */
    void updateNotification() {
        if (mScreenLockFlag) {
            Intent resultIntent;
            // Tapping the notification opens the audio activity for audio models. Video models
            // open the player activity, with the album id, the list index, a source marker and the
            // detail URL as extras.
            if (mCurrentVideo.isAudioModel()) {
                resultIntent = new Intent(getApplicationContext(), GlobalAudioActivity.class);

            } else {
                resultIntent = new Intent(getApplicationContext(), NewYoumiMediaPlayerActivity.class);
                resultIntent.putExtra("id", mCurrentVideo.getAlbumId());
                resultIntent.putExtra("key.notify.vid", getCurrentPlayItem());
                resultIntent.putExtra("key.from.source", "VoiceService");
                String url = BrilatecApplication.getInstance().getDetailUrl();
                if (!TextUtils.isEmpty(url)) {
                    resultIntent.putExtra("key.detaiurl", mDetailUrl);
                }
            }

            // SINGLE_TOP reuses the activity when it is already on top, so it receives the intent
            // through onNewIntent instead of a second copy being stacked.
            resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            final PendingIntent resultPendingIntent =
                    PendingIntent.getActivity(getApplicationContext(), 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            //判断Android版本是否大于O
            String channelId = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //创建 通知通道
                channelId = "channel_voiceservice";
                String channelName = "voiceservice";
                NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
                // Creating a channel that already exists does nothing, so the repeated call on
                // every update is harmless.
                notificationManager.createNotificationChannel(channel);
            }

            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, channelId);

            // Both layouts are rebuilt on every call, so images and click targets from the
            // previous item do not carry over. An item with no cached art shows the layout's
            // default image.
            mRemoteViews = new RemoteViews(getPackageName(), R.layout.big_remote_audio_notify);
            mCustomRemoteViews = new RemoteViews(getPackageName(), R.layout.notify_custom_audio);

            Intent buttonIntent = new Intent(ACTION_BUTTON);
            buttonIntent.putExtra(INTENT_BUTTONID_TAG, BUTTON_PREV_ID);
            //这里加了广播，所及INTENT的必须用getBroadcast方法
            PendingIntent intent_prev = PendingIntent.getBroadcast(this, BUTTON_PREV_ID, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mRemoteViews.setOnClickPendingIntent(R.id.widget_prev, intent_prev);

            /*播放/暂停  的设置*/
            buttonIntent.putExtra(INTENT_BUTTONID_TAG, BUTTON_PALY_ID);
            PendingIntent intent_paly = PendingIntent.getBroadcast(this, BUTTON_PALY_ID, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mRemoteViews.setOnClickPendingIntent(R.id.widget_play, intent_paly);
            mCustomRemoteViews.setOnClickPendingIntent(R.id.btn_notify_play, intent_paly);
            // While playing, the button shows the pause image and tapping it pauses; otherwise it
            // shows the play image.
            if (mState == State.Playing) {
                mRemoteViews.setImageViewResource(R.id.widget_play, R.drawable.notify_pause_big_press);
            } else {
                mRemoteViews.setImageViewResource(R.id.widget_play, R.drawable.notify_play_big);
            }

            /*下一首按钮  的设置*/
            buttonIntent.putExtra(INTENT_BUTTONID_TAG, BUTTON_NEXT_ID);
            PendingIntent intent_next = PendingIntent.getBroadcast(this, BUTTON_NEXT_ID, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mRemoteViews.setOnClickPendingIntent(R.id.widget_next, intent_next);
            mCustomRemoteViews.setOnClickPendingIntent(R.id.btn_notify_next, intent_next);

            buttonIntent.putExtra(INTENT_BUTTONID_TAG, BUTTON_CLOSE_ID);
            PendingIntent intent_close = PendingIntent.getBroadcast(this, BUTTON_CLOSE_ID, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            mRemoteViews.setOnClickPendingIntent(R.id.widget_close, intent_close);
            mCustomRemoteViews.setOnClickPendingIntent(R.id.btn_notify_close, intent_close);

            Bitmap mCurrentBitmap = mBitmapMap.get(mCurrentVideo);
            // A recycled bitmap cannot be drawn into RemoteViews, so it is skipped and the default
            // image remains.
            if (mCurrentBitmap != null && !mCurrentBitmap.isRecycled()) {
                mRemoteViews.setImageViewBitmap(R.id.widget_album, mCurrentBitmap);
                mCustomRemoteViews.setImageViewBitmap(R.id.iv_notify_img, mCurrentBitmap);
            }

            if (mCustomRemoteViews != null) {
                if (mState == State.Playing) {
                    mCustomRemoteViews.setImageViewResource(R.id.btn_notify_play, R.drawable.notify_pause_big_press);
                } else {
                    mCustomRemoteViews.setImageViewResource(R.id.btn_notify_play, R.drawable.notify_play_big);
                }
            }

            mRemoteViews.setTextViewText(R.id.widget_title, mCurrentVideo.getTitle());
            mCustomRemoteViews.setTextViewText(R.id.tv_notify_title, mCurrentVideo.getTitle());

            mBuilder.setCustomBigContentView(mRemoteViews)
                    .setCustomContentView(mCustomRemoteViews)
                    .setContentIntent(resultPendingIntent)
                    .setWhen(System.currentTimeMillis())
                    .setTicker("正在播放")
                    .setPriority(Notification.PRIORITY_DEFAULT)
                    .setOngoing(true)
                    .setSmallIcon(R.drawable.image_youmi);

            Notification notify = mBuilder.build();
            // Plain assignment replaces every flag the builder set with FLAG_ONGOING_EVENT alone.
            notify.flags = Notification.FLAG_ONGOING_EVENT;
            mNotificationManager.notify(NOTIFICATION_ID, notify);
        }
    }


    /**
     * The first call creates the player, holds a partial wake lock while it plays and attaches
     * this service's listeners. Later calls reset the same player to its idle state and set
     * isReset, so the listeners persist between items.
     */
    void createMediaPlayerIfNeeded() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            // Make sure the media player will acquire a wake-lock while playing. If we don't do that, the CPU might go to sleep while the song is playing, causing playback to stop.
            mediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
            // we want the media player to notify us when it's ready preparing, and when it's done playing:
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnCompletionListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setOnBufferingUpdateListener(this);

            mediaPlayer.setOnSeekCompleteListener(mOnSeekCompleteListener);

        } else {
            mediaPlayer.reset();
            // Tells configAndStartMediaPlayer that a new source was loaded, so it may seek to the
            // last-watch position; processPauseRequest clears it.
            isReset = true;

        }
    }

    boolean isReset;

    /**
     * Acts only from Playing: it pauses, records pauseTime for the paused-time total, broadcasts
     * ON_PAUSE_ACTION and refreshes the notification. In playlist mode the lock screen is set to
     * paused even when nothing was playing.
     */
    void processPauseRequest() {

        if (mState == State.Playing) {
            mState = State.Paused;

            mediaPlayer.pause();
            isReset = false;

            pauseTime = System.currentTimeMillis();
            notifyChange(ON_PAUSE_ACTION);
            updateNotification(); //通知栏
        }

        if ((mScreenLockFlag) && (mRemoteControlClientCompat != null)) {
            mRemoteControlClientCompat.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
        }
    }

    /**
     * The argument is used as a millisecond position and clamped to the range 0 to duration−1.
     * With a duration of 60000, a request of 70000 seeks to 59999 and −5 seeks to 0. Requests in
     * Stopped or Preparing are ignored.
     */
    void processSeekToRequest(int percent) {


        if (mState == State.Playing || mState == State.Paused) {
            if (percent <= 0) {
                mediaPlayer.seekTo(0);
            } else if (percent >= mediaPlayer.getDuration() - 1) {
                mediaPlayer.seekTo(mediaPlayer.getDuration() - 1);
            } else {
                mediaPlayer.seekTo(percent);
            }

        }
    }

    /**
     * Only asks for audio focus again, and only while a source is loaded.
     */
    void processSkipRequest() {
        if (mState == State.Playing || mState == State.Paused) {
            tryToGetAudioFocus();
        }
    }

    void processStopRequest() {
        processStopRequest(false);
    }

    /**
     * With force, the stop also runs from Stopped or Preparing. The position is saved into the
     * current model before relaxResources drops the player, and in those states getCurrentPosition
     * returns 0. The order is: state, broadcast, notification removal, player and Wi-Fi lock
     * release, focus release, then lock-screen state.
     */
    void processStopRequest(boolean force) {
        if (mState == State.Playing || mState == State.Paused || force) {
            if (mCurrentVideo != null)
                mCurrentVideo.setLastwatchposition(getCurrentPosition());
            float speed = BrilatecApplication.getInstance().getmPlayRate();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setMediaPlayPlayback(speed);
            }
            mState = State.Stopped;

            // let go of all resources...
            notifyChange(ON_STOP_ACTION);
            mNotificationManager.cancel(NOTIFICATION_ID);
            relaxResources(true);
            giveUpAudioFocus();

            if (mRemoteControlClientCompat != null) {
                mRemoteControlClientCompat.setPlaybackState(RemoteControlClient.PLAYSTATE_STOPPED);
            }
        }
    }

    /**
     * Every bind returns the same stub, and onUnbind does not stop playback.
     */
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Log.e("TAG", "onBind()");
        return myBinder;
    }


    /**
     * True only when a player exists and a source has finished preparing, that is, while Playing
     * or Paused.
     */
    boolean isPlayValid() {
        if (mediaPlayer != null) {
            if (mState == State.Playing || mState == State.Paused) {
                return true;
            }
        }
        return false;
    }


    /**
     * @param rate
     * @description 调整播放速率  实现变速播放
     */
    void setPlayRate(float rate) {
        if (mediaPlayer != null) {
            BrilatecApplication.getInstance().setmPlayRate(rate);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setMediaPlayPlayback(rate);
            }
        }
    }

    /**
     * Takes effect only on API levels above 23. Any exception from the player, for example from a
     * speed it cannot use or an invalid player state, is swallowed so that a speed change never
     * interrupts playback.
     */
    private void setMediaPlayPlayback(float rate) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            try {
                mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(rate));
            } catch (Exception ex) {
                // no fail;
            }
        }
    }

    /**
     * Preparing counts as not paused, so a toggle during preparation goes to processPauseRequest,
     * which leaves the player untouched because it is not Playing.
     */
    void processTogglePlaybackRequest() {
        if (mState == State.Paused || mState == State.Stopped) {
            processPlayRequest();
        } else {
            processPauseRequest();
        }
    }

    /**
     * Needs network; after a player error it reopens the current item from scratch, and onPrepared
     * then restores the position. From Paused it marks Playing, refreshes the notification,
     * broadcasts and starts through configAndStartMediaPlayer, which may still refuse without
     * focus. From Stopped or Preparing the player is left alone.
     */
    void processPlayRequest() {
        if (!NetworkManager.getInstance().checkNet(this)) {
            ToastU.show(this, "网络加载失败,请检查网络连接", Toast.LENGTH_SHORT);
            return;
        }

        Log.e("TAG", "processPlayRequest()");
        if (isPlayErrorStatus) {
            playVideoMusicSong(mCurrentVideo);
            return;
        }
        tryToGetAudioFocus();

        if (mState == State.Stopped) {
        } else if (mState == State.Paused) {
            mState = State.Playing;
            updateNotification();
            notifyChange(ON_PLAY_ACTION);
            configAndStartMediaPlayer();
        }

        if (mScreenLockFlag && (mRemoteControlClientCompat != null)) {
            mRemoteControlClientCompat.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
        }
    }

    /**
     * Asks for focus only when it is not already held and the helper exists; a refused request
     * leaves mAudioFocus unchanged.
     */
    void tryToGetAudioFocus() {

        if (mAudioFocus != AudioFocus.Focused && mAudioFocusHelper != null && mAudioFocusHelper.requestFocus()) {
            mAudioFocus = AudioFocus.Focused;
        }
    }

    // 播放总时间
    private int getDuration() {
        if (mediaPlayer != null && (mState == State.Playing || mState == State.Paused)) {
            return mediaPlayer.getDuration();
        }
        return 0;
    }

    /**
     * Highest non-zero position seen by mark().
     */
    int currentPosition;

    // 播放当前进度
    private int getCurrentPosition() {
        if (mediaPlayer != null && (mState == State.Playing || mState == State.Paused)) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    //    获取歌曲名
    private String getAudioName() {
        return "";
    }



    /**
     * Reads the player's own flag rather than mState. For example, just after onPrepared sets
     * Playing but before start, this still returns false.
     */
    private boolean isPlaying() {
        if (mediaPlayer == null) {
            return false;
        }
        return mediaPlayer.isPlaying();
    }

    private String getAudioPath() {
        return url != null ? url : "";
    }

    /**
     * Needs network. In playlist mode it moves one item forward without wrapping: with three items
     * and the current at index 2, the next index 3 exceeds 2 and only a toast appears. A current
     * item missing from the list does nothing. Outside playlist mode it broadcasts ON_COMPLETION.
     */
    private void next() {
        if (!NetworkManager.getInstance().checkNet(this)) {
            ToastU.showShort(VoiceService.this, "网络加载失败");
            return;
        }
        if (mScreenLockFlag && mModelList != null && mModelList.size() > 0) {
            int currentItem = mModelList.indexOf(mCurrentVideo);

            if (currentItem < 0) {
                return;
            }
            if ((++currentItem) <= (mModelList.size() - 1)) {
                VideoModel videoModel = mModelList.get(currentItem);
                mCurrentVideo = videoModel;
                playVideoMusicSong(mModelList.get(currentItem));
            } else {
                try {
                    ToastU.showShort(VoiceService.this, "没有下一集了");
                } catch (Exception ex) {
                    ToastU.showShort(VoiceService.this, "没有下一集了");
                }
            }

        } else {
            notifyChange(ON_COMPLETION);
        }
    }

    /**
     * Uploads the marker at the current position, then moves one item back without wrapping. With
     * the current at index 0, or missing from the list (indexOf −1 becomes −2), only a toast
     * appears. It has no network check, although playVideoMusicSong still checks before switching.
     */
    private void pre() {
        if (mScreenLockFlag && mModelList != null && mModelList.size() > 0) {
            int currentItem = mModelList.indexOf(mCurrentVideo);

            if ((--currentItem) >= 0) {

                uploadRecord(getCurrentPosition());

                VideoModel videoModel = mModelList.get(currentItem);
                mCurrentVideo = videoModel;
                playVideoMusicSong(mModelList.get(currentItem));
            } else {
                try {
                    ToastU.showShort(VoiceService.this, "已经是第一集了");
                } catch (Exception ex) {
                    ToastU.showShort(VoiceService.this, "已经是第一集了");
                }
            }

        }
    }

    /**
     * Index of the current item in the playlist, or -1; updateNotification passes it to the player
     * activity.
     */
    public int getCurrentPlayItem() {

        if (mModelList != null && mModelList.size() > 0) {
            return mModelList.indexOf(mCurrentVideo);
        } else {
            return -1;
        }
    }


    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);

    }

    /**
     * Removes the receivers and listeners registered in onCreate, drops the notification, releases
     * the player and the Wi-Fi lock, and gives up focus. The marker is not uploaded here; only the
     * sampling timer is cancelled.
     */
    @Override
    public void onDestroy() {

        unregisterReceiver(headsetPlugReceiver);

        NetworkManager.getInstance().removeListener(networkChangeListener);

        mState = State.Stopped;
        if (mNotificationManager != null) {
            mNotificationManager.cancel(NOTIFICATION_ID);
            mNotificationManager = null;
        }

        relaxResources(true);
        giveUpAudioFocus();
        super.onDestroy();


        unregisterReceiver(bReceiver);
        //===== 记录 =====
        RxBus.get().unregister(this);
        if (timer != null)
            timer.cancel();
    }



    public void showButtonNotify(VideoModel audioModel) {

    }


    //// Broadcast =========================================================================================================
    public void initButtonReceiver() {
        bReceiver = new ButtonBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_BUTTON);
        registerReceiver(bReceiver, intentFilter);
    }

    /**
     * Maps the button id extra to an action. A missing extra reads as 0, which matches no case and
     * is ignored. The play button chooses between pause and play from the player's own isPlaying
     * flag.
     */
    public class ButtonBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {


            if (intent.getAction().equals(ACTION_BUTTON)) {
                //通过传递过来的ID判断按钮点击属性
                int buttonId = intent.getIntExtra(INTENT_BUTTONID_TAG, 0);
                switch (buttonId) {
                    case BUTTON_PREV_ID:

                        pre();

                        Log.d(TAG, "上一首01"
                        );
                        break;
                    case BUTTON_PALY_ID:    //play to pause

                        if (isPlaying())
                            processPauseRequest();
                        else
                            processPlayRequest();

                        Log.d(TAG, "play");

                        break;
                    case BUTTON_NEXT_ID:

                        next();

                        Log.d(TAG, "next song");

                        break;
                    // Only removes the notification; playback continues.
                    case BUTTON_CLOSE_ID:
                        mNotificationManager.cancel(NOTIFICATION_ID);

                        break;


                }

            }

        }
    }


    public void registerPhoneListener() {

    }

    public void unregisterPhoneListener() {

    }

    //// MusicFocusable =================================================================================================
    @Override
    public void onGainedAudioFocus() {
        Log.e("TAG", "onGainedAudioFocus()");
        mAudioFocus = AudioFocus.Focused;
        if (mediaPlayer != null && mState == State.Paused && isNeedRestart) {
            processPlayRequest();
            isNeedRestart = false;
        }
    }

    @Override
    public void onLostAudioFocus(boolean canDuck) {
        Log.e("TAG", "onLostAudioFocus()");
        mAudioFocus = canDuck ? AudioFocus.NoFocusCanDuck : AudioFocus.NoFocusNoDuck;
        // pause the media player and remember to resume once focus comes back
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            processPauseRequest();
            isNeedRestart = true;
        }
    }

    /**
     * Applies the focus policy before starting. Without focus and without ducking it pauses a
     * playing player, saves the position and returns without starting. With ducking it plays at
     * DUCK_VOLUME, and with focus at full volume. If the player is not already playing, it may
     * seek, applies the speed, starts, and adds the paused span to bufferTime.
     */
    void configAndStartMediaPlayer() {
        if (mAudioFocus == AudioFocus.NoFocusNoDuck) {
            // If we don't have audio focus and can't duck, we have to pause.
            if (mediaPlayer.isPlaying()) {
                mState = State.Paused;
                notifyChange(ON_PAUSE_ACTION);
                mediaPlayer.pause();
                if (mScreenLockFlag && mCurrentVideo != null) {
                    mCurrentVideo.setLastwatchposition(getCurrentPosition());
                }
                updateNotification();
            }
            return;
        } else if (mAudioFocus == AudioFocus.NoFocusCanDuck) {
            mediaPlayer.setVolume(DUCK_VOLUME, DUCK_VOLUME);  // we'll be relatively quiet
        } else {
            mediaPlayer.setVolume(1.0f, 1.0f); // we can be loud
        }

        if (!mediaPlayer.isPlaying()) {

            // Seeks only on a freshly loaded source when the saved position lies strictly between
            // 0 and the duration and differs from the current one. With a saved 30000 and a
            // duration of 60000, play starts at 30000; with a saved 60000 it starts where the
            // player is.
            if (mScreenLockFlag && isReset && mCurrentVideo != null
                    && mCurrentVideo.getLastwatchposition() != getCurrentPosition()
                    && mCurrentVideo.getLastwatchposition() > 0
                    && mCurrentVideo.getLastwatchposition() < getDuration()) {
                processSeekToRequest(mCurrentVideo.getLastwatchposition());
                Log.e("TAG", "seekto1");
            }

            float speed = BrilatecApplication.getInstance().getmPlayRate();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The speed is set to 2.0 and then to the stored value, so the stored speed is the
                // one that remains.
                setMediaPlayPlayback(2.0f);

                setMediaPlayPlayback(speed);
            }
            mediaPlayer.start();
            // For example, pauseTime 10000 and a resume at 13000 add 3000 ms. Resetting pauseTime
            // to 0 keeps the same pause from being counted again.
            if (pauseTime != 0) {
                bufferTime = bufferTime + (System.currentTimeMillis() - pauseTime);
                pauseTime = 0;
            } else {
                bufferTime += 0;
            }
            updateNotification();
        }
    }

    //// MediaPlayer.onSomething =====================================================================================================
    @Override
    public void onCompletion(MediaPlayer player) {

        Log.i(TAG, "onCompletion");
        Log.e(TAG, "打点结束*********************");
        timer.cancel();
        if (mCurrentVideo != null && !mCurrentVideo.isTry()) {
            next();
        } else if (mCurrentVideo != null && mCurrentVideo.isAudioModel()) {
            next();
        } else {
            notifyChange(ON_COMPLETION);
        }

    }


    /**
     * Broadcasts the buffered percentage (0 to 100) under the "PERCENT" extra and keeps the last
     * value.
     */
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        Intent buffingIntent = new Intent(ON_BUFFERING_UPDATE);
        buffingIntent.putExtra("PERCENT", percent);
        buffingIntent.setPackage(getPackageName());
        sendBroadcast(buffingIntent);
        bufferPercent = percent;
        Log.i(TAG, "onBufferingUpdate==" + percent);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        Log.i("TEST...", what + "extra:" + extra);
        Log.e(TAG, "Error: what=" + String.valueOf(what) + ", extra=" + String.valueOf(extra));
        notifyChange(ON_ERROR);
        isPlayErrorStatus = true;
        mPlayProgressL = mp.getCurrentPosition();
        mState = State.Stopped;

        relaxResources(true);// stops and releases player (if requested and available)

        //本次打点结束，做一次上报
        uploadRecord(getCurrentPosition());


        // Returning true tells MediaPlayer the error was handled, so onCompletion is not called
        // for this failure.
        return true; // true indicates we handled the error
    }

    /**
     * Cancels sampling and adds any pending paused span to bufferTime. An upload happens only when
     * a marked Marker exists; the record then carries the uid ("0" if none), a video id, the start
     * and end times, the total paused time and the position in whole seconds, for example 95500 ms
     * giving 95. The marker and pauseTime are then cleared.
     */
    private void uploadRecord(int i) {
        if (timer != null)
            timer.cancel();
        if (pauseTime != 0) {
            bufferTime = bufferTime + (System.currentTimeMillis() - pauseTime);
        } else {
            bufferTime = bufferTime + 0;
        }

        String uid = YoumiRoomUserManager.getInstance().getUid();
        if (mMarker != null && mMarker.isMarked()) {
            String vid = "0";
            // For audio type "2", a trial model reports its trial id; every other case reports the
            // regular video id.
            if ("2".equals(mMarker.mVideo.getAudioType())) {//音频模式
                if (mMarker.mVideo.isTry()) {
                    vid = mMarker.mVideo.getTryVid();
                } else {
                    vid = mMarker.mVideo.getVideoId();
                }
            } else {
                vid = mMarker.mVideo.getVideoId();
            }
            String sectionId = "0";
            if (!TextUtils.isEmpty(mMarker.mVideo.getSectionId())) {
                sectionId = mMarker.mVideo.getSectionId();
            }
            mMarker.saveAndUpload(uid == null ? "0" : uid, vid, startTime, System.currentTimeMillis(), bufferTime + playerBufferTime, i / 1000, sectionId);
            mMarker = null;
            pauseTime = 0;
        }
    }

    //上传打点
    @Subscribe(tags = {
            @Tag("upload_record")
    }, thread = EventThread.MAIN_THREAD)
    public void upload(String i) {
        Log.e("Marker","upload3333333333");

        Log.e("Marker", "currentPosition:" + i);
        uploadRecord(Integer.valueOf(i));
        CacheUtil.putString(getApplicationContext(), "viodeid", null);
        CacheUtil.putString(getApplicationContext(), "viodeStartTime", null);

    }

    /**
     * marker打点
     */
    public void mark() {
        Log.e(TAG, "VoiceService.mark()*********start************");
        Log.e(TAG, "getCurrentPosition():" + getCurrentPosition());
        Log.e(TAG, "getDuration():" + getDuration());
        Log.e(TAG, "(int) (getCurrentPosition() * 1.0 / getDuration() * 100):" + (int) (getCurrentPosition() * 1.0 / getDuration() * 100));
        Log.e(TAG, "VoiceService.mark()**********end***********");
        if (mMarker != null) {//100次平均覆盖整个时间轴
            int i = getCurrentPosition();
            if (i != 0)
                mMarker.markPercent((int) (getCurrentPosition() * 1.0 / getDuration() * 100));
            if (i > currentPosition) {
                currentPosition = i;
            }
        }
    }

    //// Various helper methods =========================================================================================================
    //
    // releases the MediaPlayer used for playback, and the Wi-Fi lock.
    // @param releaseMediaPlayer Indicates whether the Media Player should be released or not
    //
    void relaxResources(boolean releaseMediaPlayer) {

        if (releaseMediaPlayer && mediaPlayer != null) {
            CacheUtil.putString(getApplicationContext(), "position", "");

            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;

        }
        if (mWifiLock.isHeld()) {
            mWifiLock.release();
        }

    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Log.e(TAG, "onPrepared()");
        mState = State.Paused;
        Log.e("Marker", "onPrepared.getCurrentPosition():" + getCurrentPosition());



        // Without a pending controller switch, a fresh marker starts. On a switch, the
        // controller's marking ends and its mark points are carried over. The first switch (no
        // "viodeid" cached) starts a new marker and restores the cached start time. Later switches
        // keep the existing marker and restore the cached player buffer time.
        if (!PlayerController.getInstance().isChangeBut) {
            //打开播放之前
            startMark(null, true);
        } else {
            String viodeid = CacheUtil.getString(getApplicationContext(), "viodeid");
            PlayerController.getInstance().endMark();
            int[] markPoints = PlayerController.getInstance().pushMarkPoints();
            if (TextUtils.isEmpty(viodeid)) {
                Log.e("marker", "第一次点击转换切换");
                CacheUtil.putString(getApplicationContext(), "viodeid", "viodeid");
                startMark(markPoints, true);
                String viodeStartTime = CacheUtil.getString(getApplicationContext(), "viodeStartTime");
                if (!TextUtils.isEmpty(viodeStartTime)) {
                    startTime = Long.valueOf(viodeStartTime);
                }
            } else {
                Log.e("marker", "不是第一次点击转换切换");
                startMark(markPoints, false);
                String initBufferTime = CacheUtil.getString(getApplicationContext(), "initBufferTime");
                if (!TextUtils.isEmpty(initBufferTime)) {
                    playerBufferTime = Long.valueOf(initBufferTime);
                    pauseTime = 0;
                    CacheUtil.putString(getApplicationContext(), "initBufferTime","");
                }
            }
            PlayerController.getInstance().isChangeBut = false;
        }


        // Playing is set before the notification is built, so it shows the pause button.
        mState = State.Playing;

        notifyChange(OPEN_COMPLETION);
        updateNotification();

        // we're ready to play:
        configAndStartMediaPlayer();

        // After error recovery it returns to the position saved in onError; otherwise it goes to
        // the model's last-watch position, if any.
        if (isPlayErrorStatus) {
            if (mPlayProgressL > 0)
                processSeekToRequest((int) mPlayProgressL);
            isPlayErrorStatus = false;//重置异常标识
        } else if (mCurrentVideo != null && mCurrentVideo.getLastwatchposition() > 0) {
            processSeekToRequest(mCurrentVideo.getLastwatchposition());
        }
        // When the cached "init" is "1" the freshly started item is paused once, and the value
        // becomes "2" so that later prepares play normally.
        if (CacheUtil.getString(getApplicationContext(), "init").equals("1")) {
            processPauseRequest();
            CacheUtil.putString(getApplicationContext(), "init", "2");
        }
    }

    /**
     * isFirst resets the timing fields and creates a new Marker for mCurrentVideo. When isFirst is
     * false, mMarker from the earlier start must still be set. Each call cancels and replaces the
     * static timer.
     */
    private void startMark(int[] markPoints, boolean isFirst) {


        if (isFirst) {
            startTime = System.currentTimeMillis();
            pauseTime = 0;
            bufferTime = 0;
            mMarker = new Marker();
            mMarker.setMarked(true);
            mMarker.setVideo(mCurrentVideo);
        }
        if (markPoints != null) {
            mMarker.setMarkPoints(markPoints);
        }
        if (timer != null)
            timer.cancel();
        timer = new Timer();
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                Log.e(TAG, "开始打点************************");
                mark();
            }
        };

        // The first sample runs at once, then every duration/100 ms, for example every 600 ms for
        // a 60000 ms item, which gives about 100 samples across the whole timeline.
        timer.schedule(timerTask, 0, getDuration() / 100);
    }

    /**
     * Stops sampling without uploading, leaving mMarker in place for a later pushMarkPoints or
     * upload.
     */
    public static void endMark() {
        if (timer != null)
            timer.cancel();
    }

    /**
     * Mark points of the current session, or null when no marker exists.
     */
    public static int[] pushMarkPoints() {
        if (mMarker != null) {
            return mMarker.getMarkPoints();
        }
        return null;
    }

    // updates the audio focus state
    void giveUpAudioFocus() {
        if (mAudioFocus == AudioFocus.Focused && mAudioFocusHelper != null && mAudioFocusHelper.abandonFocus())
            mAudioFocus = AudioFocus.NoFocusNoDuck;
    }



    //// service stuff ================================================================================================
    private void registerHeadsetPlugReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetPlugReceiver, filter);
    }
}
