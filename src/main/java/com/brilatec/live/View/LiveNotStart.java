/*
 * Shows one block of not-yet-started live items in a RecyclerView that stays hidden until loadData
 * gets a non-empty list. loadData refills mList in place, and the inner NoStartAdapter reads it
 * for both count and binding. Each row's button either sends a subscription request at once or,
 * for unpaid priced items, stores the item's id and issub in subid/subIssub and opens payment. An
 * RxBus "splashisupdate" event, received only while this view is attached, then sends that stored
 * request through payGoSubscribe. A row click opens a viewer or anchor screen chosen by
 * source_type.
 */
package com.brilatec.live.View;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.main.BaseApplication;
import cn.velvatra.framework.util.ToastU;

import com.bumptech.glide.Glide;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.umeng.analytics.MobclickAgent;
import com.brilatec.live.LiveVodPlayActivity;
import com.brilatec.live.ugc.AnchorRoomActivity;
import com.brilatec.live.ugc.LivePlayerActivity;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.AuthorChatRoomActivity;
import com.brilatec.ui.activity.LiveChatRoomActivity;
import com.brilatec.ui.activity.BrilatecContainerActivity;
import com.brilatec.ui.beans.updatebeans.LiveStreamBean;
import com.brilatec.ui.beans.updatebeans.SubscribeBean;
import com.brilatec.ui.fragment.audiolive.AudioLiveDetailsFragment;
import com.brilatec.ui.fragment.pay.NewPayOrderDetailFragment;
import com.brilatec.ui.fragment.pay.PayTypeEvent;
import com.brilatec.ui.managers.YoumiRoomUserManager;
import com.brilatec.ui.util.InstanceUI;
import com.brilatec.ui.util.LoginUtil;
import com.brilatec.ui.util.NotificationsUtils;
import com.brilatec.ui.view.FullyLinearLayoutManager;
import com.brilatec.ui.view.NoDoubleClickListener;
import com.brilatec.ui.view.RatioImageView;

import java.util.ArrayList;
import java.util.List;

public class LiveNotStart extends RelativeLayout {

    /**
     * Used for inflation, Glide, Intents, toasts and dialogs, so the constructors take an Activity
     * rather than any Context.
     */
    private Activity mActivity;
    private RecyclerView recyclerView;
    /**
     * Null until the first loadData call with a non-empty list; after that the same instance is
     * reused and only notified.
     */
    private NoStartAdapter adapter;
    private TextView tv_title;
    /**
     * id is overwritten by every goToSubscribe button click; subid and subIssub hold the item from
     * the last pay-now click until payGoSubscribe reads and clears them.
     */
    private String id,subid,subIssub;
    private RelativeLayout rl_rootview;
    private boolean ispaysccess;
    /**
     * Owned by this view and only cleared and refilled, never replaced, so the adapter keeps
     * reading the same list object.
     */
    private List<LiveStreamBean.RBean.RecordBean.ListsBean> mList = new ArrayList<LiveStreamBean.RBean.RecordBean.ListsBean>();
    /**
     * Read by the row click listener at click time, so a later loadData changes routing for rows
     * already on screen.
     */
    private int source_type;//直播类型  0观看端 其他为主播端
    private LiveStreamBean.RBean.RecordBean recordBean;
    /**
     * Used as given in click event names but shifted by one in the exposure event name.
     */
    private int modulePosition;

    public LiveNotStart(Activity context) {
        super(context);
        initLayout(context);
    }

