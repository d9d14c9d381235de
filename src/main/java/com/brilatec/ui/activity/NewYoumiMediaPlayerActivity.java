/*
 * Drives a course detail page with an embedded player that plays either video, through the shared
 * PlayerController singleton, or audio, through a remote voice service reached as the application
 * singleton's service binder. onCreate takes the id, detail URL and type from the intent extras or
 * a deep-link Uri, builds the player, detail views, comment popup and tabs, then requests detail
 * and comment data. detailsDataListener fills each section and, through onDetailDataUpdate and
 * setPlayList, picks the starting item and starts playback. The Integer tag on btn_turn_audio and
 * PlayerController.mAudioStart together hold the current mode; the lifecycle, network, completion
 * and click callbacks all read them. gatherposition links the playing item to both selection
 * lists, and the listeners registered in onCreate and onStart are removed in onStop and onDestroy.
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
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.velvatra.account.event.UserEvent;
import cn.velvatra.account.manager.UserManager;
import cn.velvatra.account.model.UserModel;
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
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.R;
import com.brilatec.ui.adapter.updateadapter.CommentNewAdapter;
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
import com.brilatec.ui.beans.AddFavBeans;
import com.brilatec.ui.beans.updatebeans.DMediaPlayerBean;
import com.brilatec.ui.beans.updatebeans.DMediaPlayerBean.MediaPlayerBean;
import com.brilatec.ui.beans.updatebeans.DMediaPlayerBean.MediaPlayerBean.Albumdescbean;
import com.brilatec.ui.beans.updatebeans.DMediaPlayerBean.MediaPlayerBean.BoughtDescBean;
import com.brilatec.ui.beans.updatebeans.DMediaPlayerBean.MediaPlayerBean.CorrelationBean;
import com.brilatec.ui.beans.updatebeans.DMediaPlayerBean.MediaPlayerBean.GatherBean.GatherListbean;
import com.brilatec.ui.beans.updatebeans.DMediaPlayerBean.MediaPlayerBean.GuessdescBean;
import com.brilatec.ui.beans.updatebeans.DMediaPlayerBean.MediaPlayerBean.MemberdescBean;
import com.brilatec.ui.beans.updatebeans.DMediaPlayerBean.MediaPlayerBean.PastdescBean;
import com.brilatec.ui.beans.updatebeans.DMediaPlayerBean.MediaPlayerBean.Tutordescbean;
import com.brilatec.ui.beans.updatebeans.DMediaPlayerBean.MediaPlayerBean.Tutordescbean.Totorlistbean;
import com.brilatec.ui.beans.updatebeans.DMediaPlayerCommentBean;
import com.brilatec.ui.control.OnMediaControllerCallback;
import com.brilatec.ui.dao.CollectionDao;
import com.brilatec.ui.dialog.ShareDialog;
import com.brilatec.ui.dialog.ShareInterface;
import com.brilatec.ui.http.parsers.MediaPlayDetailParser;
import com.brilatec.ui.main.BrilatecApplication;
import com.brilatec.ui.managers.CommentManager;
import com.brilatec.ui.managers.YoumiRoomUserManager;
import com.brilatec.ui.model.VideoModel;
import com.brilatec.ui.util.InstanceUI;
import com.brilatec.ui.util.LoginUtil;
import com.brilatec.ui.util.Utils;
import com.brilatec.ui.view.BasePopupWindow;
import com.brilatec.ui.view.CircleImageView;
import com.brilatec.ui.view.NoDoubleClickListener;
import com.brilatec.ui.view.RatioImageView;
import com.brilatec.ui.view.ResizeRelativeLayout;
import com.brilatec.ui.view.YoumiAudioView;
import com.brilatec.ui.view.mediaplayerbuyview.MediaPlayBuyListView;
import com.brilatec.video.control.IMediaPlayerController;
import com.brilatec.video.control.PlayerController;
import com.brilatec.video.utils.PreferenceUtil;
import com.brilatec.video.widget.YoumiMediaController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Acts as the player's media-controller callback, as an accelerometer listener that turns sensor
 * rotation back on after a shake, and as the dismiss listener of the comment popup built in
 * initCommentEditLayout.
 */
