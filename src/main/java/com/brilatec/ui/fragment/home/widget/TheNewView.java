/*
 * Renders a home-page section with a title, a "more" label and a grid of image cards. initLayout
 * only inflates the layout and finds the views. The first loadData creates the adapter together
 * with a FullyGridLayoutManager, and later calls only notify the adapter, which reads items from
 * the inherited data field. Each card shows an image with an optional status, title, subtitle and
 * VIP logo, and a tap navigates through jumpPage and logs two MobclickAgent events.
 */
package com.brilatec.ui.fragment.home.widget;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.R;
import com.brilatec.ui.beans.updatebeans.HomePageBean;
import com.brilatec.ui.view.FullyGridLayoutManager;
import com.brilatec.ui.view.NoDoubleClickListener;
import com.brilatec.ui.view.RatioImageView;

import java.util.HashMap;
import java.util.Map;

public class TheNewView extends IHomeView {
    private TextView tv_title;
    private TextView tv_more;
    private RecyclerView recyclerView;
    private TheNewAdapter theNewAdapter;
    public TheNewView(Activity context) {
        super(context);
    }

    public TheNewView(Activity context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initLayout() {
        // View.inflate with this as root attaches the layout and returns this view, so
        // view.findViewById searches the section's own children.
        View view = View.inflate(mContext,R.layout.home_page_thenew,this);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_more = (TextView) view.findViewById(R.id.tv_more);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
    }

    @Override
    public void loadData(HomePageBean.RBean.RecordBean data, int position) {
        super.loadData(data, position);
        tv_title.setText(data.getTitle());
        // The label text is set every time, with no visibility check.
        tv_more.setText(data.getMoretitle());
        // The layout manager is attached together with the adapter on the first call, so the list
        // has none until loadData runs.
        if (theNewAdapter == null) {
            theNewAdapter = new TheNewAdapter();
            FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(mContext,2);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(theNewAdapter);
        } else {
            theNewAdapter.notifyDataSetChanged();
        }
    }

    class TheNewAdapter extends RecyclerView.Adapter<TheNewAdapter.ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated against parent without attaching, so the item root keeps its XML layout
            // params.
            ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.home_page_thenew_item, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final HomePageBean.RBean.RecordBean.ListsBean listsBean = data.getLists().get(position);
            Glide.with(mContext).load(listsBean.getImage()).placeholder(R.drawable.image_youmi_ft).crossFade().into(holder.iv_image);
            // Each optional text is hidden when empty or null. Title and status use GONE, but
            // subtitle uses INVISIBLE, so a missing subtitle still takes up its line.
            if (TextUtils.isEmpty(listsBean.getTelecaststitle())) {
                holder.tv_status.setVisibility(GONE);
            } else {
                holder.tv_status.setText(listsBean.getTelecaststitle());
                holder.tv_status.setVisibility(VISIBLE);
            }
            if (TextUtils.isEmpty(listsBean.getTitle())) {
                holder.tv_title.setVisibility(GONE);
            } else {
                holder.tv_title.setText(listsBean.getTitle());
                holder.tv_title.setVisibility(VISIBLE);
            }
            if (TextUtils.isEmpty(listsBean.getSubtitle())) {
                holder.tv_subtitle.setVisibility(View.INVISIBLE);
            } else {
                holder.tv_subtitle.setText(listsBean.getSubtitle());
                holder.tv_subtitle.setVisibility(VISIBLE);
            }

            // The mask is hidden only when both title and subtitle are empty. An item with just a
            // subtitle keeps the mask, with the title GONE inside it.
            if (TextUtils.isEmpty(listsBean.getTitle()) && TextUtils.isEmpty(listsBean.getSubtitle())) {
                holder.ll_mask.setVisibility(GONE);
            } else {
                holder.ll_mask.setVisibility(VISIBLE);
            }
            // The logo view is hidden when there is no URL, so a recycled card does not show it.
            if (!TextUtils.isEmpty(listsBean.getViplogo())) {
                holder.iv_viplogo.setVisibility(VISIBLE);
                Glide.with(mContext).load(listsBean.getViplogo()).into(holder.iv_viplogo);
            } else {
                holder.iv_viplogo.setVisibility(GONE);
            }

            holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // Looks up the item again at tap time by the bound position, so the tap uses
                    // whatever is at that index in the current list.
                    HomePageBean.RBean.RecordBean.ListsBean listsBean = data.getLists().get(position);
                    jumpPage(listsBean);
                    Map<String, String> map = new HashMap<>();
                    // The second put overwrites the statitle key: the first event carries the
                    // total-click label and the second the title plus a suffix.
                    map.put(data.getStatitle(), "总点击量");
                    MobclickAgent.onEvent(mContext, "HomePage_exposure_first", map);
                    map.put(data.getStatitle(), listsBean.getTitle() + "点击量");
                    MobclickAgent.onEvent(mContext, "HomePage_exposure_first", map);
                }
            });

        }

        @Override
        public int getItemCount() {
            // Requires a non-null getLists().
            return data.getLists().size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private ImageView iv_viplogo;
            private LinearLayout ll_mask;
            private TextView tv_status;
            private TextView tv_title;
            private TextView tv_subtitle;
            private RatioImageView iv_image;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_viplogo = (ImageView) itemView.findViewById(R.id.iv_viplogo);
                ll_mask = (LinearLayout) itemView.findViewById(R.id.ll_mask);
                tv_status = (TextView) itemView.findViewById(R.id.tv_status);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                tv_subtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
                iv_image = (RatioImageView) itemView.findViewById(R.id.iv_image);
            }
        }
    }
}
