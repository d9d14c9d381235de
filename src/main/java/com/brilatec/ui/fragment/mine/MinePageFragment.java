/*
 * Shows the user's personal page: header with avatar and name, balance, coupon and bought counts,
 * message count, study log, fav and member lists, plus logged-out and offline layouts. getUserInfo
 * fetches a PersonalInfoBean, keeps its payload in personalInfoBeanR and calls updateShowView,
 * which combines that payload with YoumiRoomUserManager's login state and, when logged out, a
 * connectivity check to set the content and visibility of the bound views. Listeners added in
 * onCreateView and removed in onDestroyView (user, notice, camera, network and RxBus) trigger
 * refetches, redraws or an avatar upload. onViewClicked routes taps to screens hosted in
 * BrilatecContainerActivity, many behind a login check.
 */
package com.brilatec.ui.fragment.mine;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;
import cn.velvatra.account.event.UserEvent;
import cn.velvatra.account.model.UserModel;
import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.HttpDispatcher;
import cn.velvatra.framework.http.PostRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import com.brilatec.ui.http.parsers.StringParser;
import cn.velvatra.framework.manager.ModelManager;
import cn.velvatra.framework.util.ImageUtillity;
import cn.velvatra.framework.util.NetworkManager;
import cn.velvatra.framework.util.ToastU;

import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.BrilatecContainerActivity;
import com.brilatec.ui.adapter.updateadapter.FavAdapter;
import com.brilatec.ui.adapter.updateadapter.StudylogAdapter;
import com.brilatec.ui.beans.HomeADBeans;
import com.brilatec.ui.beans.updatebeans.PersonalInfoBean;
import com.brilatec.ui.camera.CameraManager;
import com.brilatec.ui.camera.CameraResultEvent;
import com.brilatec.ui.event.NoticeEvent;
import com.brilatec.ui.fragment.PurchasedFragment;
import com.brilatec.ui.fragment.home.ContainerFragment;
import com.brilatec.ui.fragment.pay.NewPayRechargeFragment;
import com.brilatec.ui.http.parsers.ADParser;
import com.brilatec.ui.main.BaseConstantFragment;
import com.brilatec.ui.managers.NoticeManager;
import com.brilatec.ui.managers.YoumiRoomUserManager;
import com.brilatec.ui.model.NoticeModel;
import com.brilatec.ui.push.CorePushManager;
import com.brilatec.ui.util.ChannelUtils;
import com.brilatec.ui.util.CommonHelper;
import com.brilatec.ui.util.InstanceUI;
import com.brilatec.ui.util.LoginUtil;
import com.brilatec.ui.util.TagAliasOperatorHelper;
import com.brilatec.ui.util.Utils;
import com.brilatec.ui.view.CircleImageView;
import com.brilatec.ui.view.FullyGridLayoutManager;
import com.brilatec.ui.view.RatioImageView;

import java.io.ByteArrayOutputStream;
import java.util.List;

/**
 * Its bound fields are assigned by MinePageFragment$$ViewInjector.inject and nulled by its reset,
 * so they are null before onCreateView and after onDestroyView; code run from request or event
 * callbacks has to allow for that.
 */
public class MinePageFragment extends BaseConstantFragment {
    private static final String TAG = "MinePageFragment";

