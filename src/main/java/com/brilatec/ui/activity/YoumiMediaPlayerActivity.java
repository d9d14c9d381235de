/*
 * Runs the course detail page. onCreate reads id, type, vid and detail URL from the intent, or
 * from a data URI, and decides whether to start in audio mode. It then builds the player and
 * detail views and sends one detail request, whose listener fills every section and, unless
 * isRefresh is set, builds the play list and starts playback. Video plays through the shared
 * PlayerController; audio plays through the remote service held by BrilatecApplication. The
 * btn_turn_audio tag (0 video, 1 audio) and PlayerController.mAudioStart record which side is
 * active, and each switch stops one player and carries the last watch position to the other. Login
 * or payment events set mProcessSuccess, and onResume turns that into a delayed full reload.
 */
package com.brilatec.ui.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.velvatra.account.event.UserEvent;
import cn.velvatra.account.manager.UserManager;
import cn.velvatra.account.model.UserModel;
import cn.velvatra.framework.activity.BaseSwipeBackActivity;
import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.HttpDispatcher;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.manager.ModelManager;
import cn.velvatra.framework.util.NetworkManager;
import cn.velvatra.framework.util.SharePreferenceUtil;
import cn.velvatra.framework.util.ToastU;
import cn.velvatra.pay.event.PaySuccTypeEvent;
import cn.velvatra.pay.manager.PaySuccTypeManager;

import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.R;
import com.brilatec.ui.adapter.updateadapter.GatherALlListAdater;
import com.brilatec.ui.adapter.updateadapter.GatherAdapter;
import com.brilatec.ui.adapter.updateadapter.GatherListViewAdapter;
import com.brilatec.ui.adapter.updateadapter.GatherPlayerAdapter;
import com.brilatec.ui.adapter.updateadapter.GuessdescAdapter;
import com.brilatec.ui.adapter.updateadapter.GuessdescDetailAdapter;
import com.brilatec.ui.adapter.updateadapter.MemberdescAdapter;
import com.brilatec.ui.adapter.updateadapter.MemberdescDetailAdapter;
import com.brilatec.ui.adapter.updateadapter.PastdescAdapter;
import com.brilatec.ui.adapter.updateadapter.PastdescDetailAdapter;
import com.brilatec.ui.adapter.updateadapter.PerdescAdapter;
import com.brilatec.ui.adapter.updateadapter.PerdescDetailAdapter;
import com.brilatec.ui.adapter.updateadapter.TutorDetailAdapter;
import com.brilatec.ui.adapter.updateadapter.TutorlistAdapter;
import com.brilatec.ui.adapter.updateadapter.TutorlistDetailAdapter;
import com.brilatec.ui.beans.AddFavBeans.AddFavBeansRequestData;
import com.brilatec.ui.beans.updatebeans.DMediaPlayerBean;
import com.brilatec.ui.beans.updatebeans.DMediaPlayerBean.MediaPlayerBean;
import com.brilatec.ui.beans.updatebeans.DMediaPlayerBean.MediaPlayerBean.Albumdescbean;
import com.brilatec.ui.beans.updatebeans.DMediaPlayerBean.MediaPlayerBean.Albumdescbean.ViphuodongBean;
import com.brilatec.ui.beans.updatebeans.DMediaPlayerBean.MediaPlayerBean.BoughtDescBean;
import com.brilatec.ui.beans.updatebeans.DMediaPlayerBean.MediaPlayerBean.CorrelationBean;
import com.brilatec.ui.beans.updatebeans.DMediaPlayerBean.MediaPlayerBean.CorrelationBean.CorrelationRecord;
import com.brilatec.ui.beans.updatebeans.DMediaPlayerBean.MediaPlayerBean.GatherBean;
import com.brilatec.ui.beans.updatebeans.DMediaPlayerBean.MediaPlayerBean.GatherBean.GatherListbean;
import com.brilatec.ui.beans.updatebeans.DMediaPlayerBean.MediaPlayerBean.GatherBean.GatherListbean.GatherShareBean;
import com.brilatec.ui.beans.updatebeans.DMediaPlayerBean.MediaPlayerBean.GatherBean.GatherListbean.RecommendVideoBean;
import com.brilatec.ui.beans.updatebeans.DMediaPlayerBean.MediaPlayerBean.GuessdescBean;
import com.brilatec.ui.beans.updatebeans.DMediaPlayerBean.MediaPlayerBean.MemberdescBean;
import com.brilatec.ui.beans.updatebeans.DMediaPlayerBean.MediaPlayerBean.PastdescBean;
import com.brilatec.ui.beans.updatebeans.DMediaPlayerBean.MediaPlayerBean.PerdescBean.PerdescListBean.PerdescShareBean;
import com.brilatec.ui.beans.updatebeans.DMediaPlayerBean.MediaPlayerBean.Tutordescbean;
import com.brilatec.ui.beans.updatebeans.DMediaPlayerBean.MediaPlayerBean.Tutordescbean.Totorlistbean;
import com.brilatec.ui.control.OnMediaControllerCallback;
import com.brilatec.ui.dao.CollectionDao;
import com.brilatec.ui.dialog.ShareDialog;
import com.brilatec.ui.dialog.ShareInterface;
import com.brilatec.ui.http.parsers.MediaPlayDetailParser;
import com.brilatec.ui.main.BrilatecApplication;
import com.brilatec.ui.managers.YoumiRoomUserManager;
import com.brilatec.ui.model.VideoModel;
import com.brilatec.ui.util.InstanceUI;
import com.brilatec.ui.util.LoginUtil;
import com.brilatec.ui.util.Utils;
import com.brilatec.ui.view.NoDoubleClickListener;
import com.brilatec.ui.view.RatioImageView;
import com.brilatec.ui.view.YoumiAudioView;
import com.brilatec.ui.view.mediaplayerbuyview.MediaPlayBuyListView;
import com.brilatec.video.control.IMediaPlayerController;
import com.brilatec.video.control.PlayerController;
import com.brilatec.video.utils.PreferenceUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Detail page that plays a course through the PlayerController reached by getInstance(). It can
 * also hand playback to a remote audio service (BrilatecApplication.service) and back. The
 * accelerometer is used only to return to sensor-driven rotation after a shake.
 */
public class YoumiMediaPlayerActivity extends BaseSwipeBackActivity implements OnMediaControllerCallback, SensorEventListener {

    /**
     * Intent extra keys read in onCreate. The values of KEY_ID and KEY_TYPE equal the query
     * parameter names read from a deep-link URI when neither an id nor a detail URL arrives as an
     * extra.
     */
    public static final String KEY_ID = "id";
    public static final String KEY_TYPE = "type";
    public static final String KEY_VID = "key.vid";

    /**
     * A KEY_FROM_SOURCE value of VoiceService forces audio mode at start. KEY_NOTIFY_VID carries a
     * zero-based gather index; setPlayList uses it once and then resets it, and it defaults to -1
     * when absent.
     */
    public static final String KEY_FROM_SOURCE = "key.from.source";
    public static final String KEY_NOTIFY_VID = "key.notify.vid";

    /**
     * Full detail request URL. When it is non-empty, initDetailsData fetches it as given and does
     * not build a URL from id and type.
     */
    public static final String KEY_DETAIURL = "key.detaiurl";

    private LayoutInflater inflater = null;
    private FrameLayout player_container;
    private RecyclerView mPlayerGatherGv;
    private GatherPlayerAdapter mPlayerGatherAdapter;
    /**
     * Current album or section id. It is overwritten by the id in each successful detail response
     * and by the clicked record in refreshCurrentPage. It is also the key for the local favourite
     * store and the favourite requests.
     */
    public String id;
    private RelativeLayout rl_loading, rl_reload;
    private MediaPlayBuyListView mediaplaybuylistview;
    private LinearLayout ll_bottom_layout, ll_selections, ll_video_introduce, ll_surrounding_video;
    private TextView tv_all_selections, tv_all_collection, tv_all_title, tv_allselections, tv_video_brief_intro_title, tv_surrounding_title, tv_selections_title, tv_selections_collection, tv_album_title, tv_album_ctime, tv_video_brief_introduce, tv_album_content, tv_album_subtitle, tv_relate_albumsubtitle, tv_relate_albumtitle, tv_relate_albumintro, tv_lecturer_all, tv_lecturer_name, tv_lecturer_title,
            tv_buy_viphtml, tv_video_brief_introduce2;
    private ImageView iv_close, iv_fav, iv_relate_albumviplogo, iv_buyvip, iv_buy_viphtml, iv_net_error, iv_fold, iv_album_viplogo;
    private RecyclerView bottom_more_rcv, bottom_more_lecturor;
    private ListView bottom_listview;
    private Button btn_buy_single, btn_turn_audio, btn_play_rate;
    private LinearLayout rl_lecturer_synopsis;
    private RelativeLayout rl_album_introduce, rl_offlineclass, rl_buy_viphtml, rl_video_introduce, rl_turnaudio_fav, rl_relate_album;
    /** 滑动控件 */
    private NestedScrollView nestedscrollview;
    public boolean isPlayComplete;
    private ImageView competenceReturnButton;
    private View mPayMessageHintPanelView;
    private TextView mBuySingleClassBtn;
    private ImageView competence_share_button;
    private TextView mBuyVipMemberTv;
    private TextView mPreSellTv;
    private TextView mReplayBtn;
    private TextView mPayMessageHintTv;

    private GatherAdapter gatherAdapter;
    private PerdescAdapter perdescAdapter;
    private PerdescDetailAdapter perdescDetailAdapter;
    private GatherALlListAdater gatherALlListAdater;
    private GatherListViewAdapter gatherListViewAdapter;

    private TutorlistAdapter tutorlistAdapter;
    private TutorDetailAdapter tutorDetailAdapter;
    private TutorlistDetailAdapter tutorlistDetailAdapter;

    /** 播放完成标志 */
    private boolean mPlayCompletionFlag = false;

    private MemberdescAdapter memberdescAdapter;
    private MemberdescDetailAdapter memberdescDetailAdapter;

    private GuessdescAdapter guessdescAdapter;
    private GuessdescDetailAdapter guessdescDetailAdapter;

    private PastdescAdapter pastdescAdapter;
    private PastdescDetailAdapter pastdescDetailAdapter;
    /**
     * Local favourite store, created in onCreate after initDetailsData is called. The response
     * listener reads it, and addFav/removeFav write it before contacting the server.
     */
    private CollectionDao collectionDao;
    public boolean isclickReplay;
    private SharePreferenceUtil mSpUtil;
    /**
     * Added in onStart and removed in onStop, so it only reacts while the page is visible. While
     * PlayerController.mAudioStart is true it does nothing, because the remote service owns
     * playback then.
     */
    private NetworkManager.OnNetworkChangeListener networkChangeListener = new NetworkManager.OnNetworkChangeListener() {
        @Override
        public void onNetworkChange() {
            if (!PlayerController.getInstance().mAudioStart) {
                // Losing Wi-Fi pauses video. On a metered mobile network the flow-play prompt
                // appears only in video mode (tag 0) and an analytics event is logged; with no
                // usable network the user only gets a toast.
                if (!NetworkManager.getInstance().isWifi()) {
                    PlayerController.getInstance().pause();
                    if (NetworkManager.getInstance().isWapNetwork()) {
                        if (((Integer) btn_turn_audio.getTag()) == 0) {
                            PlayerController.getInstance().setFlowPlayVisibility(View.VISIBLE, null);
                        }
                        MobclickAgent.onEvent(YoumiMediaPlayerActivity.this, "videodetails_player_monet_exposure", "非Wi-Fi提示出现次数");
                    } else {
                        ToastU.showShort(YoumiMediaPlayerActivity.this, "当前网络不可用");
                    }
                } else {
                    // Back on Wi-Fi, a player that is not playing is prepared from scratch and a
                    // playing one is resumed.
                    if (!PlayerController.getInstance().isPlaying()) {
                        PlayerController.getInstance().prepareAndStart();
                    } else {
                        PlayerController.getInstance().resume();
                    }
                    if (((Integer) btn_turn_audio.getTag()) == 0) {
                        PlayerController.getInstance().setFlowPlayVisibility(View.GONE, null);
                        // If the controller recorded that a start was intercepted, the flag is
                        // cleared and the start is retried now that Wi-Fi is available.
                        if (PlayerController.getInstance().mPrepareStartIntercepted) {
                            PlayerController.getInstance().mPrepareStartIntercepted = false;
                            PlayerController.getInstance().prepareAndStart();
                        }
                    }
                }
            }
        }
    };

    /**
     * Zero-based index of the current episode in the gather list. It scrolls both episode lists,
     * picks the gather share data, and is recomputed with equals over playList whenever playback
     * moves to another item.
     */
    private int gatherposition = 0;// 全部选集选中位置
    /**
     * Passed to showAllLecturer when the lecturer link is tapped.
     */
    private int lecture_position = 0;// 全部讲师选中位置
    private boolean isFirstLoad;
    /**
     * When true, the detail listener skips onDetailDataUpdate, and onResume sends a new detail
     * request and clears the flag.
     */
    private boolean isRefresh;

    /**
     * Payload of the last successful detail response. It stays null until the first success.
     * onPlayPreValidate, the completion listener and showShareDialog check it before reading from
     * it.
     */
    private MediaPlayerBean mediaPlayerBeantotal;
    private Tutordescbean tutordesc;
    private Albumdescbean albumdesc;
    private GatherBean gather;
    private MemberdescBean memberdesc;
    private GuessdescBean guessdesc;
    private PastdescBean pastdesc;
    private CorrelationBean correlation;
    private BoughtDescBean boughtdesc;

    /**
     * Spinner shown by the related-video refresh. It is created on first use and dismissed by
     * either detail listener callback.
     */
    private ProgressDialog mLoadingDialog = null;

