/*
 * Shows one block of a live-stream list as a titled vertical list of upcoming or ongoing sessions.
 * loadData copies the block's items into mList and hides the whole block when there are none;
 * otherwise it shows the block. It creates the adapter on the first call and only refreshes it on
 * later calls. OnGoingAdapter turns each item into a row and sends a tap to a screen chosen by
 * source_type, teletype, isbuy and livetype. The Activity given to the constructor is used to
 * inflate views, load images, send analytics events and start the target screens.
 */
package com.brilatec.live.View;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.brilatec.live.LiveVodPlayActivity;
import com.brilatec.live.ugc.AnchorRoomActivity;
import com.brilatec.live.ugc.LivePlayerActivity;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.AuthorChatRoomActivity;
import com.brilatec.ui.activity.LiveChatRoomActivity;
import com.brilatec.ui.activity.BrilatecContainerActivity;
import com.brilatec.ui.beans.updatebeans.LiveStreamBean;
import com.brilatec.ui.fragment.audiolive.AudioLiveDetailsFragment;
import com.brilatec.ui.view.FullyLinearLayoutManager;
import com.brilatec.ui.view.NoDoubleClickListener;
import com.brilatec.ui.view.RatioImageView;

import java.util.ArrayList;
import java.util.List;

public class LiveOngoing extends RelativeLayout {
    /**
     * Backing list read by the adapter; loadData clears and refills it in place, so the adapter
     * keeps the same list reference across calls.
     */
    private List<LiveStreamBean.RBean.RecordBean.ListsBean> mList = new ArrayList<>();
    private Activity mActivity;
    private LiveStreamBean.RBean.RecordBean recordBean;
    private TextView tv_title;
    private RecyclerView recyclerView;
    private OnGoingAdapter adapter;
    private RelativeLayout rl_rootview;
    /**
     * Raw block index from the latest loadData; the click listener reads it when the tap happens,
     * not when the row is bound.
     */
    private int modulePosition;
    private String id;
    /**
     * Field read by the click listener when the tap happens, so a later loadData with another
     * value changes the routing of rows that are already bound.
     */
    private int source_type;

    /**
     * Takes an Activity rather than a Context because the rows start new activities through
     * mActivity.
     */
    public LiveOngoing(Activity context) {
        super(context);
        initLayout(context);
    }

