/*
 * Shows the details of one live video session and drives its subscribe button. onCreateView binds
 * the views and copies the session id and status from the hosting LiveVodPlayActivity. Each
 * onResume calls getInfo, which fills the text fields and the description list and lets fillSub
 * style the button from the first creaminfo entry. Taps go through onViewClicked, which opens an
 * album or special screen, calls subscribe, or shows a dialog. subscribe restyles the button and
 * posts the outcome on the RxBus tag appointbestreturn. The fragment listens on RxBus only between
 * onStart and onStop, so a post to appointbestclick presses the button only in that window.
 */
package com.brilatec.live;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.main.BaseApplication;
import cn.velvatra.framework.util.ToastU;

import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.brilatec.ui.R;
import com.brilatec.ui.adapter.updateadapter.VideoLiveDetailsAdapter;
import com.brilatec.ui.beans.updatebeans.SubtocreamBean;
import com.brilatec.ui.beans.updatebeans.VideoLiveDetailsBean;
import com.brilatec.ui.main.BaseConstantFragment;
import com.brilatec.ui.managers.YoumiRoomUserManager;
import com.brilatec.ui.util.InstanceUI;
import com.brilatec.ui.util.LoginUtil;
import com.brilatec.ui.util.NotificationsUtils;
import com.brilatec.ui.view.NoDoubleClickListener;
import com.brilatec.ui.view.NoScrollListview;

import java.util.ArrayList;

