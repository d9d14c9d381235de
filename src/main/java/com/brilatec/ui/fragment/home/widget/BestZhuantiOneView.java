/*
 * Renders one home-page section as a horizontally scrolling row of cards, with a title header and
 * an optional "more" link, and sends click analytics events. initLayout creates the header views
 * and the horizontal RecyclerView. loadData then passes the record to the base class, attaches a
 * new adapter and wires the header link. The adapter binds each card from the inherited data list,
 * using the base class's selectTag for the type badge and its jumpPage for navigation. initLayout
 * must run before loadData, because loadData uses the views it finds.
 */
package com.brilatec.ui.fragment.home.widget;

import android.app.Activity;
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

public class BestZhuantiOneView extends IHomeView {
    private TextView tv_title;
    private TextView tv_audiocolumn_more;
    private RecyclerView rcy;
    private BestZhuantiAdapter adapter;

    public BestZhuantiOneView(Activity context) {
        super(context);
    }

    public BestZhuantiOneView(Activity context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.home_page_audiocloumn, this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_audiocolumn_more = (TextView) findViewById(R.id.tv_audiocolumn_more);
        rcy = (RecyclerView) findViewById(R.id.rcy);
        // Horizontal orientation with no reversal gives the row that scrolls sideways; the shared
        // audio column layout provides the header views.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rcy.setLayoutManager(layoutManager);
        rcy.setFocusable(false);
    }


    @Override
    public void loadData(final HomePageBean.RBean.RecordBean data, int position) {
        // Runs before the adapter is attached, since binding and counting read the inherited data
        // field rather than this parameter.
        super.loadData(data, position);
        // Both branches attach a fresh adapter, so every load rebinds all cards from the current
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
        // Set again on every load and captures the final data parameter, so a click uses the
        // latest loaded record. With a null or empty detail URL there is no navigation and no
        // event.
        tv_audiocolumn_more.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                String moreid = data.getMoreid();
                String moretype = data.getMoretype();
                boolean moreisbuy = data.isMoreisbuy();
                String detailurl = data.getDetailurl();
                if (!TextUtils.isEmpty(detailurl)) {
                    InstanceUI.jumpPage(BestZhuantiOneView.this.mContext, moretype, moreid, "", detailurl, moreisbuy, false);
                    Map<String, String> map = new HashMap<>();
                    map.put(data.getStatitle(), "全部点击量");
                    MobclickAgent.onEvent(BestZhuantiOneView.this.mContext, "HomePage_exposure_first", map);
                }
            }
        });
    }


    class BestZhuantiAdapter extends RecyclerView.Adapter<BestZhuantiAdapter.ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder viewHolder = new ViewHolder(View.inflate(mContext, R.layout.home_page_bestzhuanti_item, null));
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(BestZhuantiAdapter.ViewHolder holder, int position) {
            final HomePageBean.RBean.RecordBean.ListsBean listsBean = data.getLists().get(position);
            // The VIP badge is loaded on every bind with no visibility toggle and no placeholder,
            // unlike the cover image.
            Glide.with(mContext).load(listsBean.getImage()).placeholder(R.drawable.image_youmi_495_285).into(holder.riv_image);
            Glide.with(mContext).load(listsBean.getViplogo()).into(holder.iv_viplogo);
            holder.tv_main_title.setText(listsBean.getTitle());
            holder.tv_price.setText(listsBean.getPrice());
            // findViewById returns null when the item layout has no view with that id, so the type
            // badge is set only when the view exists.
            if (holder.iv_img_tag != null) {
                String type = listsBean.getType();
                selectTag(holder.iv_img_tag, type);
            }
            // Navigates first, then sends two events through one reused map: the total-click
            // label, then the same statitle key overwritten with the item title plus a suffix.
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
            // The count is read from the inherited list on every call, so that list must be
            // non-null while the adapter is attached.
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
                // The cover is looked up as a RatioImageView and stored in riv_image; every view
                // here is found within the item layout from home_page_bestzhuanti_item.
                riv_image = (RatioImageView) itemView.findViewById(R.id.riv_image);
                iv_viplogo = (ImageView) itemView.findViewById(R.id.iv_viplogo);
                iv_img_tag = (ImageView) itemView.findViewById(R.id.iv_img_tag);
                tv_price = (TextView) itemView.findViewById(R.id.tv_price);
                tv_main_title = (TextView) itemView.findViewById(R.id.tv_main_title);
            }
        }
    }
}