    /**
     * Each id here must exist in fragment_mine_page, because the injector looks it up as required
     * and fails the whole binding if it is missing.
     */
    @InjectView(R.id.civ_head)
    CircleImageView civHead;
    @InjectView(R.id.tv_name)
    TextView tvName;
    @InjectView(R.id.iv_isvip)
    ImageView ivIsvip;
    @InjectView(R.id.rl_login_info)
    RelativeLayout rlLoginInfo;
    @InjectView(R.id.rl_logout)
    RelativeLayout rlLogout;
    @InjectView(R.id.tv_registertitle)
    TextView tv_registertitle;
    @InjectView(R.id.iv_setting)
    ImageView ivSetting;
    @InjectView(R.id.tv_yijianfanku)
    TextView tvYijianfanku;
    @InjectView(R.id.iv_yijianfanku)
    ImageView iv_yijianfanku;
    @InjectView(R.id.iv_xiaoxi)
    ImageView ivXiaoxi;
    @InjectView(R.id.tv_wodexiaox)
    TextView tvWodexiaox;
    @InjectView(R.id.tv_xiaoxinumber)
    TextView tvXiaoxinumber;
    @InjectView(R.id.rl_xiaoxi)
    RelativeLayout rlXiaoxi;
    @InjectView(R.id.tv_wodeyigo)
    TextView tvWodeyigo;
    @InjectView(R.id.ll_wodeyigo)
    LinearLayout ll_wodeyigo;
    @InjectView(R.id.tv_wodeyu)
    TextView tvWodeyu;
    @InjectView(R.id.ll_wodeyu)
    LinearLayout ll_wodeyu;
    @InjectView(R.id.tv_couponcount)
    TextView tvCouponcount;
    @InjectView(R.id.ll_couponcount)
    LinearLayout ll_couponcount;
    @InjectView(R.id.tv_shangcheng)
    TextView tvShangcheng;
    @InjectView(R.id.iv_wodevip)
    ImageView ivWodevip;
    @InjectView(R.id.tv_vip_subtitle)
    TextView tvVipSubtitle;
    @InjectView(R.id.riv_banner)
    RatioImageView rivBanner;
    @InjectView(R.id.tv_mine_study)
    TextView tvMineStudy;
    @InjectView(R.id.iv_nonet)
    ImageView ivNonet;
    @InjectView(R.id.tv_nonet)
    TextView tvNonet;
    @InjectView(R.id.lliv_nonet)
    LinearLayout llivNonet;
    @InjectView(R.id.iv_queshengye)
    ImageView ivQueshengye;
    @InjectView(R.id.tv_login_nodata)
    TextView tvLoginNodata;
    @InjectView(R.id.tv_tologin)
    TextView tvTologin;
    @InjectView(R.id.btn_tologin)
    Button btnTologin;
    @InjectView(R.id.rl_queshengye)
    RelativeLayout rlQueshengye;
    @InjectView(R.id.iv_zuijinxuex)
    ImageView ivZuijinxuex;
    @InjectView(R.id.tv_zuijinxuex_title)
    TextView tvZuijinxuexTitle;
    @InjectView(R.id.tv_zuijinxuex_more)
    TextView tvZuijinxuexMore;
    @InjectView(R.id.rl_recent_study_top)
    RelativeLayout rlRecentStudyTop;
    @InjectView(R.id.rcv_zuijinxuex)
    RecyclerView rcvZuijinxuex;
    @InjectView(R.id.iv_no_study)
    ImageView ivNoStudy;
    @InjectView(R.id.tv_xuexi_nodata)
    TextView tvXuexiNodata;
    @InjectView(R.id.btn_toxuexi)
    Button btnToxuexi;
    @InjectView(R.id.rl_zuijinxuex)
    RelativeLayout rlZuijinxuex;
    @InjectView(R.id.rl_recent_study)
    RelativeLayout rlRecentStudy;
    @InjectView(R.id.iv_shoucangyuyu)
    ImageView ivShoucangyuyu;
    @InjectView(R.id.tv_shoucangyuyu_title)
    TextView tvShoucangyuyuTitle;
    @InjectView(R.id.tv_shoucangyuyu_more)
    TextView tvShoucangyuyuMore;
    @InjectView(R.id.rl_subscribe_top)
    RelativeLayout rlSubscribeTop;
    @InjectView(R.id.rcv_subscribe)
    RecyclerView rcvSubscribe;
    @InjectView(R.id.iv_no_subscribe)
    ImageView ivNoSubscribe;
    @InjectView(R.id.tv_subscribe_nodata)
    TextView tvSubscribeNodata;
    @InjectView(R.id.rl_subscribe_nodata)
    RelativeLayout rlSubscribeNodata;
    @InjectView(R.id.rl_subscribe_fav)
    RelativeLayout rlSubscribeFav;
    @InjectView(R.id.rl_mine_vip)
    RelativeLayout rl_mine_vip;
    @InjectView(R.id.rl_wodevip)
    RelativeLayout rl_wodevip;
    @InjectView(R.id.rl_offline)
    RelativeLayout rl_offline;
    @InjectView(R.id.tv_mine_huodong)
    TextView tv_mine_huodong;
    @InjectView(R.id.nsv_root_mine)
    NestedScrollView nsv_root_mine;
    @InjectView(R.id.tv_vip_title)
    TextView tv_vip_title;
    @InjectView(R.id.rl_growingclub)
    RelativeLayout rl_growingclub;
    @InjectView(R.id.tv_growingtitle)
    TextView tv_growingtitle;
    @InjectView(R.id.tv_growing_subtitle)
    TextView tv_growing_subtitle;
    @InjectView(R.id.growingclub_banner)
    RatioImageView growingclub_banner;

    /**
     * Gets a horizontal layout manager and MembersAdapter in updateShowView on the first payload
     * whose member list is non-empty; until then it has no adapter.
     */
    @InjectView(R.id.rcv_mine_vip)
    RecyclerView rcvMineVip;

    @InjectView(R.id.tv_mine_vip)
    TextView tvMineVip;
    private String youZandetailurl;

    /**
     * Latest payload from a successful getUserInfo; null before the first success and set back to
     * null by onError. updateShowView and the rl_growingclub and rl_offline clicks read it, and
     * its null state selects their no-data paths.
     */
    private PersonalInfoBean.RBean personalInfoBeanR;
    /**
     * Both adapters are created on the first non-empty list and afterwards only receive new lists
     * through setData, so each RecyclerView keeps one adapter and layout manager across refreshes.
     */
    private StudylogAdapter studylogAdapter;
    private FavAdapter favAdapter;
    /**
     * Refetches the page on a network change only when checkNet reports the device online; losing
     * the connection triggers nothing here, so the offline banner appears only through a failed
     * request or updateShowView.
     */
    private NetworkManager.OnNetworkChangeListener networkChangeListener = new NetworkManager.OnNetworkChangeListener() {
        @Override
        public void onNetworkChange() {
            boolean checkNet = NetworkManager.getInstance().checkNet(getActivity());
            if (checkNet) {
                getUserInfo();
            }
        }
    };

    /**
     * Set from setUserVisibleHint; onResume refetches only while it is true, so resuming while the
     * page is not the visible one costs no request.
     */
    private boolean toVisiable;

