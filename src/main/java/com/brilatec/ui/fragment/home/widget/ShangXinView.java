/*
 * Shows a home-page block whose title comes from the record. Below the title is an outer list that
 * always holds exactly one card, and inside that card is a nested list of the record's entries.
 * loadData calls super.loadData, then creates the outer adapter on first use and otherwise
 * refreshes it. Both adapters read the inherited data field when they bind rather than keeping
 * their own copy. Binding the card fills its image, text lines and more link and attaches the
 * single shared inner adapter. Taps on the link or on an entry open a page and log click events to
 * Umeng analytics.
 */
package com.brilatec.ui.fragment.home.widget;

import android.app.Activity;
import android.support.annotation.Nullable;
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
import com.brilatec.ui.view.FullyLinearLayoutManager;
import com.brilatec.ui.view.NoDoubleClickListener;

import java.util.HashMap;
import java.util.Map;

/**
 * description:上新
 */

public class ShangXinView extends IHomeView {


    private RecyclerView rcy;
    private TextView tv_audiocolumn_more;
    private TextView tv_title;
    /**
     * Outer adapter; null until the first loadData, then kept and reused for later records.
     */
    private BasicSubjectAdapter adapter;
    /**
     * Inner adapter shared across binds of the card: created on the first card bind and set again
     * on the card's nested list at every bind.
     */
    private ShangXinadapter shangxinadapter;


    public ShangXinView(Activity context) {
        super(context);
    }

    public ShangXinView(Activity context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.home_page_shangxin, this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_audiocolumn_more = (TextView) findViewById(R.id.tv_audiocolumn_more);
        // The header's more text is hidden in this block; here the more action sits on the card's
        // tv_shangxin_more instead.
        tv_audiocolumn_more.setVisibility(View.GONE);
        rcy = (RecyclerView) findViewById(R.id.rcy);
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(mContext);
        rcy.setLayoutManager(layoutManager);
        rcy.setFocusable(false);
    }

    @Override
    public void loadData(HomePageBean.RBean.RecordBean data, int position) {
        super.loadData(data, position);

        // The first call creates and attaches the adapter; later calls keep it and only ask it to
        // rebind, so the single card shows the new record.
        if (adapter == null) {
            adapter = new BasicSubjectAdapter();
            rcy.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }



        tv_title.setText(data.getTitle());

        if (TextUtils.isEmpty(data.getMoretitle())){

        }

    }


    /**
     * Outer adapter with a fixed count of one, so it binds a single card from the whole record
     * instead of one row per entry.
     */
    class BasicSubjectAdapter extends RecyclerView.Adapter<BasicSubjectAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new ViewHolder(View.inflate(mContext,
                    R.layout.shangxin_item, null));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // The card image comes from the record's sign image and is loaded with no placeholder.
            Glide.with(mContext).load(data.getSign_image()).into(holder.iv_shangxin_image);

            holder.tv_title.setText(data.getSubtitle());
            holder.tv_updatetime.setText(data.getSubsubtitle());
            holder.tv_subtitle.setText(data.getStatitle());
            holder.tv_shangxin_more.setText(data.getMoretitle());