    /**
     * Handles the detail response. Success requires the status code 9999; any other code only
     * shows the server message as a toast. On success every section is refilled, the favourite
     * state is resolved, and playback starts through onDetailDataUpdate unless isRefresh is set. A
     * null payload under a success code shows the reload panel.
     */
    private AbstractRequest.Listener<DMediaPlayerBean> detailsDataListener = new AbstractRequest.Listener<DMediaPlayerBean>() {
        @Override
        public void onResult(AbstractRequest<DMediaPlayerBean> request, DMediaPlayerBean mediaPlayerBean) {
            dismissDialog();
            if ("9999".equals(mediaPlayerBean.getE())) {
                mediaPlayerBeantotal = mediaPlayerBean.getR();
                if (mediaPlayerBeantotal != null) {
                    // 设置播放器section id
                    if (mediaPlayerBeantotal.getType().equals("23")) {
                        PlayerController.getInstance().setmSectionId(mediaPlayerBeantotal.getId());
                    } else {
                        PlayerController.getInstance().setmSectionId("");
                    }
                    rl_loading.setVisibility(View.GONE);
                    if (rl_reload.isShown()) {
                        rl_reload.setVisibility(View.GONE);
                    }
                    tutordesc = mediaPlayerBeantotal.getTutordesc();
                    albumdesc = mediaPlayerBeantotal.getAlbumdesc();
                    gather = mediaPlayerBeantotal.getGather();
                    // currentplayitem is one-based. It is converted to a zero-based index clamped
                    // at 0: "3" gives 2, "0" gives max(-1, 0) = 0, and an empty value gives 0. A
                    // non-numeric value makes parseInt throw NumberFormatException.
                    gatherposition = TextUtils.isEmpty(gather.getCurrentplayitem()) ? 0 : Math.max(Integer.parseInt(gather.getCurrentplayitem()) - 1, 0);
                    correlation = mediaPlayerBeantotal.getCorrelation();
                    boughtdesc = mediaPlayerBeantotal.getBoughtdesc();
                    // The controller's VIP badge follows the album's isplayvip flag on every
                    // response.
                    if (albumdesc.isplayvip()) {
                        PlayerController.getInstance().setVipShowIcon(View.VISIBLE);
                    } else {
                        PlayerController.getInstance().setVipShowIcon(View.GONE);
                    }
                    // id and mSourceType are taken from the response, so later favourite,
                    // purchase-list and reload calls use the server's values rather than the
                    // intent's.
                    id = mediaPlayerBeantotal.getId();
                    mSourceType = mediaPlayerBeantotal.getType();

                    // Order matters. paddingGatherData creates gatherAdapter, which setPlayList
                    // dereferences in onDetailDataUpdate. paddingGatherAll reads albumdesc and
                    // gatherposition, and both are assigned above.
                    paddingTutorData(tutordesc);
                    paddingGatherData(mediaPlayerBeantotal);
                    paddingCorrelationData(correlation);

                    paddingRelateAlbum(albumdesc);

                    paddingBoughtData(boughtdesc);
                    paddingGatherAll(mediaPlayerBeantotal);
                    // The page counts as a favourite when either the local store has this id for a
                    // logged-in user or the server marks it so; either source alone is enough.
                    if ((UserManager.getInstance().isLogin() && collectionDao.isSaved(id)) || mediaPlayerBeantotal.isfav()) {
                        isFav = true;
                        iv_fav.setImageResource(R.drawable.icon_favourite);
                        PlayerController.getInstance().favoriteStatusChange(true);
                        tv_selections_collection.setText("已收藏");
                        tv_all_collection.setText("已收藏");
                        setCollectionDrawable();
                    } else {
                        isFav = false;
                        iv_fav.setImageResource(R.drawable.media_play_collect);
                        PlayerController.getInstance().favoriteStatusChange(false);
                        tv_selections_collection.setText("收藏");
                        tv_all_collection.setText("收藏");
                        setDrawableNoCollection();
                    }
                    // With isRefresh set, views are refilled but playback is left alone; onResume
                    // then sends the next request.
                    if (!isRefresh) {
                        onDetailDataUpdate();
                    }
                } else {
                    rl_reload.setVisibility(View.VISIBLE);
                }
            } else {
                ToastU.showShort(YoumiMediaPlayerActivity.this, mediaPlayerBean.getM());
            }
        }

        @Override
        public void onError(AbstractRequest<DMediaPlayerBean> requet, int statusCode, String body) {
            rl_loading.setVisibility(View.GONE);
            rl_reload.setVisibility(View.VISIBLE);
            Toast.makeText(YoumiMediaPlayerActivity.this, body, Toast.LENGTH_SHORT).show();
            dismissDialog();
        }
    };