    /**
     * Handles account events from YoumiRoomUserManager. Only onModelUpdate does work, and each key
     * it handles ends in updateShowView so the header follows the new login state; keys not listed
     * leave the switch with no effect.
     */
    ModelManager.ModelStatusListener<UserEvent, UserModel> userListener = new ModelManager.ModelStatusListener<UserEvent, UserModel>() {

        @Override
        public void onModelGet(UserEvent key,
                UserModel models) {
        }

        @Override
        public void onModelsGet(UserEvent key,
                List<UserModel> models) {
        }

        @Override
        public void onModelUpdate(UserEvent key,
                UserModel model) {
            switch (key) {
                case HOME_RESET_PASSWORD:
                    updateShowView();
                    break;
                case LOGGED_KICK_OUT:
                    // The helper is initialised with the activity before the two tag and alias
                    // actions are issued, and notices are reloaded for the logged-out state before
                    // the redraw; the numeric action codes are passed as they are.
                    TagAliasOperatorHelper.getInstance().init(getActivity());
                    TagAliasOperatorHelper.getInstance().onTagAliasAction(3, "", true);
                    TagAliasOperatorHelper.getInstance().onTagAliasAction(4, "", false);
                    NoticeManager.getInstance().loadNoticeLoginOut();
                    updateShowView();
                    break;
                case HOME_LOGIN:
                    // Login registers the device, tells CorePushManager and broadcasts the
                    // "loginin" tag on RxBus before redrawing; the device registration's response
                    // is ignored by its listeners.
                    registerDevice(getActivity().getApplicationContext());
                    CorePushManager.getInstance().onLogin(getActivity().getApplicationContext());
                    RxBus.get().post("loginin", "");
                    updateShowView();
                    break;
                case HOME_TESTINFO:
                case HOME_CHANGE_PASSWORD:
                case HOME_USER_REGISTE_SUCC_AND_COMMIT_INFO:
                case HOME_CHANGE_NAME_AND_PASSWORD:
                case PAY_MINE_RECHARGE:
                case PAY_MINEANDORDER_RECHARGE:
                case HOME_WEBVIEW:
                case USER_MOBILE_REGISTE_SUCC_NO_INFO:
                case AVATAR://修改头像
                case USER_BINDING_PHONE:
                case UPDATE_USERNAME:
                    updateShowView();
                    break;
                // A successful payment reloads notices through NoticeManager before the redraw.
                case PAY_SUCC:
                    NoticeManager.getInstance().loadNotice();
                    updateShowView();
                    break;

                case LOGGED_OUT:
                    // CorePushManager is told first; updateShowView then finds isLogin false and
                    // draws one of the two logged-out layouts.
                    CorePushManager.getInstance().onLoginOut(getActivity().getApplicationContext());
                    updateShowView();
                    break;
            }

        }
    };
    NoticeModel noticeModel;
    /**
     * Created on the first payload with members and reused afterwards; MembersAdapter has no
     * import, so it belongs to this package.
     */
    private MembersAdapter membersAdapter;
    private List<PersonalInfoBean.RBean.MembersListBean> membersData;