    public LiveNotStart(Activity context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    /**
     * Both constructors call this before any loadData, so the title, list and root views are found
     * once here.
     */
    private void initLayout(Activity context){
        this.mActivity = context;
        View view = LayoutInflater.from(mActivity).inflate(R.layout.live_nostart_layout,LiveNotStart.this);

        tv_title = (TextView) view.findViewById(R.id.tv_title);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        rl_rootview = (RelativeLayout) view.findViewById(R.id.rl_rootview);
        // Hidden so an empty block takes no space until loadData finds items.
        rl_rootview.setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Subscription lives only while attached, so paysuccessSubscribe can fire only for a view
        // that is on screen.
        RxBus.get().register(this);//注册订阅
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregistering before super stops events from reaching a detached view.
        RxBus.get().unregister(this);
        super.onDetachedFromWindow();
    }


    /**
     * Runs on the main thread for String events tagged "splashisupdate"; the payload is ignored
     * and only payGoSubscribe is triggered.
     */
    @Subscribe(tags = {
            @Tag("splashisupdate")
    }, thread = EventThread.MAIN_THREAD)
    public void paysuccessSubscribe(String str) {
        payGoSubscribe();
    }


    //支付之后直播的预约
    private void payGoSubscribe() {

        //未开始中任何一项的值被赋值时(说明有直接支付按钮的点击)
        if (!TextUtils.isEmpty(subIssub)){
            // Nothing happens unless a pay-now click has stored a non-empty subIssub.
            String url;
            // Read before the request is sent, so the callback uses the notification state at send
            // time.
            final boolean notificationEnabled = NotificationsUtils.isNotificationEnabled(mActivity);

            // subid and subIssub are cleared once read, so a later event does not send this same
            // request again.
            url = String
                    .format("http://api.live.example/livesubscription/getSubscriptionApi?tid=%s&status=%s",
                            subid, subIssub);
            // A copy is kept because the fields are cleared next; a repeat event then finds
            // subIssub empty and sends nothing.
            final String payIssub = subIssub;
            subid = null;
            subIssub = null;
            // The request is sent only when the stored issub is "2"; for any other value the
            // stored pair is still cleared and nothing is sent.
            if ("2".equals(payIssub)){
                GetRequest<SubscribeBean> request = new GetRequest<SubscribeBean>(url, GsonParser.class, SubscribeBean.class, new AbstractRequest.Listener<SubscribeBean>() {
                    @Override
                    public void onResult(AbstractRequest<SubscribeBean> request, SubscribeBean subscribeBean) {
                        String e = subscribeBean.getE();
                        // Only a response whose e is "9999" has any effect; other codes and
                        // request errors leave the view as it is.
                        if ("9999".equals(e)){
                            // Rebinds every row from mList as it stands; this path does not change
                            // any item's issub.
                            adapter.notifyDataSetChanged();
                            if (!notificationEnabled){
                                // Position 0 is passed, so the dialog's analytics events name
                                // position 0 whichever row was paid for.
                                showDialog(subscribeBean.getR(), 0);
                            }

                        }
                    }

                    @Override
                    public void onError(AbstractRequest<SubscribeBean> requet, int statusCode, String body) {
                    }
                });
                request.go();
            }
        }

    }



    /**
     * Takes one record, stores its module index and source_type, copies its items into mList and
     * shows or hides the block; a null or empty list hides it.
     */
    public void loadData(LiveStreamBean.RBean.RecordBean recordBean, int modulePosition, int source_type) {
        this.modulePosition = modulePosition;
        // The exposure name uses a one-based index: modulePosition 2 gives
        // "LiveList_3_block_exposure".
        MobclickAgent.onEvent(mActivity,"LiveList_"+(modulePosition+1)+"_block_exposure","直播列表第"+(modulePosition+1)+"板块曝光次数");

        this.recordBean = recordBean;
        this.source_type = source_type;
        List<LiveStreamBean.RBean.RecordBean.ListsBean> lists = recordBean.getLists();

        // Cleared first so a null list leaves mList empty rather than holding the previous
        // record's items.
        mList.clear();
        if (lists != null) {
            mList.addAll(lists);
        }
        if (lists == null || lists.size() == 0) {
            rl_rootview.setVisibility(GONE);
        } else {
            rl_rootview.setVisibility(VISIBLE);
            // The first non-empty load builds the adapter and a FullyLinearLayoutManager; later
            // loads only notify, since the adapter already reads mList.
            if (adapter == null) {
                adapter = new NoStartAdapter();
                FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(mActivity);
                recyclerView.setLayoutManager(layoutManager);
                // Keeps the list from taking focus.
                recyclerView.setFocusable(false);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            // The title is set only on the non-empty branch, so a hidden block keeps its previous
            // title text.
            tv_title.setText(recordBean.getTitle());
        }
    }


    /**
     * Binds each ListsBean in mList to a live_nostart_item row and sets the row's button and
     * row-click behaviour.
     */
    class NoStartAdapter extends RecyclerView.Adapter<NoStartAdapter.ViewHolder> {



        @Override
        public NoStartAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Not attached to parent here because RecyclerView adds the row itself.
            ViewHolder holder = new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.live_nostart_item, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(final NoStartAdapter.ViewHolder holder, final int position) {

            // The item and position are captured as finals, so every listener set below acts on
            // the item bound at this moment.
            final LiveStreamBean.RBean.RecordBean.ListsBean listsBean = mList.get(position);
            Glide.with(mActivity).load(listsBean.getLimage()).into(holder.iv_image);

            // Each optional field sets visibility both ways because holders are recycled and may
            // still show a previous item's state.
            if (TextUtils.isEmpty(listsBean.getTitle())) {
                holder.tv_title.setVisibility(GONE);
            } else {
                holder.tv_title.setVisibility(VISIBLE);
                holder.tv_title.setText(listsBean.getTitle());
            }

            if (TextUtils.isEmpty(listsBean.getStart_time())) {
                holder.ll_starttime.setVisibility(GONE);
            } else {
                holder.ll_starttime.setVisibility(VISIBLE);
                holder.tv_starttime.setText(listsBean.getStart_time());
            }

            if (TextUtils.isEmpty(listsBean.getPartakenum())) {
                holder.ll_takepart.setVisibility(GONE);
            } else {
                holder.ll_takepart.setVisibility(VISIBLE);
                // A partakenum of "120" is shown as "120参与".
                holder.tv_takepart.setText(listsBean.getPartakenum() + "参与");
            }

            if (TextUtils.isEmpty(listsBean.getViplogo())) {
                holder.iv_viplogo.setVisibility(GONE);
            } else {
                holder.iv_viplogo.setVisibility(VISIBLE);
                Glide.with(mActivity).load(listsBean.getViplogo()).into(holder.iv_viplogo);
            }


            if (TextUtils.isEmpty(listsBean.getPrice())) {
                holder.tv_nostartprice.setVisibility(GONE);
            } else {
                holder.tv_nostartprice.setVisibility(VISIBLE);
                holder.tv_nostartprice.setText(listsBean.getPrice());
            }

            // Anchor-side "mylive" rows only show the isenter state; the listener is cleared so a
            // recycled holder keeps no earlier click action.
            if (listsBean.getTypeof().equals("mylive")){//直播间，主播端未开始
                holder.btn_subscibe.setOnClickListener(null);
                // isenter "1" gives the booked style; any other value gives the booking style.
                if (listsBean.getIsenter().equals("1")){
                    holder.btn_subscibe.setBackgroundResource(R.drawable.orange_button_boder);
                    holder.btn_subscibe.setText("已预约");
                    holder.btn_subscibe.setTextColor(Color.parseColor("#ff864b"));

                } else {
                    holder.btn_subscibe.setBackgroundResource(R.drawable.down_org_bg_3);
                    holder.btn_subscibe.setText("预约直播");
                    holder.btn_subscibe.setTextColor(Color.WHITE);
                }
            }else {//直播列表 ，包含精品课未开始部分
                //已经下单购买
                if (listsBean.isIsbuy()){
                    // Bought items get the subscribe toggle through goToSubscribe.
                    goToSubscribe(holder,position,listsBean);
                }else {//未购买直接支付
                    // Unbought items with a price get a pay-now button instead of the subscribe
                    // toggle.
                    if (listsBean.ishasprice()) {
                        holder.btn_subscibe.setBackgroundResource(R.drawable.down_org_bg_3);
                        holder.btn_subscibe.setText("立即支付");
                        holder.btn_subscibe.setTextColor(Color.WHITE);
                        holder.btn_subscibe.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                boolean vip_exclusive = listsBean.isVip_exclusive();
                                String id = listsBean.getId();
                                String issub = listsBean.getIssub();
                                // Stored before the id check, so even an empty-id click replaces
                                // the pair that payGoSubscribe later sends.
                                subid = id;
                                subIssub = issub;
                                listsBean.getType();
                                if (TextUtils.isEmpty(id)) {
                                    return;
                                }
                                // VIP-exclusive items go to InstanceUI.payJewel; others need a
                                // login first and then open NewPayOrderDetailFragment with the
                                // order extras.
                                if (vip_exclusive) {//vip专享课
                                    InstanceUI.payJewel(mActivity, "直播列表");
                                } else {//非vip专享课
                                    if (!YoumiRoomUserManager.getInstance().isLogin()) {
                                        LoginUtil.getInstance().showLoginView(mActivity);
                                    } else {
                                        Intent intent = new Intent(mActivity, BrilatecContainerActivity.class);
                                        intent.putExtra("key.fragmentClass", NewPayOrderDetailFragment.class);
                                        intent.putExtra("order_id", id);
                                        intent.putExtra("order_type", PayTypeEvent.LIVE);
                                        // For id "42" this builds "&spm=1.8.0.7.42.1".
                                        intent.putExtra("order_spm", String.format("&spm=1.8.0.%s.%s.1", "7", id));
                                        mActivity.startActivity(intent);
                                    }
                                }
                            }
                        });

                    } else {//无需支付
                        // Free unbought items also use the subscribe toggle.
                        goToSubscribe(holder,position,listsBean);
                    }
                }


            }



            // Row taps go through NoDoubleClickListener; routing depends on source_type, teletype,
            // isbuy, livetype and isenter.
            holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {

                    String teletype = listsBean.getTeletype();
                    boolean isbuy = listsBean.isIsbuy();
                    String liveId = listsBean.getId();
                    String roomid = listsBean.getRoomid();
                    String detailurl = listsBean.getDetailurl();
                    String liveType = listsBean.getLivetype();
                    String telecaststatus = listsBean.getTelecaststatus();

                    // Viewer side: audio items open LiveChatRoomActivity if bought, otherwise
                    // AudioLiveDetailsFragment; other items pick a player by livetype.
                    if (source_type == 0) {//为观看端
                        if ("audio".equals(teletype)) {//如果为精品课

                            if (isbuy) {
                                Intent intent = new Intent(mActivity, LiveChatRoomActivity.class);
                                intent.putExtra("detailsId", liveId);
                                intent.putExtra("roomId", roomid);
                                mActivity.startActivity(intent);
                            } else {
                                Intent intent = new Intent(mActivity, BrilatecContainerActivity.class);
                                intent.putExtra("key.fragmentClass", AudioLiveDetailsFragment.class);
                                intent.putExtra("liveId", liveId);
                                intent.putExtra("detail_url", detailurl);
                                mActivity.startActivity(intent);
                            }
                        } else {//直播
                            // "PGC" items open LiveVodPlayActivity with the detail URL and status;
                            // any other livetype opens LivePlayerActivity with the id only.
                            if (liveType.equals("PGC")) {//如果为PGC走点播页面
                                Intent intent = new Intent(mActivity, LiveVodPlayActivity.class);
                                intent.putExtra("live_id", liveId);
                                intent.putExtra("detail_url", detailurl);
                                intent.putExtra("status", telecaststatus);
                                mActivity.startActivity(intent);
                            } else {
                                Intent intent = new Intent(mActivity, LivePlayerActivity.class);
                                intent.putExtra("live_id", liveId);
                                mActivity.startActivity(intent);
                            }
                        }
                    }else {//主播端
                        // Anchor side needs isenter "2" to enter a room; otherwise a toast is
                        // shown and no screen opens.
                        if (listsBean.getIsenter().equals("2")){
                            if ("audio".equals(teletype)) {//audio为精品课
                                Intent intent = new Intent(mActivity, AuthorChatRoomActivity.class);
                                intent.putExtra("detailsId", liveId);
                                intent.putExtra("roomId", roomid);
                                mActivity.startActivity(intent);
                            }else {//直播
                                // Non-audio anchor rooms get the item's push URL as STREAM_URL.
                                String pushUrl=listsBean.getPushurl();
                                Intent intent=new Intent(mActivity,AnchorRoomActivity.class);
                                intent.putExtra("STREAM_URL",pushUrl);
                                intent.putExtra("LIVE_ID",liveId);
                                mActivity.startActivity(intent);
                            }
                        }else {
                            ToastU.showShort(mActivity,R.string.live_room_no_create);
                        }
                    }

                    // Logged after every tap, including the toast case; the index is not shifted,
                    // so module 0, row 3 gives "LiveList_0_block_position_3_click".
                    MobclickAgent.onEvent(mActivity,"LiveList_"+modulePosition+"_block_position_"+position+"_click","直播列表第"+modulePosition+"板块position"+position+"点击次数");
                }
            });

        }

        /**
         * Styles the button from issub ("1" booked, anything else unbooked) and sets a listener
         * that sends issub as the new status, then writes the returned status back into the item.
         */
        private void goToSubscribe(final ViewHolder holder, final int position, final LiveStreamBean.RBean.RecordBean.ListsBean listsBean){

            if ("1".equals(listsBean.getIssub())) {//已预约
                holder.btn_subscibe.setBackgroundResource(R.drawable.orange_button_boder);
                holder.btn_subscibe.setText("已预约");
                holder.btn_subscibe.setTextColor(Color.parseColor("#ff864b"));
            } else {//未预约
                holder.btn_subscibe.setBackgroundResource(R.drawable.down_org_bg_3);
                holder.btn_subscibe.setText("预约直播");
                holder.btn_subscibe.setTextColor(Color.WHITE);
            }

            holder.btn_subscibe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String subStatus;
                    // Writes the view-level id field, shared by all rows, before the login check.
                    id = listsBean.getId();
                    final String issub = listsBean.getIssub();
                    // Read at click time and captured for the callback, where it chooses between a
                    // toast and the settings dialog.
                    final boolean notificationEnabled = NotificationsUtils.isNotificationEnabled(mActivity);
                    if (!YoumiRoomUserManager.getInstance().isLogin()) {
                        // Logged-out users only see the login view, opened with the application
                        // context; no request is sent.
                        LoginUtil.getInstance().showLoginView(BaseApplication.getApplication());
                    } else {
                        // The item's current issub is sent; the response status stored by setIssub
                        // becomes the value the next click sends.
                        subStatus = String.format("http://api.live.example/livesubscription/getSubscriptionApi?tid=%s&status=%s", id, issub);
                        GetRequest<SubscribeBean> request = new GetRequest<SubscribeBean>(subStatus, GsonParser.class, SubscribeBean.class, new AbstractRequest.Listener<SubscribeBean>() {
                            @Override
                            public void onResult(AbstractRequest<SubscribeBean> request, final SubscribeBean subscribeBean) {

                                // A fresh toast layout is inflated per response because it is used
                                // as the toast's own view.
                                final View view = View.inflate(mActivity, R.layout.subscibe_layout, null);
                                TextView tv_substatus = (TextView) view.findViewById(R.id.tv_substatus);
                                TextView tv_submessage = (TextView) view.findViewById(R.id.tv_submessage);
                                LinearLayout ll_sub = (LinearLayout) view.findViewById(R.id.ll_sub);
                                String e = subscribeBean.getE();

                                // On "9999" the returned status updates the item and button; on
                                // any other e the toast shows the response message m with the
                                // ll_sub part hidden.
                                if ("9999".equals(e)) {
                                    MobclickAgent.onEvent(mActivity, "LiveList_nostart_position_" + position + "_subscribe_click", "直播未开始position" + position + "预约直播点击次数");
                                    SubscribeBean.RSubscribe rSubscribe = subscribeBean.getR();
                                    String status = rSubscribe.getStatus();
                                    listsBean.setIssub(status);
                                    String code = rSubscribe.getCode();

                                    tv_substatus.setText(code);
                                    // Status "1" sets the booked style, then a toast if
                                    // notifications are on, or the dialog asking the user to
                                    // enable them.
                                    if ("1".equals(status)) {//预约成功
                                        holder.btn_subscibe.setBackgroundResource(R.drawable.orange_button_boder);
                                        holder.btn_subscibe.setText("已预约");
                                        holder.btn_subscibe.setTextColor(Color.parseColor("#ff864b"));

                                        if (notificationEnabled) {
                                            Toast toast = new Toast(mActivity);
                                            toast.setDuration(Toast.LENGTH_SHORT);
                                            toast.setGravity(Gravity.CENTER, 17, 17);
                                            toast.setView(view);
                                            toast.show();
                                        } else {
                                            showDialog(rSubscribe, position);
                                        }

                                    } else {
                                        // Any other status restores the booking style and shows
                                        // the code-only toast, with the message line hidden.
                                        holder.btn_subscibe.setBackgroundResource(R.drawable.down_org_bg_3);
                                        holder.btn_subscibe.setText("预约直播");
                                        holder.btn_subscibe.setTextColor(Color.WHITE);
                                        tv_submessage.setVisibility(GONE);
                                        Toast toast = new Toast(mActivity);
                                        toast.setDuration(Toast.LENGTH_SHORT);
                                        toast.setGravity(Gravity.CENTER, 17, 17);
                                        toast.setView(view);
                                        toast.show();
                                    }
                                } else {
                                    ll_sub.setVisibility(GONE);
                                    tv_submessage.setVisibility(VISIBLE);
                                    tv_submessage.setText(subscribeBean.getM());
                                    Toast toast = new Toast(mActivity);
                                    toast.setDuration(Toast.LENGTH_SHORT);
                                    toast.setGravity(Gravity.CENTER, 17, 17);
                                    toast.setView(view);
                                    toast.show();
                                    // Logged only on the non-"9999" branch.
                                    MobclickAgent.onEvent(mActivity, "LiveList_nostart_position_" + position + "_dissubscribe_click", "直播未开始position" + position + "取消直播点击次数");
                                }

                            }

                            @Override
                            public void onError(AbstractRequest<SubscribeBean> requet, int statusCode, String body) {
                            }
                        });
                        request.go();
                    }
                }
            });

        }


        @Override
        public int getItemCount() {
            // Row count comes straight from mList, so notifyDataSetChanged after loadData picks up
            // the refilled list.
            return mList.size();
        }


        /**
         * Looks up each row's views once per inflated row so binding only sets values.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            private RatioImageView iv_image;
            private ImageView iv_viplogo;
            private TextView tv_title;
            private LinearLayout ll_starttime, ll_takepart;
            private TextView tv_starttime, tv_takepart;
            private Button btn_subscibe;
            private TextView tv_nostartprice;

            public ViewHolder(View itemView) {
                super(itemView);

                iv_image = (RatioImageView) itemView.findViewById(R.id.iv_image);
                iv_viplogo = (ImageView) itemView.findViewById(R.id.iv_viplogo);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                ll_starttime = (LinearLayout) itemView.findViewById(R.id.ll_starttime);
                tv_starttime = (TextView) itemView.findViewById(R.id.tv_starttime);
                ll_takepart = (LinearLayout) itemView.findViewById(R.id.ll_takepart);
                tv_takepart = (TextView) itemView.findViewById(R.id.tv_takepart);
                btn_subscibe = (Button) itemView.findViewById(R.id.btn_subscibe);
                tv_nostartprice = (TextView) itemView.findViewById(R.id.tv_nostartprice);
            }

        }


    }

    /**
     * Builds a dialog from subscibe_dialog with the response code as title; cancel only dismisses,
     * commit opens notification settings and dismisses, and each logs an event with the given
     * position.
     */
    private void showDialog(SubscribeBean.RSubscribe rSubscribe, final int position) {
        View view = View.inflate(mActivity, R.layout.subscibe_dialog, null);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.rl_rootview);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        TextView tv_message = (TextView) view.findViewById(R.id.tv_message);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView tv_commit = (TextView) view.findViewById(R.id.tv_commit);

        tv_commit.setText("打开通知");
        tv_title.setText(rSubscribe.getCode());
        tv_message.setText("为了及时告知您,请打开通知栏接收消息权限");

        final Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.show();
        // The dialog can then be closed only through its two buttons, not the back key or an
        // outside tap.
        dialog.setCancelable(false);
        tv_cancle.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                dialog.dismiss();

                MobclickAgent.onEvent(mActivity,"LiveList_nostart_position_"+position+"_ignorenotifi_click",
                        "直播未开始position"+position+"取消推送点击次数");
            }
        });
        tv_commit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Settings are opened before dismissing, so the dialog's Activity is still the one
                // starting them.
                NotificationsUtils.toSetting(mActivity);
                dialog.dismiss();
                MobclickAgent.onEvent(mActivity,"LiveList_nostart_position_"+position+"_notification_click",
                        "直播未开始position"+position+"打开推送点击次数");
            }
        });
    }

    @Override
    public void onViewRemoved(View child) {
        super.onViewRemoved(child);
        Log.e("TAG","移除view");
    }
}
