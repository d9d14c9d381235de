/*
 * Renders one home-page section as a title, an optional "more" link and a horizontally scrolling
 * row of item cards. loadData sets the title and the more link, then installs a fresh
 * BestZhuantiAdapter. That adapter's layout choice, bindings and item count all read the inherited
 * data field rather than the loadData argument. Clicks on the more link or on a card open a page
 * through jumpPage or InstanceUI and log an analytics event keyed by the section's statistics
 * title.
 */
package com.brilatec.ui.fragment.home.widget;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.R;
import com.brilatec.ui.beans.updatebeans.HomePageBean;
import com.brilatec.ui.util.InstanceUI;
import com.brilatec.ui.view.NoDoubleClickListener;
import com.brilatec.ui.view.RatioImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页 精品专题（其中也含有VIP专享）
 */

public class BestZhuantiView extends IHomeView {
    private RecyclerView rcy;
    private BestZhuantiAdapter adapter;
    private TextView tv_title;
    private TextView tv_audiocolumn_more;

    public BestZhuantiView(Activity context) {
        super(context);
    }

    public BestZhuantiView(Activity context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.home_page_audiocloumn, this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_audiocolumn_more = (TextView) findViewById(R.id.tv_audiocolumn_more);
        rcy = (RecyclerView) findViewById(R.id.rcy);
        // Horizontal orientation with reverseLayout false, so the first list item sits at the left
        // edge.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rcy.setLayoutManager(layoutManager);
        // The row is made non-focusable so it does not take input focus when the section is laid
        // out.
        rcy.setFocusable(false);
    }

    @Override
    public void loadData(final HomePageBean.RBean.RecordBean data, int position) {
        super.loadData(data, position);
        // Both branches build a new adapter, so every call drops the old view holders and rebuilds
        // the row, re-running the layout choice in onCreateViewHolder for the current record.
        if (adapter == null) {
            adapter = new BestZhuantiAdapter();
            rcy.setAdapter(adapter);
        } else {
            adapter = new BestZhuantiAdapter();
            rcy.setAdapter(adapter);
        }
        tv_title.setText(data.getTitle());
        //加上more
        if (TextUtils.isEmpty(data.getMoretitle())) {
            tv_audiocolumn_more.setVisibility(GONE);
        } else {
            tv_audiocolumn_more.setVisibility(VISIBLE);
            tv_audiocolumn_more.setText(data.getMoretitle());
        }
        // 点击more
        tv_audiocolumn_more.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                String moreid = data.getMoreid();
                String moretype = data.getMoretype();
                boolean moreisbuy = data.isMoreisbuy();
                String detailurl = data.getDetailurl();
                // Navigation and the event happen only when a detail URL is present; with a null
                // or empty detailurl a tap does nothing.
                if (!TextUtils.isEmpty(detailurl)) {
                    InstanceUI.jumpPage(mContext, moretype, moreid, "", detailurl, moreisbuy, false);
                    Map<String, String> map = new HashMap<String, String>();
                    // The map has a single entry whose key is the statistics title and whose value
                    // is the click label.
                    map.put(data.getStatitle(), "全部点击量");
                    MobclickAgent.onEvent(mContext, "HomePage_exposure_first", map);
                }
            }
        });
    }

    /**
     * Each card is taken by index from data.getLists(), and one instance serves one bound record.
     */
    class BestZhuantiAdapter extends RecyclerView.Adapter<BestZhuantiAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder viewHolder;
            // The layout is picked by statistics title: "VIP专享" gets the VIP item layout, while
            // "精品专题" and any other title get the featured layout. equals is called on the title,
            // so it must be non-null.
            if (data.getStatitle().equals("精品专题")) {
                viewHolder = new ViewHolder(View.inflate(mContext, R.layout.home_page_bestzhuanti_item, null));
            }else if(data.getStatitle().equals("VIP专享")){
                viewHolder =  new ViewHolder(View.inflate(mContext, R.layout.home_page_vip_item, null));
            }else{
                viewHolder =  new ViewHolder(View.inflate(mContext, R.layout.home_page_bestzhuanti_item, null));
            }
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final BestZhuantiAdapter.ViewHolder holder, int position) {
            final HomePageBean.RBean.RecordBean.ListsBean listsBean = data.getLists().get(position);
            // The placeholder drawable shows until the cover image arrives and stays if the load
            // fails.
            Glide.with(mContext).load(listsBean.getImage()).placeholder(R.drawable.image_youmi_495_285).into(holder.riv_image);
            Glide.with(mContext).load(listsBean.getViplogo()).into(holder.iv_viplogo);
            holder.tv_main_title.setText(listsBean.getTitle());
            // Price wins over author: price alone or both set shows the price in the layout's own
            // colors; author alone shows the author in gray. If both are empty, tv_price keeps
            // whatever it held before.
            if (!TextUtils.isEmpty(listsBean.getPrice()) && !TextUtils.isEmpty(listsBean.getAuthor_title())) {
                holder.tv_price.setText(listsBean.getPrice());
                // Restoring the saved colors matters because a recycled holder may still carry the
                // gray author color.
                holder.tv_price.setTextColor(holder.priceColors);
            } else if (!TextUtils.isEmpty(listsBean.getPrice())) {
                holder.tv_price.setText(listsBean.getPrice());
                holder.tv_price.setTextColor(holder.priceColors);
            } else if (!TextUtils.isEmpty(listsBean.getAuthor_title())) {
                holder.tv_price.setText(listsBean.getAuthor_title());
                holder.tv_price.setTextColor(Color.parseColor("#aaaaaa"));
            }
            // findViewById returns null when the inflated layout has no such view, so the tag is
            // set only where the layout provides one.
            if (holder.iv_img_tag != null) {
                String type = listsBean.getType();
                selectTag(holder.iv_img_tag, type);
            }
            // Two events are sent from one map: first the total-click label, then the same key is
            // overwritten with the item title plus "点击量" and sent again.
            holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    jumpPage(listsBean);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put(data.getStatitle(), "总点击量");
                    MobclickAgent.onEvent(mContext, "HomePage_exposure_first", map);
                    map.put(data.getStatitle(), listsBean.getTitle() + "点击量");
                    MobclickAgent.onEvent(mContext, "HomePage_exposure_first", map);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count follows the current record's list, the same list onBindViewHolder indexes.
            return data.getLists().size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private RatioImageView iv_thumb;
            private ImageView iv_viplogo;
            private ImageView riv_image;
            private TextView tv_price;
            private TextView tv_main_title;
            private ImageView iv_img_tag;
            /**
             * Captured once from the inflated layout so the price colors can be restored after a
             * gray author line.
             */
            private ColorStateList priceColors;

            public ViewHolder(View itemView) {
                super(itemView);
                riv_image = (RatioImageView) itemView.findViewById(R.id.riv_image);
                iv_viplogo = (ImageView) itemView.findViewById(R.id.iv_viplogo);
                iv_img_tag = (ImageView) itemView.findViewById(R.id.iv_img_tag);
                tv_price = (TextView) itemView.findViewById(R.id.tv_price);
                priceColors = tv_price.getTextColors();
                tv_main_title = (TextView) itemView.findViewById(R.id.tv_main_title);
            }
        }

    }
}