    public LiveOngoing(Activity context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    /**
     * Inflates into this view, and keeps the root GONE until loadData finds at least one item.
     */
    private void initLayout(Activity context) {
        mActivity = context;
        View view = LayoutInflater.from(mActivity).inflate(R.layout.live_nostart_layout, this);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        rl_rootview = (RelativeLayout) view.findViewById(R.id.rl_rootview);
        rl_rootview.setVisibility(GONE);
    }


    public void loadData(LiveStreamBean.RBean.RecordBean recordBean, final int position,
                         final int source_type) {
        this.recordBean = recordBean;
        this.source_type = source_type;
        //板块曝光埋点
        modulePosition = position;
        // The exposure event uses a 1-based index: block position 0 sends
        // "LiveList_1_block_exposure".
        MobclickAgent.onEvent(mActivity, "LiveList_" + (position + 1) + "_block_exposure", "直播列表第"
                + (position + 1) + "板块曝光次数");
        final List<LiveStreamBean.RBean.RecordBean.ListsBean> lists =
                recordBean.getLists();
        // Clearing first keeps a reused view from piling up items from an earlier block; a null
        // list leaves mList empty.
        mList.clear();
        if (lists != null) {
            mList.addAll(lists);
        }
        // On an empty or null list the method returns before the title is set, so the title keeps
        // its earlier text while the block is hidden.
        if (lists == null || lists.size() == 0) {
            rl_rootview.setVisibility(GONE);
            return;
        } else {
            rl_rootview.setVisibility(VISIBLE);
        }
        // The first call sets the layout manager and the adapter. Later calls only notify a
        // change, because mList was changed in place.
        if (adapter == null) {
            adapter = new OnGoingAdapter();
            FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(mActivity);
            recyclerView.setLayoutManager(layoutManager);
            //不获取焦点
            recyclerView.setFocusable(false);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        tv_title.setText(recordBean.getTitle());
    }

    class OnGoingAdapter extends RecyclerView.Adapter<OnGoingAdapter.ViewHolder> {

        @Override
        public OnGoingAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder holder = new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.live_nostart_item, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // Takes the item at the bound row position; mList.size() also feeds getItemCount.
            final LiveStreamBean.RBean.RecordBean.ListsBean listsBean = mList.get(position);
            Glide.with(mActivity).load(listsBean.getLimage()).into(holder.iv_image);

            // Each optional field is hidden when null or empty and set VISIBLE again otherwise. A
            // recycled holder may still be GONE from an earlier row.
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
                // Shows the participant count with the suffix "参与" added, e.g. "120" becomes
                // "120参与".
                holder.tv_takepart.setText(listsBean.getPartakenum() + "参与");
            }
            if (TextUtils.isEmpty(listsBean.getViplogo())) {
                holder.iv_viplogo.setVisibility(GONE);
            } else {
                holder.iv_viplogo.setVisibility(VISIBLE);
                Glide.with(mActivity).load(listsBean.getViplogo()).into(holder.iv_viplogo);
            }

            // In this list the subscribe button and tv_price are always hidden, and any price is
            // shown through tv_nostartprice instead.
            holder.btn_subscibe.setVisibility(GONE);
            holder.tv_price.setVisibility(GONE);
            holder.tv_price.setText(listsBean.getPrice());
            if (TextUtils.isEmpty(listsBean.getPrice())) {
                holder.tv_nostartprice.setVisibility(GONE);
            } else {
                holder.tv_nostartprice.setVisibility(VISIBLE);
                holder.tv_nostartprice.setText(listsBean.getPrice());
            }

            // The item fields are read when the tap happens. After routing, a click event is sent
            // using the raw block index and row position: block 0, row 2 gives
            // "LiveList_0_block_position_2_click".
            holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    //判断是音频还是视频，source_type=0表示直播间，否则表示主播间
                    String teletype = listsBean.getTeletype();
                    //isbuy表示是否已经购买了
                    boolean isbuy = listsBean.isIsbuy();
                    //点击跳转
                    String id = listsBean.getId();
                    String roomid = listsBean.getRoomid();
                    String detailurl = listsBean.getDetailurl();
                    String livetype = listsBean.getLivetype();
                    // Picks one of five targets. Example: source_type 0, teletype "audio", isbuy
                    // false opens BrilatecContainerActivity hosting AudioLiveDetailsFragment with
                    // liveId and detail_url.
                    if (source_type == 0) {
                        // Only a teletype of exactly "audio" takes the audio path; "video" and an
                        // empty string do not.
                        if ("audio".equals(teletype)) {
                            if (isbuy) {
                                Intent intent = new Intent(mActivity, LiveChatRoomActivity.class);
                                intent.putExtra("detailsId", id);
                                intent.putExtra("roomId", roomid);
                                mActivity.startActivity(intent);
                            } else {
                                Intent intent = new Intent(mActivity, BrilatecContainerActivity.class);
                                intent.putExtra("key.fragmentClass",
                                        AudioLiveDetailsFragment.class);
                                intent.putExtra("liveId", id);
                                intent.putExtra("detail_url", detailurl);
                                mActivity.startActivity(intent);
                            }
                        } else {
                            // For non-audio items in a live room, livetype "PGC" opens
                            // LiveVodPlayActivity with live_id and detail_url. Any other value
                            // opens LivePlayerActivity with only live_id.
                            if (livetype.equals("PGC")) {
                                //跳转旧版
                                Intent intent = new Intent(mActivity,
                                        LiveVodPlayActivity.class);
                                intent.putExtra("live_id", id);
                                intent.putExtra("detail_url", detailurl);
                                mActivity.startActivity(intent);
                            } else {
                                Intent intent = new Intent(mActivity, LivePlayerActivity.class);
                                intent.putExtra("live_id", id);
                                mActivity.startActivity(intent);
                            }
                        }
                    } else {
                        if ("audio".equals(teletype)) {
                            //直接进入语音主播间
                            Intent intent = new Intent(mActivity, AuthorChatRoomActivity.class);
                            //用于请求接口(该id为detailsid)
                            intent.putExtra("detailsId", id);
                            //用于加入群聊
                            intent.putExtra("roomId", roomid);
                            mActivity.startActivity(intent);
                        } else {
                            // A video item in the anchor room passes its push URL and id under the
                            // upper-case keys STREAM_URL and LIVE_ID, not the lower-case keys used
                            // in the other branches.
                            String pushurl = listsBean.getPushurl();
                            Intent intent = new Intent(mActivity, AnchorRoomActivity.class);
                            intent.putExtra("STREAM_URL", pushurl);
                            intent.putExtra("LIVE_ID", id);
                            mActivity.startActivity(intent);
                        }
                    }
                    //点击次数埋点，按板块内的位置进行点击埋点
                    MobclickAgent.onEvent(mActivity, "LiveList_" + modulePosition + "_block_position_" + position + "_click", "直播列表第" + modulePosition + "板块position" + position + "点击次数");
                }
            });

        }


        /**
         * Zero until loadData has copied items, so nothing is drawn before then.
         */
        @Override
        public int getItemCount() {
            return mList.size();
        }

        /**
         * Looks up each row's child views once per inflated row, so rebinding does no view
         * searches.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private RatioImageView iv_image;
            private ImageView iv_viplogo;
            private TextView tv_title;
            private LinearLayout ll_starttime;
            private TextView tv_starttime;
            private LinearLayout ll_takepart;
            private TextView tv_takepart;
            private Button btn_subscibe;
            private TextView tv_price;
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
                tv_price = (TextView) itemView.findViewById(R.id.tv_price);
                btn_subscibe = (Button) itemView.findViewById(R.id.btn_subscibe);
                tv_nostartprice = (TextView) itemView.findViewById(R.id.tv_nostartprice);
            }
        }

    }

}
