/*
 * Renders one home-page section as a horizontally scrolling row of cards built from the VIP item
 * layout, with a title header, an optional "more" link and click analytics. initLayout creates the
 * header views and the horizontal RecyclerView. loadData passes the record to the base class,
 * attaches a fresh adapter and wires the header link. For each card the adapter reads the
 * inherited data list and shows the cover, the VIP badge, the title and, in the price view, the
 * author title in fixed grey. initLayout must run before loadData, because loadData writes to the
 * views it finds.
 */
package com.brilatec.ui.fragment.home.widget;

import android.app.Activity;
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

public class BestZhuantiTwoView extends IHomeView {
    private TextView tv_title;
    private TextView tv_audiocolumn_more;
    private RecyclerView rcy;
    private BestZhuantiAdapter adapter;

    public BestZhuantiTwoView(Activity context) {
        super(context);
    }

    public BestZhuantiTwoView(Activity context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.home_page_audiocloumn, this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_audiocolumn_more = (TextView) findViewById(R.id.tv_audiocolumn_more);
        rcy = (RecyclerView) findViewById(R.id.rcy);
        // A horizontal, non-reversed layout manager makes the row scroll sideways; the header
        // views come from the shared audio column layout.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rcy.setLayoutManager(layoutManager);
        rcy.setFocusable(false);
    }


    @Override
    public void loadData(final HomePageBean.RBean.RecordBean data, int position) {
        // Runs before the adapter is attached, since the adapter reads the inherited data field
        // rather than this parameter.
        super.loadData(data, position);
        // Both branches install a new adapter, so each load rebinds every card against the current
        // record.
        if (adapter == null) {
            adapter = new BestZhuantiAdapter();
            rcy.setAdapter(adapter);
        } else {
            adapter = new BestZhuantiAdapter();
            rcy.setAdapter(adapter);
        }
        tv_title.setText(data.getTitle());
        if (TextUtils.isEmpty(data.getMoretitle())) {
            tv_audiocolumn_more.setVisibility(GONE);
        } else {
            tv_audiocolumn_more.setVisibility(VISIBLE);
            tv_audiocolumn_more.setText(data.getMoretitle());
        }
        // Set again on every load and captures the final data parameter, so the link acts on the
        // latest loaded record. A null or empty detail URL gives no navigation and no event.
        tv_audiocolumn_more.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                String moreid = data.getMoreid();
                String moretype = data.getMoretype();
                boolean moreisbuy = data.isMoreisbuy();
                String detailurl = data.getDetailurl();
                if (!TextUtils.isEmpty(detailurl)) {
                    InstanceUI.jumpPage(BestZhuantiTwoView.this.mContext, moretype, moreid, "", detailurl, moreisbuy, false);
                    Map<String, String> map = new HashMap<>();
                    map.put(data.getStatitle(), "全部点击量");
                    MobclickAgent.onEvent(BestZhuantiTwoView.this.mContext, "HomePage_exposure_first", map);
                }
            }
        });
    }


    class BestZhuantiAdapter extends RecyclerView.Adapter<BestZhuantiAdapter.ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Uses the VIP item layout, which is the main difference from the other horizontal
            // section, along with the author text shown below.
            ViewHolder viewHolder = new ViewHolder(View.inflate(mContext, R.layout.home_page_vip_item, null));
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(BestZhuantiAdapter.ViewHolder holder, int position) {
            final HomePageBean.RBean.RecordBean.ListsBean listsBean = data.getLists().get(position);
            Glide.with(mContext).load(listsBean.getImage()).placeholder(R.drawable.image_youmi_495_285).into(holder.riv_image);
            Glide.with(mContext).load(listsBean.getViplogo()).into(holder.iv_viplogo);
            holder.tv_main_title.setText(listsBean.getTitle());
            // The price view shows the author title in a fixed grey set on every bind, so no color
            // from another binding carries over to a recycled holder.
            holder.tv_price.setText(listsBean.getAuthor_title());
            holder.tv_price.setTextColor(Color.parseColor("#aaaaaa"));
            // findViewById gives null when the VIP item layout has no view with that id, so
            // selectTag is called only when the tag view exists.
            if (holder.iv_img_tag != null) {
                String type = listsBean.getType();
                selectTag(holder.iv_img_tag, type);
            }
            // Navigates through the base class jumpPage, then sends two events through one map:
            // the total-click label, then the same statitle key overwritten with the item title
            // plus a suffix.
            holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    jumpPage(listsBean);
                    Map<String, String> map = new HashMap<>();
                    map.put(data.getStatitle(), "总点击量");
                    MobclickAgent.onEvent(mContext, "HomePage_exposure_first", map);
                    map.put(data.getStatitle(), listsBean.getTitle() + "点击量");
                    MobclickAgent.onEvent(mContext, "HomePage_exposure_first", map);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the inherited list on every call, so the list must be non-null while this
            // adapter is attached.
            return data.getLists().size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private RatioImageView iv_thumb;
            private ImageView riv_image;
            private ImageView iv_viplogo;
            private ImageView iv_img_tag;
            private TextView tv_price;
            private TextView tv_main_title;

            public ViewHolder(View itemView) {
                super(itemView);
                // The cover is looked up as a RatioImageView and kept in riv_image; every lookup
                // searches the inflated VIP item view.
                riv_image = (RatioImageView) itemView.findViewById(R.id.riv_image);
                iv_viplogo = (ImageView) itemView.findViewById(R.id.iv_viplogo);
                iv_img_tag = (ImageView) itemView.findViewById(R.id.iv_img_tag);
                tv_price = (TextView) itemView.findViewById(R.id.tv_price);
                tv_main_title = (TextView) itemView.findViewById(R.id.tv_main_title);
            }
        }
    }
}