    /**
     * One-shot guard for the pre-draw listener in paddingRelateAlbum, so the description is
     * measured and possibly folded on the first draw only.
     */
    public boolean isState = true;
    private boolean ischecknext;
    private RatioImageView iv_relate_albumimage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Obtained first because onResume registers the accelerometer listener on it and onStop
        // unregisters it.
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        mSpUtil = BrilatecApplication.getInstance().getSpUtil();
        inflater = getLayoutInflater();
        // 禁止左滑返回
        setSwipeBackEnable(false);
        setContentView(R.layout.activity_youmimedia_player);
        // The source extra and the notify index are read before the shared controller flags are
        // reset below.
        String keyFromSource = getIntent().getStringExtra(KEY_FROM_SOURCE);
        mNotifyVID = getIntent().getIntExtra(KEY_NOTIFY_VID, -1);
        // The controller is reached through getInstance and is shared, so flags left over from
        // earlier playback are reset before this page plays: playing is allowed, no start is
        // marked intercepted, and no user pause is assumed.
        PlayerController.getInstance().mCanPlayFlag = true;
        PlayerController.getInstance().mPrepareStartIntercepted = false;
        PlayerController.getInstance().mUserPauseFlag = false;
        id = getIntent().getStringExtra(KEY_ID);
        detailUrl = getIntent().getStringExtra(KEY_DETAIURL);
        // Audio mode starts when the page is launched by the voice service. It also starts when
        // the remote service is already playing a valid session for this same detail URL; then
        // mNotifyVID takes the service's current index, so setPlayList selects the episode being
        // heard.
        if (keyFromSource != null && keyFromSource.equals("VoiceService")) {
            PlayerController.getInstance().mAudioStart = true;
        } else {
            PlayerController.getInstance().mAudioStart = false;
            // A RemoteException here is only logged, and the page then starts in video mode.
            if (BrilatecApplication.getInstance().service != null) {
                try {
                    String remoteDetailUrl = BrilatecApplication.getInstance().service.getCurrentDetailUrl();
                    int rPosition = BrilatecApplication.getInstance().service.getCurrentPlayItem();
                    if (remoteDetailUrl != null && detailUrl != null && BrilatecApplication.getInstance().service.isPlayValid()) {
                        if (remoteDetailUrl.equals(detailUrl)) {
                            PlayerController.getInstance().mAudioStart = true;
                            mNotifyVID = rPosition;
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        // Type and vid come from extras. The vid is appended to the built detail URL only when it
        // is non-empty.
        mSourceType = getIntent().getStringExtra(KEY_TYPE);
        mSourceVid = getIntent().getStringExtra(KEY_VID);
        // A deep-link URI supplies type and id only when neither id nor detail URL came as extras.
        // A URI without them leaves id null, and then initDetailsData sends no request.
        if (TextUtils.isEmpty(id) && TextUtils.isEmpty(detailUrl)) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                mSourceType = uri.getQueryParameter("type");
                id = uri.getQueryParameter("id");
            }
        }
        // Type defaults to 2 when it is missing. It is sent with the detail and favourite
        // requests, and types 2 and 23 also decide in-place reloads from the related list.
        if (TextUtils.isEmpty(mSourceType)) {
            mSourceType = "2";
        }
        // Clears the main activity's musicUrl whenever this page opens.
        if (BrilatecApplication.mainActivity != null) {
            BrilatecApplication.mainActivity.musicUrl = null;
        }
        // Rotation follows the sensor from the start. goFinishProcess, onStop and the shake
        // handler change this request later.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        initPlayerView();
        initDetailsView();
        // In video mode, a running remote audio session is stopped so two players do not play at
        // once. In audio mode it is left running.
        if (!PlayerController.getInstance().mAudioStart) {
            try {
                if (BrilatecApplication.getInstance() != null && BrilatecApplication.getInstance().service != null) {
                    BrilatecApplication.getInstance().service.stop();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        initDetailsData();
        // Saves video_lock as true in the player preferences every time the page is created.
        PreferenceUtil.savePreference(this, "video_lock", true);
        collectionDao = new CollectionDao();
        // Each listener and receiver registered here has a matching unregister call in onDestroy.
        PaySuccTypeManager.getInstance().registerListener(payResultListener);
        YoumiRoomUserManager.getInstance().registerListener(userListener);
        RxBus.get().register(this);
        // 耳机广播注册
        PlayerController.getInstance().registerHeadsetPlugReceiver();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /** 初始化视频播放器控件 */
    private void initPlayerView() {
        // The controller is initialised with this activity before its native player exists and
        // before its view is attached to player_container.
        PlayerController.getInstance().initPlayerController(this);
        PlayerController.getInstance().initNativeMediaPlayer();
        player_container = (FrameLayout) findViewById(R.id.player_container);
        PlayerController.getInstance().addPlayerViewToWindows(player_container);
        // The audio view is added after the player view, so it is drawn above the video in the
        // same FrameLayout when made visible.
        addAudioViewToWindows(player_container);
        initCourseCompetencePanelLayout(inflater);
        // The paywall and completion overlay must be inflated before it is handed to the
        // controller as its custom panel.
        PlayerController.getInstance().setCustomPanelContainer(mPayMessageHintPanelView);
        PlayerController.getInstance().setOnCompletionListener(mCompletionListener);
        PlayerController.getInstance().setScreenAndControllerHide(new IMediaPlayerController.screenAndControllerHide() {
            @Override
            public void hide() {

            }
        });

        // The controller's listeners are registered here and unregistered in onDestroy.
        PlayerController.getInstance().registerAllListener();

        PlayerController.getInstance().initConfigrationChange(null);
        View bottomControlTop = inflater.inflate(R.layout.include_control_panel_top, null);
        PlayerController.getInstance().setControlPanelTopLayout(bottomControlTop);
        mPlayerGatherGv = (RecyclerView) bottomControlTop.findViewById(R.id.rv_player_gather);
        // The full-screen episode strip shares the playList instance, so filling playList in
        // setPlayList and notifying the adapter updates it.
        mPlayerGatherAdapter = new GatherPlayerAdapter(this, playList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mPlayerGatherGv.setLayoutManager(linearLayoutManager);
        mPlayerGatherGv.setAdapter(mPlayerGatherAdapter);
        // A tap in the full-screen strip plays the playList entry at that position; null entries
        // are ignored.
        mPlayerGatherAdapter.setOnItemClickLitener(new GatherPlayerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                MobclickAgent.onEvent(YoumiMediaPlayerActivity.this, "videodetails_player_fullscreen_anthology_changevideo", "通过选集跳转至其他视频的次数");
                VideoModel video = playList.get(position);
                if (video != null) {
                    jumpVideoModel(video);
                }
            }
        });

        // 播放器控制面板监听
        PlayerController.getInstance().setMediaControllCallBack(this);
    }

    private YoumiAudioView mAudioView;

    /** 音频播放View */
    public void addAudioViewToWindows(ViewGroup window) {
        if (mAudioView == null) {
            mAudioView = new YoumiAudioView(this);
            mAudioView.setActivityCallBack(this);
            mAudioView.setVisibility(View.GONE);
        }
        ViewGroup parent = (ViewGroup) mAudioView.getParent();
        if (parent != null) {
            parent.removeView(mAudioView);
        }
        window.addView(mAudioView);
    }

    // 显示或隐藏音频界面
    public void setAudioViewVisible(boolean isShow) {
        if (isShow) {
            mAudioView.setVisibility(View.VISIBLE);
        } else {
            mAudioView.setVisibility(View.GONE);
            mAudioView.releaseSource();
        }
    }

    /**
     * Moves playback to another episode. The old item is paused, stopped and completed first. In
     * audio mode the episode goes to the remote service with isJump true, which forces a fresh
     * openVideoInList. In video mode it is prepared only when checkWifiStatus and
     * onPlayPreValidate both allow it.
     */
    private void jumpVideoModel(VideoModel video) {
        // Closes the controller's episode picker before switching.
        PlayerController.getInstance().xuanjiDismiss();
        mPlayCompletionFlag = false;
        PlayerController.getInstance().pause();
        PlayerController.getInstance().stop();
        PlayerController.getInstance().onComplete();
        if (PlayerController.getInstance().mAudioStart) {
            turnAudioPlay(video, true);
        } else {
            PlayerController.getInstance().setDataSource(video);
            // On a metered network checkWifiStatus returns false and shows the flow prompt, whose
            // click repeats the validate-and-start steps. onPlayPreValidate returning false leaves
            // its overlay showing instead.
            if (checkWifiStatus(video) && video != null && onPlayPreValidate(video)) {
                PlayerController.getInstance().showPrepareLoading();
                PlayerController.getInstance().prepareAndStart();
                mPlayerGatherAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Acts only when the button is in audio state (tag 1). It flips the UI back to video and stops
     * the remote service, then copies the service's position into the matching VideoModel so the
     * next video start can resume there.
     */
    private void turnVideoPlay() {
        if (1 == (Integer) (btn_turn_audio.getTag())) {
            PlayerController.getInstance().mAudioStart = false;
            btn_turn_audio.setText("转成音频");
            btn_turn_audio.setTag(0);
            setAudioViewVisible(false);
            btn_turn_audio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.media_play_sound, 0, 0, 0);
            // If the service's index equals the controller's current list index, the current data
            // source is updated; otherwise the list entry at the service's index is, after a
            // bounds check.
            if (BrilatecApplication.getInstance() != null && BrilatecApplication.getInstance().service != null) {
                try {
                    BrilatecApplication.getInstance().service.stop();
                    int position = BrilatecApplication.getInstance().service.getCurrentPlayItem();
                    if (PlayerController.getInstance() != null && PlayerController.getInstance().getCurrentPlayerItem() != null) {
                        if (position == PlayerController.getInstance().getPlayListItem()) {
                            VideoModel video = PlayerController.getInstance().getCurrentPlayerItem().getDataSource();
                            video.setLastwatchposition(BrilatecApplication.getInstance().service.getCurrentPosition());
                        } else {
                            List<VideoModel> lists = PlayerController.getInstance().getPlayList();
                            if (lists != null && position >= 0 && position < lists.size()) {
                                VideoModel video = lists.get(position);
                                video.setLastwatchposition(BrilatecApplication.getInstance().service.getCurrentPosition());
                            }
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** 转音频播放 */
    private void turnAudioPlay(VideoModel video, boolean isJump) {
        PlayerController.getInstance().mAudioStart = true;
        PlayerController.getInstance().setDisableOrientation();
        btn_turn_audio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.media_play_turn_video, 0, 0, 0);
        btn_turn_audio.setText("转成视频");
        btn_turn_audio.setTag(1);
        setAudioViewVisible(true);
        VideoModel videoModel = null;
        if (video == null) {
            videoModel = PlayerController.getInstance().getItemToPlay().getDataSource();
        } else {
            videoModel = video;
        }
        if (BrilatecApplication.getInstance().service != null) {
            try {
                // A valid service session is only re-synced into the audio view when isJump is
                // false, for example on first load. A jump or an invalid session reopens the whole
                // list at the chosen video from index 0.
                if (BrilatecApplication.getInstance().service.isPlayValid() && !isJump) {
                    mAudioView.updateRemoteData();
                } else {
                    BrilatecApplication.getInstance().service.openVideoInList(PlayerController.getInstance().getPlayList(), videoModel, 0);
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            bindVoiceSerive(PlayerController.getInstance().getPlayList(), videoModel, 0);
        }

        // The detail URL is recorded on the service only if a service exists at this point.
        // onCreate of a later page compares it with its own URL to decide whether to start in
        // audio mode.
        if (BrilatecApplication.getInstance().service != null) {
            try {
                BrilatecApplication.getInstance().service.setCurrentDetailUrl(detailUrl);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // The audio view is given the model so the click handler can later tell whether it already
        // holds the same video.
        mAudioView.setmCurrentVideo(videoModel);
    }

    /** 初始化收费提示界面 */
    private void initCourseCompetencePanelLayout(LayoutInflater inflater) {
        mPayMessageHintPanelView = inflater.inflate(R.layout.player_video_pay_message_hint, null);
        mBuyVipMemberTv = (TextView) mPayMessageHintPanelView.findViewById(R.id.middle_competence_button);
        mPayMessageHintTv = (TextView) mPayMessageHintPanelView.findViewById(R.id.tv_pay_message_hint);
        mBuySingleClassBtn = (TextView) mPayMessageHintPanelView.findViewById(R.id.tv_buy_single_class);
        mPreSellTv = (TextView) mPayMessageHintPanelView.findViewById(R.id.tv_pre_sell);
        mReplayBtn = (TextView) mPayMessageHintPanelView.findViewById(R.id.tv_replay);
        mReplayBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        competenceReturnButton = (ImageView) mPayMessageHintPanelView.findViewById(R.id.competence_return_button);
        competenceReturnButton.setVisibility(View.GONE);
        competence_share_button = (ImageView) mPayMessageHintPanelView.findViewById(R.id.competence_share_button);
        competence_share_button.setVisibility(View.GONE);
        competence_share_button.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClick();
            }
        });
        competenceReturnButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(YoumiMediaPlayerActivity.this, "videodetails_player_playover_retun", "播放结束后点击返回次数");
                // The controller gets the back action first; the page closes only when the
                // controller does not handle it.
                boolean isSuccess = PlayerController.getInstance().onBackListener();
                if (!isSuccess) {
                    finish();
                }
            }
        });

        // Consumes every touch so taps on the overlay never reach the player underneath.
        mPayMessageHintPanelView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mReplayBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                rePlayVideo();
            }
        });

        // Both purchase buttons leave full screen first, then pass the view to the shared click
        // listener, which dispatches by id to onBuySingleClass or onBuyVipMember.
        mBuySingleClassBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                PlayerController.getInstance().onBackSmallScreen();
                MobclickAgent.onEvent(YoumiMediaPlayerActivity.this, "videodetails_player_tryover_buymember", "试看结束后购买课程点击次数");
                onDoubleOnClickListener.onClick(v);
                MobclickAgent.onEvent(YoumiMediaPlayerActivity.this, "videodetails_player_pay_buy", "付费视频提示中立即购买的点击量");
            }
        });

        mBuyVipMemberTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                PlayerController.getInstance().onBackSmallScreen();
                MobclickAgent.onEvent(YoumiMediaPlayerActivity.this, "videodetails_player_tryover_buymember", "试看结束后开通会员点击次数");
                onDoubleOnClickListener.onClick(v);
                MobclickAgent.onEvent(YoumiMediaPlayerActivity.this, "videodetails_player_pay_buymember", "付费提示中开通会员的点击量");
            }
        });
    }

    /** 重新播放当前视频 */
    public void rePlayVideo() {
        if (PlayerController.getInstance().getItemToPlay() != null && PlayerController.getInstance().getItemToPlay().getDataSource() != null) {
            VideoModel videoModel = PlayerController.getInstance().getItemToPlay().getDataSource();
            if (!videoModel.isBuy() && videoModel.isTry()) {
                MobclickAgent.onEvent(this, "videodetails_player_tryover_buymember", "试看结束后重看点击次数");
            } else {
                MobclickAgent.onEvent(this, "videodetails_player_playover_again", "播放结束后重新观看次数");
            }
        }

        PlayerController.getInstance().hideCustomPanel();
        PlayerController.getInstance().rePlay();
    }

    // 竖屏时关闭页面，否则先切回竖屏
    private void goFinishProcess() {
        // In landscape, the first call only requests portrait; the page closes on a later call
        // made in portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            finish();
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * Runs when the current item finishes. After details have loaded, an unbought item goes to
     * onPlayCompleteValidate. Otherwise the next item plays when there is one: an audio-only item
     * switches to audio and returns early, skipping the list scroll below, and a video item is
     * prepared. With no next item the player leaves full screen and shows the completion hint.
     */
    IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(IMediaPlayer mp) {
            mPlayCompletionFlag = true;
            if (PlayerController.getInstance() != null && PlayerController.getInstance().getCurrentPlayerItem() != null) {
                VideoModel videoModel = PlayerController.getInstance().getCurrentPlayerItem().getDataSource();
                // The finished item's resume position is reset to 0, so replaying it starts from
                // the beginning.
                videoModel.setLastwatchposition(0);
                // Before any detail response, mediaPlayerBeantotal is null and even unbought items
                // take the next-item branch.
                if (mediaPlayerBeantotal != null && !videoModel.isBuy()) {
                    onPlayCompleteValidate(getCurrentVideoModel());
                } else {// 已经点击购买课程
                    if (PlayerController.getInstance().isPlayNext()) {
                        VideoModel videoModel2 = PlayerController.getInstance().getItemToPlay().getDataSource();
                        // A next item without video is handed to the remote service as a jump
                        // instead of being prepared locally.
                        if (videoModel2 != null && !videoModel2.isVideo()) {
                            turnAudioPlay(null, true);
                            return;
                        }
                        PlayerController.getInstance().stop();
                        PlayerController.getInstance().onComplete();
                        PlayerController.getInstance().showPrepareLoading();
                        mPlayCompletionFlag = false;
                        PlayerController.getInstance().prepareAndStart();
                        mPlayerGatherAdapter.notifyDataSetChanged();
                        VideoModel dataSource = PlayerController.getInstance().getCurrentPlayerItem().getDataSource();
                        // Finds the new item's index by equals. If no entry matches,
                        // gatherposition keeps its previous value.
                        for (int i = 0; i < playList.size(); i++) {
                            if (dataSource.equals(playList.get(i))) {
                                gatherposition = i;
                                break;
                            }
                        }
                    } else {
                        PlayerController.getInstance().goSmallScreen();
                        onPlayCompleteHint();
                    }
                }

                // 列表跳转
                ryv_selections.scrollToPosition(gatherposition);// 详情导航的滚动
                // The full list may not have been laid out yet, so its scroll is smooth and
                // null-checked, while the detail strip jumps directly.
                if (bottom_more_rcv != null) {
                    bottom_more_rcv.smoothScrollToPosition(gatherposition);// 选集列表
                }
            }

        }
    };

    /**
     * Binds the detail views and routes most taps through onDoubleOnClickListener. Overlays that
     * must block the page behind them get touch listeners that consume every event.
     */
    private void initDetailsView() {
        rl_turnaudio_fav = (RelativeLayout) findViewById(R.id.rl_turnaudio_fav);
        nestedscrollview = (NestedScrollView) findViewById(R.id.nestedscrollview);
        btn_turn_audio = (Button) findViewById(R.id.btn_turn_audio);
        // Tag 0 means video mode and 1 audio mode. Several methods cast the tag straight to
        // Integer, so every mode switch must set it.
        btn_turn_audio.setTag(0);
        btn_play_rate = (Button) findViewById(R.id.btn_play_rate);
        // The label follows the app-wide rate. Normal speed 1 shows the generic label in white,
        // and 1.25, 1.5, 1.75 and 2 show xN in the main colour. Any other stored value leaves the
        // layout's text.
        if (BrilatecApplication.getInstance().getmPlayRate() == 1f) {
            btn_play_rate.setText("倍速");
            btn_play_rate.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else if (BrilatecApplication.getInstance().getmPlayRate() == 1.25f) {
            btn_play_rate.setText("x1.25");
            btn_play_rate.setTextColor(ContextCompat.getColor(this, R.color.main_color));
        } else if (BrilatecApplication.getInstance().getmPlayRate() == 1.5f) {
            btn_play_rate.setText("x1.5");
            btn_play_rate.setTextColor(ContextCompat.getColor(this, R.color.main_color));
        } else if (BrilatecApplication.getInstance().getmPlayRate() == 1.75f) {
            btn_play_rate.setText("x1.75");
            btn_play_rate.setTextColor(ContextCompat.getColor(this, R.color.main_color));
        } else if (BrilatecApplication.getInstance().getmPlayRate() == 2f) {
            btn_play_rate.setText("x2");
            btn_play_rate.setTextColor(ContextCompat.getColor(this, R.color.main_color));
        }

        iv_fav = (ImageView) findViewById(R.id.iv_fav);
        iv_buyvip = (ImageView) findViewById(R.id.iv_buyvip);
        rl_buy_viphtml = (RelativeLayout) findViewById(R.id.rl_buy_viphtml);
        iv_buy_viphtml = (ImageView) findViewById(R.id.iv_buy_viphtml);
        tv_buy_viphtml = (TextView) findViewById(R.id.tv_buy_viphtml);

        btn_buy_single = (Button) findViewById(R.id.btn_buy_single);
        rl_relate_album = (RelativeLayout) findViewById(R.id.rl_relate_album);
        iv_relate_albumimage = (RatioImageView) findViewById(R.id.iv_relate_albumimage);
        iv_relate_albumviplogo = (ImageView) findViewById(R.id.iv_relate_albumviplogo);
        tv_relate_albumtitle = (TextView) findViewById(R.id.tv_relate_albumtitle);
        tv_relate_albumsubtitle = (TextView) findViewById(R.id.tv_relate_albumsubtitle);
        tv_relate_albumintro = (TextView) findViewById(R.id.tv_relate_albumintro);
        rl_offlineclass = (RelativeLayout) findViewById(R.id.rl_offlineclass);
        ll_bottom_layout = (LinearLayout) findViewById(R.id.ll_bottom_layout);
        tv_all_title = (TextView) findViewById(R.id.tv_all_title);
        tv_all_collection = (TextView) findViewById(R.id.tv_all_collection);
        tv_all_selections = (TextView) findViewById(R.id.tv_all_selections);
        iv_close = (ImageView) findViewById(R.id.iv_close);

        bottom_more_rcv = (RecyclerView) findViewById(R.id.bottom_more_rcv);
        bottom_more_lecturor = (RecyclerView) findViewById(R.id.bottom_more_lecturor);

        rl_loading = (RelativeLayout) findViewById(R.id.rl_loading);
        rl_reload = (RelativeLayout) findViewById(R.id.rl_reload);
        rl_loading.setVisibility(View.VISIBLE);
        rl_reload.setVisibility(View.GONE);
        iv_net_error = (ImageView) findViewById(R.id.iv_net_error);
        mediaplaybuylistview = (MediaPlayBuyListView) findViewById(R.id.mediaplaybuylistview);

        ll_video_introduce = (LinearLayout) findViewById(R.id.ll_video_introduce);
        rl_video_introduce = (RelativeLayout) findViewById(R.id.rl_video_introduce);
        tv_video_brief_introduce2 = (TextView) findViewById(R.id.tv_video_brief_introduce2);
        iv_fold = (ImageView) findViewById(R.id.iv_fold);
        tv_video_brief_intro_title = (TextView) findViewById(R.id.tv_video_brief_intro_title);
        tv_album_ctime = (TextView) findViewById(R.id.tv_album_ctime);

        ll_selections = (LinearLayout) findViewById(R.id.ll_selections);
        tv_selections_title = (TextView) findViewById(R.id.tv_selections_title);
        tv_allselections = (TextView) findViewById(R.id.tv_allselections);
        ryv_selections = (RecyclerView) findViewById(R.id.ryv_selections);
        tv_selections_collection = (TextView) findViewById(R.id.tv_selections_collection);

        ll_surrounding_video = (LinearLayout) findViewById(R.id.ll_surrounding_video);
        tv_surrounding_title = (TextView) findViewById(R.id.tv_surrounding_title);
        ryv_surrounding = (RecyclerView) findViewById(R.id.ryv_surrounding);

        // One click listener serves all these views and branches on the view id.
        btn_turn_audio.setOnClickListener(onDoubleOnClickListener);
        tv_allselections.setOnClickListener(onDoubleOnClickListener);
        tv_all_collection.setOnClickListener(onDoubleOnClickListener);
        tv_relate_albumintro.setOnClickListener(onDoubleOnClickListener);
        rl_offlineclass.setOnClickListener(onDoubleOnClickListener);
        iv_fav.setOnClickListener(onDoubleOnClickListener);
        tv_selections_collection.setOnClickListener(onDoubleOnClickListener);
        iv_close.setOnClickListener(onDoubleOnClickListener);
        iv_net_error.setOnClickListener(onDoubleOnClickListener);

        // The bottom sheet, the reload and loading panels, and the purchase list consume touches
        // so the page behind them cannot be tapped.
        ll_bottom_layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        rl_reload.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        rl_loading.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mediaplaybuylistview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        // Cycles the speed 1 → 1.25 → 1.5 → 1.75 → 2 → 1. A stored rate outside these five leaves
        // rateF at 1, so the click resets to normal speed while the text stays unchanged.
        btn_play_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btn_play_rate.setTextColor(ContextCompat.getColor(YoumiMediaPlayerActivity.this, R.color.main_color));
                float rateF = 1;
                if (BrilatecApplication.getInstance().getmPlayRate() == 1f) {
                    btn_play_rate.setText("x1.25");
                    rateF = 1.25f;
                } else if (BrilatecApplication.getInstance().getmPlayRate() == 1.25f) {
                    btn_play_rate.setText("x1.5");
                    rateF = 1.5f;
                } else if (BrilatecApplication.getInstance().getmPlayRate() == 1.5f) {
                    btn_play_rate.setText("x1.75");
                    rateF = 1.75f;
                } else if (BrilatecApplication.getInstance().getmPlayRate() == 1.75f) {
                    btn_play_rate.setText("x2");
                    rateF = 2f;
                } else if (BrilatecApplication.getInstance().getmPlayRate() == 2f) {
                    btn_play_rate.setText("倍速");
                    btn_play_rate.setTextColor(ContextCompat.getColor(YoumiMediaPlayerActivity.this, R.color.white));
                    rateF = 1;
                }
                setPlayRate(rateF);
            }
        });
    }

    /**
     * Shows a given rate on the button without storing it. Values other than the five steps leave
     * the button unchanged.
     */
    public void updatePlayerRateUI(float rateF) {
        if (rateF == 1.0f) {
            btn_play_rate.setText("倍速");
            btn_play_rate.setTextColor(ContextCompat.getColor(this, R.color.white));
        } else if (rateF == 1.25f) {
            btn_play_rate.setText("x1.25");
            btn_play_rate.setTextColor(ContextCompat.getColor(this, R.color.main_color));
        } else if (rateF == 1.5f) {
            btn_play_rate.setText("x1.5");
            btn_play_rate.setTextColor(ContextCompat.getColor(this, R.color.main_color));
        } else if (rateF == 1.75f) {
            btn_play_rate.setText("x1.75");
            btn_play_rate.setTextColor(ContextCompat.getColor(this, R.color.main_color));
        } else if (rateF == 2f) {
            btn_play_rate.setText("x2");
            btn_play_rate.setTextColor(ContextCompat.getColor(this, R.color.main_color));
        }
    }

    // 设置播放倍速
    private void setPlayRate(float rateF) {
        BrilatecApplication.getInstance().setmPlayRate(rateF);
        if (PlayerController.getInstance().mAudioStart) {
            if (BrilatecApplication.getInstance().service != null) {
                try {
                    if (BrilatecApplication.getInstance().service.isPlayValid()) {
                        BrilatecApplication.getInstance().service.setPlayRate(rateF);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        } else {
            PlayerController.getInstance().setPlayRate(rateF);
        }
    }

    public String detailUrl;

    /**
     * Records detailUrl on the application, then sends the detail GET. A non-empty detailUrl is
     * fetched as given; otherwise the URL is built from id and mSourceType, plus the vid when one
     * is set. With neither an id nor a URL nothing is sent. Results arrive in detailsDataListener.
     */
    public void initDetailsData() {
        BrilatecApplication.getInstance().setDetailUrl(detailUrl);

        if (TextUtils.isEmpty(detailUrl)) {
            if (!TextUtils.isEmpty(id)) {
                String url = String.format("http://api.coursesite.example/clientApi/getNewAlbumDetailApi?id=%s&type=%s", id, mSourceType);
                if (!TextUtils.isEmpty(mSourceVid)) {
                    url += "&vid=" + mSourceVid;
                }

                GetRequest<DMediaPlayerBean> request = new GetRequest<DMediaPlayerBean>(url, MediaPlayDetailParser.class, detailsDataListener);
                request.go();
            }
        } else {
            GetRequest<DMediaPlayerBean> request = new GetRequest<DMediaPlayerBean>(detailUrl, MediaPlayDetailParser.class, detailsDataListener);
            request.go();
        }
    }

    /**
     * Whole-second timestamp of the last shake-triggered rotation change, used by onSensorChanged
     * for its time gate.
     */
    private long lastTimeStamp = 0;

    /**
     * Creates the full-list adapter once, with the current albumdesc and gatherposition. Later
     * responses only replace its data, so the constructor values stay those of the first load.
     */
    private void paddingGatherAll(MediaPlayerBean mediaPlayerBeantotal) {
        List<GatherListbean> gatherlist = mediaPlayerBeantotal.getGather().getGatherlist();
        if (gatherALlListAdater == null) {
            gatherALlListAdater = new GatherALlListAdater(this, gatherlist, albumdesc, gatherposition);
            LinearLayoutManager horLayoutManager = new LinearLayoutManager(this);
            horLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            bottom_more_rcv.setLayoutManager(horLayoutManager);
            gatherALlListAdater.setData(gatherlist);
            bottom_more_rcv.setAdapter(gatherALlListAdater);
        } else {
            gatherALlListAdater.setData(gatherlist);
        }
    }

    /**
     * Chooses the purchase widget from the boughtdesc type. Type 1 shows an image with HTML text,
     * 2 shows nothing, 3 and 6 show an image button, and 4 and 5 show a text button labelled with
     * the description. An unknown type keeps the previous visibility. The listeners are recreated
     * on each response and capture this response's type.
     */
    private void paddingBoughtData(BoughtDescBean boughtdesc) {
        final String type = boughtdesc.getType();
        String description = boughtdesc.getDescription();
        String image = boughtdesc.getImage();
        final String detailurl = boughtdesc.getDetailurl();
        final String jumptype = boughtdesc.getJumptype();
        // This local id hides the field id and is used only by the type 6 page jump.
        final String id = boughtdesc.getId();

        switch (type) {
            case "1":
                iv_buyvip.setVisibility(View.GONE);
                rl_buy_viphtml.setVisibility(View.VISIBLE);
                btn_buy_single.setVisibility(View.GONE);
                // Glide loads with the application context, so the request is not tied to this
                // activity's lifecycle.
                Glide.with(getApplicationContext()).load(image).into(iv_buy_viphtml);
                tv_buy_viphtml.setText(Html.fromHtml(description));
                break;
            case "2":
                iv_buyvip.setVisibility(View.GONE);
                rl_buy_viphtml.setVisibility(View.GONE);
                btn_buy_single.setVisibility(View.GONE);
                break;
            case "3":
                iv_buyvip.setVisibility(View.VISIBLE);
                rl_buy_viphtml.setVisibility(View.GONE);
                btn_buy_single.setVisibility(View.GONE);
                Glide.with(getApplicationContext()).load(image).into(iv_buyvip);
                break;
            case "4":
            case "5":
                MobclickAgent.onEvent(this, "videodetails_hyzx_block_exposure", "视频播放页会员专享按钮曝光次数");

                iv_buyvip.setVisibility(View.GONE);
                rl_buy_viphtml.setVisibility(View.GONE);
                btn_buy_single.setVisibility(View.VISIBLE);
                btn_buy_single.setText(description);
                break;
            case "6":
                iv_buyvip.setVisibility(View.VISIBLE);
                rl_buy_viphtml.setVisibility(View.GONE);
                btn_buy_single.setVisibility(View.GONE);
                Glide.with(getApplicationContext()).load(image).into(iv_buyvip);
                break;
        }

        // The HTML banner always opens the VIP purchase screen.
        rl_buy_viphtml.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                showJoinVipDialog();
                MobclickAgent.onEvent(YoumiMediaPlayerActivity.this, "详情购买V", "钻石购买");
            }
        });
        // Types 1 and 3 open the VIP purchase screen; type 6 jumps to the page described by
        // jumptype, id and detailurl.
        iv_buyvip.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                switch (type) {
                    case "3":
                    case "1":
                        showJoinVipDialog();
                        MobclickAgent.onEvent(YoumiMediaPlayerActivity.this, "详情购买V", "钻石购买");
                        break;
                    case "6":
                        InstanceUI.jumpPage(YoumiMediaPlayerActivity.this, jumptype, id, "", detailurl, false, false);
                        break;
                }
            }
        });
        // Type 4 opens the VIP purchase screen and type 5 opens the course purchase list.
        btn_buy_single.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                switch (type) {
                    case "4":
                        showJoinVipDialog();
                        MobclickAgent.onEvent(YoumiMediaPlayerActivity.this, "详情购买V", "钻石购买");
                        break;
                    case "5":
                        showCourseBuyDialog();
                        break;
                }
            }
        });
    }

    /**
     * Fills the album card and the expandable description. Both are hidden together unless the tab
     * title and the image are both present.
     */
    private void paddingRelateAlbum(final Albumdescbean albumdesc) {
        MobclickAgent.onEvent(this, "videodetails_spjj_block_exposure", "视频简介曝光次数");
        if (TextUtils.isEmpty(albumdesc.getTabtitle()) || TextUtils.isEmpty(albumdesc.getImage())) {
            rl_relate_album.setVisibility(View.GONE);
            ll_video_introduce.setVisibility(View.GONE);
        } else {
            rl_relate_album.setVisibility(View.VISIBLE);
            ll_video_introduce.setVisibility(View.VISIBLE);
            // The placeholder shows until the album image loads.
            Glide.with(getApplicationContext()).load(albumdesc.getImage()).placeholder(R.drawable.image_youmi_ft).into(iv_relate_albumimage);
            // 会员logo
            if (TextUtils.isEmpty(albumdesc.getViplogo())) {
                iv_relate_albumviplogo.setVisibility(View.GONE);
            } else {
                iv_relate_albumviplogo.setVisibility(View.VISIBLE);
                Glide.with(getApplicationContext()).load(albumdesc.getViplogo()).into(iv_relate_albumviplogo);
            }
            tv_relate_albumtitle.setText(albumdesc.getTitle());
            tv_relate_albumsubtitle.setText(albumdesc.getSubtitle());
            // 线下班判定
            if (albumdesc.getViphuodong().isEmpty()) {
                // The offline-class row appears only when viphuodong has entries; its click
                // handler reads entry 0.
                rl_offlineclass.setVisibility(View.GONE);
            } else {
                rl_offlineclass.setVisibility(View.VISIBLE);
            }
            tv_video_brief_intro_title.setText(albumdesc.getTabtitle());
            tv_album_ctime.setText(albumdesc.getTotaltime());
            tv_video_brief_introduce2.setText(albumdesc.getDescription());
            // Max lines is opened to 1000 first so that getLineCount on the first pre-draw
            // measures the full text. For example, 8 lines get clamped to 5 with the fold icon
            // shown at tag 0 (folded); 4 lines hide the icon.
            tv_video_brief_introduce2.setMaxLines(1000);
            ViewTreeObserver viewTreeObserver = tv_video_brief_introduce2.getViewTreeObserver();
            // Returning true lets drawing go on. The listener stays registered but does nothing
            // once isState is false.
            viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (isState) {
                        isState = false;
                        int lineCount = tv_video_brief_introduce2.getLineCount();
                        if (lineCount > 5) {
                            tv_video_brief_introduce2.setMaxLines(5);
                            iv_fold.setVisibility(View.VISIBLE);
                            iv_fold.setTag(0);
                        } else {
                            iv_fold.setVisibility(View.GONE);
                        }
                    }
                    return true;
                }
            });
            // A tap toggles only while the fold icon is showing: tag 0 expands to 1000 lines and
            // sets tag 1, and tag 1 collapses to 5 lines and sets tag 0.
            rl_video_introduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iv_fold.isShown()) {
                        if ((int) (iv_fold.getTag()) == 0) {
                            iv_fold.setTag(1);
                            tv_video_brief_introduce2.setMaxLines(1000);
                            iv_fold.setImageResource(R.drawable.media_play_shouqi);
                        } else {
                            tv_video_brief_introduce2.setMaxLines(5);
                            iv_fold.setImageResource(R.drawable.media_play_zhankai);
                            iv_fold.setTag(0);
                        }
                    }

                }
            });
        }
    }

    private void paddingCorrelationData(CorrelationBean correlation) {
        final List<CorrelationRecord> record = correlation.getRecord();
        // An empty related list hides the whole section; a null list would throw here.
        if (record.isEmpty()) {
            ll_surrounding_video.setVisibility(View.GONE);
        } else {
            ll_surrounding_video.setVisibility(View.VISIBLE);
            tv_surrounding_title.setText(correlation.getTagtitle());
            // Nested scrolling is turned off so the list scrolls with the outer NestedScrollView
            // as one page.
            ryv_surrounding.setFocusable(false);
            perdescAdapter = new PerdescAdapter(YoumiMediaPlayerActivity.this, record);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            ryv_surrounding.setLayoutManager(linearLayoutManager);
            ryv_surrounding.setAdapter(perdescAdapter);
            ryv_surrounding.setNestedScrollingEnabled(false);
            perdescAdapter.setOnItemClickListener(new PerdescAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    CorrelationRecord correlationRecord = record.get(position);
                    String type = correlationRecord.getType();
                    String id = correlationRecord.getId();
                    String detailurl = correlationRecord.getDetailurl();
                    boolean isbuy = correlationRecord.isbuy();
                    // Related items of type 2 or 23 reload this same activity in place; every
                    // other type opens a separate screen through InstanceUI.
                    if ("2".equals(type) || "23".equals(type)) {
                        refreshCurrentPage(correlationRecord);
                    } else {
                        InstanceUI.jumpPage(YoumiMediaPlayerActivity.this, type, id, "", detailurl, isbuy, false);
                    }
                }
            });
        }
    }

    /** 刷新当前界面和数据 */
    private void refreshCurrentPage(CorrelationRecord correlationRecord) {
        // Reloads the page for a related record without starting a new activity. The player UI is
        // reset, audio mode is left, and the current item is stopped. Then id, type and detailUrl
        // point at the record, and details are requested again.
        PlayerController.getInstance().initVideoViewUI(null);
        turnVideoPlay();
        PlayerController.getInstance().pause();
        PlayerController.getInstance().stop();
        PlayerController.getInstance().onComplete();
        PlayerController.getInstance().showPrepareLoading();
        id = correlationRecord.getId();
        mSourceType = correlationRecord.getType();
        // The vid is cleared so the previous page's vid is not appended to a URL built from the
        // new id.
        mSourceVid = null;
        gatherposition = 0;
        perPosition = 0;
        detailUrl = correlationRecord.getDetailurl();
        initDetailsData();
        // Scrolls back to the top and shows the spinner, which the detail listener dismisses on
        // result or error.
        nestedscrollview.setScrollY(0);
        // 开始加载
        showDialog();
    }

    /** 关闭加载框 */
    private void dismissDialog() {
        // Only touches the dialog while the activity is not finishing.
        if (YoumiMediaPlayerActivity.this != null && !isFinishing()) {
            if (null != mLoadingDialog && mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }
    }

    /** 刷新当前界面和数据 */
    private void refreshCurrentPage(int position, GatherListbean gatherListbean) {
        // Same reset as the record overload, but the target is the gather item's recommend entry
        // at position. No scroll reset or spinner follows.
        PlayerController.getInstance().initVideoViewUI(null);
        turnVideoPlay();
        PlayerController.getInstance().pause();
        PlayerController.getInstance().stop();
        PlayerController.getInstance().onComplete();
        PlayerController.getInstance().showPrepareLoading();
        RecommendVideoBean recommendVideoBean = gatherListbean.getRecommend().get(position);
        id = recommendVideoBean.getId();
        mSourceType = recommendVideoBean.getType();
        mSourceVid = null;
        gatherposition = 0;
        perPosition = 0;
        detailUrl = recommendVideoBean.getDetailurl();
        initDetailsData();
    }

    /** 开始加载 */
    private void showDialog() {
        // The dialog is created on first use and reused after that. It can be cancelled, so back
        // hides it while the request continues.
        if (YoumiMediaPlayerActivity.this != null && !isFinishing()) {
            if (mLoadingDialog == null) {
                mLoadingDialog = new ProgressDialog(this);
                mLoadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mLoadingDialog.setMessage("加载中,请稍候...");
                mLoadingDialog.setIndeterminate(true);
                mLoadingDialog.setCancelable(true);
                mLoadingDialog.show();
            } else {
                mLoadingDialog.show();
            }
        }
    }

    private void paddingGatherData(MediaPlayerBean mediaPlayerBean) {
        // The episode strip is hidden when the gather list has zero or one entry. The full-list
        // sheet can still open it through tv_allselections.
        if (mediaPlayerBean.getGather().getGatherlist().size() <= 1) {
            ll_selections.setVisibility(View.GONE);
        } else {
            ll_selections.setVisibility(View.VISIBLE);
            MobclickAgent.onEvent(YoumiMediaPlayerActivity.this, "videodetails_xj_block_exposure", "选集曝光次数");
        }
        tv_selections_title.setText(mediaPlayerBean.getGather().getTabtitle());
        // The count shows allshow alone, or allshow/totalnum when a total is given, for example
        // 12/30.
        if (TextUtils.isEmpty(mediaPlayerBean.getGather().getTotalnum())) {
            tv_allselections.setText(mediaPlayerBean.getGather().getAllshow());
        } else {
            tv_allselections.setText(mediaPlayerBean.getGather().getAllshow() + "/" + mediaPlayerBean.getGather().getTotalnum());
        }
        // 设置横向滚动的集数
        gatherAdapter = new GatherAdapter(YoumiMediaPlayerActivity.this, mediaPlayerBean);
        // A new GatherAdapter is built on each response. setPlayList later reads its selection and
        // its playList.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(YoumiMediaPlayerActivity.this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        ryv_selections.setLayoutManager(linearLayoutManager);
        ryv_selections.setAdapter(gatherAdapter);
        ryv_selections.scrollToPosition(gatherposition);

        gatherAdapter.setOnItemClickLitener(new GatherAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // gatherposition is updated before the bounds check, so a tap that arrives before
                // playList is filled still moves the share and scroll index.
                gatherposition = position;
                if (playList.size() != 0 && position < playList.size()) {
                    VideoModel video = playList.get(position);
                    if (video != null) {
                        jumpVideoModel(video);
                    } else {
                        Toast.makeText(YoumiMediaPlayerActivity.this, "视频格式不正确", Toast.LENGTH_SHORT).show();
                    }

                    // Clearing clickPerdesc makes showShareDialog use the gather entry instead of
                    // a perdesc record.
                    clickPerdesc = false;
                    MobclickAgent.onEvent(YoumiMediaPlayerActivity.this, "videodetails_xj_block_changevideo", "播放页选集跳转次数");
                }
            }
        });

    }

    // 更新选集列表的当前播放项
    @Override
    public void updateGatherStatus(VideoModel video) {

        // Controller callback when the playing item changes. Both adapters mark the item as
        // current, and their play-next listeners are attached again on each call so gatherposition
        // follows the index they report.
        if (gatherAdapter != null) {
            gatherAdapter.setmCurrentVideo(video);
            gatherAdapter.notifyDataSetChanged();
            gatherAdapter.setOnPlayNextListener(new GatherAdapter.OnPlayNextListener() {
                @Override
                public void setPlayNextPos(int pos) {
                    gatherposition = pos;
                }
            });
        }

        if (gatherALlListAdater != null) {
            gatherALlListAdater.setmCurrentVideo(video);
            gatherALlListAdater.notifyDataSetChanged();
            gatherALlListAdater.setOnPlayNextListener(new GatherALlListAdater.OnPlayNextListener() {
                @Override
                public void setPlayNextPos(int pos) {
                    gatherposition = pos;
                }
            });

        }
    }

    /**
     * Target index of the last smoothMoveToPosition call.
     */
    private int mToPosition;// 记录要置顶的项

    /** 滑动到指定行 */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        // Scrolls a list so the position comes into view, using the first and last attached
        // children as the visible range. Targets outside the range use smoothScrollToPosition, and
        // the after-range case also sets mShouldScroll.
        mToPosition = position;
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        if (position < firstItem) {
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            int movePosition = position - firstItem;
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getRight();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            mRecyclerView.smoothScrollToPosition(position);
            mShouldScroll = true;
        }
    }

    @Override
    public void hideKeyBoard() {

    }

    /**
     * Returns from audio to video and starts playback. Rotation is re-enabled, the button goes to
     * tag 0, and the audio view is hidden. The service is then stopped, and the list entry at its
     * index is started through jumpVideoModel with the service's position carried over.
     */
    @Override
    public void normalTurnVideoPlay() {
        PlayerController.getInstance().setEnableOrientation();
        PlayerController.getInstance().mAudioStart = false;
        btn_turn_audio.setTag(0);
        btn_turn_audio.setText("转成音频");
        setAudioViewVisible(false);
        btn_turn_audio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.media_play_sound, 0, 0, 0);
        if (BrilatecApplication.getInstance().service != null) {
            try {
                BrilatecApplication.getInstance().service.stop();
                int position = BrilatecApplication.getInstance().service.getCurrentPlayItem();
                List<VideoModel> lists = PlayerController.getInstance().getPlayList();
                // An out-of-range service index leaves video stopped and shows a toast. Without a
                // service nothing restarts.
                if (lists != null && position >= 0 && position < lists.size()) {
                    VideoModel video = lists.get(position);
                    video.setLastwatchposition(BrilatecApplication.getInstance().service.getCurrentPosition());
                    mPlayCompletionFlag = false;
                    jumpVideoModel(video);
                } else {
                    ToastU.showShort(this, "当前没有可播放的视频");
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Leaves audio mode and copies the service's position into the matching item, but starts
     * nothing. onPlayPreValidate calls it and its caller then prepares the video. Rotation is not
     * re-enabled here, unlike normalTurnVideoPlay.
     */
    @Override
    public void onTurnVideoPlay() {
        // 音频转视频
        PlayerController.getInstance().mAudioStart = false;
        btn_turn_audio.setTag(0);
        btn_turn_audio.setText("转成音频");
        setAudioViewVisible(false);
        btn_turn_audio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.media_play_sound, 0, 0, 0);
        if (BrilatecApplication.getInstance() != null && BrilatecApplication.getInstance().service != null) {
            try {
                BrilatecApplication.getInstance().service.stop();
                int position = BrilatecApplication.getInstance().service.getCurrentPlayItem();
                // mCurrentVideoPosition is the controller index saved when audio was entered. A
                // match updates the current item; otherwise the list entry at the service's index
                // is updated.
                if (position == mCurrentVideoPosition) {// 最后播放位置一致
                    if (PlayerController.getInstance().getCurrentPlayerItem() != null) {
                        VideoModel video = PlayerController.getInstance().getCurrentPlayerItem().getDataSource();
                        video.setLastwatchposition(BrilatecApplication.getInstance().service.getCurrentPosition());
                    }
                } else {
                    List<VideoModel> lists = PlayerController.getInstance().getPlayList();
                    if (lists != null && position >= 0 && position < lists.size()) {
                        VideoModel video = lists.get(position);
                        video.setLastwatchposition(BrilatecApplication.getInstance().service.getCurrentPosition());
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pulls the service's current item into both episode adapters and scrolls both lists to it. A
     * RemoteException is logged and the lists keep their state.
     */
    @Override
    public void onSyncGatherData() {
        if (BrilatecApplication.getInstance() != null && BrilatecApplication.getInstance().service != null) {
            try {
                if (BrilatecApplication.getInstance().service.getCurrentVideoModel() != null && gatherAdapter != null) {
                    gatherAdapter.setmCurrentVideo(BrilatecApplication.getInstance().service.getCurrentVideoModel());
                    gatherAdapter.notifyDataSetChanged();
                    VideoModel dataSource = BrilatecApplication.getInstance().service.getCurrentVideoModel();
                    // Recomputes gatherposition by equals over playList. With no match, it keeps
                    // its last value.
                    for (int i = 0; i < playList.size(); i++) {
                        if (dataSource.equals(playList.get(i))) {
                            gatherposition = i;
                            break;
                        }
                    }
                    ryv_selections.scrollToPosition(gatherposition);// 详情导航的滚动
                }

                // The full-list adapter exists only after paddingGatherAll or showAllSelections
                // has run, so this half can be skipped.
                if (BrilatecApplication.getInstance().service.getCurrentVideoModel() != null && gatherALlListAdater != null) {
                    gatherALlListAdater.setmCurrentVideo(BrilatecApplication.getInstance().service.getCurrentVideoModel());
                    gatherALlListAdater.notifyDataSetChanged();
                    if (bottom_more_rcv != null) {
                        bottom_more_rcv.smoothScrollToPosition(gatherposition);// 选集列表
                    }
                }

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    private void paddingTutorData(final Tutordescbean tutordesc) {
        MobclickAgent.onEvent(YoumiMediaPlayerActivity.this, "videodetails_jsjj_block_exposure", "讲师简介曝光次数");
        if (TextUtils.isEmpty(tutordesc.getAllauthorname())) {
            tv_relate_albumintro.setVisibility(View.GONE);
        } else {
            tv_relate_albumintro.setVisibility(View.VISIBLE);
            // With exactly one tutor the link shows that tutor's name. With two or more, or none,
            // it shows the combined name.
            if (tutordesc.getTutorlist().size() == 1) {
                tv_relate_albumintro.setText(tutordesc.getTutorlist().get(0).getAuthorname());
            } else {
                tv_relate_albumintro.setText(tutordesc.getAllauthorname());
            }
        }
    }

    /**
     * A successful payment asks for fresh user info tagged PAY_SUCC and sets mProcessSuccess.
     * onResume turns the flag into a delayed reload. Other payment keys are ignored.
     */
    private ModelManager.ModelStatusListener<PaySuccTypeEvent, String> payResultListener = new ModelManager.ModelStatusListener<PaySuccTypeEvent, String>() {

        @Override
        public void onModelUpdate(PaySuccTypeEvent key, String model) {
            switch (key) {
                case DEFAULT_VALUE:
                    YoumiRoomUserManager.getInstance().getUserInfoSave(UserEvent.PAY_SUCC);
                    mProcessSuccess = true;
                    break;
            }
        }

        @Override
        public void onModelsGet(PaySuccTypeEvent key, List<String> models) {

        }

        @Override
        public void onModelGet(PaySuccTypeEvent key, String models) {

        }
    };

    /**
     * A login or a payment-driven user update also sets mProcessSuccess, so returning to the page
     * reloads details with the new rights.
     */
    private ModelManager.ModelStatusListener<UserEvent, UserModel> userListener = new ModelManager.ModelStatusListener<UserEvent, UserModel>() {

        @Override
        public void onModelUpdate(UserEvent key, UserModel model) {
            switch (key) {
                case HOME_LOGIN:
                    mProcessSuccess = true;
                    break;
                case PAY_SUCC:
                    mProcessSuccess = true;
                    break;
            }
        }

        @Override
        public void onModelsGet(UserEvent key, List<UserModel> models) {

        }

        @Override
        public void onModelGet(UserEvent key, UserModel models) {

        }
    };

    /**
     * Controller list index saved when switching to audio; onTurnVideoPlay compares it with the
     * service's index.
     */
    private int mCurrentVideoPosition = 0;

    /**
     * Set by the payment and user listeners, and consumed once in onResume.
     */
    private boolean mProcessSuccess = false;

    /**
     * Order matters: video resumes first, then a pending login or payment reload, then an
     * isRefresh reload, then the purchase list refresh.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        isPause = false;
        // Accelerometer updates at UI rate while visible; onStop unregisters them.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        // Video mode only. Playback resumes unless it had finished or the user paused it; audio
        // keeps running in the service untouched.
        if (1 != (Integer) (btn_turn_audio.getTag())) {
            if (PlayerController.getInstance() != null && !mPlayCompletionFlag && !PlayerController.getInstance().mUserPauseFlag) {
                PlayerController.getInstance().mCanPlayFlag = true;
                PlayerController.getInstance().resume();
            }
        }

        // After a login or payment, message 1 runs the full reset and reload 300 ms later.
        if (mProcessSuccess) {
            PlayerController.getInstance().mCanPlayFlag = true;
            mProcessSuccess = false;
            mHandler.sendEmptyMessageDelayed(1, 300);
        }

        if (isRefresh) {
            PlayerController.getInstance().mCanPlayFlag = true;
            initDetailsData();
            isRefresh = false;
        }

        // A purchase list still open reloads so it reflects purchases made while the page was
        // away.
        if (mediaplaybuylistview.isShown()) {
            mediaplaybuylistview.loadData(id, mSourceType);
        }

        // Static flag, cleared in onDestroy and not in onPause.
        isAlive = true;
    }

    /**
     * Created on the main thread, so messages run there. Message 1 goes back to video mode, resets
     * and stops the player, shows the loading state and requests details again. Other codes are
     * ignored.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    turnVideoPlay();
                    PlayerController.getInstance().initVideoViewUI(null);
                    PlayerController.getInstance().pause();
                    PlayerController.getInstance().stop();
                    PlayerController.getInstance().onComplete();
                    PlayerController.getInstance().showPrepareLoading();
                    initDetailsData();
                    break;
            }
        }
    };

    /**
     * Decides whether the caller may start video and sets up the overlay when it may not. Returns
     * true only for a video item that is a trial or bought while the album is not in presale. A
     * null model returns false and changes nothing.
     */
    private boolean onPlayPreValidate(VideoModel videoModel) {
        String padText;
        boolean result = false;
        if (null != videoModel) {
            // Presale shows the launch time from onlinetime on the overlay and blocks playback,
            // whatever the item's rights.
            if (mediaPlayerBeantotal != null && mediaPlayerBeantotal.ispersale()) {// 预定
                padText = mediaPlayerBeantotal.getOnlinetime();
                mPreSellTv.setVisibility(View.VISIBLE);
                mPreSellTv.setText(Html.fromHtml("该内容为预购内容<br/> 将于 <font color='#FF7B01'>  " + padText + "震撼上市</font> 敬请期待"));
                PlayerController.getInstance().showCustomPanel();
            } else {
                mPreSellTv.setVisibility(View.GONE);
                // An audio-only item is set as the data source and handed to the remote service;
                // false stops the caller from preparing video.
                if (!videoModel.isVideo()) {
                    PlayerController.getInstance().setDataSource(videoModel);
                    turnAudioPlay(null, true);
                } else if (videoModel.isTry() || videoModel.isBuy()) {
                    // When the service is still active, audio mode is left first so video and
                    // audio do not overlap.
                    if (PlayerController.getInstance().mAudioStart) {
                        onTurnVideoPlay();
                    }
                    result = true;
                } else {
                    // Neither trial nor bought: the paywall shows, with a buy button only when the
                    // item can be bought singly. Replay is hidden in both cases.
                    if (videoModel.isCanBuy()) {
                        mPayMessageHintTv.setText(R.string.video_not_support_try);
                        mReplayBtn.setVisibility(View.GONE);
                        mBuySingleClassBtn.setText("立即购买");
                        mBuySingleClassBtn.setVisibility(View.VISIBLE);
                        PlayerController.getInstance().showCustomPanel();
                    } else {
                        mPayMessageHintTv.setText(R.string.video_not_support_try);
                        mReplayBtn.setVisibility(View.GONE);
                        mBuySingleClassBtn.setVisibility(View.GONE);
                        PlayerController.getInstance().showCustomPanel();
                    }
                }
            }

        }
        return result;
    }

    /**
     * Shows the overlay once an unbought item finishes. For a trial, the text offers a course
     * purchase with a buy button when the item can be bought, or membership text otherwise, and
     * replay is shown in both cases. Other cases show the overlay with its previous text.
     */
    private void onPlayCompleteValidate(VideoModel videoModel) {
        if (null != videoModel) {
            mPreSellTv.setVisibility(View.GONE);
            PlayerController.getInstance().showCustomPanel();
            if (!videoModel.isBuy()) {// 是试看用户
                if (videoModel.isTry()) {
                    if (videoModel.isCanBuy()) {
                        PlayerController.getInstance().showCustomPanel();
                        mPayMessageHintTv.setText(R.string.competence_course_subtitle);
                        mReplayBtn.setVisibility(View.VISIBLE);
                        mBuySingleClassBtn.setText("立即购买");
                        mBuySingleClassBtn.setVisibility(View.VISIBLE);
                    } else {
                        mPayMessageHintTv.setText(R.string.competence_vip_subtitle);
                        mReplayBtn.setVisibility(View.VISIBLE);
                        mBuySingleClassBtn.setVisibility(View.GONE);
                    }
                }
            }
        }

    }

    private void onPlayCompleteHint() {

        // 显示播放完成提示
        mPreSellTv.setVisibility(View.GONE);
        // Shows the overlay with a finished message and a replay link, and hides the buy button.
        PlayerController.getInstance().showCustomPanel();
        PlayerController.getInstance().showCustomPanel();
        mPayMessageHintTv.setText("播放已完成");
        mReplayBtn.setVisibility(View.VISIBLE);
        mBuySingleClassBtn.setVisibility(View.GONE);
    }

    /**
     * Starts playback for freshly loaded details, then disables the controller's message panel.
     */
    private void onDetailDataUpdate() {
        setPlayList();
        PlayerController.getInstance().setMessagePanelDisable();
    }

    /**
     * Picks the item to start and starts it. mNotifyVID, when set, wins and is reset to -1 so it
     * applies once. Otherwise the server's one-based currentplayitem is used: "3" selects index 2,
     * and values of 0 or below select 0. With neither source, the controller gets a null data
     * source and nothing plays.
     */
    private void setPlayList() {
        Pair<VideoModel, Boolean> result = null;

        gatherAdapter.notifyDataSetChanged();
        VideoModel videoModel = null;

        if (mNotifyVID > -1) {
            if (gatherAdapter.selectCourseAt(mNotifyVID, false) != null) {
                result = gatherAdapter.selectCourseAt(mNotifyVID, false);
            }
            mNotifyVID = -1;
        } else if (!TextUtils.isEmpty(mediaPlayerBeantotal.getGather().getCurrentplayitem())) {
            // Integer.valueOf throws NumberFormatException for a non-numeric item.
            int curPos = Integer.valueOf(mediaPlayerBeantotal.getGather().getCurrentplayitem());
            if (curPos > 0) {
                if (gatherAdapter.selectCourseAt(curPos - 1, false) != null) {
                    result = gatherAdapter.selectCourseAt(curPos - 1, false);
                }
            } else {
                if (gatherAdapter.selectCourseAt(0, false) != null) {
                    result = gatherAdapter.selectCourseAt(0, false);
                }
            }
        }

        if (result != null) {
            videoModel = result.first;
        }

        // playList is only rebuilt for a selected item with an album id; otherwise the previous
        // list stays.
        if (videoModel != null && videoModel.getAlbumId() != null) {
            playList.clear();
            // selectCourseAt returns the item and a flag. When the flag is false, the adapter's
            // list becomes both the local list and the controller's list; when it is true, the
            // controller's list is cleared while the local list stays empty.
            if (!result.second) {
                playList.addAll(gatherAdapter.playList);
                PlayerController.getInstance().setPlayList(gatherAdapter.playList);
            } else {
                PlayerController.getInstance().setPlayList(null);
            }
            mPlayerGatherAdapter.notifyDataSetChanged();
        }
        PlayerController.getInstance().setDataSource(videoModel);
        // In audio mode the service is re-synced, or reopened at this item, instead of starting
        // video.
        if (PlayerController.getInstance().mAudioStart) {
            turnAudioPlay(videoModel, false);
        } else {
            if (videoModel != null && onPlayPreValidate(videoModel)) {
                turnVideoPlay();
                // 区分Wi-Fi及非Wi-Fi环境
                mPlayCompletionFlag = false;
                // Wi-Fi starts at once. A metered network shows the flow prompt, whose click
                // starts playback. No network shows an error toast and nothing starts.
                if (NetworkManager.getInstance().isWifi()) {
                    PlayerController.getInstance().prepareAndStart();
                } else if (NetworkManager.getInstance().isWapNetwork()) {
                    // 只有非Wi-Fi状态才需要判断此逻辑
                    PlayerController.getInstance().setFlowPlayVisibility(View.VISIBLE, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PlayerController.getInstance().prepareAndStart();
                        }
                    });
                } else {
                    ToastU.showShort(this, R.string.network_error);
                }
            }

        }
    }

    /**
     * RxBus event on the main thread. While this page is paused, playback that the controller
     * reports is paused again; the string payload is ignored.
     */
    @Subscribe(tags = {@Tag("video_isplay")}, thread = EventThread.MAIN_THREAD)
    public void videoisplaying(String s) {
        if (isPause) {
            if (PlayerController.getInstance() != null && PlayerController.getInstance().isPlaying()) {
                PlayerController.getInstance().pause();
            }

            Log.e("TAG", "isPause");
        }
    }

    /**
     * True between onPause and onResume; read by videoisplaying.
     */
    private boolean isPause;

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        isPause = true;
        // In video mode, playback is paused and blocked through mCanPlayFlag unless it had
        // finished. Audio mode leaves the service playing in the background.
        if (1 != (Integer) (btn_turn_audio.getTag())) {
            if (PlayerController.getInstance() != null && !mPlayCompletionFlag) {
                PlayerController.getInstance().mCanPlayFlag = false;
                PlayerController.getInstance().pause();
            }
        }
    }

    /**
     * The listener is added before super.onStart and removed in onStop, so network events are
     * handled only while visible.
     */
    @Override
    protected void onStart() {
        NetworkManager.getInstance().addListener(networkChangeListener);
        super.onStart();
    }

    @Override
    protected void onStop() {
        sensorManager.unregisterListener(this);
        // If the display is turned to landscape, the request is fixed to that landscape side;
        // portrait leaves the requested orientation as it was.
        setLandScapeRequestOrientation();
        NetworkManager.getInstance().removeListener(networkChangeListener);
        super.onStop();

    }

    /**
     * Tears down the shared controller: headset receiver, DRM stream, listeners and HTTP client
     * first, then stop, release and native player release.
     */
    @Override
    protected void onDestroy() {
        // 关闭耳机广播
        PlayerController.getInstance().unregisterHeadsetPlugReceiver();
        BrilatecApplication.getInstance().getDRMServer().disconnectCurrentStream();
        PlayerController.getInstance().unregisterAllListener();
        PaySuccTypeManager.getInstance().unregisterListener(payResultListener);
        YoumiRoomUserManager.getInstance().unregisterListener(userListener);
        PlayerController.getInstance().cancelOkHttpClien();
        PlayerController.getInstance().stop();
        PlayerController.getInstance().releaseAndStop();
        PlayerController.getInstance().releaseNativeMediaPlayer();
        isAlive = false;
        // Clearing the callback and the activity context on the shared controller stops it from
        // calling back into this destroyed activity.
        PlayerController.getInstance().setMediaControllCallBack(null);
        PlayerController.getInstance().setActivityContext(null);
        // The detail and favourite listeners are dropped; removeListener is kept.
        detailsDataListener = null;
        favListener = null;
        super.onDestroy();
        // RxBus unregistering happens after super.onDestroy, so the MAIN_THREAD subscriber stays
        // registered until the very end.
        RxBus.get().unregister(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only defined orientations are forwarded, so the controller can re-layout for portrait or
        // landscape.
        if (newConfig.orientation != Configuration.ORIENTATION_UNDEFINED) {
            PlayerController.getInstance().initConfigrationChange(newConfig);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        switch (keyCode) {
            // Menu is consumed and does nothing.
            case KeyEvent.KEYCODE_MENU:
                break;
            // Back goes to the controller first; the page finishes only when the controller does
            // not handle it. Other keys get the default handling.
            case KeyEvent.KEYCODE_BACK:
                boolean isSuccess = PlayerController.getInstance().onBackListener();
                if (!isSuccess) {
                    finish();
                }
                break;
            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);

    }

    /**
     * Starts the remote audio service through Utils.bind with the list, the start item and a mode,
     * either 0 or the button tag.
     */
    public void bindVoiceSerive(List<VideoModel> mVideoList, VideoModel video, int mode) {
        Utils.bind(mVideoList, video, mode);
    }

    /**
     * When true, sharing uses the perdesc record at perPosition instead of the gather entry.
     */
    private boolean clickPerdesc;
    public String mSourceType;
    private String mSourceVid;
    /**
     * Gather index from the notification extra or the running service; -1 means none, and
     * setPlayList consumes it once.
     */
    private int mNotifyVID = -1;
    public static final int MODEL_CURRENT_VIDEO = 0;
    public static final int MODEL_CURRENT_AUDIO = 1;
    /**
     * Static, so other classes can read it: true from onResume until onDestroy.
     */
    public static boolean isAlive = false;
    public boolean mShouldScroll; // 是否要执行自动滚动
    /**
     * Previous accelerometer reading truncated to ints; all three start at 0.
     */
    private int mX, mY, mZ;
    private Calendar mCalendar;
    private SensorManager sensorManager;

    /**
     * Local copy of the episode list. setPlayList fills it, and mPlayerGatherAdapter holds the
     * same instance.
     */
    private ArrayList<VideoModel> playList = new ArrayList<>();
    private ArrayList<VideoModel> perplayList = new ArrayList<>();
    private RecyclerView ryv_selections, ryv_surrounding;

    /**
     * On success the page is marked as not favourite. On error only the button is redrawn with the
     * unchanged flag and the server body is shown.
     */
    private AbstractRequest.Listener<AddFavBeansRequestData> removeListener = new AbstractRequest.Listener<AddFavBeansRequestData>() {
        @Override
        public void onResult(AbstractRequest<AddFavBeansRequestData> request, AddFavBeansRequestData addFavBeansRequestData) {
            isFav = false;
            changeSaveButton();
            ToastU.showShort(YoumiMediaPlayerActivity.this, "取消收藏");
        }

        @Override
        public void onError(AbstractRequest<AddFavBeansRequestData> requet, int statusCode, String body) {
            ToastU.showShort(YoumiMediaPlayerActivity.this, body);
            changeSaveButton();
        }
    };

    /**
     * Shown favourite state; it only flips when a favourite request succeeds or a detail response
     * arrives.
     */
    private boolean isFav;
    /**
     * Any successful reply marks the page as favourite; the toast appears only when the message is
     * succ.
     */
    private AbstractRequest.Listener<AddFavBeansRequestData> favListener = new AbstractRequest.Listener<AddFavBeansRequestData>() {
        @Override
        public void onResult(AbstractRequest<AddFavBeansRequestData> request, AddFavBeansRequestData addFavBeansRequestData) {
            if ("succ".equals(addFavBeansRequestData.getMsg())) {
                ToastU.showShort(YoumiMediaPlayerActivity.this, "收藏成功");
            }
            // The flag changes before redrawing, since changeSaveButton reads it.
            isFav = true;
            changeSaveButton();
        }

        @Override
        public void onError(AbstractRequest<AddFavBeansRequestData> requet, int statusCode, String body) {
            ToastU.showShort(YoumiMediaPlayerActivity.this, body);
            changeSaveButton();
        }
    };

    /**
     * Index into the perdesc records used for sharing when clickPerdesc is true; reset to 0 by
     * both page refreshes.
     */
    private int perPosition = 0;

    /**
     * Deletes the local record first and then asks the server. The UI changes only in
     * removeListener.
     */
    private void removeFav() {
        if (!TextUtils.isEmpty(id)) {
            collectionDao.deleteCollectionCompelete(id);
            // Type is folded into the single format argument, so the query becomes
            // id=<id>&type=<type>&isalbum=y.
            String favStr = String.format("http://api.coursesite.example/favalbum/remove/?id=%s&isalbum=y", id + "&type=" + mSourceType);
            GetRequest<AddFavBeansRequestData> req = new GetRequest<AddFavBeansRequestData>(favStr, GsonParser.class, AddFavBeansRequestData.class, removeListener);
            HttpDispatcher.getInstance().go(req);
        }
    }

    /**
     * Saves locally first and then asks the server. isFav flips in favListener, so a second tap
     * before the reply sends another add.
     */
    private void addFav() {
        if (!TextUtils.isEmpty(id)) {
            collectionDao.saveCollection(id);
            String favStr = String.format("http://api.coursesite.example/ClientApi/putfav?id=%s&type=%s", id, mSourceType);
            GetRequest<AddFavBeansRequestData> req = new GetRequest<AddFavBeansRequestData>(favStr, GsonParser.class, AddFavBeansRequestData.class, favListener);
            HttpDispatcher.getInstance().go(req);
        }
    }

    /** 按收藏状态刷新收藏按钮 */
    private void changeSaveButton() {
        // Keeps the heart icon, both collection labels, their drawables and the controller's
        // favourite state in step.
        if (isFav) {
            iv_fav.setImageResource(R.drawable.icon_favourite);
            tv_selections_collection.setText("已收藏");
            tv_all_collection.setText("已收藏");
            setCollectionDrawable();
            PlayerController.getInstance().favoriteStatusChange(true);
        } else {
            setDrawableNoCollection();
            tv_selections_collection.setText("收藏");
            tv_all_collection.setText("收藏");
            iv_fav.setImageResource(R.drawable.media_play_collect);
            PlayerController.getInstance().favoriteStatusChange(false);
        }
    }

    private void setDrawableNoCollection() {
        Drawable drawable = getResources().getDrawable(R.drawable.media_play_collect_btn);
        // Bounds are set by hand because setCompoundDrawables draws with the bounds it is given,
        // unlike the intrinsic-bounds variant. Both text views share one drawable instance.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_selections_collection.setCompoundDrawables(drawable, null, null, null);
        tv_all_collection.setCompoundDrawables(drawable, null, null, null);
    }

    private void setCollectionDrawable() {
        Drawable drawable = getResources().getDrawable(R.drawable.media_play_yisouhucang);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_selections_collection.setCompoundDrawables(drawable, null, null, null);
        tv_all_collection.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void onFavoriteClick(boolean isFavorite) {
        // performClick runs the same path as a tap on iv_fav: a login check, then add or remove
        // based on isFav. The isFavorite argument is not read.
        iv_fav.performClick();
    }

    @Override
    public void onShareClick() {
        showShareDialog();
    }

    /** 显示分享对话框 */
    private void showShareDialog() {
        // Two analytics events are logged before the share data is checked, so they count taps
        // even when no dialog opens.
        MobclickAgent.onEvent(this, "videodetails_player_share", "播放器统计用户点击分享次数");
        MobclickAgent.onEvent(this, "videodetails_share", "分享点击量");
        if (mediaPlayerBeantotal != null) {
            // Share data comes from the perdesc record at perPosition when clickPerdesc is set,
            // otherwise from the gather entry at gatherposition. An empty gather list shows
            // nothing.
            if (clickPerdesc) {
                PerdescShareBean sharedesc = mediaPlayerBeantotal.getPerdesc().getRecord().get(perPosition).getSharedesc();
                ShareDialog.getInstance().showDialog(this, sharedesc.getSharetitle(), sharedesc.getSharecontent(), sharedesc.getSinacontent(), sharedesc.getShareurl(), sharedesc.getShareimage(), null, new ShareInterface());
            } else if (!mediaPlayerBeantotal.getGather().getGatherlist().isEmpty()) {
                GatherShareBean shareBean = mediaPlayerBeantotal.getGather().getGatherlist().get(gatherposition).getShareBean();
                ShareDialog.getInstance().showDialog(this, shareBean.getSharetitle(), shareBean.getSharecontent(), shareBean.getSinacontent(), shareBean.getShareurl(), shareBean.getShareimage(), null, new ShareInterface());
            }
        }
    }

    @Override
    public void onPlayerGatherClick() {

    }

    /**
     * Overlay and controller purchase callbacks forward to the shared listeners with a null view;
     * those listeners do not read the view.
     */
    @Override
    public void onBuySingleClass() {
        courseBuyButtonListener.onClick(null);
    }

    @Override
    public void onBuyVipMember() {
        vipButtonListener.onClick(null);
    }

    /**
     * Controller's next button, following the same steps as the completion path. The current item
     * is stopped first. A video or null next item is prepared and located in playList, while an
     * audio-only item moves to audio mode.
     */
    @Override
    public void onNextPlay() {
        if (PlayerController.getInstance().isPlayNext()) {
            VideoModel videoModel2 = PlayerController.getInstance().getItemToPlay().getDataSource();
            PlayerController.getInstance().stop();
            PlayerController.getInstance().onComplete();
            // A null next model is treated as video and prepared locally.
            if (videoModel2 == null || videoModel2.isVideo()) {
                PlayerController.getInstance().showPrepareLoading();
                mPlayCompletionFlag = false;
                PlayerController.getInstance().prepareAndStart();
                mPlayerGatherAdapter.notifyDataSetChanged();
                VideoModel dataSource = PlayerController.getInstance().getCurrentPlayerItem().getDataSource();
                for (int i = 0; i < playList.size(); i++) {
                    if (dataSource.equals(playList.get(i))) {
                        gatherposition = i;
                        break;
                    }
                }
            } else {
                turnAudioPlay(null, true);
            }
        } else {
            // With no next item the player leaves full screen and shows the finished message.
            PlayerController.getInstance().goSmallScreen();
            onPlayCompleteHint();
        }
    }

    /**
     * Returns true when the controller has a non-empty list, so the caller can show its episode
     * strip.
     */
    @Override
    public boolean onShowGather() {
        boolean result = false;
        if (PlayerController.getInstance().getPlayList() != null && PlayerController.getInstance().getPlayList().size() > 0) {
            if (PlayerController.getInstance().getPlayList().size() > 0) {
                List<VideoModel> videoLists = PlayerController.getInstance().getPlayList();
                int position = videoLists.indexOf(PlayerController.getInstance().getCurrentPlayerItem().getDataSource());
                // indexOf returns -1 for an item not in the list. The > 0 test also skips
                // scrolling for index 0, which is already at the start.
                if (position < videoLists.size() && position > 0) {
                    mPlayerGatherGv.smoothScrollToPosition(position);
                }
                result = true;
            }
        }
        return result;
    }

    /**
     * In video mode this simulates a tap on the audio button so the full conversion runs; in audio
     * mode it does nothing.
     */
    @Override
    public void onChangeAudio() {
        if ((Integer) (btn_turn_audio.getTag()) == 0) {
            btn_turn_audio.performClick();
        }
    }

    /**
     * Each purchase and login listener pauses video before opening its screen.
     */
    private OnClickListener vipButtonListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            PlayerController.getInstance().pause();
            showJoinVipDialog();
            MobclickAgent.onEvent(YoumiMediaPlayerActivity.this, "详情购买V", "钻石购买");
        }
    };

    private OnClickListener loginButtonListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            PlayerController.getInstance().pause();
            showLogin();
        }
    };

    private OnClickListener courseBuyButtonListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            PlayerController.getInstance().pause();
            showCourseBuyDialog();
            MobclickAgent.onEvent(YoumiMediaPlayerActivity.this, "详情购买V", "单课购买");
        }
    };

    /** 详情页各按钮的防重复点击处理 */
    private View.OnClickListener onDoubleOnClickListener = new NoDoubleClickListener() {
        @Override
        protected void onNoDoubleClick(View v) {
            // Both animations are loaded on every click, whichever branch uses them.
            Animation upanimation = AnimationUtils.loadAnimation(YoumiMediaPlayerActivity.this, R.anim.slide_in_bottom);
            Animation downanimation = AnimationUtils.loadAnimation(YoumiMediaPlayerActivity.this, R.anim.slide_down_out);
            switch (v.getId()) {
                // Opens the full episode sheet and jumps it to the current episode.
                case R.id.tv_allselections:
                    showAllSelections(upanimation);
                    bottom_more_rcv.scrollToPosition(gatherposition);
                    break;
                // The sheet is hidden before its slide-out animation is set.
                case R.id.iv_close:
                    ll_bottom_layout.setVisibility(View.GONE);
                    ll_bottom_layout.setAnimation(downanimation);
                    break;
                // Audio button in video state (tag 0). If audio is already active in the
                // controller, for example after a start from the voice service, only the button
                // and the service's play model are updated.
                case R.id.btn_turn_audio:
                    if ((Integer) (btn_turn_audio.getTag()) == 0) {
                        // 视频转音频
                        if (!NetworkManager.getInstance().isWifi()) {
                            MobclickAgent.onEvent(YoumiMediaPlayerActivity.this, "videodetails_player_monet_frequency", "非Wi-Fi网络下点击转音频播放次数");
                        }
                        MobclickAgent.onEvent(YoumiMediaPlayerActivity.this, "videodetails_frequency", "转音频点击次数");
                        if (PlayerController.getInstance().mAudioStart) {
                            btn_turn_audio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.media_play_turn_video, 0, 0, 0);
                            btn_turn_audio.setText("转成视频");
                            btn_turn_audio.setTag(1);
                            if (BrilatecApplication.getInstance().service != null) {
                                try {
                                    BrilatecApplication.getInstance().service.setPlayModel(1);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else if (PlayerController.getInstance().getItemToPlay() != null && PlayerController.getInstance().getItemToPlay().getDataSource() != null) {
                            // The controller index is saved for onTurnVideoPlay, and video is
                            // stopped before the service takes over.
                            mCurrentVideoPosition = PlayerController.getInstance().getPlayListItem();
                            PlayerController.getInstance().mAudioStart = true;
                            PlayerController.getInstance().setDisableOrientation();
                            btn_turn_audio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.media_play_turn_video, 0, 0, 0);
                            btn_turn_audio.setText("转成视频");
                            btn_turn_audio.setTag(1);
                            PlayerController.getInstance().pause();
                            PlayerController.getInstance().stop();
                            setAudioViewVisible(true);
                            if (BrilatecApplication.getInstance().service != null && PlayerController.getInstance() != null) {
                                try {
                                    // When the audio view already holds this same video, the last
                                    // watch position is uploaded first so audio continues from
                                    // there. Either way the service opens the whole list at the
                                    // current item with mode 1 (the tag).
                                    if (mAudioView.getmCurrentVideo() != null && mAudioView.getmCurrentVideo().equals(PlayerController.getInstance().getItemToPlay().getDataSource())) {
                                        // 同一个视频时带上已播放位置
                                        String mVideoID = PlayerController.getInstance().getItemToPlay().getDataSource().getVideoId();
                                        int pos = PlayerController.getInstance().getCurrentPlayerItem().getDataSource().getLastwatchposition();
                                        BrilatecApplication.getInstance().service.uploadSeekPosition(mVideoID, pos);
                                        BrilatecApplication.getInstance().service.openVideoInList(PlayerController.getInstance().getPlayList(), PlayerController.getInstance().getItemToPlay().getDataSource(), (Integer) btn_turn_audio.getTag());
                                    } else {
                                        BrilatecApplication.getInstance().service.openVideoInList(PlayerController.getInstance().getPlayList(), PlayerController.getInstance().getItemToPlay().getDataSource(), (Integer) btn_turn_audio.getTag());
                                    }
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // Without a bound service, binding starts one with the same list,
                                // item and mode.
                                bindVoiceSerive(PlayerController.getInstance().getPlayList(), PlayerController.getInstance().getItemToPlay().getDataSource(), (Integer) btn_turn_audio.getTag());
                            }
                            if (BrilatecApplication.getInstance().service != null) {
                                try {
                                    BrilatecApplication.getInstance().service.setCurrentDetailUrl(detailUrl);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                            mAudioView.setmCurrentVideo(PlayerController.getInstance().getItemToPlay().getDataSource());
                        } else {
                            ToastU.showShort(YoumiMediaPlayerActivity.this, "当前视频不能转音频");
                        }
                    } else {
                        // 音频转视频
                        PlayerController.getInstance().setFlowPlayVisibility(View.GONE, null);
                        // Audio button in audio state (tag 1). It returns to video only if the
                        // service's current item has video; audio-only courses get a toast.
                        VideoModel mVideoModel = null;
                        if (BrilatecApplication.getInstance().service != null) {
                            try {
                                mVideoModel = BrilatecApplication.getInstance().service.getCurrentVideoModel();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }
                        if (mVideoModel != null && mVideoModel.isVideo()) {
                            MobclickAgent.onEvent(YoumiMediaPlayerActivity.this, "videodetails_vidio", "转视频点击次数");
                            PlayerController.getInstance().setEnableOrientation();
                            PlayerController.getInstance().mAudioStart = false;
                            btn_turn_audio.setTag(0);
                            btn_turn_audio.setText("转成音频");
                            setAudioViewVisible(false);
                            btn_turn_audio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.media_play_sound, 0, 0, 0);
                            if (BrilatecApplication.getInstance().service != null) {
                                try {
                                    // The service is stopped, then the controller list entry at
                                    // the service's index receives the service model's last watch
                                    // position and is started through jumpVideoModel.
                                    BrilatecApplication.getInstance().service.stop();
                                    int position = BrilatecApplication.getInstance().service.getCurrentPlayItem();
                                    List<VideoModel> lists = PlayerController.getInstance().getPlayList();
                                    if (lists != null && position >= 0 && position < lists.size()) {
                                        VideoModel video = lists.get(position);
                                        VideoModel videoModel = BrilatecApplication.getInstance().service.getCurrentVideoModel();
                                        video.setLastwatchposition(videoModel.getLastwatchposition());
                                        mPlayCompletionFlag = false;
                                        jumpVideoModel(video);
                                    } else {
                                        ToastU.showShort(YoumiMediaPlayerActivity.this, "当前没有可播放的视频");
                                    }
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            ToastU.showShort(YoumiMediaPlayerActivity.this, "此课程只有音频，无法转成视频");
                        }
                    }
                    break;
                // Favourite taps from three views share one path. Without an id nothing happens,
                // and a logged-out user gets the login screen with video paused. Otherwise the
                // favourite is added or removed based on isFav.
                case R.id.iv_fav:
                case R.id.tv_selections_collection:
                case R.id.tv_all_collection:
                    if (!TextUtils.isEmpty(id)) {
                        if (!UserManager.getInstance().isLogin()) {
                            PlayerController.getInstance().pause();
                            showLogin();
                        } else if (!isFav) {
                            addFav();
                            MobclickAgent.onEvent(YoumiMediaPlayerActivity.this, "详情页面V", "收藏");
                        } else {
                            removeFav();
                        }
                    }
                    break;
                case R.id.tv_relate_albumintro:
                    showAllLecturer(upanimation, lecture_position);
                    break;
                // The offline-class row reads only the first viphuodong entry. Type 56 opens the
                // offline-class page, and type 1 opens a page with detailurl passed as both
                // arguments; other types do nothing.
                case R.id.rl_offlineclass: {
                    ViphuodongBean viphuodongBean = albumdesc.getViphuodong().get(0);
                    String type = viphuodongBean.getType();
                    String detailurl = viphuodongBean.getDetailurl();
                    boolean isend = viphuodongBean.isend();
                    switch (type) {
                        case "56":
                            InstanceUI.offLineActivity(YoumiMediaPlayerActivity.this, "", detailurl, isend);
                            break;
                        case "1":
                            InstanceUI.activity(YoumiMediaPlayerActivity.this, detailurl, detailurl);
                            break;
                    }
                    break;
                }
                // Retry from the error panel sends the detail request again and brings back the
                // loading panel.
                case R.id.iv_net_error:
                    initDetailsData();
                    rl_loading.setVisibility(View.VISIBLE);
                    rl_reload.setVisibility(View.GONE);
                    break;
                // The overlay's buy buttons reach here through their own listeners, which forward
                // the view.
                case R.id.tv_buy_single_class:
                    onBuySingleClass();
                    break;
                case R.id.middle_competence_button:
                    onBuyVipMember();
                    break;
            }
        }
    };

    /**
     * Opens the VIP purchase screen with a source label for this page.
     */
    public void showJoinVipDialog() {
        InstanceUI.payJewel(this, "视频播放页");
    }

    /**
     * Loads and slides in the purchase list only if it is not already showing; onResume reloads it
     * while it stays visible.
     */
    private void showBuyList() {
        if (!mediaplaybuylistview.isShown()) {
            mediaplaybuylistview.loadData(id, mSourceType);
            mediaplaybuylistview.setVisibility(View.VISIBLE);
            Animation upanimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
            mediaplaybuylistview.setAnimation(upanimation);
        }
    }

    /**
     * Opens the purchase list only when the controller has an item to play.
     */
    public void showCourseBuyDialog() {
        if (PlayerController.getInstance().getItemToPlay() != null && PlayerController.getInstance().getItemToPlay().getDataSource() != null) {
            showBuyList();
        }
    }

    /**
     * Reads the controller's current item without a null check; the completion listener checks it
     * just before calling.
     */
    private VideoModel getCurrentVideoModel() {
        return PlayerController.getInstance().getCurrentPlayerItem().getDataSource();
    }

    private void showLogin() {
        LoginUtil.getInstance().showLoginView(this);
    }

    /**
     * Fills the bottom sheet for episodes: switches the panels, syncs the favourite label and
     * drawable, and sets the count text and title.
     */
    private void showAllSelections(Animation upanimation) {
        ll_bottom_layout.setVisibility(View.VISIBLE);
        ll_bottom_layout.setAnimation(upanimation);
        tv_all_collection.setVisibility(View.VISIBLE);
        bottom_more_rcv.setVisibility(View.VISIBLE);

        bottom_more_lecturor.setVisibility(View.GONE);
        if (isFav) {
            tv_all_collection.setText("已收藏");
            setCollectionDrawable();
        } else {
            tv_all_collection.setText("收藏");
            setDrawableNoCollection();
        }

        tv_all_selections.setVisibility(View.VISIBLE);
        // Same count format as the strip: allshow, or allshow/totalnum when a total is given.
        if (TextUtils.isEmpty(gather.getTotalnum())) {
            tv_all_selections.setText(gather.getAllshow());
        } else {
            tv_all_selections.setText(gather.getAllshow() + "/" + gather.getTotalnum());
        }

        MobclickAgent.onEvent(YoumiMediaPlayerActivity.this, "videodetails_xj_block_list", "选集查看全部点击量");
        tv_all_title.setText(gather.getTabtitle());

        List<GatherListbean> gatherlist = gather.getGatherlist();
        // Creates the full-list adapter if paddingGatherAll has not, using the same setup.
        if (gatherALlListAdater == null) {
            // 全部选集
            gatherALlListAdater = new GatherALlListAdater(YoumiMediaPlayerActivity.this, gatherlist, albumdesc, gatherposition);
            LinearLayoutManager horLayoutManager = new LinearLayoutManager(YoumiMediaPlayerActivity.this);
            horLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            bottom_more_rcv.setLayoutManager(horLayoutManager);
            gatherALlListAdater.setData(gatherlist);
            bottom_more_rcv.setAdapter(gatherALlListAdater);
        } else {
            gatherALlListAdater.setData(gatherlist);
        }

        // The click listener is set again on every open. Positions index playList directly, and
        // taps are ignored while playList is empty.
        gatherALlListAdater.setOnItemClickLitener(new GatherALlListAdater.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                if (playList.size() != 0) {
                    VideoModel video = playList.get(position);
                    if (video != null) {
                        jumpVideoModel(video);
                    } else {
                        Toast.makeText(YoumiMediaPlayerActivity.this, "视频格式不正确", Toast.LENGTH_SHORT).show();
                    }
                    gatherposition = position;
                }
            }
        });
    }

    private void showAllLecturer(Animation upanimation, int lecture_position) {
        ll_bottom_layout.setVisibility(View.VISIBLE);
        ll_bottom_layout.setAnimation(upanimation);
        tv_all_collection.setVisibility(View.GONE);
        tv_all_selections.setVisibility(View.GONE);
        bottom_more_lecturor.setVisibility(View.VISIBLE);
        bottom_more_rcv.setVisibility(View.GONE);
        // A fresh tutor adapter is built on every open, so the list reflects the latest response;
        // item taps do nothing.
        if (tutordesc != null) {
            tv_all_title.setText(tutordesc.getHreftitle());
            final List<Totorlistbean> tutorlist = tutordesc.getTutorlist();

            tutorlistDetailAdapter = new TutorlistDetailAdapter(this, tutorlist);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            bottom_more_lecturor.setLayoutManager(linearLayoutManager);
            bottom_more_lecturor.setAdapter(tutorlistDetailAdapter);
            tutorlistDetailAdapter.setOnItemClickLitener(new TutorlistDetailAdapter.OnItemClickLitener() {
                @Override
                public void onItemClick(View view, int position) {
                }
            });
        }

    }

    /** 非Wi-Fi网络播放确认弹框 */
    private void showNetorkDialog(String netName) {
        // Asks before playing on a metered network. Confirm stores both preferences as true and
        // reloads details, also resuming video unless isFirstLoad. Cancel stores both as false and
        // closes the page. The dialog cannot be cancelled, so one button must be chosen.
        new AlertDialog.Builder(this)
                .setMessage("您正使用" + netName + "网络观看视频，运营商将会收取较高费用。是否继续？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSpUtil.setPalyWith3G(true);
                        mSpUtil.setShow3GDialog(true);
                        if (isFirstLoad) {
                            initDetailsData();
                            isFirstLoad = false;
                        } else {
                            initDetailsData();
                            PlayerController.getInstance().resume();
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSpUtil.setPalyWith3G(false);
                        mSpUtil.setShow3GDialog(false);
                        dialog.dismiss();
                        finish();
                    }
                }).setCancelable(false).show();
    }

    private void setLandScapeRequestOrientation() {
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        // Rotation values 1 and 3 are Surface.ROTATION_90 and ROTATION_270, which map to landscape
        // and reverse landscape. Values 0 and 2 change nothing.
        if (rotation == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (rotation == 3) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        }
    }

    /**
     * Shake detection that brings back sensor-driven rotation after a fixed orientation was
     * requested.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor == null)
	    {
            return;
	    }

        // While the controller's screen lock is on, shakes are ignored.
        if (PlayerController.getInstance().isLockScreen())
	    {
            return;
	    }
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Components are truncated to ints, so 9.7 becomes 9, and compared with the previous
            // reading. The first reading is compared with the initial zeros, so gravity alone can
            // trigger it.
            int x = (int) event.values[0];
            int y = (int) event.values[1];
            int z = (int) event.values[2];
            mCalendar = Calendar.getInstance();
            // Whole seconds; with the strict > 1 below, a new trigger needs at least 2 seconds.
            // For example, last 100 and now 101 is ignored, while 102 triggers.
            long stamp = mCalendar.getTimeInMillis() / 1000;
            mCalendar.get(Calendar.SECOND);
            int px = Math.abs(mX - x);
            int py = Math.abs(mY - y);
            int pz = Math.abs(mZ - z);
            int maxvalue = getMaxValue(px, py, pz);
            // 晃动明显且距上次超过1秒时恢复按传感器旋转
            if (maxvalue > 2 && stamp - lastTimeStamp > 1) {
                // A clear largest change above 2 restores sensor rotation and starts a new time
                // gate.
                lastTimeStamp = stamp;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            }
            // The previous values are updated on every reading, even without a trigger, so only
            // sudden changes count.
            mX = x;
            mY = y;
            mZ = z;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }

    private int getMaxValue(int px, int py, int pz) {
        // Returns the strictly largest of three values, or 0 when the top two tie. For example,
        // (3,1,0) gives 3 and (3,3,0) gives 0, so a tied reading never counts as a shake.
        int max = 0;
        if (px > py && px > pz) {
            max = px;
        } else if (py > px && py > pz) {
            max = py;
        } else if (pz > px && pz > py) {
            max = pz;
        }
        return max;
    }

    private boolean checkWifiStatus(final VideoModel video) {
        // Returns true to let the caller start now, and false on a metered network.
        boolean success = true;
        if (NetworkManager.getInstance().isWapNetwork()) {
            // 非Wi-Fi网络先显示流量播放提示，确认后再播放
            success = false;
            // The prompt's click sets the data source and repeats the validate-and-start steps
            // that jumpVideoModel skipped.
            PlayerController.getInstance().setFlowPlayVisibility(View.VISIBLE, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlayerController.getInstance().setDataSource(video);

                    if (null != video && onPlayPreValidate(video)) {
                        PlayerController.getInstance().showPrepareLoading();
                        PlayerController.getInstance().prepareAndStart();
                        mPlayerGatherAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
        return success;
    }

}
