/*
 * A RelativeLayout block that shows a titled two-column grid of live-stream items, hidden until
 * loadData receives a non-empty list. loadData refills the shared mList, which the inner adapter
 * reads both for its item count and for binding. The adapter and its grid layout manager are built
 * on the first non-empty load, and later loads only notify the adapter. Tapping an item opens its
 * page through InstanceUI.jumpPage and logs a click event, while tapping the "more" text opens a
 * container activity for the full list. Each load also logs an exposure event for the block.
 */
package com.brilatec.live.View;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.brilatec.live.LiveQuintessenceListFragment;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.BrilatecContainerActivity;
import com.brilatec.ui.beans.updatebeans.LiveStreamBean;
import com.brilatec.ui.util.InstanceUI;
import com.brilatec.ui.view.FullyGridLayoutManager;
import com.brilatec.ui.view.NoDoubleClickListener;
import com.brilatec.ui.view.RatioImageView;

import java.util.ArrayList;
import java.util.List;

public class LiveQuintessence extends RelativeLayout {
    private RelativeLayout rl_rootview;
    private TextView tv_title;
    private TextView tv_more;
    private RecyclerView recyclerView;

    private Activity mActivity;
    private QuintessenceAdapter adapter;
    /**
     * The adapter reads this list directly, so loadData clears and refills it in place rather than
     * replacing it, which keeps the adapter's view of the data current.
     */
    private List<LiveStreamBean.RBean.RecordBean.ListsBean> mList = new ArrayList<>();

    /**
     * Holds the raw position passed to loadData. The exposure event adds one to it, but the item
     * click event uses it unchanged, so position 0 is logged as block 1 on exposure and as block 0
     * on click.
     */
    private int modulePosition;
    private LiveStreamBean.RBean.RecordBean recordBean;

    /**
     * Takes an Activity rather than a plain Context because mActivity is later used to start
     * activities and as the Glide and analytics context.
     */
    public LiveQuintessence(Activity context) {
        super(context);
        initLayout(context);
    }

    public LiveQuintessence(Activity context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(context);
    }

    private void initLayout(Activity context) {
        mActivity = context;
        View view = LayoutInflater.from(context).inflate(R.layout.live_quintessence, this);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_more = (TextView) view.findViewById(R.id.tv_more);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        rl_rootview = (RelativeLayout) view.findViewById(R.id.rl_rootview);
        // Starts hidden so a block that was never loaded, or was loaded with no items, takes up no
        // space.
        rl_rootview.setVisibility(GONE);

        tv_more.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                MobclickAgent.onEvent(mActivity, "LiveList_quintessence_all_click", "直播精华版查看全部点击次数");
                // The fragment class itself is passed as the key.fragmentClass extra for the
                // container activity to read.
                Intent intent = new Intent(mActivity, BrilatecContainerActivity.class);
                intent.putExtra("key.fragmentClass", LiveQuintessenceListFragment.class);
                mActivity.startActivity(intent);
            }
        });

    }

    /**
     * The position is zero-based; for example, position 2 logs the event
     * LiveList_3_block_exposure.
     */
    public void loadData(final LiveStreamBean.RBean.RecordBean recordBean, int position, int source_type) {
        modulePosition = position;
        MobclickAgent.onEvent(mActivity, "LiveList_" + (position + 1) + "_block_exposure", "直播列表第" + (position + 1) + "板块曝光次数");
        this.recordBean = recordBean;
        final List<LiveStreamBean.RBean.RecordBean.ListsBean> lists = recordBean.getLists();
        mList.clear();
        if (lists != null) {
            mList.addAll(lists);
        }

        // A null list and an empty list are treated the same way: the whole block is hidden and
        // the title texts are left unchanged.
        if (lists == null || lists.size() == 0) {
            rl_rootview.setVisibility(GONE);
        } else {
            rl_rootview.setVisibility(VISIBLE);
            // Setting the adapter already triggers the first bind, so notifyDataSetChanged is only
            // needed on later loads. If the first load is empty, the adapter stays null until a
            // non-empty load arrives.
            if (adapter == null) {
                adapter = new QuintessenceAdapter();
                final FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(mActivity, 2);
                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setFocusable(false);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            tv_title.setText(recordBean.getTitle());
            tv_more.setText(recordBean.getMoretitle());
        }
    }

    class QuintessenceAdapter extends RecyclerView.Adapter<QuintessenceAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.live_quintessence_item, parent, false));
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // The bind position is captured for the click event. For example, modulePosition 1 and
            // position 3 log LiveList_1_block_position_3_click.
            final LiveStreamBean.RBean.RecordBean.ListsBean listsBean = mList.get(position);
            //缩略图
            Glide.with(mActivity).load(listsBean.getImage()).into(holder.iv_thumb);
            //如果是会员，则显示会员皇冠标志
            Glide.with(mActivity).load(listsBean.getViplogo()).into(holder.iv_viplogo);

            holder.tv_title.setText(listsBean.getTitle());
            //开始时间
            holder.tv_subtitle.setText(listsBean.getPlaytime().trim());
            holder.tv_scaletime.setText(listsBean.getZgtime());
            // struck-through, anti-aliased text
            holder.tv_scaletime.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

            // The listener is set again on every bind so that a recycled view opens its current
            // item rather than the one it showed before.
            holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    String type = listsBean.getType();
                    String id = listsBean.getId();
                    boolean isbuy = listsBean.isIsbuy();
                    String detailurl = listsBean.getDetailurl();
                    InstanceUI.jumpPage(mActivity, type, id, "", detailurl,isbuy,false);
                    MobclickAgent.onEvent(mActivity, "LiveList_" + modulePosition + "_block_position_" + position + "_click", "直播列表第" + modulePosition + "板块position" + position + "点击次数");
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count follows mList, so refilling the list and then notifying the adapter keeps
            // the count and the bound rows in step.
            return mList.size();
        }

        /**
         * Looks up each child view once when the row is inflated, so binding only sets values on
         * the cached views.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private RatioImageView iv_thumb;
            private ImageView iv_viplogo;
            private TextView tv_title;
            private TextView tv_subtitle;
            private TextView tv_scaletime;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_thumb = (RatioImageView) itemView.findViewById(R.id.iv_thumb);
                iv_viplogo = (ImageView) itemView.findViewById(R.id.iv_viplogo);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                tv_subtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
                tv_scaletime = (TextView) itemView.findViewById(R.id.tv_scaletime);
            }
        }
    }
}