public class VideoPlayDetailsFragment extends BaseConstantFragment {
    /**
     * Session id placed in the details request URL. It starts empty and is overwritten in
     * onCreateView from the activity.
     */
    private String id = "";
    /**
     * Status first copied from the activity, then replaced by the server's state on each details
     * response whose code is 9999. getInfo compares it with "3".
     */
    private String state;
    @InjectView(R.id.tv_title)
    TextView tvTitle;
    @InjectView(R.id.tv_name)
    TextView tvName;
    @InjectView(R.id.tv_starttime)
    TextView tvStarttime;
    @InjectView(R.id.tv_takepart)
    TextView tvTakepart;
    @InjectView(R.id.description)
    NoScrollListview description;
    @InjectView(R.id.rl_loading)
    RelativeLayout rlLoading;
    @InjectView(R.id.iv_net_error)
    ImageView ivNetError;
    @InjectView(R.id.rl_reload)
    RelativeLayout rlReload;
    @InjectView(R.id.btn_subscibe)
    Button btnSubscibe;
    /**
     * Last details payload received. It stays null until the first response with code 9999, so
     * onViewClicked checks it before reading creaminfo. fillSub and subscribe read it unchecked
     * because they are reached only after it is set.
     */
    private VideoLiveDetailsBean.RVideoLive videoLive;
    @InjectView(R.id.tv_price)
    TextView tv_price;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the layout's root layout params are not resolved
        // against container.
        View view = inflater.inflate(R.layout.fragment_video_play_details, null);
        ButterKnife.inject(this, view);
        // These casts throw ClassCastException if the fragment is hosted by any other activity.
        id = ((LiveVodPlayActivity) getActivity()).LIVE_ID;
        state = ((LiveVodPlayActivity) getActivity()).status;
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with unregister in onStop, so appointBestClick is only delivered between these
        // two callbacks.
        RxBus.get().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        RxBus.get().unregister(this);
    }

    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = {
                    @Tag("appointbestclick")
            }
    )
    public void appointBestClick(String state) {
        // The posted string is ignored. The press runs btnSubscibe's click listener into
        // onViewClicked, so the login and creaminfo checks apply as for a real tap.
        btnSubscibe.performClick();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The details reload on every resume, so after returning from another screen the button
        // reflects the server's current data.
        getInfo();
    }

    private void getInfo() {
        // The loading panel is shown before the request, and hidden again by onResult or onError.
        rlLoading.setVisibility(View.VISIBLE);
        String url = String.format("http://api.video.example/Telecast/gettelecastdetailApi?id=%s", id);
        GetRequest<VideoLiveDetailsBean> request = new GetRequest<>(url, GsonParser.class, VideoLiveDetailsBean.class, new AbstractRequest.Listener<VideoLiveDetailsBean>() {
            @Override
            public void onResult(AbstractRequest<VideoLiveDetailsBean> request, final VideoLiveDetailsBean videoLiveDetailsBean) {
                // The response can arrive after onDestroyView has nulled the bound views; a null
                // rlLoading is taken as that case and the result is dropped.
                if (rlLoading == null) return;
                if (rlLoading.isShown()) {
                    rlLoading.setVisibility(View.GONE);
                }
                // Only code 9999 fills the views. Any other code just toasts the server message
                // from getM.
                if ("9999".equals(videoLiveDetailsBean.getE())) {
                    videoLive = videoLiveDetailsBean.getR();
                    // The server's state replaces the activity's initial status, so that initial
                    // value only matters until the first load.
                    state = videoLive.getState();
                    tvTitle.setText(videoLive.getTitle());
                    tvName.setText(videoLive.getTutortitle());
                    tvStarttime.setText(videoLive.getStarttime());
                    tvTakepart.setText(videoLive.getPartakenum() + "参与");
                    tv_price.setText(videoLive.getPrice());
                    ArrayList<VideoLiveDetailsBean.RVideoLive.DetailsDes> details = videoLive.getDescription();
                    description.setAdapter(new VideoLiveDetailsAdapter(getActivity(), details));
                    // Keeps the description list from taking focus once its adapter is set.
                    description.setFocusable(false);
                    // With an empty state the button is left as the layout has it. For state "3"
                    // the button is shown only if creaminfo has an entry whose first item reports
                    // isonline; any other state goes straight to fillSub. Example: state "3" with
                    // an empty creaminfo list hides the button.
                    if (!TextUtils.isEmpty(state)) {
                        if ("3".equals(state)) {
                            if (!videoLive.getCreaminfo().isEmpty() && videoLive.getCreaminfo().get(0).isonline()) {
                                fillSub();
                            } else {
                                btnSubscibe.setVisibility(View.GONE);
                            }
                        } else {
                            fillSub();
                        }
                    }

                } else {
                    ToastU.showShort(getActivity(), videoLiveDetailsBean.getM());
                }

            }

            @Override
            public void onError(AbstractRequest<VideoLiveDetailsBean> requet, int statusCode, String body) {
                // Both views are null-checked because the failure can arrive after onDestroyView.
                // The reload panel holds iv_net_error, whose tap retries through getInfo.
                if (rlLoading != null) {
                    if (rlLoading.isShown()) { //加载页显示则隐藏
                        rlLoading.setVisibility(View.GONE);
                    }
                }
                if (rlReload != null) {
                    rlReload.setVisibility(View.VISIBLE); //重连页显示
                }
            }
        });
        request.go();
    }

    private void fillSub() {
        // The button is shown only when creaminfo has at least one entry and entry 0 has a
        // non-empty getIscream; only entry 0 is read. isToalbum wins over issub. A to-album entry
        // shows creamstr2 whatever issub says, a subscribed one shows creamstr1 with the bordered
        // background, and otherwise creamstr is shown.
        if (videoLive.getCreaminfo().size() > 0 && !TextUtils.isEmpty(videoLive.getCreaminfo().get(0).getIscream())) {
            btnSubscibe.setVisibility(View.VISIBLE);
            if (videoLive.getCreaminfo().get(0).isToalbum()) {
                btnSubscibe.setBackgroundResource(R.drawable.down_org_bg_2);
                btnSubscibe.setText(videoLive.getCreaminfo().get(0).getCreamstr2());
                btnSubscibe.setTextColor(Color.parseColor("#b3673e"));
            } else {
                if (videoLive.getCreaminfo().get(0).issub()) {
                    btnSubscibe.setTextColor(Color.parseColor("#dab176"));
                    btnSubscibe.setText(videoLive.getCreaminfo().get(0).getCreamstr1());
                    btnSubscibe.setBackgroundResource(R.drawable.orange_button_boder_3);
                } else {
                    btnSubscibe.setTextColor(Color.parseColor("#b3673e"));
                    btnSubscibe.setBackgroundResource(R.drawable.down_org_bg_2);
                    btnSubscibe.setText(videoLive.getCreaminfo().get(0).getCreamstr());
                }
            }
        } else {
            btnSubscibe.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }


    @OnClick({R.id.iv_net_error, R.id.btn_subscibe})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_net_error:
                // The reload panel is hidden before retrying; getInfo then shows the loading panel
                // until the new response arrives.
                if (rlReload.isShown()) {
                    rlReload.setVisibility(View.GONE);
                }
                getInfo();
                break;
            case R.id.btn_subscibe:
                //点击预约
                if (!YoumiRoomUserManager.getInstance().isLogin()) {
                    // When not logged in, the login view is opened with the application context
                    // and nothing else happens for this tap.
                    LoginUtil.getInstance().showLoginView(BaseApplication.getApplication());
                } else {
                    if (videoLive != null) {
                        // A tap before the first successful load does nothing, because videoLive
                        // is still null.
                        if (videoLive.getCreaminfo().get(0).isToalbum()) {
                            //点击去专辑
                            switch (videoLive.getCreaminfo().get(0).getType()) {
                                case "2":
                                    InstanceUI.videoPlayAlbum(getActivity(), videoLive.getCreaminfo().get(0).getId(), videoLive.getCreaminfo().get(0).getIscream());
                                    break;
                                case "23":
                                    InstanceUI.videoPlaySpecial(getActivity(), videoLive.getCreaminfo().get(0).getId(), videoLive.getCreaminfo().get(0).getIscream());
                                    break;
                            }
                        } else {
                            // When issub is true, subscribe runs at once and the response decides
                            // the new state: 9999 sets issub true, 8888 sets it false. When issub
                            // is false, a dialog is shown first, and its commit button calls
                            // subscribe only when isvip is true.
                            if (videoLive.getCreaminfo().get(0).issub()) {
                                //发送预约请求
                                subscribe();
                            } else {
                                showDialog(videoLive.getCreaminfo().get(0).isvip(), videoLive.getCreaminfo().get(0).getPushtitle(), videoLive.getCreaminfo().get(0).getPushmessage());
                            }
                        }

                    }
                }
                break;
        }
    }

    private void subscribe() {
        // The request uses the session id from videoLive, not the id field, plus entry 0's
        // getIscream as albumid.
        String id = videoLive.getId();
        String albumid = videoLive.getCreaminfo().get(0).getIscream();
        String url = String.format("http://api.video.example/Telecast/subtocream?albumid=%s&liveid=%s", albumid, id);
        GetRequest<SubtocreamBean> request = new GetRequest<>(url, GsonParser.class, SubtocreamBean.class, new AbstractRequest.Listener<SubtocreamBean>() {
            @Override
            public void onResult(AbstractRequest<SubtocreamBean> subtocreamBeanAbstractRequest, SubtocreamBean subtocreamBean) {
                if ("9999".equals(subtocreamBean.getE())) {

                    // Posted before the view check, so RxBus subscribers get the outcome even if
                    // this fragment's views are gone.
                    RxBus.get().post("appointbestreturn", "true");
                    // The views or activity may be gone by the time the response lands; in that
                    // case the button and toast are skipped.
                    if (btnSubscibe == null || getActivity() == null) return;

                    btnSubscibe.setText(videoLive.getCreaminfo().get(0).getCreamstr1());
                    btnSubscibe.setTextColor(Color.parseColor("#dab176"));
                    btnSubscibe.setBackgroundResource(R.drawable.orange_button_boder_3);
                    // The flag is updated locally, so the next tap takes the issub branch in
                    // onViewClicked without waiting for a reload.
                    videoLive.getCreaminfo().get(0).setIssub(true);
                    // When notifications are off, a dialog leading to the notification settings
                    // replaces the plain toast.
                    boolean isNorificationShow = NotificationsUtils.isNotificationEnabled(getActivity());
                    if (isNorificationShow) {
                        ToastU.showShort(getActivity(), subtocreamBean.getM());
                    } else {
                        showNotificationDialog(subtocreamBean.getM(), "为了及时告知您,请打开通知栏接收消息权限");
                    }
                } else if ("8888".equals(subtocreamBean.getE())) {

                    RxBus.get().post("appointbestreturn", "false");

                    // The flag is cleared before the view check, so the cached state stays in step
                    // with the server even when the views are gone.
                    videoLive.getCreaminfo().get(0).setIssub(false);
                    if (btnSubscibe == null || getActivity() == null) return;
                    ToastU.showShort(getActivity(), subtocreamBean.getM());
                    btnSubscibe.setText(videoLive.getCreaminfo().get(0).getCreamstr());
                    btnSubscibe.setTextColor(Color.parseColor("#b3673e"));
                    btnSubscibe.setBackgroundResource(R.drawable.down_org_bg_2);
                } else {
                    ToastU.showShort(getActivity(), subtocreamBean.getM());
                }
            }

            @Override
            public void onError(AbstractRequest<SubtocreamBean> subtocreamBeanAbstractRequest, int i, String s) {
                // Guarded because the activity may be detached when the failure arrives.
                if (getActivity() != null) ToastU.showShort(getActivity(), "预约失败,请稍后重试");
            }
        });
        request.go();

    }

    /**
     * Builds a dialog from subscibe_dialog with a close button and a button that opens
     * notification settings through NotificationsUtils. Both buttons dismiss the dialog.
     */
    private void showNotificationDialog(String title, String message) {
        View root = View.inflate(getActivity(), R.layout.subscibe_dialog, null);
        LinearLayout rl_rootview = (LinearLayout) root.findViewById(R.id.rl_rootview);
        TextView tv_title = (TextView) root.findViewById(R.id.tv_title);
        TextView tv_message = (TextView) root.findViewById(R.id.tv_message);
        TextView tv_cancle = (TextView) root.findViewById(R.id.tv_cancle);
        TextView tv_commit = (TextView) root.findViewById(R.id.tv_commit);
        tv_cancle.setText("关闭");
        tv_commit.setText("去开启");
        tv_title.setText(title);
        tv_message.setText(message);

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.show();
        // Once this is set, back presses and outside taps no longer dismiss the dialog; only the
        // two buttons do.
        dialog.setCancelable(false);

        tv_cancle.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dialog.dismiss();
            }
        });

        tv_commit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                NotificationsUtils.toSetting(getActivity());
                dialog.dismiss();
            }
        });
    }


    /**
     * Uses the same dialog layout as showNotificationDialog. isVip picks both the commit label and
     * its action: for a VIP user commit runs subscribe, otherwise it opens payJewel with this
     * page's source label.
     */
    private void showDialog(final boolean isVip, String title, String message) {
        View root = View.inflate(getActivity(), R.layout.subscibe_dialog, null);
        LinearLayout rl_rootview = (LinearLayout) root.findViewById(R.id.rl_rootview);
        TextView tv_title = (TextView) root.findViewById(R.id.tv_title);
        TextView tv_message = (TextView) root.findViewById(R.id.tv_message);
        TextView tv_cancle = (TextView) root.findViewById(R.id.tv_cancle);
        TextView tv_commit = (TextView) root.findViewById(R.id.tv_commit);
        tv_cancle.setText("关闭");
        if (isVip) {
            tv_commit.setText("预约");
        } else {
            tv_commit.setText("开通VIP");
        }
        tv_title.setText(title);
        tv_message.setText(message);

        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        dialog.show();
        dialog.setCancelable(false);

        tv_cancle.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dialog.dismiss();
            }
        });

        tv_commit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The dialog is dismissed after either action, so the request or the new screen
                // starts before it closes.
                if (isVip) {
                    subscribe();
                } else {
                    InstanceUI.payJewel(getActivity(), "视频直播详情页");
                }
                dialog.dismiss();
            }
        });
    }
}
