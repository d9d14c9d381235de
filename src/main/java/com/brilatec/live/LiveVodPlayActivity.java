/*
 * Plays a live or recorded broadcast in a 16:9 LiveVideoView and wraps it with buy, share and
 * promotion controls. onCreate resolves the live id from intent extras or a deep-link "id" query
 * parameter, then getLiveInfo fetches the broadcast record and passes it to the player. Payment
 * and login listeners only raise mProcessSuccess, and the next onResume resets the player controls
 * and fetches the record again. onPause and onResume pair playback pausing, network listening and
 * analytics, with isNeedResume carrying "was playing" across them. A headset receiver pauses on
 * unplug, and every touch is first passed to registered MyOnTouchListeners.
 */
package com.brilatec.live;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.velvatra.account.event.UserEvent;
import cn.velvatra.account.model.UserModel;
import cn.velvatra.framework.activity.BaseActivity;
import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.manager.ModelManager;
import cn.velvatra.framework.util.NetworkManager;
import cn.velvatra.framework.util.ToastU;
import cn.velvatra.pay.event.PaySuccTypeEvent;
import cn.velvatra.pay.manager.PaySuccTypeManager;

import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.RxBus;
import com.umeng.analytics.MobclickAgent;
import com.brilatec.live.View.LiveVideoView;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.BrilatecContainerActivity;
import com.brilatec.ui.beans.LiveInfoBean;
import com.brilatec.ui.beans.BrilatecBuyCreateOrderBeans;
import com.brilatec.ui.beans.updatebeans.StringBean;
import com.brilatec.ui.dialog.ShareDialog;
import com.brilatec.ui.dialog.ShareInterface;
import com.brilatec.ui.fragment.pay.NewPayOrderDetailFragment;
import com.brilatec.ui.fragment.pay.PayTypeEvent;
import com.brilatec.ui.fragment.pay.NewPayingFragment;
import com.brilatec.ui.main.BrilatecApplication;
import com.brilatec.ui.managers.YoumiRoomUserManager;
import com.brilatec.ui.util.InstanceUI;
import com.brilatec.ui.util.LoginUtil;
import com.brilatec.ui.util.Utils;
import com.brilatec.ui.view.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class LiveVodPlayActivity extends BaseActivity {
    private MagicIndicator magic_indicator;
    private ArrayList<Fragment> fragments;
    private LiveVideoView mVideoView;
    private ViewPager vp_viewPager;
    /**
     * Becomes true only through setPlayerFuller and is never cleared here; after that, every
     * configuration change forces the player into full screen.
     */
    boolean isOnlyFullScree = false;
    private boolean isInterception = false;
    /**
     * Intent extra keys read in onCreate and onNewIntent.
     */
    public final static String DETAIL_URL = "detail_url";
    public final static String LIVEID = "live_id";
    public final static String STATUS = "status";
    private String detailUrl;
    /**
     * May be null if the LIVEID extra is missing and no deep-link id is present; getLiveInfo and
     * getLivePlayStatus both stop on an empty or null id.
     */
    public String LIVE_ID = "";
    public String status = "";
    /**
     * Raised by payResultListener or userListener and consumed once by onResume, which then
     * reloads the broadcast info.
     */
    public boolean mProcessSuccess = false;
    public boolean isspeak;
    public String state;
    private int line_width;
    /**
     * One-shot flag: when set, the next onPause leaves playback running and clears it again.
     */
    public boolean isBackgroupPlay = false;
    private View ab_line;
    private TextView tv_buy_jewel;
    private TextView tv_buy_single;
    private TextView price;
    private TextView tab_message;
    private TextView tab_details;
    private TextView tab_relate;
    private RelativeLayout rl_floating_window;
    private ImageView iv_image;

    /**
     * On any network change, a non-Wi-Fi connection pauses the player and either shows the
     * mobile-data hint (WAP network) or a "network disconnected" toast. Wi-Fi restarts playback.
     * It is added in onResume and removed in onPause, so it only fires while the screen is in the
     * foreground.
     */
    private NetworkManager.OnNetworkChangeListener networkChangeListener = new NetworkManager.OnNetworkChangeListener() {
        @Override
        public void onNetworkChange() {
            if (!NetworkManager.getInstance().isWifi()) {
                mVideoView.onPause();
                if (NetworkManager.getInstance().isWapNetwork()) {
                    mVideoView.setFlowPlayHint();
                } else {
                    ToastU.showShort(LiveVodPlayActivity.this, "当前网络已断开，请检查");
                }
            } else {
                mVideoView.onStart();
            }
        }
    };

    /**
     * True from onResume until onStop; static, so it reflects the most recent instance.
     */
    public static boolean isAlive = false;// 来判断当前的二级界面是否是活的

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_vod_play);
        //设置音量成为应用内单独控制
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // A non-empty detail URL makes getLiveInfo use it instead of building a URL from LIVE_ID.
        detailUrl = getIntent().getStringExtra(DETAIL_URL);
        LIVE_ID = getIntent().getStringExtra(LIVEID);
        // The extra takes priority; the deep-link query parameter is only a fallback when the
        // extra is empty.
        if (TextUtils.isEmpty(LIVE_ID)) {
            Uri data = getIntent().getData();
            if (data != null) {
                LIVE_ID = data.getQueryParameter("id");
            }
        }
        status = getIntent().getStringExtra(STATUS);
        // initView runs before mVideoView is assigned; its listeners only touch mVideoView
        // indirectly, later, through callbacks.
        initView();

        mVideoView = (LiveVideoView) findViewById(R.id.live_video_view);

        // 动态的改变视频宽高比例
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mVideoView.getLayoutParams();
        int screenWidth = Utils.getScreenWidth();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        // Height is 9/16 of the screen width with integer division, e.g. 1080 wide gives 9720 / 16
        // = 607 pixels.
        params.height = screenWidth * 9 / 16;
        mVideoView.setLayoutParams(params);

        // Must follow the mVideoView lookup because the response callback calls
        // mVideoView.handleLiveInfo.
        getLiveInfo();
        // Both registrations and the headset receiver are released in onDestroy.
        PaySuccTypeManager.getInstance().registerListener(payResultListener);
        YoumiRoomUserManager.getInstance().registerListener(userListener);
        registerHeadsetPlugReceiver();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only LIVE_ID and status are replaced here; detailUrl keeps its old value, and nothing is
        // fetched until onResume sees mProcessSuccess.
        LIVE_ID = intent.getStringExtra(LIVEID);
        Log.e("TEST", String.valueOf(LIVE_ID));
        status = intent.getStringExtra(STATUS);


    }


    private void initView(){
        price = (TextView) findViewById(R.id.price);
        tv_buy_single = (TextView) findViewById(R.id.tv_buy_single);
        tv_buy_jewel = (TextView) findViewById(R.id.tv_buy_jewel);
        // Underlines the single-purchase text via the Paint flags.
        tv_buy_single.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        rl_floating_window = (RelativeLayout) findViewById(R.id.rl_floating_window);
        iv_image = (ImageView) findViewById(R.id.iv_image);
        // Guests are sent to login. Otherwise the first promotion entry decides where the page
        // jumps. The window is made visible only when the loaded info has at least one entry, so
        // get(0) has something to read.
        rl_floating_window.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (!YoumiRoomUserManager.getInstance().isLogin()) {
                    LoginUtil.getInstance().showLoginView(LiveVodPlayActivity.this);
                } else {
                    LiveInfoBean.RLiveInfoBean.GeneralizeInfo generalizeInfo = mInfoBean.getGeneralize().get(0);
                    String type = generalizeInfo.getType();
                    String id = generalizeInfo.getId();
                    String detailurl = generalizeInfo.getDetailurl();
                    boolean isbuy = generalizeInfo.isbuy();
                    generalizeInfo.getTitle();
                    InstanceUI.jumpPage(LiveVodPlayActivity.this, type, id, "", detailurl, isbuy, false);
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Delegates so that a forced full-screen state from setPlayerFuller overrides the new
        // orientation.
        initConfigrationChange(newConfig);
    }

    public void setPlayerFuller() {
        isOnlyFullScree = true;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before reloading so that a single payment or login event triggers a
        // single refresh.
        if (mProcessSuccess) {
            mProcessSuccess = false;
            mVideoView.initMediaControlUI();
            getLiveInfo();
        }
        // 收起音乐播放
        try {
            // Stops the app's background music service so it does not play over the video. stop()
            // can throw RemoteException, which is only logged.
            if (BrilatecApplication.getInstance() != null && BrilatecApplication.getInstance().service != null) {
                BrilatecApplication.getInstance().service.stop();
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        // isNeedResume is set only when onPause actually paused a playing video, so a user-paused
        // video stays paused.
        if (isNeedResume && mVideoView != null && !mVideoView.isPlaying()) {
            isNeedResume = false;
            mVideoView.onStart();
            if (mVideoView != null && mVideoView.getVideoView() != null) {
                mVideoView.getVideoView().runInForeground();
            }
        }
        isAlive = true;
        // Umeng session tracking, paired with MobclickAgent.onPause in onPause.
        MobclickAgent.onResume(this);

        // Registered here and removed in onPause, so network reactions are limited to the visible
        // screen.
        NetworkManager.getInstance().addListener(networkChangeListener);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // When background play was requested, the player keeps running and the flag is consumed.
        if (isBackgroupPlay) {
            isBackgroupPlay = false;
        } else if (mVideoView != null && mVideoView.isPlaying()) {
            mVideoView.onPause();
            isNeedResume = true;
            if (mVideoView != null && mVideoView.getVideoView() != null) {
                // Tells the underlying video view it is in the background; onResume reverses this
                // with runInForeground.
                mVideoView.getVideoView().runInBackground(true);
            }
        }
        NetworkManager.getInstance().removeListener(networkChangeListener);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        isAlive = false;
    }

    @Override
    protected void onDestroy() {
        // Listeners are removed before the player ends so no payment or login callback reaches a
        // torn-down view.
        PaySuccTypeManager.getInstance().unregisterListener(payResultListener);
        YoumiRoomUserManager.getInstance().unregisterListener(userListener);
        if (mVideoView != null && mVideoView.getVideoView() != null) {
            mVideoView.videoPlayEnd();
        }
        // Matches registerHeadsetPlugReceiver in onCreate; unregistering a receiver that was never
        // registered would throw.
        unregisterReceiver(headsetPlugReceiver);
        super.onDestroy();
    }

    public void initConfigrationChange(Configuration configuration) {
        if (mVideoView != null) {
            // The boolean overload forces full screen; otherwise the player follows the new
            // configuration's orientation.
            if (isOnlyFullScree) {
                mVideoView.changeConfiguration(true);
            } else {
                mVideoView.changeConfiguration(configuration);
            }
        }
    }

    /**
     * Filled by getLiveInfo on a "9999" response; it stays null until then, which
     * shareClickListener and setFloatWindowVisible check.
     */
    public LiveInfoBean.RLiveInfoBean mInfoBean;

    public void getLiveInfo() {
        String url;
        // The URL is detailUrl when present, otherwise built from LIVE_ID, e.g. id "42" gives
        // ...gettelecastplayApi?id=42. With neither, no request is made.
        if (TextUtils.isEmpty(detailUrl)) {
            String liveId = LIVE_ID;
            if (TextUtils.isEmpty(liveId)) {
                return;
            }
            url = String.format("http://api.example/Telecast/gettelecastplayApi?id=%s", liveId);
        } else {
            url = detailUrl;
        }

        GetRequest<LiveInfoBean> req = new GetRequest<LiveInfoBean>(url, GsonParser.class,
                LiveInfoBean.class, new AbstractRequest.Listener<LiveInfoBean>() {
            @Override
            public void onResult(AbstractRequest<LiveInfoBean> request, LiveInfoBean infoBean) {
                // Only code "9999" is treated as success; any other code shows the server message
                // as a toast.
                if ("9999".equals(infoBean.getE())) {
                    mInfoBean = infoBean.getR();
                    state = mInfoBean.getState();
                    mVideoView.handleLiveInfo(mInfoBean);
                    price.setText(mInfoBean.getPrice());
                    // The promotion window is shown only when the record has entries, with the
                    // first entry's image loaded by Glide into iv_image.
                    if (mInfoBean.getGeneralize().size() == 0) {
                        rl_floating_window.setVisibility(View.GONE);
                    } else {
                        rl_floating_window.setVisibility(View.VISIBLE);
                        LiveInfoBean.RLiveInfoBean.GeneralizeInfo generalizeInfo = mInfoBean.getGeneralize().get(0);
                        Glide.with(getApplicationContext()).load(generalizeInfo.getImage()).into(iv_image);
                    }
                    isspeak = mInfoBean.isspeak();

                    // Posts an empty "changecompere" event on RxBus for subscribers elsewhere when
                    // the broadcast allows speaking.
                    if (isspeak) {
                        RxBus.get().post("changecompere", "");
                    }
                } else {
                    ToastU.showShort(LiveVodPlayActivity.this, infoBean.getM());
                }
            }

            @Override
            public void onError(AbstractRequest<LiveInfoBean> requet, int statusCode, String body) {

            }
        });

        req.go();
    }

    /**
     * 隐藏或者展示浮窗
     * @param isShow
     */
    public void setFloatWindowVisible(boolean isShow){
        // Showing is refused until info is loaded and has at least one promotion entry; hiding
        // always applies.
        if(isShow){
            if(mInfoBean!=null && mInfoBean.getGeneralize().size() > 0){
                rl_floating_window.setVisibility(View.VISIBLE);
            }
        }else{
            rl_floating_window.setVisibility(View.GONE);
        }
    }

    /** 查询直播状态 **/
    public void getLivePlayStatus() {
        // Does nothing when there is no live id.
        String liveId = LIVE_ID;
        if (!TextUtils.isEmpty(liveId)) {
            String url = String.format("http://api.example/telecast/gettelecastStatusApi?id=%s",
                    liveId);
            GetRequest<StringBean> req = new GetRequest<StringBean>(url, GsonParser.class,
                    StringBean.class, new AbstractRequest.Listener<StringBean>() {

                @Override
                public void onResult(AbstractRequest<StringBean> request,
                                     StringBean infoBean) {
                    // On success the server's r value goes to the player. Any other code, and also
                    // a request error, passes the fixed status "5" instead.
                    if (infoBean.getE().equals("9999")) {
                        mVideoView.handleLivePlayStatus(infoBean.getR());
                    } else {
                        mVideoView.handleLivePlayStatus("5");
                    }

                }

                @Override
                public void onError(AbstractRequest<StringBean> requet,
                                    int statusCode, String body) {
                    mVideoView.handleLivePlayStatus("5");
                }
            });

            req.go();
        }
    }

    public void onBuySingleMember(View view) {
        // Guests get the login view. Logged-in users open the order-detail fragment in the
        // container activity for this live id, typed as a live order.
        if (!YoumiRoomUserManager.getInstance().isLogin()) {
            LoginUtil.getInstance().showLoginView(this);
        } else {
            Intent intent = new Intent(this, BrilatecContainerActivity.class);
            intent.putExtra("key.fragmentClass", NewPayOrderDetailFragment.class);
            intent.putExtra("order_id", "" + LIVE_ID);
            intent.putExtra("order_type", PayTypeEvent.LIVE);
            startActivity(intent);
        }

    }

    public void onBuyJewelMember(View view) {
        // Hides the player's hint overlay before opening the jewel purchase flow, tagged with the
        // live-page source label.
        mVideoView.hideHintMessage();
        InstanceUI.payJewel(this, "直播页面");
    }

    private void goToBuy(String id) {
        String url = String.format("http://api.example/orders/buytelecast?id=%s&format=json", id);
        GetRequest<BrilatecBuyCreateOrderBeans> request = new GetRequest<BrilatecBuyCreateOrderBeans>(url,
                GsonParser.class, BrilatecBuyCreateOrderBeans.class, buyListener);
        request.go();
    }

    /**
     * "9999" opens the paying screen with the returned pay URL, and "1007" shows the server
     * message as a long toast. Any other code, and any request error, produce no feedback.
     */
    private AbstractRequest.Listener<BrilatecBuyCreateOrderBeans> buyListener =
            new AbstractRequest.Listener<BrilatecBuyCreateOrderBeans>() {
                @Override
                public void onResult(AbstractRequest<BrilatecBuyCreateOrderBeans> request, BrilatecBuyCreateOrderBeans brilatecBuyCreateOrderBeans) {
                    if ("9999".equals(brilatecBuyCreateOrderBeans.getE())) {
                        String payurl = brilatecBuyCreateOrderBeans.getR().getPayurl();
                        subscriberBuyDialog(payurl);
                    } else if ("1007".equals(brilatecBuyCreateOrderBeans.getE())) {
                        Toast.makeText(LiveVodPlayActivity.this, brilatecBuyCreateOrderBeans.getM().toString(), Toast.LENGTH_LONG).show();
                    }
                }

                @Override
                public void onError(AbstractRequest<BrilatecBuyCreateOrderBeans> requet, int statusCode, String body) {
                }
            };

    public void subscriberBuyDialog(String payurl) {
        // The container activity hosts NewPayingFragment, with the pay URL and the live id passed
        // as extras.
        Intent i = new Intent(this, BrilatecContainerActivity.class);
        i.putExtra("key.fragmentClass", NewPayingFragment.class);
        i.putExtra("key.payurl", payurl);
        i.putExtra("id", LIVE_ID);
        startActivity(i);
    }



    /**
     * Sharing needs loaded info. Playback pauses while the dialog is open and restarts through the
     * callback passed to the dialog.
     */
    public View.OnClickListener shareClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mInfoBean != null) {
                mVideoView.onPause();
                ShareDialog.getInstance().showDialog(LiveVodPlayActivity.this, mInfoBean.getSharetitle(), mInfoBean.getSharecontent(), "", mInfoBean.getShareurl(), mInfoBean.getShareimage(), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mVideoView.onStart();
                    }
                }, new ShareInterface());
            }
        }
    };

    /**
     * Set in onPause when a playing video was paused, and cleared in onResume when playback
     * restarts.
     */
    public boolean isNeedResume = false;
    public View.OnClickListener payClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reuses whatever click handling tv_buy_single has, so both buy entry points behave
            // the same.
            tv_buy_single.performClick();
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Each listener sees the event before normal dispatch. Their return values are ignored, so
        // no listener can consume a touch.
        for (MyOnTouchListener listener : onTouchListeners) {
            if (listener != null) {
                listener.onTouch(ev);
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    public void registerMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
        // Duplicates are allowed; remove drops only the first matching registration.
        onTouchListeners.add(myOnTouchListener);
    }

    public void unregisterMyOnTouchListener(MyOnTouchListener myOnTouchListener) {
        onTouchListeners.remove(myOnTouchListener);
    }

    /**
     * 10 is only the initial capacity; the list grows as needed.
     */
    private ArrayList<MyOnTouchListener> onTouchListeners = new ArrayList<MyOnTouchListener>(10);

    public interface MyOnTouchListener {
        public boolean onTouch(MotionEvent ev);
    }

    private ModelManager.ModelStatusListener<PaySuccTypeEvent, String> payResultListener = new ModelManager.ModelStatusListener<PaySuccTypeEvent, String>() {
        @Override
        public void onModelGet(PaySuccTypeEvent key, String models) {

        }

        @Override
        public void onModelsGet(PaySuccTypeEvent key, List<String> models) {

        }

        @Override
        public void onModelUpdate(PaySuccTypeEvent key, String model) {
            // Both success and cancel raise mProcessSuccess so onResume refreshes the page.
            // Success additionally requests a user-info refresh tagged PAY_SUCC.
            switch (key) {
                case DEFAULT_VALUE: // 支付成功
                    YoumiRoomUserManager.getInstance().getUserInfoSave(UserEvent.PAY_SUCC);
                    mProcessSuccess = true;
                    break;
                case CANCEL: // 取消
                    mProcessSuccess = true;
                    break;
            }
        }
    };

    private ModelManager.ModelStatusListener<UserEvent, UserModel> userListener = new ModelManager.ModelStatusListener<UserEvent, UserModel>() {
        @Override
        public void onModelGet(UserEvent key, UserModel models) {

        }

        @Override
        public void onModelsGet(UserEvent key, List<UserModel> models) {

        }

        @Override
        public void onModelUpdate(UserEvent key, UserModel model) {
            // Login and PAY_SUCC updates both schedule a refresh on the next onResume. PAY_SUCC
            // also posts "livepaysuccess" on RxBus.
            switch (key) {
                case HOME_LOGIN: // 登录
                    mProcessSuccess = true;
                    break;
                case PAY_SUCC:
                    mProcessSuccess = true;
                    RxBus.get().post("livepaysuccess", "");
                    break;
            }
        }


    };


    @Override
    public void onBackPressed() {
        // Any non-portrait requested orientation means full screen, so back first returns the
        // player to the small screen instead of leaving.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) { // 如果是横屏
            mVideoView.goSmallScreen();
        } else {
            // kill当前的activity
            finish();
            if (mVideoView != null ) {
                mVideoView.videoPlayEnd();
            }

        }
    }


    private BroadcastReceiver headsetPlugReceiver = new BroadcastReceiver() {//用于耳机拔出暂停音频
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // For ACTION_HEADSET_PLUG, a "state" of 0 means the headset was unplugged; only that
            // case pauses a playing video, so plugging in never resumes it.
            if (Intent.ACTION_HEADSET_PLUG.equals(action) && intent.hasExtra("state")) {
                int state = intent.getIntExtra("state", 0);
                if (state == 0) {// 当音频拔出的时候的事件
                    if (mVideoView != null && mVideoView.isPlaying()) {
                        mVideoView.onPause();
                    }
                }
            }
        }
    };

    private void registerHeadsetPlugReceiver() {//用于耳机拔出暂停音频
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetPlugReceiver, intentFilter);
    }
}