public class NewYoumiMediaPlayerActivity extends BaseCommentSwipeBackActivity implements OnMediaControllerCallback,
        SensorEventListener, PopupWindow.OnDismissListener{
    /**
     * Keys for the launching intent. KEY_ID and KEY_TYPE are also read as query parameters of the
     * intent's data Uri when neither an id extra nor a detail URL extra arrives.
     */
    public static final String KEY_ID = "id";
    public static final String KEY_DETAIURL = "key.detaiurl";
    public static final String KEY_TYPE = "type";
    public static final String KEY_VID = "key.vid";
    /**
     * The source extra is compared with "VoiceService" in onCreate; that value makes the page
     * start in audio mode without asking the voice service anything.
     */
    public static final String KEY_FROM_SOURCE = "key.from.source";
    /**
     * Int extra naming an index into the selections list; -1 means absent. setPlayList uses it
     * once to choose the starting item and then resets it to -1.
     */
    public static final String KEY_NOTIFY_VID = "key.notify.vid";

    /**
     * These two values are stored as the Integer tag of btn_turn_audio and are also passed as the
     * mode argument when the voice service opens a list from the audio button.
     */
    public static final int MODEL_CURRENT_VIDEO = 0; // 视频模式
    public static final int MODEL_CURRENT_AUDIO = 1; // 音频模式
    /**
     * Static flag, true from the end of onResume until onDestroy, so code outside this activity
     * can test whether a detail page is live.
     */
    public static boolean isAlive = false;

    private LayoutInflater inflater = null;
    private int lecture_position = 0;

    /**
     * Set by mCompletionListener when an item ends and cleared whenever a new item starts; while
     * true, onResume does not resume and onPause does not pause, so a finished video stays on its
     * end panel.
     */
    private boolean mPlayCompletionFlag = false; // 当前播放视频播放完毕标志

    /**
     * Set by the pay and user listeners after a payment or login. onResume consumes it by posting
     * message 1 to mHandler after 300 ms, which reloads the details with the new rights.
     */
    private boolean mProcessSuccess = false;
    /**
     * Both ablumId and id start from the same KEY_ID value. id is later replaced by the server's
     * id in detailsDataListener and used for favourites and buying, while ablumId keys the comment
     * list.
     */
    public String ablumId;
    public String id;
    private String mSourceVid;
    public String mSourceType;//视频类型
    /**
     * When set, initDetailsData requests this URL directly and ignores id and mSourceType; it is
     * also handed to the voice service so that a later entry can tell it is the same page.
     */
    public String detailUrl;//详情接口路径
    private DMediaPlayerBean.MediaPlayerBean.BoughtDescBean boughtdesc;//会员专享数据
    private DMediaPlayerBean.MediaPlayerBean.CorrelationBean correlation;//相关视频实体类
    private DMediaPlayerBean.MediaPlayerBean.GatherBean gather;//选集实体类
    private DMediaPlayerBean.MediaPlayerBean.Tutordescbean tutordesc;//讲师实体类
    private DMediaPlayerBean.MediaPlayerBean.Albumdescbean albumdesc;//专辑实体类
    /**
     * Set from the selections count in detailsDataListener: more than one item shows the tab host,
     * one or none hides it.
     */
    private boolean tabhostShow;//判断tabhost显示隐藏
    private ListView bottom_listview;
    private Button btn_play_rate;
    private Button btn_play_rate1;
    private PopupWindow mEditMenuWindow;



    private EditText mEt_menu;
    /**
     * Popup height seen the first time the comment layout shrinks (keyboard rising); later resizes
     * compare against it to decide whether the keyboard is still open. Zero means not yet
     * measured.
     */
    private int mMenuOpenedHeight;
    /**
     * itemid and itemuid are filled only by the five-argument replyReplyComment; a non-empty
     * itemid routes the send button to a reply to a reply.
     */
    private String itemid;
    private String itemuid;
    private TextView send_comment;
    private TextView tv_cancle;
    private ImageView tv_commentlist_write;
    /**
     * Kept up to date by listenerKeyBoardState and read by hideKeyBoard, which toggles the soft
     * input only while this is true.
     */
    private boolean mIsKeyboardOpened;
    private View rootView;

    /**
     * Full first page of comments from the last successful comment request; only its first two
     * entries are shown on this page.
     */
    List<DMediaPlayerCommentBean.CommentListBean.CommentNewBean> commentList;
    private CommentNewAdapter commentAdapter;
    private DMediaPlayerCommentBean.CommentListBean commentListBean;
    private RelativeLayout rl_comment_write;
    /**
     * Row holder of the comment being replied to, passed to CommentManager so the reply can be
     * shown in that row.
     */
    private CommentNewAdapter.ViewHolder viewHolder;

    /**
     * One-shot flag for the description's pre-draw listener: paddingRelateAlbum sets it to true
     * and the first pre-draw clears it, so lines are counted once per fill.
     */
    public boolean isState = true;
    /**
     * Reacts to connectivity changes only in video mode (mAudioStart false), because the voice
     * service handles its own playback.
     */
    private NetworkManager.OnNetworkChangeListener networkChangeListener = new NetworkManager
            .OnNetworkChangeListener() {
        @Override
        public void onNetworkChange() {
            if (!PlayerController.getInstance().mAudioStart) {
                // Off Wi-Fi the video is paused first; a metered network then shows the data-usage
                // panel (video mode only) and logs an analytics event, while no network just shows
                // a toast.
                if (!NetworkManager.getInstance().isWifi()) {
                    PlayerController.getInstance().pause();
                    if (NetworkManager.getInstance().isWapNetwork()) {
                        // The tag is always an Integer, set in initDetailsView before this
                        // listener is added in onStart, so the cast holds.
                        if (((Integer) btn_turn_audio.getTag()).intValue() == MODEL_CURRENT_VIDEO) {
                            // 视频模式才显示提示界面
                            PlayerController.getInstance().setFlowPlayVisibility(View.VISIBLE, null);
                        }
                        MobclickAgent.onEvent(NewYoumiMediaPlayerActivity.this, "videodetails_player_monet_exposure",
                                "非Wi-Fi提示出现次数");
                    } else {
                        ToastU.showShort(NewYoumiMediaPlayerActivity.this, "当前网络不可用");
                    }
                } else {
                    // Back on Wi-Fi an idle player is prepared and started, while a player that
                    // still reports playing is resumed.
                    if (!PlayerController.getInstance().isPlaying()) {
                        PlayerController.getInstance().prepareAndStart();
                    } else {
                        PlayerController.getInstance().resume();
                    }
                    if (((Integer) btn_turn_audio.getTag()).intValue() == MODEL_CURRENT_VIDEO) {
                        PlayerController.getInstance().setFlowPlayVisibility(View.GONE, null);
                        // mPrepareStartIntercepted marks a start that was held back earlier; it is
                        // cleared before retrying so the retry runs only once.
                        if (PlayerController.getInstance().mPrepareStartIntercepted) {
                            PlayerController.getInstance().mPrepareStartIntercepted = false;
                            PlayerController.getInstance().prepareAndStart();
                        }
                    }
                }
            }
        }
    };

    private RelativeLayout rl_turnaudio_fav;
    private NestedScrollView nestedscrollview;
    private LinearLayout ll_tabcontent1;
    private LinearLayout ll_tabcontent2;
    private RelativeLayout rl_tab1;
    private RelativeLayout rl_tab2;
    private TextView tv_tab1;
    private TextView tv_tab2;
    private View line1;
    private View line2;
    private LinearLayout ll_tabhost;
    private ImageView iv_fav;
    private ImageView iv_buyvip;
    private Button btn_turn_audio;
    private Button btn_buy_single;
    private RelativeLayout rl_relate_album;
    private RatioImageView iv_relate_albumimage;
    private ImageView iv_relate_albumviplogo;
    private TextView tv_relate_albumtitle;
    private TextView tv_relate_albumsubtitle;
    private TextView tv_relate_albumintro;
    private RelativeLayout rl_offlineclass;
    private LinearLayout ll_bottom_layout;
    private TextView tv_all_title;
    private TextView tv_all_collection;
    private TextView tv_all_selections;
    private ImageView iv_close;
    private RecyclerView bottom_more_rcv;
    private RecyclerView bottom_more_lecturor;
    private TextView tv_bottom_nodata;
    private RelativeLayout rl_loading;
    private RelativeLayout rl_reload;
    private ImageView iv_net_error;
    private MediaPlayBuyListView mediaplaybuylistview;
    private LinearLayout ll_video_introduce;
    private RelativeLayout rl_video_introduce;
    private TextView tv_video_brief_introduce2;
    private ImageView iv_fold;
    private TextView tv_video_brief_intro_title;
    private TextView tv_album_ctime;
    private LinearLayout ll_selections;
    private TextView tv_selections_title;
    private TextView tv_allselections;
    private RecyclerView ryv_selections;
    private TextView tv_selections_collection;
    private LinearLayout ll_surrounding_video;
    private TextView tv_surrounding_title;
    private RecyclerView ryv_surrounding;
    private RelativeLayout rl_no_comment;
    private RelativeLayout rl_ryv_commentlist;
    private TextView tv_commentlist_title;
    private TextView tv_comment_count;
    private CircleImageView userhead_imageview;
    private RecyclerView ryv_commentlist;
    private TextView tv_allcomment;
    private TextView tv_more;
    private SensorManager sensorManager;
    /**
     * True between onPause and onResume; the "video_isplay" bus subscriber uses it to stop
     * playback that begins while the page is in the background.
     */
    private boolean isPause;

    private GatherPlayerAdapter mPlayerGatherAdapter;

    private GatherAdapter gatherAdapter;
    private FrameLayout player_container;
    private RecyclerView mPlayerGatherGv;
    private TutorlistAdapter tutorlistAdapter;
    private TextView mPreSellTv;
    private TextView mReplayBtn;
    private DMediaPlayerBean.MediaPlayerBean mediaPlayerBeantotal;
    
    /**
     * Set when smoothMoveToPosition has to scroll past the last visible row, marking that a
     * second, exact scroll is still due.
     */
    public boolean mShouldScroll;
    
    private int mToPosition;
    
    private Calendar mCalendar;
    /**
     * Previous accelerometer readings, truncated to whole numbers, that onSensorChanged compares
     * with each new reading.
     */
    private int mZ;
    private int mY;
    private int mX;
    private GatherListViewAdapter gatherListViewAdapter;
    public boolean isclickReplay;
    private MemberdescAdapter memberdescAdapter;
    private MemberdescDetailAdapter memberdescDetailAdapter;
    private TutorlistDetailAdapter tutorlistDetailAdapter;
    private PerdescAdapter perdescAdapter;
    private PerdescDetailAdapter perdescDetailAdapter;
    private GatherALlListAdater gatherALlListAdater;
    private PastdescDetailAdapter pastdescDetailAdapter;
    private GuessdescAdapter guessdescAdapter;
    private GuessdescDetailAdapter guessdescDetailAdapter;
    private PastdescAdapter pastdescAdapter;
    private GuessdescBean guessdesc;//猜您想要实体类
    private PastdescBean pastdesc;//往期推荐实体类
    private MemberdescBean memberdesc;

    private TutorDetailAdapter tutorDetailAdapter;
    private CollectionDao collectionDao;
    /**
     * Chooses the share payload in showShareDialog: true shares the perdesc record at perPosition,
     * false the selection entry at gatherposition. Picking from the selections list sets it to
     * false.
     */
    private boolean clickPerdesc;
    /**
     * Target user of a reply; null or empty means the send button posts a new top-level comment on
     * the album.
     */
    private String toUid;


    private TextView tv_buy_viphtml;
    private ImageView iv_buy_viphtml;
    private RelativeLayout rl_buy_viphtml;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // Preference helper that the mobile-network dialog uses to save whether playback over a
        // mobile network is allowed.
        mSpUtil = BrilatecApplication.getInstance().getSpUtil();
        inflater = getLayoutInflater();
        // Swipe-back is turned off, so leaving the page goes through the back key handling in
        // onKeyDown.
        setSwipeBackEnable(false);
        setContentView(R.layout.activity_youmimedia_new_player);

        String keyFromSource = getIntent().getStringExtra(KEY_FROM_SOURCE);
        mNotifyVID = getIntent().getIntExtra(KEY_NOTIFY_VID, -1);

        // PlayerController is a singleton that outlives any one page, so the flags a previous page
        // may have left set are reset before this page uses it.
        PlayerController.getInstance().mCanPlayFlag = true;
        PlayerController.getInstance().mPrepareStartIntercepted = false;
        PlayerController.getInstance().mUserPauseFlag = false;

        id = getIntent().getStringExtra(KEY_ID);
        ablumId = getIntent().getStringExtra(KEY_ID);
        Log.i("NewYoumiMediaPlayer", "ablumId = getIntent().getStringExtra(KEY_ID):" + ablumId);
        detailUrl = getIntent().getStringExtra(KEY_DETAIURL);
        // Entering from the voice-service screen always means audio mode. Any other entry keeps
        // audio mode only if the running service already plays this same detail URL.
        if (keyFromSource != null && keyFromSource.equals("VoiceService")) {
            // 当前是语音播放界面进入的详情页
            PlayerController.getInstance().mAudioStart = true;
        } else {
            // 其他入口进入的详情页
            PlayerController.getInstance().mAudioStart = false;
            // 判断语音服务是否已开启
            if (BrilatecApplication.getInstance().service != null) {
                // Every call on the remote service can throw RemoteException; a failure leaves
                // video mode and mNotifyVID as they were.
                try {
                    String remoteDetailUrl = BrilatecApplication.getInstance().service.getCurrentDetailUrl();
                    int rPosition = BrilatecApplication.getInstance().service.getCurrentPlayItem();
                    if (remoteDetailUrl != null && detailUrl != null) {
                        // 语音服务可播放，且当前详情页地址与语音服务当前的详情页地址一致
                        if (BrilatecApplication.getInstance().service.isPlayValid() && remoteDetailUrl.equals(detailUrl)) {
                            PlayerController.getInstance().mAudioStart = true;
                            mNotifyVID = rPosition;
                        }
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
        mSourceType = getIntent().getStringExtra(KEY_TYPE);
        mSourceVid = getIntent().getStringExtra(KEY_VID);
        // Deep-link entry: with no id and no detail URL in the extras, type and id come from the
        // data Uri. mSourceVid stays whatever the extras gave.
        if (TextUtils.isEmpty(id) && TextUtils.isEmpty(detailUrl)) {
            Uri uri = getIntent().getData();
            if (null != uri) {
                mSourceType = uri.getQueryParameter(KEY_TYPE);
                id = uri.getQueryParameter(KEY_ID);
                ablumId = uri.getQueryParameter(KEY_ID);
                Log.i("NewYoumiMediaPlayer", " ablumId = uri.getQueryParameter(KEY_ID):" + ablumId);
            }
        }
        // A missing type defaults to "2", one of the two types that refreshCurrentPage reloads in
        // place.
        if (TextUtils.isEmpty(mSourceType)) {
            mSourceType = "2";
        }
        if (BrilatecApplication.mainActivity != null) {
            BrilatecApplication.mainActivity.musicUrl = null;
        }
        // Rotation follows the sensor from the start; onStop and the comment popup change this,
        // and onSensorChanged and onDismiss turn it back on.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        // The player views go in first, then the detail views, which give btn_turn_audio its
        // Integer tag; that tag must exist before the detail request below can finish and reach
        // setPlayList.
        initPlayerView();
        initDetailsView();
        // Unless this page takes over the running audio, the voice service is stopped so it does
        // not play over the video.
        if (!PlayerController.getInstance().mAudioStart) {
            try {
                if (BrilatecApplication.getInstance() != null && BrilatecApplication.getInstance().service != null) {
                    BrilatecApplication.getInstance().service.stop();
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // The detail and comment requests are independent; each fills its own views when it
        // returns.
        initDetailsData();
        initCommentlistData(ablumId);

        // Window root view, later used as the anchor when the comment popup is shown at the
        // bottom.
        rootView = getWindow().getDecorView().getRootView();
        initCommentEditLayout(getLayoutInflater());
        initTabChanged();
        // Stores "video_lock" as true in the player's preferences each time the page is created.
        PreferenceUtil.savePreference(this, "video_lock", true);
        collectionDao = new CollectionDao();
        // Pay and user listeners, the event-bus registration and the headset receiver registered
        // here are all undone in onDestroy.
        PaySuccTypeManager.getInstance().registerListener(payResultListener);
        YoumiRoomUserManager.getInstance().registerListener(userListener);
        RxBus.get().register(this);
        PlayerController.getInstance().registerHeadsetPlugReceiver();
    }

    /**
     * Wires the two tabs: each click shows its own content panel, hides the other, and moves the
     * highlight colour and underline to the clicked tab.
     */
    private void initTabChanged() {
        ll_tabhost = (LinearLayout) findViewById(R.id.ll_tabhost);
        ll_tabcontent1 = (LinearLayout) findViewById(R.id.ll_tabcontent1);
        ll_tabcontent2 = (LinearLayout) findViewById(R.id.ll_tabcontent2);
        rl_tab1 = (RelativeLayout) findViewById(R.id.rl_tab1);
        rl_tab2 = (RelativeLayout) findViewById(R.id.rl_tab2);
        tv_tab1 = (TextView) findViewById(R.id.tv_tab1);
        tv_tab2 = (TextView) findViewById(R.id.tv_tab2);
        line1 = findViewById(R.id.v_line_tab1);
        line2 = findViewById(R.id.v_line_tab2);
        rl_tab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_tabcontent1.setVisibility(View.VISIBLE);
                ll_tabcontent2.setVisibility(View.GONE);
                tv_tab1.setTextColor(ContextCompat.getColor(NewYoumiMediaPlayerActivity.this, R.color.font_color_28));
                tv_tab2.setTextColor(ContextCompat.getColor(NewYoumiMediaPlayerActivity.this, R.color.gray_a));
                line1.setVisibility(View.VISIBLE);
                line2.setVisibility(View.GONE);
            }
        });
        rl_tab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_tabcontent1.setVisibility(View.GONE);
                ll_tabcontent2.setVisibility(View.VISIBLE);
                tv_tab2.setTextColor(ContextCompat.getColor(NewYoumiMediaPlayerActivity.this, R.color.font_color_28));
                tv_tab1.setTextColor(ContextCompat.getColor(NewYoumiMediaPlayerActivity.this, R.color.gray_a));
                line2.setVisibility(View.VISIBLE);
                line1.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 隐藏tabhost
     */
    private void hiddeTabHost() {
        // Returns at once when the tab bar is already hidden; otherwise slides it 100 pixels down
        // over 100 ms. Visibility is set to GONE right after the animation starts, not when it
        // ends.
        if (ll_tabhost.getVisibility() == View.GONE) {
            return;
        }
        if (ll_tabhost.getVisibility() == View.GONE) {
            return;
        }
        ObjectAnimator transAnimator =
                ObjectAnimator.ofFloat(ll_tabhost, "translationY", 0, 100);
        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.play(transAnimator);
        animatorSet.setDuration(100);
        animatorSet.start();
        ll_tabhost.setVisibility(View.GONE);
    }

    /**
     * 显示tabhost
     */
    private void showTabHost() {
        // Mirror of hiddeTabHost: returns when already visible, otherwise slides the bar from 100
        // pixels below back to its place over 100 ms and marks it visible.
        if (ll_tabhost.getVisibility() == View.VISIBLE) {
            return;
        }
        if (ll_tabhost.getVisibility() == View.VISIBLE) {
            return;
        }
        ObjectAnimator transAnimator =
                ObjectAnimator.ofFloat(ll_tabhost, "translationY", 100, 0);
        AnimatorSet animatorSet = new AnimatorSet();

        animatorSet.play(transAnimator);
        animatorSet.setDuration(100);
        animatorSet.start();
        ll_tabhost.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new intent is neither stored with setIntent nor read, so the page keeps the content
        // that onCreate loaded.
        super.onNewIntent(intent);
    }

    /**
     * Views of the inflated pay-hint panel that the player shows over the video; onPlayPreValidate
     * and the completion handlers change their text and visibility.
     */
    private View mPayMessageHintPanelView;
    private TextView mBuyVipMemberTv;
    private TextView mPayMessageHintTv;
    private TextView mBuySingleClassBtn;
    private ImageView competenceReturnButton;
    private ImageView competence_share_button;
    private ImageView competence_fav_button;

    private void initPlayerView() {
        // 初始化播放器控制层
        PlayerController.getInstance().initPlayerController(this);
        // 初始化播放器
        PlayerController.getInstance().initNativeMediaPlayer();
        // The container must be found before the video view and the audio view are added to it;
        // both then occupy the same frame and only one is visible at a time.
        player_container = (FrameLayout) findViewById(R.id.player_container);
        // 播放器View添加至容器内
        PlayerController.getInstance().addPlayerViewToWindows(player_container);
        // 音频播放器View添加至容器内
        addAudioViewToWindows(player_container);
        // 初始化付费提示面板
        initCourseCompetencePanelLayout(inflater);
        // 添加自定义面板容器
        PlayerController.getInstance().setCustomPanelContainer(mPayMessageHintPanelView);
        // 添加播放完毕的监听器
        PlayerController.getInstance().setOnCompletionListener(mCompletionListener);
        // The screen-and-controller hide callback is given an empty body, so those hide events do
        // nothing on this page.
        PlayerController.getInstance().setScreenAndControllerHide(new IMediaPlayerController.screenAndControllerHide
                () {
            @Override
            public void hide() {

            }
        });
        // Player listeners registered here are removed by unregisterAllListener in onDestroy.
        PlayerController.getInstance().registerAllListener();
        // A null configuration applies the starting layout; onConfigurationChanged later passes
        // the real one.
        PlayerController.getInstance().initConfigrationChange(null);
        // The top control panel is inflated without a parent and handed to the controller, which
        // places it; the horizontal selections list in full screen lives inside it.
        View bottomControlTop = inflater.inflate(R.layout.include_control_panel_top, null);
        PlayerController.getInstance().setControlPanelTopLayout(bottomControlTop);
        mPlayerGatherGv = (RecyclerView) bottomControlTop.findViewById(R.id.rv_player_gather);
        // The adapter is given the activity's playList object itself, so setPlayList's clear and
        // addAll become visible after notifyDataSetChanged without a new adapter.
        mPlayerGatherAdapter = new GatherPlayerAdapter(this,playList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mPlayerGatherGv.setLayoutManager(linearLayoutManager);
        mPlayerGatherGv.setAdapter(mPlayerGatherAdapter);
        mPlayerGatherAdapter.setOnItemClickLitener(new GatherPlayerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                MobclickAgent.onEvent(NewYoumiMediaPlayerActivity.this,
                        "videodetails_player_fullscreen_anthology_changevideo", "通过选集跳转至其他视频的次数");
                // position indexes playList directly, which mirrors what the adapter shows; the
                // matching item is then played through jumpVideoModel.
                VideoModel video = (VideoModel) playList.get(position);
                if (video != null) {
                    jumpVideoModel(video);
                }

            }
        });
        // This activity receives the controller callbacks (next item, share, buy, audio switch);
        // onDestroy sets the callback back to null.
        PlayerController.getInstance().setMediaControllCallBack(this);
    }

    /**
     * 添加音频播放器窗口
     * @param window
     */
    public void addAudioViewToWindows(ViewGroup window) {
        // The audio view is created once, hidden at first, and reused; if it already sits in some
        // parent it is detached first, since Android refuses to add a view that still has a
        // parent.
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

    /**
     * 设定音频播放器窗口是否显示
     * @param isShow
     */
    public void setAudioViewVisible(boolean isShow) {
        // Hiding also releases the audio view's resources, so a later show relies on turnAudioPlay
        // or the audio button to give it a current item again.
        if (isShow) {
            mAudioView.setVisibility(View.VISIBLE);
        } else {
            mAudioView.setVisibility(View.GONE);
            mAudioView.releaseSource();
        }
    }

    /**
     * 当前播放列表跳转至指定VideoModel
     * @param video
     */
    private void jumpVideoModel(VideoModel video) {
        // Switching items always closes the selections panel, clears the completion flag and stops
        // the current playback before anything else, so two items never play together.
        PlayerController.getInstance().xuanjiDismiss();
        mPlayCompletionFlag = false;
        PlayerController.getInstance().pause();
        PlayerController.getInstance().stop();
        // In audio mode the new item goes to the voice service with isJump true, so the service
        // reopens the list at that item instead of refreshing from what it already plays.
        if (PlayerController.getInstance().mAudioStart) {
            PlayerController.getInstance().onCompleteNouploadRecord();
            turnAudioPlay(video, true);
        } else {
            // In video mode the item is set as data source before checks: on a metered network
            // checkWifiStatus returns false and leaves a click handler that repeats the checks and
            // starts later.
            PlayerController.getInstance().onComplete();
            PlayerController.getInstance().setDataSource(video);
            if (checkWifiStatus(video)) {
                if (video != null) {
                    // Playback starts only when onPlayPreValidate agrees; otherwise it has already
                    // shown a pre-sale or pay panel, or moved an audio-only item to the voice
                    // service.
                    if (onPlayPreValidate(video)) {
                        PlayerController.getInstance().showPrepareLoading();
                        PlayerController.getInstance().prepareAndStart();
                        mPlayerGatherAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * 转视频模式
     */
    private void turnVideoPlay() {
        // Does nothing unless the page is in audio mode. It flips the button back to video, hides
        // and releases the audio view, stops the service and copies its position back into the
        // matching video item.
        if (MODEL_CURRENT_AUDIO == ((Integer) btn_turn_audio.getTag()).intValue()) {
            PlayerController.getInstance().mAudioStart = false;
            btn_turn_audio.setText("听课");
            btn_turn_audio.setTag(MODEL_CURRENT_VIDEO);
            setAudioViewVisible(false);
            btn_turn_audio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.media_play_sound, 0, 0, 0);
            if (BrilatecApplication.getInstance() != null &&
                    BrilatecApplication.getInstance().service != null) {
                try {
                    BrilatecApplication.getInstance().service.stop();
                    int position = BrilatecApplication.getInstance().service.getCurrentPlayItem();
                    // 同步音频的播放位置
                    if (PlayerController.getInstance() != null &&
                            PlayerController.getInstance().getCurrentPlayerItem() != null) {
                        // When the service's item index equals the controller's list index, the
                        // current player item receives the position; otherwise the list entry at
                        // the service's index gets it, if that index is in range.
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

    /**
     * 转音频模式
     * @param video
     */
    private void turnAudioPlay(VideoModel video, boolean isJump) {
        // Switches the button and flag to audio mode first, so later callbacks such as onPause and
        // onResume already see audio mode and leave the video player alone.
        PlayerController.getInstance().mAudioStart = true;
        btn_turn_audio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.media_play_turn_video, 0, 0, 0);
        btn_turn_audio.setText("转成视频");
        btn_turn_audio.setTag(MODEL_CURRENT_AUDIO);
        setAudioViewVisible(true);
        VideoModel videoModel;
        // A null argument means play the item the controller would play next, as when setPlayList
        // or playback completion hands over an audio-only item.
        if (video == null) {
            videoModel = PlayerController.getInstance().getItemToPlay().getDataSource();
        } else {
            videoModel = video;
        }
        if (BrilatecApplication.getInstance().service != null) {
            try {
                // A service that is already playing validly and not asked to jump only refreshes
                // the audio view. Otherwise the current position is posted as "upload_record" and
                // the controller's list is opened at the chosen item with mode 0.
                if (BrilatecApplication.getInstance().service.isPlayValid() && !isJump) {
                    mAudioView.updateRemoteData();
                } else {
                    int currentPosition = BrilatecApplication.getInstance().service.getCurrentPosition();
                    RxBus.get().post("upload_record", currentPosition + "");
                    BrilatecApplication.getInstance().service.openVideoInList
                            (PlayerController.getInstance().getPlayList(),
                                    videoModel, 0);
                }
            }  catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            // With no service bound yet, Utils.bind is asked to start it with the same list, item
            // and mode 0.
            bindVoiceSerive(PlayerController.getInstance().getPlayList(), videoModel, 0);
        }

        // The service reference is read again because the bind above may not have produced one
        // yet; when it is still null the detail URL is not stored.
        if (BrilatecApplication.getInstance().service != null) {
            try {
                // 设置当前播放页面的详情页链接
                BrilatecApplication.getInstance().service.setCurrentDetailUrl(detailUrl);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // The audio view remembers the item, and the audio button later compares it with the
        // controller's item to decide whether to upload a seek position first.
        mAudioView.setmCurrentVideo(videoModel);
    }

    /**
     * 播放结束后可切换内容，以及提示信息的View缓存
     */
    private void initCourseCompetencePanelLayout(LayoutInflater inflater) {
        // Inflates the panel that covers the player for pre-sale notices, pay prompts and the
        // end-of-playback hint, and wires its buttons.
        mPayMessageHintPanelView = inflater.inflate(R.layout.player_video_pay_message_hint, null);
        mBuyVipMemberTv = (TextView) mPayMessageHintPanelView.findViewById(R.id.middle_competence_button);
        mPayMessageHintTv = (TextView) mPayMessageHintPanelView.findViewById(R.id.tv_pay_message_hint);
        mBuySingleClassBtn = (TextView) mPayMessageHintPanelView.findViewById(R.id.tv_buy_single_class);
        mPreSellTv = (TextView) mPayMessageHintPanelView.findViewById(R.id.tv_pre_sell);
        mReplayBtn = (TextView) mPayMessageHintPanelView.findViewById(R.id.tv_replay);
        mReplayBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        competenceReturnButton = (ImageView) mPayMessageHintPanelView.findViewById(R.id.competence_return_button);
        // The return, share and favourite buttons of the panel start hidden, so their click
        // handlers only run if the player shows them.
        competenceReturnButton.setVisibility(View.GONE);
        competence_share_button = (ImageView) mPayMessageHintPanelView.findViewById(R.id.competence_share_button);
        competence_share_button.setVisibility(View.GONE);
        competence_fav_button = (ImageView) mPayMessageHintPanelView.findViewById(R.id.competence_fav_button);
        competence_fav_button.setVisibility(View.GONE);
        competence_share_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClick();
            }
        });
        competence_fav_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClick();
            }
        });
        competenceReturnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(NewYoumiMediaPlayerActivity.this,
                        "videodetails_player_playover_retun", "播放结束后点击返回次数");
                // onBackListener returns false when the controller had nothing to undo (for
                // example not full screen); only then does the return button close the page.
                boolean isSuccess = PlayerController.getInstance().onBackListener();
                if (!isSuccess) {
                    finish();
                }
            }
        });
        // Returning true consumes every touch on the panel so taps cannot reach the player
        // underneath.
        mPayMessageHintPanelView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 拦截触屏事件
                return true;
            }
        });
        mReplayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rePlayVideo();
            }
        });
        // Both buy buttons first leave full screen, then go through onDoubleOnClickListener, which
        // dispatches by view id to onBuySingleClass or onBuyVipMember and filters double taps.
        mBuySingleClassBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerController.getInstance().onBackSmallScreen();
                MobclickAgent.onEvent(NewYoumiMediaPlayerActivity.this,
                        "videodetails_player_tryover_buymember", "试看结束后购买课程点击次数");
                onDoubleOnClickListener.onClick(v);
                MobclickAgent.onEvent(NewYoumiMediaPlayerActivity.this,
                        "videodetails_player_pay_buy", "付费提示中立即购买的点击量");
            }
        });
        mBuyVipMemberTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayerController.getInstance().onBackSmallScreen();
                MobclickAgent.onEvent(NewYoumiMediaPlayerActivity.this,
                        "videodetails_player_tryover_buymember", "试看结束后开通会员点击次数");
                onDoubleOnClickListener.onClick(v);
                MobclickAgent.onEvent(NewYoumiMediaPlayerActivity.this,
                        "videodetails_player_pay_buymember", "付费提示中开通会员的点击量");
            }
        });
    }

    /**
     * Logs a retry-after-trial event when the item is a trial that was not bought, and a
     * watch-again event otherwise, then hides the panel and replays the current item.
     */
    public void rePlayVideo() {
        if (PlayerController.getInstance().getItemToPlay() != null &&
                PlayerController.getInstance().getItemToPlay().getDataSource() != null) {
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

    /**
     * 执行活动的finish操作
     */
    private void goFinishProcess() {
        // In portrait the page closes; in landscape it only asks for portrait, so a second call is
        // needed to close it.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            finish();
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }
    private void initDetailsView() {
        rl_turnaudio_fav = (RelativeLayout) findViewById(R.id.rl_turnaudio_fav);
        nestedscrollview = (NestedScrollView) findViewById(R.id.nestedscrollview);
        btn_turn_audio = (Button) findViewById(R.id.btn_turn_audio);
        // The tag starts as MODEL_CURRENT_VIDEO; every later read casts it to Integer, so any code
        // that sets it must keep using an Integer.
        btn_turn_audio.setTag(MODEL_CURRENT_VIDEO);

        btn_play_rate = (Button) findViewById(R.id.btn_play_rate);
        btn_play_rate1 = (Button) findViewById(R.id.btn_play_rate1);

        // The label follows the stored rate. 1, 1.25, 1.5, 1.75 and 2 are exact in binary floating
        // point, so == matches them; any other value leaves the layout's text unchanged.
        if(BrilatecApplication.getInstance().getmPlayRate() == 1) {
            btn_play_rate.setText("倍速");
            btn_play_rate.setTextColor(ContextCompat.getColor(this,R.color.white));
        }else if(BrilatecApplication.getInstance().getmPlayRate() == 1.25f) {
            btn_play_rate.setText("x1.25");
            btn_play_rate.setTextColor(ContextCompat.getColor(this,R.color.main_color));
        }else if(BrilatecApplication.getInstance().getmPlayRate() == 1.5f) {
            btn_play_rate.setText("x1.5");
            btn_play_rate.setTextColor(ContextCompat.getColor(this,R.color.main_color));
        }else if(BrilatecApplication.getInstance().getmPlayRate() == 1.75f) {
            btn_play_rate.setText("x1.75");
            btn_play_rate.setTextColor(ContextCompat.getColor(this,R.color.main_color));
        }else if(BrilatecApplication.getInstance().getmPlayRate() == 2) {
            btn_play_rate.setText("x2");
            btn_play_rate.setTextColor(ContextCompat.getColor(this,R.color.main_color));
        }
        if(BrilatecApplication.getInstance().getmPlayRate() == 1) {
            btn_play_rate1.setText("倍速");
            btn_play_rate1.setTextColor(ContextCompat.getColor(this,R.color.white));
        }else if(BrilatecApplication.getInstance().getmPlayRate() == 1.25f) {
            btn_play_rate1.setText("x1.25");
            btn_play_rate1.setTextColor(ContextCompat.getColor(this,R.color.main_color));
        }else if(BrilatecApplication.getInstance().getmPlayRate() == 1.5f) {
            btn_play_rate1.setText("x1.5");
            btn_play_rate1.setTextColor(ContextCompat.getColor(this,R.color.main_color));
        }else if(BrilatecApplication.getInstance().getmPlayRate() == 1.75f) {
            btn_play_rate1.setText("x1.75");
            btn_play_rate1.setTextColor(ContextCompat.getColor(this,R.color.main_color));
        }else if(BrilatecApplication.getInstance().getmPlayRate() == 2) {
            btn_play_rate1.setText("x2");
            btn_play_rate1.setTextColor(ContextCompat.getColor(this,R.color.main_color));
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
        tv_bottom_nodata = (TextView) findViewById(R.id.tv_bottom_nodata);
        // Footer text shown at the end of the bottom-sheet list.
        tv_bottom_nodata.setText("已没有更多内容");
        rl_loading = (RelativeLayout) findViewById(R.id.rl_loading);
        rl_reload = (RelativeLayout) findViewById(R.id.rl_reload);
        // The loading overlay stays until detailsDataListener answers; on error it gives way to
        // the reload overlay, whose error icon retries.
        rl_loading.setVisibility(View.VISIBLE);
        rl_reload.setVisibility(View.GONE);
        iv_net_error = (ImageView) findViewById(R.id.iv_net_error);
        mediaplaybuylistview = (MediaPlayBuyListView) findViewById(R.id.mediaplaybuylistview);
        ll_video_introduce = (LinearLayout) findViewById(R.id.ll_video_introduce);
        rl_video_introduce = (RelativeLayout) findViewById(R.id.rl_video_introduce);
        tv_video_brief_introduce2 = (TextView) findViewById(R.id.tv_video_brief_introduce2);
        iv_fold = (ImageView) findViewById(R.id.iv_fold);
        tv_video_brief_intro_title = (TextView) findViewById(R.id.tv_video_brief_intro_title);
        tv_more = (TextView) findViewById(R.id.tv_more);
        tv_album_ctime = (TextView) findViewById(R.id.tv_album_ctime);
        ll_selections = (LinearLayout) findViewById(R.id.ll_selections);
        tv_selections_title = (TextView) findViewById(R.id.tv_selections_title);
        tv_allselections = (TextView) findViewById(R.id.tv_allselections);
        ryv_selections = (RecyclerView) findViewById(R.id.ryv_selections);
        tv_selections_collection = (TextView) findViewById(R.id.tv_selections_collection);
        rl_comment_write = (RelativeLayout) findViewById(R.id.rl_comment_write);
        ll_surrounding_video = (LinearLayout) findViewById(R.id.ll_surrounding_video);
        tv_surrounding_title = (TextView) findViewById(R.id.tv_surrounding_title);
        ryv_surrounding = (RecyclerView) findViewById(R.id.ryv_surrounding);
        rl_no_comment = (RelativeLayout) findViewById(R.id.rl_no_comment);
        rl_ryv_commentlist = (RelativeLayout) findViewById(R.id.rl_ryv_commentlist);
        tv_commentlist_title = (TextView) findViewById(R.id.tv_commentlist_title);
        tv_comment_count = (TextView) findViewById(R.id.tv_comment_count);
        userhead_imageview = (CircleImageView) findViewById(R.id.userhead_imageview);
        tv_commentlist_write = (ImageView) findViewById(R.id.tv_commentlist_write);
        ryv_commentlist = (RecyclerView) findViewById(R.id.ryv_commentlist);
        tv_allcomment = (TextView) findViewById(R.id.tv_allcomment);

        // One double-tap-filtered listener serves all these views and picks its action by view id
        // in onNoDoubleClick.
        tv_allcomment.setOnClickListener(onDoubleOnClickListener);
        tv_allselections.setOnClickListener(onDoubleOnClickListener);
        rl_no_comment.setOnClickListener(onDoubleOnClickListener);
        btn_turn_audio.setOnClickListener(onDoubleOnClickListener);
        tv_all_collection.setOnClickListener(onDoubleOnClickListener);
        tv_relate_albumintro.setOnClickListener(onDoubleOnClickListener);
        rl_offlineclass.setOnClickListener(onDoubleOnClickListener);
        iv_fav.setOnClickListener(onDoubleOnClickListener);
        tv_selections_collection.setOnClickListener(onDoubleOnClickListener);
        iv_close.setOnClickListener(onDoubleOnClickListener);
        iv_net_error.setOnClickListener(onDoubleOnClickListener);
        // Each overlay consumes every touch so taps on the bottom sheet, the reload or loading
        // cover, or the buy list do not fall through to the page beneath.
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

        // Cycles the rate 1 → 1.25 → 1.5 → 1.75 → 2 → 1. For example a stored 1.75 turns this
        // button's label to "x2" and rateF to 2; setPlayRate then stores and applies it and the
        // other rate button gets the same label.
        btn_play_rate1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("Tag","btn_play_rate.setOnClickListener");
                // rateF keeps 1.0 when the stored rate matches none of the five steps, so an
                // unknown value falls back to normal speed.
                float rateF = 1.0f;
                btn_play_rate1.setTextColor(ContextCompat.getColor(NewYoumiMediaPlayerActivity.this,R.color.main_color));
                if(BrilatecApplication.getInstance().getmPlayRate() == 1) {
                    btn_play_rate1.setText("x1.25");
                    rateF = 1.25f;

                }else if(BrilatecApplication.getInstance().getmPlayRate() == 1.25f) {
                    btn_play_rate1.setText("x1.5");
                    rateF = 1.5f;
                }else if(BrilatecApplication.getInstance().getmPlayRate() == 1.5f) {
                    btn_play_rate1.setText("x1.75");
                    rateF = 1.75f;
                }else if(BrilatecApplication.getInstance().getmPlayRate() == 1.75f) {
                    btn_play_rate1.setText("x2");
                    rateF = 2f;
                }else if(BrilatecApplication.getInstance().getmPlayRate() == 2) {
                    btn_play_rate1.setText("倍速");
                    btn_play_rate1.setTextColor(ContextCompat.getColor(NewYoumiMediaPlayerActivity.this,R.color.white));
                    rateF = 1.0f;
                }
                NewYoumiMediaPlayerActivity.this.setPlayRate(rateF);
                updatePlayerRateUI(btn_play_rate,rateF);
            }
        });
        // Same cycle as btn_play_rate1 driven from the other button; the two buttons always end
        // with the same label.
        btn_play_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("Tag","btn_play_rate.setOnClickListener");
                float rateF = 1.0f;
                btn_play_rate.setTextColor(ContextCompat.getColor(NewYoumiMediaPlayerActivity.this,R.color.main_color));

                if(BrilatecApplication.getInstance().getmPlayRate() == 1) {
                    btn_play_rate.setText("x1.25");
                    rateF = 1.25f;
                }else if(BrilatecApplication.getInstance().getmPlayRate() == 1.25f) {
                    btn_play_rate.setText("x1.5");
                    rateF = 1.5f;
                }else if(BrilatecApplication.getInstance().getmPlayRate() == 1.5f) {
                    btn_play_rate.setText("x1.75");
                    rateF = 1.75f;
                }else if(BrilatecApplication.getInstance().getmPlayRate() == 1.75f) {
                    btn_play_rate.setText("x2");
                    rateF = 2f;
                }else if(BrilatecApplication.getInstance().getmPlayRate() == 2) {
                    btn_play_rate.setText("倍速");
                    btn_play_rate.setTextColor(ContextCompat.getColor(NewYoumiMediaPlayerActivity.this,R.color.white));
                    rateF = 1.0f;
                }
                NewYoumiMediaPlayerActivity.this.setPlayRate(rateF);
                updatePlayerRateUI(btn_play_rate1,rateF);
            }

        });
        // Opens the comment popup for a new top-level comment, or the login page when the user is
        // signed out.
        rl_comment_write.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View view) {
                addComment();
            }
        });
    }
    /**
     * Shows "倍速" in white at normal speed and "x" plus the rate in the main colour for the four
     * faster steps; any other rate leaves the button unchanged.
     */
    public void updatePlayerRateUI(Button playRateButton, float rateF){
        Log.e("Tag", "updatePlayerRateUI");
        if(rateF == 1) {
            playRateButton.setText("倍速");
            playRateButton.setTextColor(ContextCompat.getColor(this,R.color.white));
        }else if(rateF == 1.25f) {
            playRateButton.setText("x1.25");
            playRateButton.setTextColor(ContextCompat.getColor(this,R.color.main_color));
        }else if(rateF == 1.5f) {
            playRateButton.setText("x1.5");
            playRateButton.setTextColor(ContextCompat.getColor(this,R.color.main_color));
        }else if(rateF == 1.75f) {
            playRateButton.setText("x1.75");
            playRateButton.setTextColor(ContextCompat.getColor(this,R.color.main_color));
        }else if(rateF == 2) {
            playRateButton.setText("x2");
            playRateButton.setTextColor(ContextCompat.getColor(this,R.color.main_color));
        }
    }
    private void setPlayRate(float rateF) {
        // The rate is stored on the application singleton first, so the labels built in
        // initDetailsView and the next click both read the new value.
        BrilatecApplication.getInstance().setmPlayRate(rateF);
        // In audio mode the rate reaches the voice service only while it plays validly; the stored
        // value still applies to later playback set up elsewhere.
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


    public void initDetailsData() {
        // 请求详情数据
        BrilatecApplication.getInstance().setDetailUrl(detailUrl);
        // A detail URL wins over the id. With neither, no request is made and the loading overlay
        // stays on screen.
        if (TextUtils.isEmpty(detailUrl)) {
            if (!TextUtils.isEmpty(id)) {
                // Builds the request from id and type, plus the video id when one was given; for
                // example type "2" and vid "7" add both as query parameters.
                String url = String.format("http://i.v.example/clientApi/getNewAlbumDetailApi?id=%s&type=%s", id, mSourceType);
                if (!TextUtils.isEmpty(mSourceVid)) {
                    url += "&vid=" + mSourceVid;
                }

                // Both branches report to detailsDataListener, so every refresh path ends in the
                // same section-filling code.
                GetRequest<DMediaPlayerBean> request = new GetRequest<>(
                        url, MediaPlayDetailParser.class, detailsDataListener);
                request.go();
            }
        } else {
            GetRequest<DMediaPlayerBean> request = new GetRequest<>(
                    detailUrl, MediaPlayDetailParser.class, detailsDataListener);
            request.go();
        }

    }

    public void initCommentlistData(String id) {
        if (!TextUtils.isEmpty(id)) {
            // Always asks for page 1 of the album's comments; later pages are left to the comment
            // activity.
            String url = String.format("http://v.example/api8/commentlist?from=%s&albumid=%s&p=%s", "album", id, 1);
            GetRequest<DMediaPlayerCommentBean> request = new GetRequest<>(
                    url, GsonParser.class, DMediaPlayerCommentBean.class, new AbstractRequest.Listener<DMediaPlayerCommentBean>() {

                @Override
                public void onResult(AbstractRequest<DMediaPlayerCommentBean> request, DMediaPlayerCommentBean dMediaPlayerCommentBean) {
                    // "9999" is the success code; any other code is ignored here, and network
                    // errors are also ignored, leaving the last comment list on screen.
                    if (dMediaPlayerCommentBean.getE().equals("9999")) {

                        commentListBean = dMediaPlayerCommentBean.getR();
                        commentList = commentListBean.getRecord();
                        tv_commentlist_title.setText("精彩评论");
                        // The avatar load is wrapped so a missing user object or image failure
                        // cannot stop the rest of the comment update.
                        try {
                            if (YoumiRoomUserManager.getInstance().isLogin()) {
                                String avatar = YoumiRoomUserManager.getInstance().getUser().getAvatar();
                                Glide.with(NewYoumiMediaPlayerActivity.this).load(avatar).dontAnimate().into(userhead_imageview);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // A total of "0" clears the count label instead of showing a zero.
                        if (commentListBean.getTotalnum().equals("0")) {
                            tv_comment_count.setText("");
                        } else {
                            tv_comment_count.setText(commentListBean.getTotalnum());
                        }
                        // Only the first two comments are shown. For example 5 comments show 2
                        // rows plus the view-all link, and 2 comments show both rows with the link
                        // hidden.
                        if (commentList.size() > 2) {
                            paddinCommentData(commentList.subList(0, 2));
                            tv_allcomment.setVisibility(View.VISIBLE);
                        } else {
                            paddinCommentData(commentList);
                            tv_allcomment.setVisibility(View.GONE);
                        }
                    }

                }

                @Override
                public void onError(AbstractRequest<DMediaPlayerCommentBean> requet, int statusCode, String body) {

                }
            });
            request.go();
        } else {
            ToastU.showShort(this, "请求评论数据的id为空");
        }
    }

    private void paddingGatherAll(MediaPlayerBean mediaPlayerBeantotal) {
        // Updates the full selections sheet only if it was already opened once; the adapter itself
        // is created lazily in showAllSelections.
        List<GatherListbean> gatherlist = mediaPlayerBeantotal.getGather().getGatherlist();
       if (gatherALlListAdater != null){
            gatherALlListAdater.setData(gatherlist);
       }
    }

    /**
     * 会员专享
     * @param boughtdesc
     */
    private void paddingBoughtData(final BoughtDescBean boughtdesc) {
        // The panel type is a string from the server; switching on a String throws
        // NullPointerException when it is null, so the server must always send it.
        final String type = boughtdesc.getType();
        final String description = boughtdesc.getDescription();
        String image = boughtdesc.getImage();
        final String detailurl = boughtdesc.getDetailurl();
        final String jumptype = boughtdesc.getJumptype();
        final String id = boughtdesc.getId();

        switch (type) {
            // Every type hides the HTML tip row; type 1 loads image and HTML text into it, type 3
            // loads the image into iv_buyvip, types 4 and 5 show the button with the description,
            // and type 6 shows iv_buyvip. Unknown types change nothing.
            case "1": // 1，HTML提示
                iv_buyvip.setVisibility(View.GONE);
                rl_buy_viphtml.setVisibility(View.GONE);
                btn_buy_single.setVisibility(View.GONE);
                Glide.with(getApplicationContext()).load(image).into(iv_buy_viphtml);
                tv_buy_viphtml.setText(Html.fromHtml(description));
                break;
            case "2": // 2，无提示
                iv_buyvip.setVisibility(View.GONE);
                rl_buy_viphtml.setVisibility(View.GONE);
                btn_buy_single.setVisibility(View.GONE);
                break;
            case "3": // 3，图片
                iv_buyvip.setVisibility(View.GONE);
                rl_buy_viphtml.setVisibility(View.GONE);
                btn_buy_single.setVisibility(View.GONE);
                Glide.with(getApplicationContext()).load(image).into(iv_buyvip);
                break;
            case "4": // 4，按钮提示
            case "5": // 5，按钮提示
                MobclickAgent.onEvent(NewYoumiMediaPlayerActivity.this, "videodetails_hyzx_block_exposure", "视频播放页会员专享按钮曝光次数");
                iv_buyvip.setVisibility(View.GONE);
                rl_buy_viphtml.setVisibility(View.GONE);
                btn_buy_single.setVisibility(View.VISIBLE);
                btn_buy_single.setText(description);
                break;
            case "6": // 6，跳转
                iv_buyvip.setVisibility(View.VISIBLE);
                rl_buy_viphtml.setVisibility(View.GONE);
                btn_buy_single.setVisibility(View.GONE);
                Glide.with(getApplicationContext()).load(image).into(iv_buyvip);
                break;
        }
        // These listeners capture the type at fill time; each detail load replaces them, so a
        // click always follows the latest panel type.
        rl_buy_viphtml.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                showJoinVipDialog();
                MobclickAgent.onEvent(NewYoumiMediaPlayerActivity.this, "详情购买V", "钻石购买");

            }
        });
        iv_buyvip.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Types 1 and 3 open the membership purchase; type 6 opens the page named by the
                // panel's jump type, id and detail URL.
                switch (type) {
                    case "3":
                    case "1":
                        showJoinVipDialog();
                        MobclickAgent.onEvent(NewYoumiMediaPlayerActivity.this, "详情购买V", "钻石购买");
                        break;
                    case "6":
                        InstanceUI.jumpPage(NewYoumiMediaPlayerActivity.this, jumptype, id, "", detailurl, false, false);
                        break;
                }
            }
        });
        btn_buy_single.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Type 4 opens the membership purchase; type 5 opens the single-course buy list.
                switch (type) {
                    case "4":
                        showJoinVipDialog();
                        MobclickAgent.onEvent(NewYoumiMediaPlayerActivity.this, "详情购买V", "钻石购买");
                        break;
                    case "5":
                        showCourseBuyDialog();
                        break;
                }
            }
        });
    }

    /**
     * 相关专辑介绍
     * @param albumdesc
     */
    private void paddingRelateAlbum(final Albumdescbean albumdesc) {
        MobclickAgent.onEvent(this, "videodetails_spjj_block_exposure", "视频简介曝光次数");
        // Without a tab title or an image both the related album card and the introduction block
        // are hidden and nothing else is filled.
        if (TextUtils.isEmpty(albumdesc.getTabtitle()) || TextUtils.isEmpty(albumdesc.getImage())) {
            rl_relate_album.setVisibility(View.GONE);
            ll_video_introduce.setVisibility(View.GONE);
        } else {
            rl_relate_album.setVisibility(View.VISIBLE);
            ll_video_introduce.setVisibility(View.VISIBLE);
            Glide.with(getApplicationContext()).load(albumdesc.getImage()).placeholder(R.drawable.image_youmi_ft).into(iv_relate_albumimage);
            if (TextUtils.isEmpty(albumdesc.getViplogo())) {
                iv_relate_albumviplogo.setVisibility(View.GONE);
            } else {
                iv_relate_albumviplogo.setVisibility(View.VISIBLE);
                Glide.with(getApplicationContext()).load(albumdesc.getViplogo()).into(iv_relate_albumviplogo);
            }
            tv_relate_albumtitle.setText(albumdesc.getTitle());
            tv_relate_albumsubtitle.setText(albumdesc.getSubtitle());
            // The offline-class row shows only when there is at least one activity entry; its
            // click handler reads entry 0, which this check makes present.
            if (albumdesc.getViphuodong().isEmpty()) {
                rl_offlineclass.setVisibility(View.GONE);
            } else {
                rl_offlineclass.setVisibility(View.VISIBLE);
            }
            isState = true;
            tv_video_brief_intro_title.setText(albumdesc.getTabtitle());
            tv_album_ctime.setText(albumdesc.getTotaltime());
            tv_video_brief_introduce2.setText(albumdesc.getDescription());
            // The text is first laid out with a very high line limit so the pre-draw listener can
            // count every line before deciding whether to fold it.
            tv_video_brief_introduce2.setMaxLines(1000);
            ViewTreeObserver viewTreeObserver = tv_video_brief_introduce2.getViewTreeObserver();
            // A listener is added on every fill and stays registered; isState makes each one act
            // only on the first pre-draw after the fill, and returning true lets drawing continue.
            viewTreeObserver.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {

                    if (isState) {
                        isState = false;
                        int lineCount = tv_video_brief_introduce2.getLineCount();

                        // Text longer than two lines is cut to two and shows the fold icon and
                        // "more" label with tag 0, meaning folded; two lines or fewer hide both.
                        if (lineCount > 2) {
                            tv_video_brief_introduce2.setMaxLines(2);
                            iv_fold.setVisibility(View.VISIBLE);
                            tv_more.setVisibility(View.VISIBLE);
                            iv_fold.setTag(0);
                        } else {
                            iv_fold.setVisibility(View.GONE);
                            tv_more.setVisibility(View.GONE);
                        }
                    }
                    return true;
                }
            });

            rl_video_introduce.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles only when the fold icon is shown. Tag 0 expands to the full text and
                    // sets tag 1; tag 1 folds back to two lines and sets tag 0.
                    if (iv_fold.isShown()) {
                        if (((Integer) iv_fold.getTag()).intValue() == 0) {
                            iv_fold.setTag(1);
                            tv_video_brief_introduce2.setMaxLines(1000);
                            iv_fold.setImageResource(R.drawable.media_play_shouqi);
                            tv_more.setText("收起更多");
                        } else {
                            tv_video_brief_introduce2.setMaxLines(2);
                            iv_fold.setImageResource(R.drawable.media_play_zhankai);
                            tv_more.setText("展开更多");
                            iv_fold.setTag(0);
                        }
                    }

                }
            });
        }
    }

    /**
     * 周边视频
     * @param correlation
     */
    private void paddingCorrelationData(CorrelationBean correlation) {
        // An empty record list hides the related-videos section; otherwise a new adapter over the
        // records replaces the old one each time details load.
        final List<CorrelationBean.CorrelationRecord> record = correlation.getRecord();
        if (record.isEmpty()) {
            ll_surrounding_video.setVisibility(View.GONE);
        } else {
            ll_surrounding_video.setVisibility(View.VISIBLE);
            tv_surrounding_title.setText(correlation.getTagtitle());
            ryv_surrounding.setFocusable(false);
            perdescAdapter = new PerdescAdapter(this, record);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            ryv_surrounding.setLayoutManager(linearLayoutManager);
            ryv_surrounding.setAdapter(perdescAdapter);
            // Nested scrolling is turned off so the list scrolls with the outer NestedScrollView
            // instead of on its own.
            ryv_surrounding.setNestedScrollingEnabled(false);
            perdescAdapter.setOnItemClickListener(new PerdescAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    CorrelationBean.CorrelationRecord correlationRecord = record.get(position);
                    String type = correlationRecord.getType();
                    String id = correlationRecord.getId();
                    String detailurl = correlationRecord.getDetailurl();
                    boolean isbuy = correlationRecord.isbuy();
                    // Types "2" and "23" reload this page in place for the chosen record; any
                    // other type opens its own page through InstanceUI.jumpPage.
                    if ("2".equals(type) || "23".equals(type)) {
                        refreshCurrentPage(correlationRecord);
                    } else {
                        InstanceUI.jumpPage(NewYoumiMediaPlayerActivity.this, type, id, "", detailurl, isbuy, false);
                    }
                }
            });
        }
    }

    private void paddinCommentData(final List<DMediaPlayerCommentBean.CommentListBean.CommentNewBean> commentList) {
        List<DMediaPlayerCommentBean.CommentListBean.CommentNewBean> record = commentList;
        // An empty list shows the "no comments" row, whose click opens the comment page; otherwise
        // a new adapter is built over the given list.
        if (record.isEmpty()) {
            rl_ryv_commentlist.setVisibility(View.GONE);
            rl_no_comment.setVisibility(View.VISIBLE);
        } else {
            rl_ryv_commentlist.setVisibility(View.VISIBLE);
            rl_no_comment.setVisibility(View.GONE);
            ryv_commentlist.setFocusable(false);
            commentAdapter = new CommentNewAdapter(this, record);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            ryv_commentlist.setLayoutManager(linearLayoutManager);
            ryv_commentlist.setAdapter(commentAdapter);
            ryv_commentlist.setNestedScrollingEnabled(false);
        }
    }

    //刷新当前页面
    private void refreshCurrentPage(CorrelationBean.CorrelationRecord correlationRecord) {
        // Reloads this page for a related record: the player is reset, audio mode is left,
        // playback stops, and the loading state shows before the ids change.
        PlayerController.getInstance().initVideoViewUI(null);
        turnVideoPlay();
        PlayerController.getInstance().pause();
        PlayerController.getInstance().stop();
        PlayerController.getInstance().onComplete();
        PlayerController.getInstance().showPrepareLoading();
        id = correlationRecord.getId();
        ablumId = correlationRecord.getId();
        Log.i("NewYoumiMediaPlayer", "ablumId=correlationRecord.getId():" + ablumId);
        mSourceType = correlationRecord.getType();
        // The previous video id is dropped so the new detail request carries none, and both
        // selection positions return to the first item.
        mSourceVid = null;
        gatherposition = 0;
        perPosition = 0;
        detailUrl = correlationRecord.getDetailurl();
        initDetailsData();
        initCommentlistData(ablumId);
        // Details and comments are requested again, the page scrolls to the top, and the progress
        // dialog shows until detailsDataListener dismisses it.
        nestedscrollview.setScrollY(0);
        showDialog();

    }
    /**
     * 消除进度条
     */
    private void dismissDialog() {
        // Skips the dismissal once the activity is finishing or when no dialog was ever made.
        if (!this.isFinishing() && mLoadingDialog != null) {
            if (mLoadingDialog.isShowing()) {
                mLoadingDialog.dismiss();
            }
        }
    }

    /**
     * 切换至推荐视频
     * @param position
     */
    private void refreshCurrentPage(int position, GatherListbean gatherListbean) {
        // Same reset as the record-based refreshCurrentPage, but the target is a recommendation
        // inside a selection entry, and ablumId and the comment list are left unchanged.
        PlayerController.getInstance().initVideoViewUI(null);
        turnVideoPlay();
        PlayerController.getInstance().pause();
        PlayerController.getInstance().stop();
        PlayerController.getInstance().onComplete();
        PlayerController.getInstance().showPrepareLoading();
        GatherListbean.RecommendVideoBean recommendVideoBean = gatherListbean.getRecommend().get(position);
        id = recommendVideoBean.getId();
        mSourceType = recommendVideoBean.getType();
        mSourceVid = null;
        gatherposition = 0;
        perPosition = 0;
        detailUrl = recommendVideoBean.getDetailurl();
        initDetailsData();

    }

    /**
     * 显示进度条
     */
    private void showDialog() {
        if (this == null || this.isFinishing()) {
            return;
        }
        // The dialog is created once and reused; it can be cancelled, and dismissDialog hides it
        // when the detail request returns.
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

    /**
     * 课程目录
     * @param mediaPlayerBean
     */
    private void paddingGatherData(final MediaPlayerBean mediaPlayerBean) {
        // The selections section shows only for two or more items; with one or none it stays
        // hidden, though the adapter below is still built for setPlayList.
        if (mediaPlayerBean.getGather().getGatherlist().size() <= 1) {
            ll_selections.setVisibility(View.GONE);
        } else {
            ll_selections.setVisibility(View.VISIBLE);
            MobclickAgent.onEvent(this, "videodetails_xj_block_exposure", "选集曝光次数");
        }
        tv_selections_title.setText(mediaPlayerBean.getGather().getTabtitle());
        // Without a total the label shows only the shown count; with one it reads shown/total, for
        // example "12/40".
        if (TextUtils.isEmpty(mediaPlayerBean.getGather().getTotalnum())) {
            tv_allselections.setText(mediaPlayerBean.getGather().getAllshow());
        } else {
            tv_allselections.setText(mediaPlayerBean.getGather().getAllshow() + "/" + mediaPlayerBean.getGather().getTotalnum());
        }
        // A new adapter is built from the whole detail payload; setPlayList later reads its
        // playList and its selectCourseAt, so it must exist before onDetailDataUpdate runs.
        gatherAdapter = new GatherAdapter(this, mediaPlayerBean);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        ryv_selections.setLayoutManager(linearLayoutManager);
        ryv_selections.setAdapter(gatherAdapter);
        // Keeps the list at the remembered selection, which refreshCurrentPage resets to 0.
        ryv_selections.scrollToPosition(gatherposition);
        gatherAdapter.setOnItemClickLitener(new GatherAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, final int position) {
                // gatherposition is stored before the range check, so an out-of-range tap still
                // moves the remembered position even though nothing plays.
                gatherposition = position;
                if(playList.size() == 0 || position >= playList.size()) {
                    return;
                }
                VideoModel video = playList.get(position);
                if (video != null) {
                    jumpVideoModel(video);
                } else {
                    Toast.makeText(NewYoumiMediaPlayerActivity.this, "视频格式不正确", Toast.LENGTH_SHORT).show();
                }
                // Picking from the selections makes share use the selection entry again.
                clickPerdesc = false;
                MobclickAgent.onEvent(NewYoumiMediaPlayerActivity.this, "videodetails_xj_block_changevideo",
                        "播放页选集跳转次数");
            }
        });
    }

    @Override
    public void updateGatherStatus(VideoModel video) {
        if (gatherAdapter != null) {
            gatherAdapter.setmCurrentVideo(video);
            gatherAdapter.notifyDataSetChanged();
            gatherAdapter.setOnPlayNextListener(new GatherAdapter.OnPlayNextListener() {
                @Override
                public void setPlayNextPos(int position) {
                    gatherposition = position;
                }
            });
        }
        if (gatherALlListAdater != null) {
            gatherALlListAdater.setmCurrentVideo(video);
            gatherALlListAdater.notifyDataSetChanged();
           
            gatherALlListAdater.setOnPlayNextListener(new GatherALlListAdater.OnPlayNextListener() {
                @Override
                public void setPlayNextPos(int position) {
                    gatherposition = position;
                }
            });
        }
    }

    

    //点击切换滑动到指定位置
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        // 第一个可见位置
        mToPosition = position;
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView
                .getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView
                .getChildAt(mRecyclerView.getChildCount() - 1));
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见位置之后
            int movePosition = position - firstItem;
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getRight();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            mRecyclerView.smoothScrollToPosition(position);
            mShouldScroll = true;
        }
    }

    /**
     * 切换视频播放器
     */
    @Override
    public void normalTurnVideoPlay() {
        // Called by the player to return to video: rotation is allowed again, the mode flips to
        // video, the service stops, and its current item index picks the list entry to resume.
        PlayerController.getInstance().setEnableOrientation();
        PlayerController.getInstance().mAudioStart = false;
        btn_turn_audio.setTag(MODEL_CURRENT_VIDEO);
        btn_turn_audio.setText("听课");
        setAudioViewVisible(false);
        btn_turn_audio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.media_play_sound, 0, 0, 0);
        if (BrilatecApplication.getInstance().service != null) {
            try {

                BrilatecApplication.getInstance().service.stop();
                int position = BrilatecApplication.getInstance().service.getCurrentPlayItem();

                List<VideoModel> lists = PlayerController.getInstance().getPlayList();
                // An index outside the list shows a "nothing to play" toast; otherwise the entry
                // takes the service's position and is played through jumpVideoModel.
                if (lists != null && position >= 0 && position < lists.size()) {
                    VideoModel video = lists.get(position);
                    video.setLastwatchposition(BrilatecApplication.getInstance().service.getCurrentPosition());
                    mPlayCompletionFlag = false;
                    jumpVideoModel(video);
                } else {
                    ToastU.showShort(NewYoumiMediaPlayerActivity.this, "当前没有可播放的视频");
                }

            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 音频播放器切换至视频播放器
     */
    @Override
    public void onTurnVideoPlay() {
        // Flips the UI to video and copies the service's position back. Matching the service index
        // with mCurrentVideoPosition, recorded when audio started from the button, decides which
        // item gets it.
        PlayerController.getInstance().mAudioStart = false;
        btn_turn_audio.setTag(MODEL_CURRENT_VIDEO);
        btn_turn_audio.setText("听课");
        setAudioViewVisible(false);
        btn_turn_audio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.media_play_sound, 0, 0, 0);
        if (BrilatecApplication.getInstance() != null && BrilatecApplication.getInstance().service != null) {
            try {
                BrilatecApplication.getInstance().service.stop();
                int position = BrilatecApplication.getInstance().service.getCurrentPlayItem();
                if (position == mCurrentVideoPosition) {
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
     * 按语音服务当前播放的内容同步选集状态
     */
    @Override
    public void onSyncGatherData() {
        // Brings both selection lists in line with what the voice service plays: the item is
        // highlighted, gatherposition becomes its index in playList, and both lists scroll to it.
        if (BrilatecApplication.getInstance() != null && BrilatecApplication.getInstance().service != null) {
            try {
                if (BrilatecApplication.getInstance().service.getCurrentVideoModel() != null &&
                        gatherAdapter != null) {
                    gatherAdapter.setmCurrentVideo(BrilatecApplication.getInstance().service.getCurrentVideoModel());
                    gatherAdapter.notifyDataSetChanged();
                    VideoModel dataSource = BrilatecApplication.getInstance().service.getCurrentVideoModel();
                    // Linear search by equals; when the service item is not in playList,
                    // gatherposition keeps its previous value.
                    for (int i = 0; i < playList.size(); i++) {
                        if (dataSource.equals(playList.get(i))) {
                            gatherposition = i;
                            break;
                        }

                    }
                    ryv_selections.scrollToPosition(gatherposition);

                }

                if (BrilatecApplication.getInstance().service.getCurrentVideoModel() != null && gatherALlListAdater != null ) {
                    gatherALlListAdater.setmCurrentVideo(BrilatecApplication.getInstance().service.getCurrentVideoModel());
                    gatherALlListAdater.notifyDataSetChanged();
                    if (bottom_more_rcv!=null) {
                        bottom_more_rcv.smoothScrollToPosition(gatherposition);
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }

        }
    }

    private void paddingTutorData(final Tutordescbean tutordesc) {
        MobclickAgent.onEvent(this, "videodetails_jsjj_block_exposure", "讲师简介曝光次数");
        if (TextUtils.isEmpty(tutordesc.getAllauthorname())) {
            tv_relate_albumintro.setVisibility(View.GONE);
        } else {
            tv_relate_albumintro.setVisibility(View.VISIBLE);
            // With exactly one tutor the label shows that tutor's name; otherwise it shows the
            // combined author names.
            if (tutordesc.getTutorlist().size() == 1) {
                tv_relate_albumintro.setText(tutordesc.getTutorlist().get(0).getAuthorname());
            } else {
                tv_relate_albumintro.setText(tutordesc.getAllauthorname());
            }
        }
    }

    @Override
    protected void onResume() {
            Log.e("TAG", "NewYoumiMediaPlayerActivity.onResume()");
            super.onResume();
        // Comments are reloaded on every resume, so a comment written on the comment page shows on
        // return.
        initCommentlistData(ablumId);
            MobclickAgent.onResume(this);
            isPause = false;
        // The accelerometer is registered here and unregistered in onStop, so rotation handling
        // runs only while the page is in front.
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        // Video resumes only in video mode, when the last item did not finish and the user did not
        // pause it; mCanPlayFlag is set back first, since onPause clears it.
        if (MODEL_CURRENT_AUDIO != ((Integer) btn_turn_audio.getTag()).intValue() && PlayerController.getInstance() != null &&
                !mPlayCompletionFlag && !PlayerController.getInstance().mUserPauseFlag) {
            PlayerController.getInstance().mCanPlayFlag = true;
            PlayerController.getInstance().resume();
        }
        // After a login or payment the reload is posted 300 ms later through mHandler instead of
        // running inside onResume.
        if (mProcessSuccess) {
            PlayerController.getInstance().mCanPlayFlag = true;
            mProcessSuccess = false;
            mHandler.sendEmptyMessageDelayed(1, 300);
        }
        // A set isRefresh reloads details once and is cleared; while it is true
        // detailsDataListener skips onDetailDataUpdate.
        if (isRefresh) {
                PlayerController.getInstance().mCanPlayFlag = true;
                initDetailsData();
                isRefresh = false;
            }
            // An open buy list is reloaded with the current id and type so purchases made
            // elsewhere show.
            if (mediaplaybuylistview.isShown()) {
                mediaplaybuylistview.loadData(id, mSourceType);
            }
        isAlive = true;
        }


    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Message 1 comes from onResume after login or payment: the page returns to video
                // mode, stops and resets the player, and requests details again so playback rights
                // are checked anew.
                case 1:
                    turnVideoPlay();
                    PlayerController.getInstance().initVideoViewUI(null);
                    PlayerController.getInstance().pause();
                    PlayerController.getInstance().stop();
                    PlayerController.getInstance().onComplete();
                    PlayerController.getInstance().showPrepareLoading();
                    initDetailsData();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns true only for a video item that is a trial or bought while the album is not on
     * pre-sale. Pre-sale and unpaid items show a panel, and audio-only items go to the voice
     * service; all of these return false.
     */
    private boolean onPlayPreValidate(VideoModel video) {
        boolean result = false;
        if (video != null) {
            // A pre-sale album shows its release time on the panel and never starts, whatever the
            // item's own flags say.
            if (mediaPlayerBeantotal != null && mediaPlayerBeantotal.ispersale()) {
                String padText = mediaPlayerBeantotal.getOnlinetime();
                mPreSellTv.setVisibility(View.VISIBLE);
                mPreSellTv.setText(Html.fromHtml
                        ("该内容为预购内容<br/> 将于 <font color='#FF7B01'>  " + padText +
                                "震撼上市</font> 敬请期待"));
                PlayerController.getInstance().showCustomPanel();
            } else {
                mPreSellTv.setVisibility(View.GONE);
                // An item without video is set as the data source and handed to audio mode with
                // isJump true.
                if (!video.isVideo()) {
                    PlayerController.getInstance().setDataSource(video);
                    turnAudioPlay(null, true);
                } else {
                    // 追加会员提示
                    if (video.isTry() || video.isBuy()) {
                        result = true;
                        // A playable video that arrives while audio mode is on first moves the UI
                        // back to video and copies the service position.
                        if (PlayerController.getInstance().mAudioStart) {
                            onTurnVideoPlay();
                        }
                    } else {
                        // Items that can be bought get the buy button on the panel; items that
                        // cannot only get the no-trial message. The replay button is hidden in
                        // both cases.
                        if (video.isCanBuy()) {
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
        }
        return result;
    }

    /**
     * After a finished item the panel is always shown without autoplay; for a trial that was not
     * bought the text offers buying the course when possible or a membership otherwise, with
     * replay visible.
     */
    private void onPlayCompleteValidate(VideoModel video) {
        if (video != null) {
            // 对于播放完毕的情形，处理完付费提示信息，不自动播放
            mPreSellTv.setVisibility(View.GONE);
            PlayerController.getInstance().showCustomPanel();
            // 追加会员提示
            if (!video.isBuy() && video.isTry()) {
                if (video.isCanBuy()) {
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

    /**
     * End-of-list panel: only replay is offered, with the buy and membership buttons hidden.
     */
    private void onPlayCompleteHint() {
        mPreSellTv.setVisibility(View.GONE);
        PlayerController.getInstance().showCustomPanel();
        PlayerController.getInstance().showCustomPanel();
        mPayMessageHintTv.setText("播放已完成");
        mReplayBtn.setVisibility(View.VISIBLE);
        mBuySingleClassBtn.setVisibility(View.GONE);
        mBuyVipMemberTv.setVisibility(View.GONE);
    }

    private void onDetailDataUpdate() {
        // setPlayList chooses the start item and starts it; the message panel is then turned off.
        setPlayList();
        PlayerController.getInstance().setMessagePanelDisable();
    }

    /**
     * Runs when the player reaches the end of an item.
     */
    IMediaPlayer.OnCompletionListener mCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            mPlayCompletionFlag = true;
            if (PlayerController.getInstance() != null && PlayerController.getInstance().getCurrentPlayerItem() != null) {
                VideoModel dataSource1 = PlayerController.getInstance().getCurrentPlayerItem().getDataSource();
                // The finished item's watch position is reset to 0 so replaying or returning to it
                // starts from the beginning.
                dataSource1.setLastwatchposition(0);
                // Autoplay happens only before details arrive or for bought items; anything else
                // goes to onPlayCompleteValidate, which shows the pay or replay panel.
                if (mediaPlayerBeantotal == null || dataSource1.isBuy()) { // 未获取详情数据前或已购买
                    // 处理视频自动播放
                    if (PlayerController.getInstance().isPlayNext()) {
                        VideoModel dataSource = PlayerController.getInstance().getItemToPlay().getDataSource();
                        // A next item that is video, or unknown (null), is started in the video
                        // player; an audio-only next item switches to audio mode and returns
                        // without scrolling the lists.
                        if (dataSource == null || dataSource.isVideo()) {
                            PlayerController.getInstance().stop();
                            PlayerController.getInstance().onComplete();
                            PlayerController.getInstance().showPrepareLoading();
                            mPlayCompletionFlag = false;
                            PlayerController.getInstance().prepareAndStart();
                            mPlayerGatherAdapter.notifyDataSetChanged();
                            VideoModel dataSource2 = PlayerController.getInstance().getCurrentPlayerItem().getDataSource();
                            // Finds the newly started item in playList so the selection lists
                            // below can follow it.
                            for (int i = 0; i < playList.size(); i++) {
                                if (dataSource2.equals(playList.get(i))) {
                                    gatherposition = i;
                                    break;
                                }
                            }
                        } else {
                            /**
                             * 音频自动切换实现
                             */
                            turnAudioPlay(null, true);
                            return;
                        }
                    } else {
                        PlayerController.getInstance().goSmallScreen();
                        onPlayCompleteHint();
                    }
                } else {
                    onPlayCompleteValidate(getCurrentVideoModel());
                }
                // Both selection lists move to gatherposition; the full-sheet list scrolls
                // smoothly only when it exists.
                ryv_selections.scrollToPosition(gatherposition);
                if (bottom_more_rcv!=null) {
                    bottom_more_rcv.smoothScrollToPosition(gatherposition);
                }
            }
        }
    };
    /**
     * Pauses playback before opening the membership purchase; the view argument is not used, so
     * onBuyVipMember passes null.
     */
    private View.OnClickListener vipButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PlayerController.getInstance().pause();
            showJoinVipDialog();
            MobclickAgent.onEvent(NewYoumiMediaPlayerActivity.this, "详情购买V", "钻石购买");
        }
    };
    /**
     * Pauses playback before showing the login page.
     */
    private View.OnClickListener loginButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PlayerController.getInstance().pause();
            showLogin();
        }
    };
    /**
     * Pauses playback and opens the buy list; onBuySingleClass calls it with a null view, which is
     * not used.
     */
    private View.OnClickListener courseBuyButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            PlayerController.getInstance().pause();
            showCourseBuyDialog();
            MobclickAgent.onEvent(NewYoumiMediaPlayerActivity.this, "详情购买V", "单课购买");
        }
    };
    private boolean ischecknext;

    /**
     * Only DEFAULT_VALUE acts: user info is refreshed with PAY_SUCC and mProcessSuccess is set, so
     * the next onResume reloads the details.
     */
    private ModelManager.ModelStatusListener<PaySuccTypeEvent, String> payResultListener = new
            ModelManager.ModelStatusListener<PaySuccTypeEvent, String>() {
                @Override
                public void onModelGet(PaySuccTypeEvent key, String models) {
                }

                @Override
                public void onModelsGet(PaySuccTypeEvent key, List<String> models) {
                }

                @Override
                public void onModelUpdate(PaySuccTypeEvent key, String model) {
                    switch (key) {
                        case DEFAULT_VALUE:
                            YoumiRoomUserManager.getInstance()
                                    .getUserInfoSave(UserEvent.PAY_SUCC);
                            mProcessSuccess = true;
                            break;
                        default:
                            break;
                    }
                }
            };

    /**
     * A login or a payment success sets mProcessSuccess; the reload itself waits for onResume.
     */
    private ModelManager.ModelStatusListener<UserEvent, UserModel> userListener = new
            ModelManager.ModelStatusListener<UserEvent, UserModel>() {
                @Override
                public void onModelGet(UserEvent key, UserModel models) {

                }

                @Override
                public void onModelsGet(UserEvent key, List<UserModel> models) {

                }

                @Override
                public void onModelUpdate(UserEvent key, UserModel model) {
                    switch (key) {
                        case HOME_LOGIN:
                            mProcessSuccess = true;
                            break;
                        case PAY_SUCC:
                            mProcessSuccess = true;
                            break;
                        default:
                            break;
                    }
                }
            };

    private View.OnClickListener onDoubleOnClickListener = new NoDoubleClickListener() {

        @Override
        protected void onNoDoubleClick(View v) {


            // Both animations are loaded on every click, though only the bottom-sheet cases use
            // them.
            Animation upanimation = AnimationUtils.loadAnimation(NewYoumiMediaPlayerActivity.this, R.anim.slide_in_bottom);
            Animation downanimation = AnimationUtils.loadAnimation(NewYoumiMediaPlayerActivity.this, R.anim.slide_down_out);
            switch (v.getId()) {
                case R.id.tv_allselections:
                    showAllSelections(upanimation);
                    // Opens the full selections sheet and moves its list to the remembered
                    // position.
                    bottom_more_rcv.scrollToPosition(gatherposition);
                    break;
                //点击评论区域-关闭按钮
                case R.id.iv_close:
                    ll_bottom_layout.setVisibility(View.GONE);
                    ll_bottom_layout.setAnimation(downanimation);
                    break;
                //点击评论列表无评论-评论按钮
                case R.id.rl_no_comment:
                    Log.i("TAG", "NewYoumiMediaPlayerActivity:" + ablumId);
                    Intent intent1 = new Intent(NewYoumiMediaPlayerActivity.this,NewCommentActivity.class);
                    intent1.putExtra("ISHAVECOMMENTS", false);
                    intent1.putExtra("id", ablumId);
                    intent1.putExtra("SOURCETYPE", "album");
                    startActivity(intent1);
                    break;
                //点击切换音频或视频
               case R.id.btn_turn_audio:
                    PlayerController.getInstance().isChangeBut = true;

                    Log.e("TAG","R.id.btn_turn_audio();");
                    mAudioView.goSmallScreen();
                    if (((Integer) btn_turn_audio.getTag()).intValue() == MODEL_CURRENT_VIDEO) {
                        // 当前音视频未切换，执行当前视频转音频操作
                        if (!NetworkManager.getInstance().isWifi()) {
                            // 非wifi常播放使用次数统计
                            MobclickAgent.onEvent(NewYoumiMediaPlayerActivity.this,
                                    "videodetails_player_monet_frequency", "非Wi-Fi网络下点击转音频播放次数");
                        }
                        // 详情页转音频使用频次计算
                        MobclickAgent.onEvent(NewYoumiMediaPlayerActivity.this, "videodetails_frequency", "转音频点击次数");
                        // When audio mode was already on (for example the page was opened from the
                        // voice-service screen) only the UI flips and the service is told to use
                        // audio mode; nothing is reopened.
                        if (PlayerController.getInstance().mAudioStart) {
                            // 语音服务已初始化
                            btn_turn_audio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.media_play_turn_video, 0, 0, 0);
                            btn_turn_audio.setText("转成视频");
                            btn_turn_audio.setTag(MODEL_CURRENT_AUDIO);
                            // 切换至音频播放模式
                            if (BrilatecApplication.getInstance().service != null){
                                try {
                                    BrilatecApplication.getInstance().service.setPlayModel(MODEL_CURRENT_AUDIO);
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {

                            // Switching needs an item to play; without one a toast says this video
                            // cannot switch to audio.
                            if (PlayerController.getInstance().getItemToPlay() != null &&
                                    PlayerController.getInstance().getItemToPlay().getDataSource() != null) {
                                // Records the controller's list index so onTurnVideoPlay can later
                                // tell whether the service still plays this same item.
                                mCurrentVideoPosition = PlayerController.getInstance().getPlayListItem();
                                PlayerController.getInstance().mAudioStart = true;
                                btn_turn_audio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.media_play_turn_video, 0, 0, 0);
                                btn_turn_audio.setText("转成视频");
                                btn_turn_audio.setTag(MODEL_CURRENT_AUDIO);
                                // The video player is paused and stopped before the voice service
                                // opens the list, so only one plays.
                                PlayerController.getInstance().pause();
                                PlayerController.getInstance().stop();


                                setAudioViewVisible(true);
                                if (BrilatecApplication.getInstance().service != null && PlayerController.getInstance() != null) {
                                    try {
                                        // If the audio view already holds the same item, its last
                                        // watch position is uploaded first so the service resumes
                                        // there; either way the list opens at the current item
                                        // with mode MODEL_CURRENT_AUDIO, the tag just set.
                                        if(mAudioView.getmCurrentVideo()!=null && mAudioView.getmCurrentVideo().equals(PlayerController.getInstance().getItemToPlay().getDataSource())){

                                            String mVideoID = PlayerController.getInstance().getItemToPlay().getDataSource().getVideoId();//当前播放的ID
                                            if (PlayerController.getInstance().getCurrentPlayerItem() != null) {
                                                int pos = PlayerController.getInstance().getCurrentPlayerItem().getDataSource().getLastwatchposition();//当前播放的位置
                                                Log.e("TAG", "转成视频:pos" + pos);
                                                BrilatecApplication.getInstance().service.uploadSeekPosition(mVideoID, pos);
                                            }
                                            BrilatecApplication.getInstance().service.openVideoInList
                                                    (PlayerController.getInstance().getPlayList(),
                                                            PlayerController.getInstance().getItemToPlay().getDataSource(), (Integer) btn_turn_audio.getTag());
                                        }else {
                                            BrilatecApplication.getInstance().service.openVideoInList
                                                    (PlayerController.getInstance().getPlayList(),
                                                            PlayerController.getInstance().getItemToPlay().getDataSource(), (Integer) btn_turn_audio.getTag());
                                        }
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // With no service bound, Utils.bind starts one with the same
                                    // list, item and audio mode.
                                    bindVoiceSerive(PlayerController.getInstance().getPlayList(),
                                            PlayerController.getInstance().getItemToPlay().getDataSource(), (Integer) btn_turn_audio.getTag());

                                }


                                if (BrilatecApplication.getInstance().service != null) {
                                    try {
                                        // The service keeps this page's detail URL, which onCreate
                                        // compares on a later entry to decide whether to stay in
                                        // audio mode.
                                        BrilatecApplication.getInstance().service.setCurrentDetailUrl(detailUrl);
                                    } catch (RemoteException e) {
                                        e.printStackTrace();
                                    }
                                }
                                mAudioView.setmCurrentVideo(PlayerController.getInstance().getItemToPlay().getDataSource());
                            } else {
                                ToastU.showShort(NewYoumiMediaPlayerActivity.this, "当前视频不能转音频");
                            }
                        }
                    } else {
                        // Audio to video: the data-usage panel is hidden and the service's current
                        // item decides whether a switch is possible.
                        PlayerController.getInstance().isChangeBut = true;
                        PlayerController.getInstance().setFlowPlayVisibility(View.GONE, null);
                        // 前往转视频
                        VideoModel mVideoModel = null;
                        if (BrilatecApplication.getInstance().service != null) {
                            try {
                                mVideoModel = BrilatecApplication.getInstance().service.getCurrentVideoModel();
                            } catch (RemoteException e) {
                                e.printStackTrace();
                            }
                        }

                        // Only an item that has video can switch; audio-only courses show a toast
                        // and stay in audio mode.
                        if (mVideoModel != null && mVideoModel.isVideo()) {
                            MobclickAgent.onEvent(NewYoumiMediaPlayerActivity.this, "videodetails_vidio", "转视频点击次数");
                            PlayerController.getInstance().mAudioStart = false;
                            btn_turn_audio.setTag(MODEL_CURRENT_VIDEO);
                            btn_turn_audio.setText("听课");
                            setAudioViewVisible(false);
                            btn_turn_audio.setCompoundDrawablesWithIntrinsicBounds(R.drawable.media_play_sound, 0, 0, 0);
                            if (BrilatecApplication.getInstance().service != null) {
                                try {
                                    BrilatecApplication.getInstance().service.stop();
                                    int position = BrilatecApplication.getInstance().service.getCurrentPlayItem();
                                    List<VideoModel> lists = PlayerController.getInstance().getPlayList();
                                    if (lists != null && position >= 0 && position < lists.size()) {
                                        VideoModel video = lists.get(position);
                                        VideoModel videoModel = BrilatecApplication.getInstance().service.getCurrentVideoModel();
                                        // The service's own item supplies the watch position,
                                        // which is copied onto the list entry at the service's
                                        // index before that entry is played.
                                        video.setLastwatchposition(videoModel.getLastwatchposition());
                                        mPlayCompletionFlag = false;
                                        jumpVideoModel(video);
                                    } else {
                                        ToastU.showShort(NewYoumiMediaPlayerActivity.this, "当前没有可播放的视频");
                                    }
                                } catch (RemoteException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            ToastU.showShort(NewYoumiMediaPlayerActivity.this,"此课程只有音频，无法转成视频");
                        }


                    }
                    break;
                //视频详情页 收藏按钮
                case R.id.iv_fav:
                // All three favourite controls share one toggle; it needs a non-empty id and a
                // signed-in user, otherwise playback pauses and the login page opens.
                case R.id.tv_selections_collection:
                case R.id.tv_all_collection:
                    if (!TextUtils.isEmpty(id)) {
                        if (!UserManager.getInstance().isLogin()) {
                            PlayerController.getInstance().pause();
                            showLogin();
                        } else {
                            // isFav decides the direction: add when not a favourite, remove when
                            // it is.
                            if (!isFav) {
                                addFav();
                                MobclickAgent.onEvent(NewYoumiMediaPlayerActivity.this,"详情页面V","收藏");
                            } else {
                                removeFav();
                            }

                        }
                    }
                    break;
                //点击讲师姓名
               case R.id.tv_relate_albumintro:
                showAllLecturer(upanimation, lecture_position);
                break;
                //点击线下课程
               case R.id.rl_offlineclass:
                // Opens the first offline activity: type "56" opens the offline-class page and "1"
                // opens its detail URL as a page; other types do nothing.
                Albumdescbean.ViphuodongBean viphuodongBean = albumdesc.getViphuodong().get(0);
                String type = viphuodongBean.getType();
                String detailurl = viphuodongBean.getDetailurl();
                boolean isend = viphuodongBean.isend();
                switch (type) {
                    //类型为56
                    case "56":
                        InstanceUI.offLineActivity(NewYoumiMediaPlayerActivity.this, "", detailurl, isend);
                        break;
                    //类型为1
                    case "1":
                        InstanceUI.activity(NewYoumiMediaPlayerActivity.this, detailurl, detailurl);
                        break;

                }
                break;
                //精彩评论-查看全部
               case R.id.tv_allcomment:
                Log.i("TAG", "NewYoumiMediaPlayerActivity:" + ablumId);
                Intent intent = new Intent(NewYoumiMediaPlayerActivity.this,NewCommentActivity.class);
                intent.putExtra("id", ablumId);
                intent.putExtra("SOURCETYPE", "album");
                startActivity(intent);
                   break;
                //点击重新请求
               case R.id.iv_net_error:
                initDetailsData();
                rl_loading.setVisibility(View.VISIBLE);
                rl_reload.setVisibility(View.GONE);
                break;
               // Ids of the pay panel's buttons, which reach this listener through their own click
               // handlers.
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
     * 讲师信息
     */
    private void showAllLecturer(Animation upanimation, int position) {
        // Turns the bottom sheet into the tutor list: selection views are hidden, and a new tutor
        // adapter is built each time. Before details arrive only the visibility changes.
        ll_bottom_layout.setVisibility(View.VISIBLE);
        ll_bottom_layout.setAnimation(upanimation);
        tv_all_collection.setVisibility(View.GONE);
        tv_all_selections.setVisibility(View.GONE);
        bottom_more_lecturor.setVisibility(View.VISIBLE);
        bottom_more_rcv.setVisibility(View.GONE);
        if (tutordesc != null) {
            tv_all_title.setText(tutordesc.getHreftitle());
            List<Totorlistbean> tutorlist = tutordesc.getTutorlist();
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

    @Override
    public void onPlayerGatherClick() {
    }

    @Override
    public void onFavoriteClick(boolean isFavorite) {
        // Routes through the favourite icon's click so login and toggle rules apply; the
        // isFavorite argument is not read.
        iv_fav.performClick();
    }

    @Override
    public void onShareClick() {
        showShareDialog();
    }

    private void showShareDialog() {
        MobclickAgent.onEvent(this, "videodetails_player_share", "播放器统计用户点击分享次数");
        MobclickAgent.onEvent(this, "videodetails_share", "分享点击量");
        // Nothing is shared before details arrive. Otherwise the perdesc record at perPosition is
        // used when clickPerdesc is true, else the selection entry at gatherposition when the list
        // is not empty.
        if (mediaPlayerBeantotal != null) {
            if (clickPerdesc) {
                MediaPlayerBean.PerdescBean.PerdescListBean.PerdescShareBean sharedesc =
                        mediaPlayerBeantotal.getPerdesc().getRecord().get(perPosition).getSharedesc();
                ShareDialog.getInstance().showDialog(this, sharedesc.getSharetitle(), sharedesc.getSharecontent(),
                        sharedesc.getSinacontent(), sharedesc.getShareurl(), sharedesc.getShareimage(), null,
                        new ShareInterface());
            } else if (!mediaPlayerBeantotal.getGather().getGatherlist().isEmpty()) {
                GatherListbean.GatherShareBean shareBean =
                        mediaPlayerBeantotal.getGather().getGatherlist().get(gatherposition).getShareBean();
                ShareDialog.getInstance().showDialog(this, shareBean.getSharetitle(), shareBean.getSharecontent(),
                        shareBean.getSinacontent(), shareBean.getShareurl(), shareBean.getShareimage(), null,
                        new ShareInterface());
            }
        }
    }

    @Override
    public void onBuySingleClass() {
        // Same path as tapping the buy-course button: pause, then open the buy list.
        courseBuyButtonListener.onClick(null);
    }

    @Override
    public void onBuyVipMember() {
        vipButtonListener.onClick(null);
    }

    @Override
    public void onNextPlay() {
        // Next-item request from the player: without a next item it leaves full screen and shows
        // the end panel.
        if (PlayerController.getInstance().isPlayNext()) {
            VideoModel dataSourceItem = PlayerController.getInstance().getItemToPlay().getDataSource();
            PlayerController.getInstance().stop();
            PlayerController.getInstance().onComplete();
            // The current item is stopped first; a video or unknown next item starts in the video
            // player, and returns after gatherposition is updated or the search finds nothing.
            if (dataSourceItem == null || dataSourceItem.isVideo()) {
                PlayerController.getInstance().showPrepareLoading();
                mPlayCompletionFlag = false;
                PlayerController.getInstance().prepareAndStart();
                mPlayerGatherAdapter.notifyDataSetChanged();
                VideoModel dataSource = PlayerController.getInstance().getCurrentPlayerItem().getDataSource();
                for (int i = 0; i < playList.size(); i++) {
                    if (dataSource.equals(playList.get(i))) {
                        gatherposition = i;
                        return;
                    }
                }
                return;
            }
            // 下一个内容只有音频时切换至音频播放
            turnAudioPlay(null, true);
        } else {
            PlayerController.getInstance().goSmallScreen();
            onPlayCompleteHint();
        }
    }

    @Override
    public boolean onShowGather() {
        boolean result = false;
        if (PlayerController.getInstance().getPlayList() != null
                && PlayerController.getInstance().getPlayList().size() > 0
                && PlayerController.getInstance().getPlayList().size() > 0) {
            List<VideoModel> videoLists = PlayerController.getInstance().getPlayList();
            // indexOf gives -1 when the current item is not in the list; the check below scrolls
            // only for indexes above 0, so index 0 and missing items leave the list where it is.
            int position = videoLists.indexOf(PlayerController.getInstance().getCurrentPlayerItem().getDataSource());
            if (position < videoLists.size() && position > 0) {
                mPlayerGatherGv.smoothScrollToPosition(position);
            }
            result = true;
        }
        return result;
    }

    @Override
    public void onChangeAudio() {
        // Only acts in video mode, so the player's audio request uses the same click path as the
        // page's own audio button.
        if (((Integer) btn_turn_audio.getTag()).intValue() == MODEL_CURRENT_VIDEO) {
            btn_turn_audio.performClick();
        }
    }

    public void showJoinVipDialog() {
        InstanceUI.payJewel(this, "视频播放页");
    }

    private void showBuyList() {
        // Loads the buy list for the current id and type and slides it up, but only when it is not
        // already on screen.
        if (!mediaplaybuylistview.isShown()) {
            mediaplaybuylistview.loadData(id, mSourceType);
            mediaplaybuylistview.setVisibility(View.VISIBLE);
            Animation upanimation = AnimationUtils.loadAnimation(this, R.anim.slide_in_bottom);
            mediaplaybuylistview.setAnimation(upanimation);
        }
    }

    public void showCourseBuyDialog() {
        // The buy list opens only when the controller has an item to play.
        if (PlayerController.getInstance().getItemToPlay() != null &&
                PlayerController.getInstance().getItemToPlay().getDataSource() != null) {
            showBuyList();
        }
    }

    private VideoModel getCurrentVideoModel() {
        // Assumes the controller has a current item; callers reach it from the completion listener
        // after that is checked.
        return PlayerController.getInstance().getCurrentPlayerItem().getDataSource();
    }

    private AbstractRequest.Listener<DMediaPlayerBean> detailsDataListener = new AbstractRequest
            .Listener<DMediaPlayerBean>() {
        @Override
        public void onResult(AbstractRequest<DMediaPlayerBean> request, DMediaPlayerBean
                mediaPlayerBean) {
            // The progress dialog is closed first on every outcome of the request.
            dismissDialog();

            // Success code "9999" with a null payload shows the reload overlay; any other code
            // shows the server's message and leaves the page as it was.
            if ("9999".equals(mediaPlayerBean.getE())) {
                mediaPlayerBeantotal = mediaPlayerBean.getR();

                if (mediaPlayerBeantotal != null) {

                    // Type "23" passes the payload id to the player as its section id; every other
                    // type clears it.
                    if (mediaPlayerBeantotal.getType().equals("23")) {
                        PlayerController.getInstance().setmSectionId(mediaPlayerBeantotal.getId());
                    } else {
                        PlayerController.getInstance().setmSectionId("");
                    }
                    // The tab bar shows only when there are two or more selections.
                    if (mediaPlayerBeantotal.getGather().getGatherlist().size() <= 1) {
                        ll_tabhost.setVisibility(View.GONE);
                        tabhostShow = false;
                    } else {
                        ll_tabhost.setVisibility(View.VISIBLE);
                        tabhostShow = true;
                    }
                    rl_loading.setVisibility(View.GONE);
                    if (rl_reload.isShown()) {
                        rl_reload.setVisibility(View.GONE);

                    }
                    // The sections are kept in fields because click handlers read them later:
                    // showAllSelections reads gather, showAllLecturer tutordesc, and the
                    // offline-class click albumdesc.
                    tutordesc = mediaPlayerBeantotal.getTutordesc();//讲师数据
                    albumdesc = mediaPlayerBeantotal.getAlbumdesc();//专辑数据
                    gather = mediaPlayerBeantotal.getGather();
                    correlation = mediaPlayerBeantotal.getCorrelation();//相关视频
                    boughtdesc = mediaPlayerBeantotal.getBoughtdesc();//会员专享

                    // The player's VIP badge follows the album's play-VIP flag.
                    if (albumdesc.isplayvip()) {
                        PlayerController.getInstance().setVipShowIcon(View.VISIBLE);
                    } else {
                        PlayerController.getInstance().setVipShowIcon(View.GONE);
                    }
                    // id and mSourceType now take the server's values, which favourites, the buy
                    // list and sharing use from here on.
                    id = mediaPlayerBeantotal.getId();
                    Log.i("NewYoumiMediaPlayer"," id = mediaPlayerBeantotal.getId():"+id);
                    mSourceType = mediaPlayerBeantotal.getType();

                    paddingTutorData(tutordesc);//讲师数据
                    // paddingGatherData must run before onDetailDataUpdate below, since
                    // setPlayList reads the gatherAdapter it creates.
                    paddingGatherData(mediaPlayerBeantotal);//课程目录
                    paddingCorrelationData(correlation);//相关视频
                    paddingRelateAlbum(albumdesc);//专辑数据
                    paddingBoughtData(boughtdesc);//会员专享
                    paddingGatherAll(mediaPlayerBeantotal);//课程目录


                    // The item counts as a favourite when the local collection has its id for a
                    // signed-in user, or when the server says so; both icons, both labels and the
                    // player are updated.
                    if ((UserManager.getInstance().isLogin() && collectionDao.isSaved(id)) || mediaPlayerBeantotal.isfav()){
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

                    // Playback setup runs on every normal load; a refresh through isRefresh only
                    // redraws the sections.
                    if (!isRefresh) {
                        onDetailDataUpdate();
                    }
                } else {
                    rl_reload.setVisibility(View.VISIBLE);
                }
            } else {
                ToastU.showShort(NewYoumiMediaPlayerActivity.this, mediaPlayerBean.getM());
            }
        }

        @Override
        public void onError(AbstractRequest<DMediaPlayerBean> requet, int statusCode, String body) {
            // A failed request swaps the loading overlay for the reload overlay and shows the
            // error body as a toast.
            rl_loading.setVisibility(View.GONE);
            rl_reload.setVisibility(View.VISIBLE);
            Toast.makeText(NewYoumiMediaPlayerActivity.this, body, Toast.LENGTH_SHORT).show();
            dismissDialog();
        }
    };

    private SharePreferenceUtil mSpUtil;

    private ProgressDialog mLoadingDialog = null;
    /**
     * List index of the item playing when audio was started from the button; onTurnVideoPlay
     * compares it with the service's index.
     */
    private int mCurrentVideoPosition = 0;//当前播放视频的位置
    private int mNotifyVID = -1; // 通知显示的vid

    /**
     * Shared with mPlayerGatherAdapter, so the object is cleared and refilled in place rather than
     * replaced; the selection click handlers index into it too.
     */
    private ArrayList<VideoModel> playList = new ArrayList<>();
    /**
     * Index of the perdesc record used for sharing; reset to 0 whenever the page reloads for
     * another item.
     */
    private int perPosition = 0;
    private ArrayList<VideoModel> perplayList = new ArrayList<>();
    private AbstractRequest.Listener<AddFavBeans.AddFavBeansRequestData> removeListener = new
            AbstractRequest.Listener<AddFavBeans.AddFavBeansRequestData>() {
                // A successful removal clears isFav; a failure keeps it and redraws the button to
                // match.
                @Override
                public void onResult(AbstractRequest<AddFavBeans.AddFavBeansRequestData> request,
                                     AddFavBeans.AddFavBeansRequestData addFavBeansRequestData) {
                    isFav = false;
                    changeSaveButton();
                    ToastU.showShort(NewYoumiMediaPlayerActivity.this, "取消收藏");
                }

                @Override
                public void onError(AbstractRequest<AddFavBeans.AddFavBeansRequestData> requet, int
                        statusCode, String body) {
                    ToastU.showShort(NewYoumiMediaPlayerActivity.this, body);
                    changeSaveButton();
                }
            };
    private boolean isFav = false;

    private AbstractRequest.Listener<AddFavBeans.AddFavBeansRequestData> favListener = new
            AbstractRequest.Listener<AddFavBeans.AddFavBeansRequestData>() {
                @Override
                public void onResult(AbstractRequest<AddFavBeans.AddFavBeansRequestData> request,
                                     AddFavBeans.AddFavBeansRequestData addFavBeansRequestData) {
                    // Any answer marks the item as a favourite; the success toast shows only when
                    // the message is "succ". A failure redraws from the unchanged isFav.
                    if ("succ".equals(addFavBeansRequestData.getMsg())) {
                        ToastU.showShort(NewYoumiMediaPlayerActivity.this, "收藏成功");
                    }
                    isFav = true;
                    changeSaveButton();
                }

                @Override
                public void onError(AbstractRequest<AddFavBeans.AddFavBeansRequestData> requet, int
                        statusCode, String body) {
                    ToastU.showShort(NewYoumiMediaPlayerActivity.this, body);
                    changeSaveButton();
                }
            };
    private YoumiAudioView mAudioView;
    private boolean isRefresh;
    private boolean isFirstLoad;
    private boolean isScroll = true;
    private int gatherposition = 0;
    /**
     * 改变视频详情界面的收藏按钮
     */
    private void changeSaveButton() {
        // Keeps the icon, both labels, their left drawables and the player's favourite state in
        // step with isFav.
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
        // setCompoundDrawables draws nothing unless bounds are set, so bounds come from the
        // drawable's minimum size; one Drawable object is shared by both labels.
        Drawable drawable =getResources().getDrawable(R.drawable.media_play_collect_btn);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_selections_collection.setCompoundDrawables(drawable, null , null , null );
        tv_all_collection.setCompoundDrawables(drawable, null , null , null );

    }

    private void setCollectionDrawable() {
        Drawable drawable =getResources().getDrawable(R.drawable.media_play_yisouhucang);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_selections_collection.setCompoundDrawables(drawable, null , null , null );
        tv_all_collection.setCompoundDrawables(drawable, null , null , null );
    }

    /**
     * 取消收藏
     */
    private void removeFav() {
        // The local record is removed before the request, so the local state changes even if the
        // server call fails.
        if (!TextUtils.isEmpty(id)) {
            collectionDao.deleteCollectionCompelete(id);

            // id and type are packed into the single format argument; for example id "42" and type
            // "2" give id=42&type=2 followed by isalbum=y.
            String favStr = String.format("http://i.v.example/favalbum/remove/?id=%s&isalbum=y",
                    id + "&type=" + mSourceType);
            GetRequest<AddFavBeans.AddFavBeansRequestData> req
                    = new GetRequest<AddFavBeans.AddFavBeansRequestData>(favStr, GsonParser.class,
                    AddFavBeans.AddFavBeansRequestData.class, removeListener);
            HttpDispatcher.getInstance().go(req);
        }
    }

    /**
     * 添加收藏
     */
    private void addFav() {
        // Saves the id locally first, then asks the server to add the favourite; favListener
        // updates the UI.
        if (!TextUtils.isEmpty(id)) {
            collectionDao.saveCollection(id);
            String favStr = String.format("http://i.v.example/ClientApi/putfav?id=%s&type=%s", id, mSourceType);
            GetRequest<AddFavBeans.AddFavBeansRequestData> req
                    = new GetRequest<AddFavBeans.AddFavBeansRequestData>(favStr, GsonParser.class,
                    AddFavBeans.AddFavBeansRequestData.class, favListener);
            HttpDispatcher.getInstance().go(req);
        }
    }

    private void showLogin() {
        LoginUtil.getInstance().showLoginView(this);
    }

    /**
     * 显示全部选集
     * @param upanimation
     */
    private void showAllSelections(Animation upanimation) {
        // Opens the bottom sheet in selections mode; gather must already be filled by a detail
        // load, since its labels and list are read here.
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
        // Without a total the label shows only the shown count; with one it reads shown/total.
        if (TextUtils.isEmpty(gather.getTotalnum())) {
            tv_all_selections.setText(gather.getAllshow());
        } else {
            tv_all_selections.setText(gather.getAllshow()+"/"+gather.getTotalnum());
        }
        MobclickAgent.onEvent(
                this, "videodetails_xj_block_list", "选集查看全部点击量");
        tv_all_title.setText(gather.getTabtitle());
        final List<GatherListbean> gatherlist = gather.getGatherlist();
        // The adapter and its layout manager are created on first open only; later opens give the
        // same adapter the current list.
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
        // Here gatherposition is updated after the jump, and only for an index inside playList,
        // unlike the inline list, which stores it first.
        gatherALlListAdater.setOnItemClickLitener(new GatherALlListAdater.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                    if(playList.size() == 0 || position >= playList.size()) {
                        return;
                    }
                    VideoModel video = playList.get(position);
                    if (video != null) {
                        jumpVideoModel(video);
                    } else {
                        Toast.makeText(NewYoumiMediaPlayerActivity.this, "视频格式不正确", Toast.LENGTH_SHORT).show();
                    }
                    gatherposition = position;

            }
        });
    }

    /**
     * 显示移动网络下的流量提示框
     * @param netName
     */
    private void showNetorkDialog(String netName) {
        // Asks whether to keep playing over a mobile network. Confirming saves that choice and
        // reloads details, also resuming the player unless isFirstLoad is set; cancelling saves
        // the refusal and closes the page.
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

    @Override
    protected void onStart() {
        // The network listener is added before super.onStart and removed in onStop, so it is
        // active only while the page is visible.
        NetworkManager.getInstance().addListener(networkChangeListener);
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Sensor updates stop and, when the screen is turned sideways, the current landscape side
        // is locked so the page comes back the same way.
        sensorManager.unregisterListener(this);
        setLandScapeRequestOrientation();
        NetworkManager.getInstance().removeListener(networkChangeListener);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Receivers, the DRM stream and player listeners go first, then playback stops and the
        // native player is released, and finally the controller's callback and context are cleared
        // so the singleton no longer refers to this activity.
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
        PlayerController.getInstance().setMediaControllCallBack(null);
        PlayerController.getInstance().setActivityContext(null);
        YoumiMediaController.unregisterReceiver();
        // The request listeners are set to null before super.onDestroy; event-bus unregistration
        // comes after it.
        detailsDataListener = null;
        favListener = null;

        super.onDestroy();
        RxBus.get().unregister(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // An undefined orientation is skipped; any real one relayouts the player for portrait or
        // landscape.
        if (newConfig.orientation != Configuration.ORIENTATION_UNDEFINED) {
            PlayerController.getInstance().initConfigrationChange(newConfig);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        // The menu key is consumed and does nothing. Back asks the controller first (for example
        // to leave full screen) and closes the page only when it had nothing to handle; other keys
        // go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // 菜单键直接消费
        } else if(keyCode== KeyEvent.KEYCODE_BACK){
            boolean isSuccess = PlayerController.getInstance().onBackListener();
            if (!isSuccess) {
                finish();
            }
        } else{
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        Log.e("TAG", "NewYoumiMediaPlayerActivity.onPause()");
        isPause = true;
        // Pauses only in video mode and only if the item has not finished; mCanPlayFlag is cleared
        // so the player does not start again until onResume sets it.
        if (MODEL_CURRENT_AUDIO != ((Integer) btn_turn_audio.getTag()).intValue() && PlayerController.getInstance() != null &&
                !mPlayCompletionFlag) {
            PlayerController.getInstance().mCanPlayFlag = false;
            PlayerController.getInstance().pause();
        }
    }

    public void bindVoiceSerive(List<VideoModel> mVideoList, VideoModel model, int mode) {
        // Delegates starting and binding the voice service, with the list, the item to start and
        // the mode, to Utils.bind.
        Utils.bind(mVideoList, model, mode);
    }

    /**
     * Chooses the starting item and starts it. An mNotifyVID index wins and is used once;
     * otherwise the server's 1-based current item is used (3 selects index 2, 0 or less selects
     * index 0); with neither nothing is selected.
     */
    private void setPlayList() {
        Pair<VideoModel, Boolean> result = null;
        gatherAdapter.notifyDataSetChanged();
        if (mNotifyVID > -1) {
            if (gatherAdapter.selectCourseAt(mNotifyVID, false) != null) {
                result = gatherAdapter.selectCourseAt(mNotifyVID, false);
            }
            mNotifyVID = -1;
        } else if (!TextUtils.isEmpty(mediaPlayerBeantotal.getGather().getCurrentplayitem())) {
            // Integer.valueOf throws NumberFormatException for a non-numeric value, so the server
            // must send a whole number here.
            int curPos = Integer.valueOf(mediaPlayerBeantotal.getGather().getCurrentplayitem());
            if (curPos > 0) {
                if (gatherAdapter.selectCourseAt(curPos -  1, false) != null) {
                result = gatherAdapter.selectCourseAt(curPos -  1, false);
                }
            } else {
                if (gatherAdapter.selectCourseAt(0, false) != null) {
                    result = gatherAdapter.selectCourseAt(0, false);
                }
            }
        }
        VideoModel video = null;
       if (result != null) {
           video = result.first;
       }
        // The play list is rebuilt only for an item that has an album id. When result.second is
        // true the controller gets no list and playList stays empty, so next-item and selection
        // lookups find nothing.
        if (video != null && video.getAlbumId()!=null) {
            playList.clear();
            if (!result.second) {
                playList.addAll(gatherAdapter.playList);
                PlayerController.getInstance().setPlayList(gatherAdapter.playList);
            }else{
                PlayerController.getInstance().setPlayList(null);
            }


            mPlayerGatherAdapter.notifyDataSetChanged();
        }

        // The data source is set even when no item was chosen, so the controller always reflects
        // the latest selection.
        PlayerController.getInstance().setDataSource(video);
        // In audio mode the item goes to the voice service with isJump false, so a service already
        // playing is only refreshed.
        if (PlayerController.getInstance().mAudioStart) {
            turnAudioPlay(video, false);
        } else {
            if (video != null) {
                if (onPlayPreValidate(video)) {

                    turnVideoPlay();
                    mPlayCompletionFlag = false;
                    // After validation, Wi-Fi starts at once, a mobile network shows the
                    // data-usage panel whose button starts playback, and no network shows an error
                    // toast.
                    if (NetworkManager.getInstance().isWifi()) {
                        PlayerController.getInstance().prepareAndStart();
                    } else if (NetworkManager.getInstance().isWapNetwork()) {
                        PlayerController.getInstance().setFlowPlayVisibility
                                (View.VISIBLE, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        PlayerController.getInstance().prepareAndStart();
                                    }
                                });
                    } else {
                        ToastU.showShort(NewYoumiMediaPlayerActivity.this, R.string.network_error);
                    }

                }
            }
        }
    }

    /**
     * Bus event sent when a video starts playing; if this page is paused the playback is stopped
     * again at once.
     */
    @Subscribe(tags = {@Tag("video_isplay")} ,thread = EventThread.MAIN_THREAD)
    public void videoisplaying(String s){
           if (isPause){
               if (PlayerController.getInstance()!=null && PlayerController.getInstance().isPlaying()) {
                   PlayerController.getInstance().pause();
               }
               Log.e("TAG", "isPause");
           }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor == null) {
            return;
        }
        // While the player's screen lock is on, sensor readings are ignored and rotation stays as
        // it is.
        if (PlayerController.getInstance().isLockScreen()) {
            return;
        }
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // 传感器信息改变时执行该方法
            int x = (int) event.values[0]; //x轴方向的重力加速度，向右为正
            int y = (int) event.values[1];//y轴方向的重力加速度，向前为正
            int z = (int) event.values[2]; //z轴方向的重力加速度，向上为正
            mCalendar = Calendar.getInstance();
            long stamp = mCalendar.getTimeInMillis() / 1000;
            mCalendar.get(Calendar.SECOND);
            // The largest change on one axis since the last reading must exceed 2 and the last
            // change must be more than one whole second old; for example x moving from 0 to 9
            // gives 9, and rotation follows the sensor again.
            int px = Math.abs(mX - x);
            int py = Math.abs(mY - y);
            int pz = Math.abs(mZ - z);
            int maxValue = getMaxValue(px, py, pz);
            if (maxValue > 2) {
                if (stamp - lastTimeStamp > 1) {

                    lastTimeStamp = stamp;

                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                }
            }
            //　将现在的坐标变成last坐标
            mX = x;
            mY = y;
            mZ = z;
        }
    }

    /**
     * Time of the last rotation re-enable in whole seconds, compared with the current second in
     * onSensorChanged.
     */
    private long lastTimeStamp = 0;

    private void setLandScapeRequestOrientation() {
        // Rotation 1 and 3 are the 90 and 270 degree display rotations, mapped to landscape and
        // reverse landscape; 0 and 2 leave the requested orientation unchanged.
        Display disp = getWindowManager().getDefaultDisplay();
        int rotation = disp.getRotation();
        if (rotation == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        if (rotation == 3) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        }
    }

    private int getMaxValue(int px, int py, int pz) {
        // Returns the single largest value, or 0 when the two largest are equal; for example 3, 3,
        // 1 gives 0, so such a reading never triggers rotation.
        int max = 0;
        if (px > py && px > pz) {
            max = px;
        }

        if (py > px && py > pz) {
            max = py;
        }
        if (pz > px && pz > py) {
            max = pz;
        }
        return max;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }


    /**
     * 进行非wifi判断
     *
     * @param video 播放视频实体
     * @return true 验证成功，可以进行播放
     */
    private boolean checkWifiStatus(final VideoModel video) {
        // Returns false only on a mobile network, after showing the data-usage panel whose button
        // repeats validation and starts the item; on Wi-Fi or with no network it returns true.
        boolean success = true;
        if (NetworkManager.getInstance().isWapNetwork()) {
            success = false;
            PlayerController.getInstance().setFlowPlayVisibility
                    (View.VISIBLE, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PlayerController.getInstance().setDataSource(video);
                            if (video != null) {
                                if (onPlayPreValidate(video)) {
                                    PlayerController.getInstance().showPrepareLoading();
                                    PlayerController.getInstance().prepareAndStart();
                                    mPlayerGatherAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
        }
        return success;
    }

    /**
     * 评论弹框
     *
     * @param inflater
     */
    private void initCommentEditLayout(LayoutInflater inflater) {
        // Builds the comment popup once: it takes focus so the edit field can receive input, and
        // its dismissal reaches onDismiss through the listener set below.
        View menuLayout = inflater.inflate(R.layout.new_column_comment, null);
        // 设置按钮的点击事件
        tv_cancle = (TextView) menuLayout.findViewById(R.id.tv_cancle);
        send_comment = (TextView) menuLayout.findViewById(R.id.send_comment);
        mEt_menu = (EditText) menuLayout.findViewById(R.id.write_comment_edittext);
        mEditMenuWindow = new BasePopupWindow(this);
        mEditMenuWindow.setContentView(menuLayout);
        mEditMenuWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        mEditMenuWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体的动画效果
        mEditMenuWindow.setAnimationStyle(R.style.popwindow_showstyle);
        mEditMenuWindow.setTouchable(true);
        mEditMenuWindow.setFocusable(true);
        mEditMenuWindow.setOutsideTouchable(false);
        // 刷新状态
        mEditMenuWindow.update();
        mEditMenuWindow.setOnDismissListener(this);
        mEt_menu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // The send label turns the main colour once any character is typed and grey when
                // the field is empty.
                int length = mEt_menu.getText().length();
                if (length <= 0) {
                    send_comment.setTextColor(getResources().getColor(R.color.font_color_999999));
                } else {
                    send_comment.setTextColor(getResources().getColor(R.color.main_color));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        send_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("TAG", "send_comment.setOnClickListener.onClick().toUid:" + toUid);
                Log.i("TAG", "send_comment.setOnClickListener.onClick().id:" + id);
                // Text that is blank after trimming is rejected with a toast and the popup stays
                // open.
                if (TextUtils.isEmpty(mEt_menu.getText().toString().trim())) {
                    ToastU.showShort(NewYoumiMediaPlayerActivity.this, "说点什么吧！");
                } else {
                    // No target user posts a new album comment with trimmed text. A target without
                    // itemid replies to a comment, and with itemid replies to a reply; both
                    // replies send the untrimmed text.
                    if (TextUtils.isEmpty(toUid)) {
                        Log.e("TAG", "NewYoumiMediaPlayerActivity.send_comment.ablumId:" + ablumId);
                        CommentManager.getInstance().addComment(NewYoumiMediaPlayerActivity.this, "album", ablumId,
                                mEt_menu.getText().toString().trim());
                    } else if(TextUtils.isEmpty(itemid)) {
                        CommentManager.getInstance().replyComment(NewYoumiMediaPlayerActivity.this, toUid, mEt_menu.getText().toString(), viewHolder);

                    } else {
                        CommentManager.getInstance().replyReplyComment(NewYoumiMediaPlayerActivity.this, toUid, itemid,itemuid,viewHolder, mEt_menu.getText().toString());
                    }
                    // The popup closes before the field is cleared, so its dismissal handling also
                    // runs for every send.
                    closeButtomSend();
                    mEt_menu.setText("");
                }
            }
        });
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeButtomSend();
            }
        });
        listenerKeyBoardState(menuLayout);
    }

    private void addComment() {

        if (YoumiRoomUserManager.getInstance().isLogin()) {
            // Forces portrait before showing the popup; onDismiss gives rotation back to the
            // sensor afterwards. toUid is cleared so the text posts as a new comment.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            toUid = null;
            clickTopSend(null);
            backgroundAlpha(1.0f);
        } else {
            LoginUtil.getInstance().showLoginView(this);
        }
    }


    @Override
    public void replyComment(String name, String id,CommentNewAdapter.ViewHolder viewHolder) {
        Log.e("TAG","replyComment(String name, String id, CommentReplyAdapter commentReplyAdapter)");
        if (YoumiRoomUserManager.getInstance().isLogin()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            toUid = id;
            this.viewHolder = viewHolder;
            itemid = null;
            clickTopSend(name);
            backgroundAlpha(1.0f);
        } else {
            LoginUtil.getInstance().showLoginView(this);
        }
    }

    @Override
    public void replyReplyComment(String username, String id, CommentNewAdapter.ViewHolder holder) {
        if (YoumiRoomUserManager.getInstance().isLogin()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            toUid = id;
            viewHolder =holder;
            itemid = null;
            clickTopSend(username);
            backgroundAlpha(1.0f);
        } else {
            LoginUtil.getInstance().showLoginView(this);
        }
    }

    @Override
    public void replyReplyComment(String username, String id, String itemid, String itemuid, CommentNewAdapter.ViewHolder holder) {
        if (YoumiRoomUserManager.getInstance().isLogin()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            toUid = id;
            this.itemid = itemid;
            this.itemuid = itemuid;
            viewHolder = holder;
            clickTopSend(username);
            backgroundAlpha(1.0f);
        } else {
            LoginUtil.getInstance().showLoginView(this);
        }
    }

    /**
     * 评论后刷新评论列表数据
     */
    @Override
    public void refreshCommentList() {
        // Called after a comment is posted so the first page of comments reloads.
        initCommentlistData(ablumId);
    }

    private void closeButtomSend() {
        mEditMenuWindow.dismiss();
    }

    private void listenerKeyBoardState(View menuLayout) {
        ResizeRelativeLayout mMenuLayout = (ResizeRelativeLayout) menuLayout
                .findViewById(R.id.menu_layout);
        mMenuLayout.setOnResizeRelativeListener(new ResizeRelativeLayout.OnResizeRelativeListener() {
            @Override
            public void OnResizeRelative(int w, int h, int oldw, int oldh) {
                mIsKeyboardOpened = false;
                if (h < oldh && oldh > 0 && mMenuOpenedHeight == 0) {
                    mMenuOpenedHeight = h;
                }
                if (h < oldh) {
                    mIsKeyboardOpened = true;
                } else if (h <= mMenuOpenedHeight && mMenuOpenedHeight != 0) {
                    mIsKeyboardOpened = true;
                }
            }
        });
    }
    private void clickTopSend(String toUsername) {
        // Toggles the popup: an open popup closes and hides the keyboard; a closed one shows the
        // keyboard, appears at the bottom of the window and shows a hint that names the reply
        // target when there is one.
        if (mEditMenuWindow.isShowing()) {
            mEditMenuWindow.dismiss();
            hideKeyBoard();
        } else {
            showKeyBoard();
            mEditMenuWindow.showAtLocation(rootView.getRootView(), Gravity.BOTTOM,0,0);
            mEt_menu.requestFocus();
            mEt_menu.setFocusableInTouchMode(true);
            if (!TextUtils.isEmpty(toUsername)) {
                mEt_menu.setHint("回复"+toUsername);
            } else {
                mEt_menu.setHint("有何高见，畅所欲言！");
            }
        }
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        // Sets the window's alpha and dims behind it only below 1.0; every call in this class
        // passes 1.0, which clears the dim.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
        if (1.0f == bgAlpha) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
    }

    //隐藏虚拟键盘
    @Override
    public void hideKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so it is called only while the keyboard is
        // showing: a send dismisses the popup and then hides, and the dismissal hides again.
        if (mIsKeyboardOpened) {
            imm.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
            mIsKeyboardOpened = false;
        }
        // The popup is set to keep the keyboard hidden when it next opens while still accepting
        // input.
        mEditMenuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mEditMenuWindow.setInputMethodMode(BasePopupWindow.INPUT_METHOD_NEEDED);
    }

    //显示虚拟键盘
    private void showKeyBoard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED toggles the soft input open, and the popup is set to show the keyboard and
        // resize above it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        mEditMenuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mEditMenuWindow.setInputMethodMode(BasePopupWindow.INPUT_METHOD_NEEDED);
    }

    @Override
    public void onDismiss() {
        //取消添加，实现逻辑
        hideKeyBoard();
        // Dismissing the popup, by sending, cancelling or toggling, restores full opacity and
        // gives rotation back to the sensor after the forced portrait.
        backgroundAlpha(1.0f);
        NewYoumiMediaPlayerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
    }

}
