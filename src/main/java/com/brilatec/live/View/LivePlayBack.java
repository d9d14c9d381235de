/*
 * Shows one block of a live-stream list as a titled vertical list of finished sessions that can be
 * played back. loadData copies the block's items into mList and hides the block when there are
 * none. It creates the adapter on the first call and only refreshes it afterwards. PlayBackAdapter
 * binds each item to a row with a divider and routes a tap by source_type, teletype, isbuy,
 * istrans and livetype. The Activity from the constructor is used to inflate views, load images,
 * send analytics, show toasts and start screens.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.brilatec.live.LiveVodPlayActivity;
import com.brilatec.live.ugc.VodPlayerActivity;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.AuthorChatRoomActivity;
import com.brilatec.ui.activity.ChatRecordActivity;
import com.brilatec.ui.activity.BrilatecContainerActivity;
import com.brilatec.ui.beans.updatebeans.LiveStreamBean;
import com.brilatec.ui.fragment.audiolive.AudioLiveDetailsFragment;
import com.brilatec.ui.view.FullyLinearLayoutManager;
import com.brilatec.ui.view.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class LivePlayBack extends LinearLayout {

    private Activity mActivity;
    private RelativeLayout rl_rootview;
    private TextView tv_title;
    private LiveStreamBean.RBean.RecordBean recordBean;
    private RecyclerView recyclerView;
    private PlayBackAdapter adapter;
    /**
     * Adapter's backing list; it is cleared and refilled in place by loadData and never replaced.
     */
    private List<LiveStreamBean.RBean.RecordBean.ListsBean> mList = new
            ArrayList<LiveStreamBean.RBean.RecordBean.ListsBean>();
    /**
     * Raw block index, read by the click listener only when a tap happens.
     */
    private int modulePosition;
    /**
     * Read when a tap happens, so the latest loadData decides the routing even for rows bound
     * earlier.
     */
    private int source_type;


    public LivePlayBack(Activity context) {
        super(context);
        initLayout(context);
    }

    public LivePlayBack(Activity context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    /**
     * Inflates into this view and keeps the root GONE until loadData has items to show.
     */
    private void initLayout(Activity context) {
        mActivity = context;
        View view = LayoutInflater.from(mActivity).inflate(R.layout.live_nostart1_layout, this);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        rl_rootview = (RelativeLayout) view.findViewById(R.id.rl_rootview);
        rl_rootview.setVisibility(GONE);
    }


    /**
     * Same flow as the ongoing list. It sends the exposure event with a 1-based index (position 0
     * gives "LiveList_1_block_exposure"), copies the items, then hides or shows the block.
     */
    public void loadData(final LiveStreamBean.RBean.RecordBean recordBean, final int position,
                         final int source_type) {
        modulePosition = position;
        //板块曝光埋点
        MobclickAgent.onEvent(mActivity, "LiveList_" + (position + 1) + "_block_exposure", "直播列表第"
                + (position + 1) + "板块曝光次数");
        this.recordBean = recordBean;
        this.source_type = source_type;
        final List<LiveStreamBean.RBean.RecordBean.ListsBean> lists = recordBean.getLists();
        // Clearing before addAll keeps a reused view from keeping items from an earlier block; a
        // null list leaves it empty.
        mList.clear();
        if (lists != null) {
            mList.addAll(lists);
        }
        // Returns before setting the title, so a hidden block keeps its earlier title text.
        if (lists == null || lists.size() == 0) {
            rl_rootview.setVisibility(GONE);
            return;
        } else {
            rl_rootview.setVisibility(VISIBLE);
        }
        // Layout manager and adapter are set once; later calls only notify, since mList is the
        // same list object.
        if (adapter == null) {
            adapter = new PlayBackAdapter();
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

    class PlayBackAdapter extends RecyclerView.Adapter<PlayBackAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.play_back_item, parent, false));
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            final LiveStreamBean.RBean.RecordBean.ListsBean listsBean = mList.get(position);
            // Title, subtitle and price are set without an emptiness check, unlike the VIP logo,
            // which is hidden when its string is empty.
            holder.tv_title.setText(listsBean.getTitle());
            holder.tv_name.setText(listsBean.getSubtitle());

            if (TextUtils.isEmpty(listsBean.getViplogo())) {
                holder.iv_viplogo.setVisibility(GONE);
            } else {
                holder.iv_viplogo.setVisibility(VISIBLE);
                Glide.with(mActivity).load(listsBean.getViplogo()).into(holder.iv_viplogo);
            }

            // Hides the divider on the last row only. With 3 items, row 2 gets GONE and rows 0 and
            // 1 get VISIBLE. Both branches are set because holders are recycled.
            if (position == mList.size() - 1) {
                holder.line.setVisibility(GONE);
            } else {
                holder.line.setVisibility(VISIBLE);
            }

            holder.tv_price.setText(listsBean.getPrice());
            // Item fields are read when the tap happens. After routing, a click event is sent with
            // the raw block index and row position, e.g. "LiveList_0_block_position_2_click".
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
                    boolean istrans = listsBean.istrans();
                    String livetype = listsBean.getLivetype();
                    if (source_type == 0) {
                        // Same test as the ongoing list: only a teletype of exactly "audio" takes
                        // the audio path.
                        if ("audio".equals(teletype)) {
                            // A bought audio session opens ChatRecordActivity. One not yet bought
                            // opens the audio details fragment inside BrilatecContainerActivity
                            // with liveId and detail_url.
                            if (isbuy) {
                                Intent intent = new Intent(mActivity, ChatRecordActivity.class);
                                //用于请求接口
                                intent.putExtra("detailsId", id);
                                //用于加入群聊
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
                            //视频正在转码中
                            if (istrans) {
                                Toast.makeText(mActivity, "直播结束转码中，请稍候",
                                        Toast.LENGTH_SHORT).show();
                            } else {
                                // livetype "PGC" opens LiveVodPlayActivity with live_id and
                                // detail_url. Any other value opens VodPlayerActivity with only
                                // live_id.
                                if (livetype.equals("PGC")) {
                                    //跳转旧版
                                    Intent intent = new Intent(mActivity,
                                            LiveVodPlayActivity.class);
                                    intent.putExtra("live_id", id);
                                    intent.putExtra("detail_url", detailurl);
                                    mActivity.startActivity(intent);
                                } else {
                                    Intent intent = new Intent(mActivity, VodPlayerActivity.class);
                                    intent.putExtra("live_id", id);
                                    mActivity.startActivity(intent);
                                }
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
                            //视频跳转至回看界面
                            Intent intent = new Intent(mActivity, VodPlayerActivity.class);
                            intent.putExtra("live_id", id);
                            mActivity.startActivity(intent);
                        }
                    }
                    //点击次数埋点，按板块内的位置进行点击埋点
                    MobclickAgent.onEvent(mActivity, "LiveList_" + modulePosition + "_block_position_" + position + "_click", "直播列表第" + modulePosition + "板块position" + position + "点击次数");
                }
            });
        }

        @Override
        public int getItemCount() {
            // Zero until loadData copies items, so an empty block draws no rows.
            return mList.size();
        }


        /**
         * Finds each row's child views once when the row is inflated.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            private LinearLayout ll_image_title;
            private TextView tv_title;
            private ImageView iv_viplogo;
            private TextView tv_name;
            private View line;
            private TextView tv_price;

            public ViewHolder(View itemView) {
                super(itemView);
                ll_image_title = (LinearLayout) itemView.findViewById(R.id.ll_image_title);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                iv_viplogo = (ImageView) itemView.findViewById(R.id.iv_viplogo);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                line = itemView.findViewById(R.id.line);
                tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            }
        }
    }

}