    /**
     * Runs on the main thread for the "loginout" tag and ignores the posted string; it receives
     * events only between RxBus.register in onCreateView and unregister in onDestroyView.
     */
    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = {@Tag("loginout")}
    )
    public void loginOut(String loginout) {
        updateShowView();
    }

    /**
     * Stores the latest NoticeModel from NoticeManager; the switch has only a default branch, so
     * no key changes the views.
     */
    private ModelManager.ModelStatusListener<NoticeEvent, NoticeModel> noticeListener = new ModelManager.ModelStatusListener<NoticeEvent, NoticeModel>() {

        @Override
        public void onModelGet(NoticeEvent key,
                NoticeModel models) {
        }

        @Override
        public void onModelsGet(NoticeEvent key,
                List<NoticeModel> models) {
        }

        @Override
        public void onModelUpdate(NoticeEvent key,
                NoticeModel model) {
            noticeModel = model;
            switch (key) {
                default:
                    break;
            }
        }
    };


    /**
     * Handles CameraManager results: on SUCC the string model is the image path given to
     * uploadAvatar, on ERROR a long toast asks for another picture.
     */
    private ModelManager.ModelStatusListener<CameraResultEvent, String> cameraListener = new ModelManager.ModelStatusListener<CameraResultEvent, String>() {

        @Override
        public void onModelGet(CameraResultEvent key, String models) {
        }

        @Override
        public void onModelsGet(CameraResultEvent key, List<String> models) {
        }

        @Override
        public void onModelUpdate(CameraResultEvent key, String model) {
            switch (key) {
                case SUCC:
                    uploadAvatar(model);
                    break;

                case ERROR:
                    ToastU.showLong(getActivity(), "提取图片失败,请重新选取照片");
                    break;
            }

        }
    };

    /**
     * Completion listener for uploadAvatar. Both branches post "photoupdatecomplete", so the
     * "photoupdatestart" posted before the request is matched on success and on failure.
     */
    private AbstractRequest.Listener<String> listener = new AbstractRequest.Listener<String>() {
        @Override
        public void onResult(AbstractRequest<String> request, String t) {
            RxBus.get().post("photoupdatecomplete", "");
            // Reloads the user with UserEvent.AVATAR, the key that userListener handles by calling
            // updateShowView, which redraws civHead from the avatar URL on the UserModel.
            YoumiRoomUserManager.getInstance().getUserInfoSave(UserEvent.AVATAR);
        }

        @Override
        public void onError(AbstractRequest<String> requet, int statusCode, String body) {
            RxBus.get().post("photoupdatecomplete", "");
            showMsg("上传失败,请重试");
        }
    };

    /**
     * Listener for the push ID report in PushJPushId; both the result and any error are ignored.
     */
    private AbstractRequest.Listener<String> jpushListener = new AbstractRequest.Listener<String>() {
        @Override
        public void onResult(AbstractRequest<String> request, String t) {
        }

        @Override
        public void onError(AbstractRequest<String> requet, int statusCode, String body) {
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_mine_page, container, false);
        // Injection must come before the calls below, since updateShowView and the fetch callbacks
        // dereference the bound fields.
        ButterKnife.inject(this, view);
        // The fetch is started before the first redraw: updateShowView draws at once from the
        // login state and any payload kept from an earlier view, and the response redraws again
        // with fresh data.
        getUserInfo();
        updateShowView();
        // Each registration here has a matching removal in onDestroyView, so a recreated view does
        // not leave the previous listeners attached.
        YoumiRoomUserManager.getInstance().registerListener(userListener);
        NoticeManager.getInstance().registerListener(noticeListener);
        CameraManager.getInstance().registerListener(cameraListener);
        NetworkManager.getInstance().addListener(networkChangeListener);
        RxBus.get().register(this);
        nsv_root_mine.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Posts "home_float_ui" only once scrollY is past the Utils.dip2px(10) threshold.
                // With a threshold of 20, scrolling from 140 to 150 gives oldScrollY - scrollY =
                // -10 and posts false, scrolling from 160 to 150 gives +10 and posts true, and any
                // position at or below 20, or a change of zero, posts nothing.
                if (scrollY > Utils.dip2px(10) && (oldScrollY - scrollY) < 0) {
                    RxBus.get().post("home_float_ui", false);
                } else if (scrollY > Utils.dip2px(10) && (oldScrollY - scrollY) > 0) {
                    RxBus.get().post("home_float_ui", true);
                }
            }
        });
        return view;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A visible hint fetches at once and records the state for onResume. This can run before
        // onCreateView, in which case the response meets null views and takes the guarded paths in
        // the request listener.
        if (isVisibleToUser) {
            getUserInfo();
            toVisiable = true;
        } else {
            toVisiable = false;
        }
        Log.e(TAG, "isVisibleToUser=" + isVisibleToUser);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refetches on resume only if the last visibility hint was true.
        if (toVisiable) {
            getUserInfo();
        }
        Log.e(TAG, "onResume=" + toVisiable);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Issues one GET whose body GsonParser turns into a PersonalInfoBean; the listener then runs
     * onResult or onError. request.go() starts it, and the callbacks touch views, so each of them
     * first checks that the views are still bound.
     */
    private void getUserInfo() {
        GetRequest<PersonalInfoBean> request = new GetRequest<>("http://media.example/apimember/home810", GsonParser.class, PersonalInfoBean.class, new AbstractRequest.Listener<PersonalInfoBean>() {
            @Override
            public void onResult(AbstractRequest<PersonalInfoBean> request, PersonalInfoBean personalInfoBean) {
                // llivNonet is null once ButterKnife.reset has run in onDestroyView, so a response
                // that arrives after the view is gone is dropped before any view is touched.
                if (llivNonet == null) {
                    return;
                }
                // Only a response whose getE() equals "9999" is applied; any other value keeps the
                // previous personalInfoBeanR and shows getM() as a short toast.
                if ("9999".equals(personalInfoBean.getE())) {
                    // The member section is shown when getMembers() is non-null and its list has
                    // at least one entry; a missing or empty list hides rl_mine_vip.
                    personalInfoBeanR = personalInfoBean.getR();
                    //会员信息
                    if (personalInfoBeanR.getMembers() != null && personalInfoBeanR.getMembers().getLists().size() > 0) {
                        tvMineVip.setText(personalInfoBeanR.getMembers().getTitle());
                        membersData = personalInfoBeanR.getMembers().getLists();
                        rl_mine_vip.setVisibility(View.VISIBLE);
                    } else {
                        rl_mine_vip.setVisibility(View.GONE);
                    }
                    // getHuodong() is dereferenced without a null check, so an applied payload is
                    // expected to carry it.
                    tv_mine_huodong.setText(personalInfoBeanR.getHuodong().getTitle());
                    // An empty registertitle leaves whatever text tv_registertitle already shows.
                    if (!TextUtils.isEmpty(personalInfoBeanR.getRegistertitle())) {
                        tv_registertitle.setText(personalInfoBeanR.getRegistertitle());
                    }


                    // The redraw comes after personalInfoBeanR is replaced so updateShowView reads
                    // the new payload; the offline banner is then hidden if it is on screen.
                    updateShowView();
                    if (llivNonet.isShown()) {
                        llivNonet.setVisibility(View.GONE);
                    }

                } else {
                    ToastU.showShort(getActivity(), personalInfoBean.getM());
                }

            }

            @Override
            public void onError(AbstractRequest<PersonalInfoBean> requet, int statusCode, String body) {
                // On failure the offline banner is shown and the study log, fav and placeholder
                // sections are hidden, each behind a null check because this can run after
                // onDestroyView.
                if (llivNonet != null) {
                    llivNonet.setVisibility(View.VISIBLE);
                }
                if (rlRecentStudy != null && rlRecentStudy.isShown()) {
                    rlRecentStudy.setVisibility(View.GONE);
                }
                if (rlSubscribeFav != null && rlSubscribeFav.isShown()) {
                    rlSubscribeFav.setVisibility(View.GONE);
                }
                if (rlQueshengye != null && rlQueshengye.isShown()) {
                    rlQueshengye.setVisibility(View.GONE);
                }
                // Clearing the payload sends updateShowView down its no-data paths and makes the
                // rl_growingclub and rl_offline taps do nothing until the next successful
                // response.
                personalInfoBeanR = null;
                // Redraws only while the views are bound, with llivNonet as the marker.
                if (llivNonet != null) {
                    updateShowView();
                }
            }
        });
        request.go();
    }

    /**
     * Draws the page from personalInfoBeanR and YoumiRoomUserManager's login state, plus
     * CommonHelper.checkNetWifi when logged out. It is called from onCreateView, the fetch
     * callbacks, userListener and the "loginout" subscriber, and it assumes the bound views are
     * non-null.
     */
    public void updateShowView() {
        if (personalInfoBeanR != null) {
            if (personalInfoBeanR.getMembers() != null && personalInfoBeanR.getMembers().getLists().size() >0) {
                // The horizontal list and its adapter are set up once; later calls only pass the
                // new member list to the existing MembersAdapter.
                if (membersAdapter == null) {
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
                    rcvMineVip.setLayoutManager(linearLayoutManager);
                    rcvMineVip.setFocusable(false);
                    membersAdapter = new MembersAdapter(getActivity());
                    membersAdapter.setData(personalInfoBeanR.getMembers().getLists());
                    rcvMineVip.setAdapter(membersAdapter);
                } else {
                    membersAdapter.setData(personalInfoBeanR.getMembers().getLists());
                }

            }
        }
        // Logged in: the header comes from the cached UserModel and is filled whether or not a
        // payload has arrived.
        if (YoumiRoomUserManager.getInstance().isLogin()) {
            UserModel mUser = YoumiRoomUserManager.getInstance().getUser();
            String username = mUser.getUsername();//用户名
            String useridentity = mUser.getIdentity();//用户身份
            String userphoto = mUser.getAvatar();//用户头像
            String usergrade = mUser.getGrade();//年级
            String identityexpire = mUser.getIdentity_expire();//身份过期时间
            String membership = mUser.getMembership();//会籍号
            boolean isrenewable = mUser.isRenewable();//是否续费
            String expire_date = mUser.getExpire_date();//到期时间
            String showicon = mUser.getShowicon();//用于显示是否是vip的标志1不显示
            rlLoginInfo.setVisibility(View.VISIBLE);
            rlLogout.setVisibility(View.GONE);
            // Glide shows the fragment_mine_login_no drawable until userphoto loads, and
            // dontAnimate turns off the transition into the loaded image.
            Glide.with(this).load(userphoto).dontAnimate().placeholder(R.drawable.fragment_mine_login_no).into(civHead);
            tvName.setText(username);

            // The icon is updated only when grade and identity are both non-empty, otherwise it
            // keeps its earlier state; Integer.parseInt then needs identity to be a decimal
            // integer string. Identity 23 shows icon_vip; any other value hides the icon when
            // showicon is "1" and otherwise shows icon_bushivip, so identity 5 with showicon "0"
            // shows icon_bushivip.
            if (!"".equals(usergrade) && !"".equals(useridentity)) {
                switch (Integer.parseInt(useridentity)) {
                    case 23:
                        ivIsvip.setImageResource(R.drawable.icon_vip);
                        ivIsvip.setVisibility(View.VISIBLE);
                        break;
                    default:
                        if ("1".equals(showicon)) {
                            ivIsvip.setVisibility(View.GONE);
                        } else {
                            ivIsvip.setVisibility(View.VISIBLE);
                            ivIsvip.setImageResource(R.drawable.icon_bushivip);
                        }
                        break;

                }
            }
            // The three counts are overwritten only by non-empty strings, so an empty value from
            // the server leaves the previous text, including a "_ _" set while logged out.
            if (personalInfoBeanR != null) {
                if (!TextUtils.isEmpty(personalInfoBeanR.getCouponcount())) {
                    tvCouponcount.setText(personalInfoBeanR.getCouponcount());
                }
                if (!TextUtils.isEmpty(personalInfoBeanR.getBalance())) {
                    tvWodeyu.setText(personalInfoBeanR.getBalance());
                }
                if (!TextUtils.isEmpty(personalInfoBeanR.getBoughtcount())) {
                    tvWodeyigo.setText(personalInfoBeanR.getBoughtcount());
                }
                // The message count shows only for a non-empty value other than "0": "3" makes
                // tvXiaoxinumber visible with text 3, while "" or "0" hides it.
                if (TextUtils.isEmpty(personalInfoBeanR.getMessage_numtag()) || "0".equals(personalInfoBeanR.getMessage_numtag())) {
                    tvXiaoxinumber.setVisibility(View.GONE);
                } else {
                    tvXiaoxinumber.setVisibility(View.VISIBLE);
                    tvXiaoxinumber.setText(personalInfoBeanR.getMessage_numtag());
                }

                // When the study log and fav lists are both empty, the shared placeholder replaces
                // both sections and shows the no-data text rather than the login prompt.
                // getStudylog() and getFav() are dereferenced directly, so the payload is expected
                // to carry both.
                if (personalInfoBeanR.getStudylog().getLists().size() <= 0 && personalInfoBeanR.getFav().getLists().size() <= 0) {
                    rlQueshengye.setVisibility(View.VISIBLE);
                    tvLoginNodata.setVisibility(View.VISIBLE);
                    tvTologin.setVisibility(View.GONE);
                    btnTologin.setVisibility(View.GONE);
                    rlRecentStudy.setVisibility(View.GONE);
                    rlSubscribeFav.setVisibility(View.GONE);
                } else {
                    // Otherwise both sections are shown, each with its own empty-state layout when
                    // its list is empty, and an empty moretitle hides the matching more link.
                    tvZuijinxuexTitle.setText(personalInfoBeanR.getStudylog().getTitle());
                    if (TextUtils.isEmpty(personalInfoBeanR.getStudylog().getMoretitle())) {
                        tvZuijinxuexMore.setVisibility(View.GONE);
                    } else {
                        tvZuijinxuexMore.setVisibility(View.VISIBLE);
                        tvZuijinxuexMore.setText(personalInfoBeanR.getStudylog().getMoretitle());
                    }
                    if (TextUtils.isEmpty(personalInfoBeanR.getFav().getMoretitle())) {
                        tvShoucangyuyuMore.setVisibility(View.GONE);
                    } else {
                        tvShoucangyuyuMore.setVisibility(View.VISIBLE);
                        tvShoucangyuyuMore.setText(personalInfoBeanR.getFav().getMoretitle());
                    }
                    tvShoucangyuyuTitle.setText(personalInfoBeanR.getFav().getTitle());
                    rlQueshengye.setVisibility(View.GONE);
                    rlRecentStudy.setVisibility(View.VISIBLE);
                    rlSubscribeFav.setVisibility(View.VISIBLE);
                    if (personalInfoBeanR.getStudylog().getLists().size() <= 0) {
                        rcvZuijinxuex.setVisibility(View.GONE);
                        rlZuijinxuex.setVisibility(View.VISIBLE);
                    } else {
                        rcvZuijinxuex.setVisibility(View.VISIBLE);
                        rlZuijinxuex.setVisibility(View.GONE);
                        // The three-column grid and adapter are attached on the first non-empty
                        // study log; later payloads only go through setData, so the layout manager
                        // is not rebuilt. The fav list below follows the same rule.
                        if (studylogAdapter == null) {
                            studylogAdapter = new StudylogAdapter(getActivity());
                            studylogAdapter.setData(personalInfoBeanR.getStudylog().getLists());
                            FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(getActivity(), 3);
                            rcvZuijinxuex.setLayoutManager(layoutManager);
                            rcvZuijinxuex.setAdapter(studylogAdapter);
                        } else {
                            studylogAdapter.setData(personalInfoBeanR.getStudylog().getLists());
                        }
                    }
                    if (personalInfoBeanR.getFav().getLists().size() <= 0) {
                        rcvSubscribe.setVisibility(View.GONE);
                        rlSubscribeNodata.setVisibility(View.VISIBLE);
                    } else {
                        rcvSubscribe.setVisibility(View.VISIBLE);
                        rlSubscribeNodata.setVisibility(View.GONE);
                        if (favAdapter == null) {
                            favAdapter = new FavAdapter(getActivity());
                            favAdapter.setData(personalInfoBeanR.getFav().getLists());
                            FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(getActivity(), 3);
                            rcvSubscribe.setLayoutManager(layoutManager);
                            rcvSubscribe.setAdapter(favAdapter);
                        } else {
                            favAdapter.setData(personalInfoBeanR.getFav().getLists());
                        }
                    }
                }
            } else {
                // Logged in but without a payload, as before the first response or after onError:
                // both banners and the message count are hidden, while the study and fav sections
                // keep their last state.
                rivBanner.setVisibility(View.GONE);
                growingclub_banner.setVisibility(View.GONE);
                tvXiaoxinumber.setVisibility(View.GONE);
            }

        } else {
            // Logged out and not connected. The offline banner is forced visible and the header
            // switches to the logged-out layout. The other sections keep their state apart from
            // those hidden here.
            if (!CommonHelper.checkNetWifi(getActivity())) {
                rlLoginInfo.setVisibility(View.GONE);
                rlLogout.setVisibility(View.VISIBLE);
                civHead.setImageResource(R.drawable.icon_morentouxiang);
                if (tvXiaoxinumber.isShown()) {
                    tvXiaoxinumber.setVisibility(View.GONE);
                }
                if (rlQueshengye.isShown()) {
                    rlQueshengye.setVisibility(View.GONE);
                }
                llivNonet.setVisibility(View.VISIBLE);
                // rl_offline is hidden on this path and shown on the connected path below, the
                // reverse of llivNonet.
                rl_offline.setVisibility(View.GONE);
                rl_mine_vip.setVisibility(View.GONE);
                ivIsvip.setVisibility(View.GONE);
            } else {
                // Logged out with a connection: the placeholder switches to the login prompt
                // (tvTologin and btnTologin) instead of the no-data text, and the study, fav,
                // member and offline-banner views are hidden.
                rl_mine_vip.setVisibility(View.GONE);
                rl_offline.setVisibility(View.VISIBLE);
                rlLoginInfo.setVisibility(View.GONE);
                rlLogout.setVisibility(View.VISIBLE);
                civHead.setImageResource(R.drawable.icon_morentouxiang);
                rlQueshengye.setVisibility(View.VISIBLE);
                tvLoginNodata.setVisibility(View.GONE);
                tvTologin.setVisibility(View.VISIBLE);
                btnTologin.setVisibility(View.VISIBLE);
                rlRecentStudy.setVisibility(View.GONE);
                rlSubscribeFav.setVisibility(View.GONE);
                llivNonet.setVisibility(View.GONE);
                // A payload kept from an earlier login still drives the message count, while the
                // balance, coupon and bought counts are masked with "_ _" wherever the payload had
                // a value.
                if (personalInfoBeanR != null) {
                    if (!TextUtils.isEmpty(personalInfoBeanR.getMessage_numtag()) && !"0".equals(personalInfoBeanR.getMessage_numtag())) {
                        tvXiaoxinumber.setVisibility(View.VISIBLE);
                        tvXiaoxinumber.setText(personalInfoBeanR.getMessage_numtag());
                    } else {
                        tvXiaoxinumber.setVisibility(View.GONE);
                    }
                    if (!TextUtils.isEmpty(personalInfoBeanR.getBalance())) {
                        tvWodeyu.setText("_ _");
                    }
                    if (!TextUtils.isEmpty(personalInfoBeanR.getCouponcount())) {
                        tvCouponcount.setText("_ _");
                    }
                    if (!TextUtils.isEmpty(personalInfoBeanR.getBoughtcount())) {
                        tvWodeyigo.setText("_ _");
                    }
                } else {//隐藏右上角红色标示
                    tvXiaoxinumber.setVisibility(View.GONE);
                    rivBanner.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * The login-gated cases in onViewClicked fall back to this when isLogin is false, and
     * rl_logout and btn_tologin call it directly.
     */
    private void showLogin() {
        LoginUtil.getInstance().showLoginView(getActivity());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Resetting nulls the bound fields, which the llivNonet checks in getUserInfo's callbacks
        // rely on; the removals after it mirror the registrations in onCreateView one for one.
        ButterKnife.reset(this);
        YoumiRoomUserManager.getInstance().unregisterListener(userListener);
        NoticeManager.getInstance().unregisterListener(noticeListener);
        CameraManager.getInstance().unregisterListener(cameraListener);
        NetworkManager.getInstance().removeListener(networkChangeListener);
        RxBus.get().unregister(this);
    }

    /**
     * Reads the image at path and, only when that succeeds, posts "photoupdatestart" and sends the
     * picture as a Base64 JPEG form parameter, with the outcome delivered to listener. A failed
     * read shows a toast and posts no start event, so no complete event follows either.
     */
    public void uploadAvatar(String path) {
        Bitmap bitmap = ImageUtillity.decodeBitmapFromSDCard(path, 0, 0);
        if (bitmap != null) {
            RxBus.get().post("photoupdatestart", "");

            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            // Re-encodes the picture as JPEG at quality 90 whatever format it was read in; a
            // higher quality gives a larger upload.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bao);
            byte[] imageData = bao.toByteArray();
            // Base64.DEFAULT wraps the output with line breaks, and the whole string goes into the
            // single "image" parameter.
            String encodedImageData = Base64.encodeToString(imageData, Base64.DEFAULT);

            PostRequest<String> prequest = new PostRequest<>("http://upload.example/avatar/uploadmobile/", StringParser.class,
                    listener);
            prequest.addParam("image", encodedImageData);
            prequest.go();
        } else {
            ToastU.showLong(getActivity(), "裁剪失败，请重试");
        }
    }

    //上报极光推送的设备id
    public void PushJPushId() {
        //获取设备ID
        String rid = JPushInterface.getRegistrationID(getActivity().getApplicationContext());
        // The report is skipped while the registration ID is empty; otherwise the ID and the
        // channel string are formatted into the query and the response goes to jpushListener.
        if (!rid.isEmpty()) {
            String pushUrl = String.format("http://media.example/Jpushapi/add?pushid=%s&channel=%s", rid,
                    ChannelUtils.getChannelString(getActivity().getApplicationContext()));

            GetRequest<String> prequest = new GetRequest<String>(pushUrl, GsonParser.class, String.class,
                    jpushListener);
            prequest.go();
        }
    }


    /**
     * The ids listed here are the ones the injector gives listeners, and the handler tells them
     * apart only by getId(). Several pairs, such as ll_wodeyu and tv_wodeyu, are separate cases
     * with the same body.
     */
    @OnClick({R.id.civ_head, R.id.rl_login_info, R.id.btn_toxuexi, R.id.rl_recent_study_top, R.id.tv_zuijinxuex_more, R.id.rl_subscribe_top, R.id.tv_shoucangyuyu_more, R.id.btn_tologin, R.id.rl_offline, R.id.rl_logout, R.id.iv_messages, R.id.iv_setting, R.id.iv_yijianfanku, R.id.ll_wodeyu, R.id.tv_wodeyu, R.id.ll_couponcount, R.id.ll_wodeyigo, R.id.tv_wodeyigo, R.id.tv_yijianfanku, R.id.rl_xiaoxi, R.id.rl_wodevip, R.id.rl_growingclub, R.id.tv_shangcheng, R.id.riv_banner, R.id.growingclub_banner})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_growingclub://点击成长俱乐部banner图
                // Ignored until a payload with getWlfczs() is present; its type and detailurl go
                // unchanged to InstanceUI.jumpPage with empty strings for the two middle
                // arguments.
                if (personalInfoBeanR!=null&&personalInfoBeanR.getWlfczs()!= null) {
                    String type = personalInfoBeanR.getWlfczs().getType();
                    String detailurl = personalInfoBeanR.getWlfczs().getDetailurl();
                    InstanceUI.jumpPage(getActivity(), type, "", "", detailurl, false, false);
                }
                break;
            // The avatar and the header row share one case: a logged-in user gets
            // PersonalInforFragment in BrilatecContainerActivity, named by the "key.fragmentClass"
            // extra, and anyone else gets the login view.
            case R.id.civ_head:
            case R.id.rl_login_info:
                Intent intent = new Intent(getActivity(), BrilatecContainerActivity.class);
                intent.putExtra("key.fragmentClass", PersonalInforFragment.class);
                if (YoumiRoomUserManager.getInstance().isLogin()) {
                    startActivity(intent);
                } else {
                    showLogin();
                }
                break;
            // Rather than opening a screen, this moves the pager returned by
            // ContainerFragment.getViewPagerItem() to page 0.
            case R.id.btn_toxuexi:
                //跳转其他fragment
                ContainerFragment.getViewPagerItem().setCurrentItem(0);
                break;
            // The study record and subscribe/fav screens open without a login check, unlike the
            // balance, coupon and purchase entries below.
            case R.id.tv_zuijinxuex_more://观看记录
            case R.id.rl_recent_study_top:
                Intent intent_wathcer = new Intent(getActivity(), BrilatecContainerActivity.class);
                intent_wathcer.putExtra("key.fragmentClass", WatchRecorderFragment.class);
                startActivity(intent_wathcer);
                break;
            case R.id.rl_subscribe_top://预约收藏
            case R.id.tv_shoucangyuyu_more:
                Intent intent_subscribefav = new Intent(getActivity(), BrilatecContainerActivity.class);
                intent_subscribefav.putExtra("key.fragmentClass", SubscribeFavFragment.class);
                startActivity(intent_subscribefav);
                break;
            case R.id.btn_tologin:
            case R.id.rl_logout:
                showLogin();
                break;
            // Uses the huodong entry of the payload, the same object whose title fills
            // tv_mine_huodong; without a payload the tap is ignored.
            case R.id.rl_offline://点击这个布局执行这个点击事件
                if (personalInfoBeanR != null && personalInfoBeanR.getHuodong() != null) {
                    String type = personalInfoBeanR.getHuodong().getType();
                    String detailurl = personalInfoBeanR.getHuodong().getDetailurl();
                    InstanceUI.jumpPage(getActivity(), type, "", "", detailurl, false, false);
                }
                break;
            case R.id.iv_messages:
                Intent intent_mine_message = new Intent(getActivity(), BrilatecContainerActivity.class);
                intent_mine_message.putExtra("key.fragmentClass", MineMessageFragment.class);
                if (YoumiRoomUserManager.getInstance().isLogin()) {
                    startActivity(intent_mine_message);
                } else {
                    showLogin();
                }
                break;
            // iv_setting and iv_yijianfanku open their screens for anyone, whereas the
            // tv_yijianfanku case checks login first.
            case R.id.iv_setting:
                Intent intent_setting = new Intent(getActivity(), BrilatecContainerActivity.class);
                intent_setting.putExtra("key.fragmentClass", SettingFragment.class);
                startActivity(intent_setting);
                break;
            case R.id.iv_yijianfanku:
                Intent intent_feedback = new Intent(getActivity(), BrilatecContainerActivity.class);
                intent_feedback.putExtra("key.fragmentClass", FeedbackFragment.class);
                startActivity(intent_feedback);
                break;
            case R.id.ll_wodeyu://我的余额
                Intent intent_wodeyu = new Intent(getActivity(), BrilatecContainerActivity.class);
                intent_wodeyu.putExtra("key.fragmentClass", NewPayRechargeFragment.class);
                if (YoumiRoomUserManager.getInstance().isLogin()) {
                    startActivity(intent_wodeyu);
                } else {
                    showLogin();
                }
                break;
            case R.id.tv_wodeyu:
                Intent intent_wodeyu2 = new Intent(getActivity(), BrilatecContainerActivity.class);
                intent_wodeyu2.putExtra("key.fragmentClass", NewPayRechargeFragment.class);
                if (YoumiRoomUserManager.getInstance().isLogin()) {
                    startActivity(intent_wodeyu2);
                } else {
                    showLogin();
                }
                break;
            case R.id.ll_couponcount:
                Intent intent_couponcount = new Intent(getActivity(), BrilatecContainerActivity.class);
                intent_couponcount.putExtra("key.fragmentClass", MyCouponFragment.class);
                if (YoumiRoomUserManager.getInstance().isLogin()) {
                    startActivity(intent_couponcount);
                } else {
                    showLogin();
                }
                break;
            case R.id.tv_couponcount:
                Intent intent_couponcount2 = new Intent(getActivity(), BrilatecContainerActivity.class);
                intent_couponcount2.putExtra("key.fragmentClass", MyCouponFragment.class);
                if (YoumiRoomUserManager.getInstance().isLogin()) {
                    startActivity(intent_couponcount2);
                } else {
                    showLogin();
                }
                break;
            case R.id.ll_wodeyigo://我的已购
                Intent intent_wodeyigo = new Intent(getActivity(), BrilatecContainerActivity.class);
                intent_wodeyigo.putExtra("key.fragmentClass", PurchasedFragment.class);
                if (YoumiRoomUserManager.getInstance().isLogin()) {
                    startActivity(intent_wodeyigo);
                } else {
                    showLogin();
                }
                break;
            case R.id.tv_wodeyigo:
                Intent intent_wodeyigo2 = new Intent(getActivity(), BrilatecContainerActivity.class);
                intent_wodeyigo2.putExtra("key.fragmentClass", PurchasedFragment.class);
                if (YoumiRoomUserManager.getInstance().isLogin()) {
                    startActivity(intent_wodeyigo2);
                } else {
                    showLogin();
                }
                break;
            case R.id.tv_yijianfanku:
                Intent intent_feedback2 = new Intent(getActivity(), BrilatecContainerActivity.class);
                intent_feedback2.putExtra("key.fragmentClass", FeedbackFragment.class);
                if (YoumiRoomUserManager.getInstance().isLogin()) {
                    startActivity(intent_feedback2);
                } else {
                    showLogin();
                }
                break;

            case R.id.rl_xiaoxi:
                Intent intent_xiaoxi = new Intent(getActivity(), BrilatecContainerActivity.class);
                intent_xiaoxi.putExtra("key.fragmentClass", MineMessageFragment.class);
                if (YoumiRoomUserManager.getInstance().isLogin()) {
                    startActivity(intent_xiaoxi);
                } else {
                    showLogin();
                }
                break;
            // No login check here; the page label is passed as it is to InstanceUI.payJewel.
            case R.id.rl_wodevip:
                InstanceUI.payJewel(getActivity(), "我的页面");
                break;
        }
    }

    //注册设备
    private void registerDevice(Context context) {
        // Registers the device by GET with CommonHelper.getMacMD5(), the channel string, the model
        // and the version name. ADParser parses the response but both callbacks ignore it, and an
        // exception while building the request is printed and goes no further.
        try {
            String ad_str = String.format("http://device.example/appver/register?app=android&deviceid=%s&channel=%s&model=%s&version=%s", new Object[]{CommonHelper.getMacMD5(), ChannelUtils.getChannelString(context.getApplicationContext()), CommonHelper.getModel(), CommonHelper.getVersionName()});
            GetRequest<HomeADBeans.HomeADBeansRequestData> request = new GetRequest<>(ad_str, ADParser.class, new AbstractRequest.Listener<HomeADBeans.HomeADBeansRequestData>() {
                @Override
                public void onResult(AbstractRequest<HomeADBeans.HomeADBeansRequestData> request, HomeADBeans.HomeADBeansRequestData homeADBeansRequestData) {
                }

                @Override
                public void onError(AbstractRequest<HomeADBeans.HomeADBeansRequestData> requet, int statusCode, String body) {

                }
            });
            // This request is handed to HttpDispatcher directly, whereas the other requests in
            // this class call go() on themselves.
            HttpDispatcher.getInstance().go(request);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