            // The more fields are read from data at tap time, not at bind time. The jump and the
            // analytics event happen only when detailurl is non-empty, so with an empty or null
            // detailurl the tap does nothing.
            holder.tv_shangxin_more.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {

                    String moreid = data.getMoreid() ;

                    String moretype = data.getMoretype();
                    boolean moreisbuy = data.isMoreisbuy();
                    String detailurl = data.getDetailurl();
                    if (!TextUtils.isEmpty(detailurl)){
                        InstanceUI.jumpPage(mContext,  moretype,moreid, "",detailurl,moreisbuy,false);

                        Map<String, String> map = new HashMap<>();
                        map.put(data.getStatitle(), "全部点击量");
                        MobclickAgent.onEvent(mContext, "HomePage_exposure_first", map);
                    }

                }
            });

            // A new layout manager is built on every bind while the inner adapter is reused; on
            // rebinds the adapter is notified first and then set again on the nested list.
            FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(mContext);
            holder.rcy_shangxin.setLayoutManager(layoutManager);
            holder.rcy_shangxin.setFocusable(false);

            if (shangxinadapter == null){
                shangxinadapter = new ShangXinadapter();
            }else {
                shangxinadapter.notifyDataSetChanged();
            }
            holder.rcy_shangxin.setAdapter(shangxinadapter);
        }

        @Override
        public int getItemCount() {
            // Always one card, whatever the size of data.getLists().
            return 1;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView iv_shangxin_image;
            private TextView tv_title;
            private TextView tv_updatetime;
            private TextView tv_subtitle;
            private TextView tv_shangxin_more;
            private RecyclerView rcy_shangxin;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_shangxin_image = (ImageView) itemView.findViewById(R.id.iv_shangxin_image);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                tv_updatetime = (TextView) itemView.findViewById(R.id.tv_updatetime);
                tv_subtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
                tv_shangxin_more = (TextView) itemView.findViewById(R.id.tv_shangxin_more);
                rcy_shangxin = (RecyclerView) itemView.findViewById(R.id.rcy_shangxin);
            }
        }
    }


    /**
     * Inner adapter with one row per element of data.getLists(). The list is read through data on
     * every count and bind, so it must be non-null while the block is shown.
     */
    class ShangXinadapter extends RecyclerView.Adapter<ShangXinadapter.ViewHolder>{

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            return new ViewHolder(View.inflate(mContext,
                    R.layout.shangxin_list_item, null));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {


            // Final so the click listener below opens the entry bound at this position.
            final HomePageBean.RBean.RecordBean.ListsBean listsBean = data.getLists().get(position);

            Glide.with(mContext).load(listsBean.getImage()).placeholder(R.drawable.image_youmi_ft).into(holder.iv_thumb);
            // Both branches set visibility because a recycled row may still carry the state of the
            // entry it showed before. An empty or null logo URL hides the logo; otherwise it is
            // shown and loaded.
            if (TextUtils.isEmpty(listsBean.getViplogo())) {
                holder.iv_viplogo.setVisibility(View.GONE);
            } else {
                holder.iv_viplogo.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(listsBean.getViplogo()).into(holder.iv_viplogo);

            }
            final String type =listsBean.getType() ;
            // The inherited selectTag picks the tag image from the entry's type.
            selectTag(holder.iv_tag,type);


            holder.tv_title.setText(listsBean.getTitle());
            holder.tv_subtitle.setText(listsBean.getSubtitle());
            holder.tv_author_title.setText(listsBean.getAuthor_title());



            // A tap opens the entry through the inherited jumpPage, then sends two events under
            // the same event id. Both use the key data.getStatitle(), so the second put replaces
            // the value: with statitle S and entry title T, the first event carries {S: 总点击量} and
            // the second {S: T点击量}.
            holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    jumpPage(listsBean);

                    Map<String, String> map = new HashMap<>();
                    map.put(data.getStatitle(), "总点击量");
                    MobclickAgent.onEvent(mContext, "HomePage_exposure_first", map);
                    map.put(data.getStatitle(), listsBean.getTitle()+"点击量");
                    MobclickAgent.onEvent(mContext, "HomePage_exposure_first", map);


                }
            });
        }

        @Override
        public int getItemCount() {
            return data.getLists().size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private com.brilatec.ui.view.RatioImageView iv_thumb;
            private android.widget.ImageView iv_viplogo;
            private android.widget.ImageView iv_tag;
            private android.widget.TextView tv_title;
            private android.widget.TextView tv_subtitle;
            private TextView tv_author_title;


            public ViewHolder(View itemView) {
                super(itemView);
                iv_thumb = (com.brilatec.ui.view.RatioImageView) itemView.findViewById(R.id.iv_thumb);
                iv_viplogo = (android.widget.ImageView) itemView.findViewById(R.id.iv_viplogo);
                iv_tag = (android.widget.ImageView) itemView.findViewById(R.id.iv_tag);
                tv_title = (android.widget.TextView) itemView.findViewById(R.id.tv_title);
                tv_subtitle = (android.widget.TextView) itemView.findViewById(R.id.tv_subtitle);
                tv_author_title = (android.widget.TextView) itemView.findViewById(R.id.tv_author_title);

            }
        }
    }


}
