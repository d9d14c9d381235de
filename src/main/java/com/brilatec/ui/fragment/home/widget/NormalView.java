/*
 * Renders one home-page record as a titled section with a "more" link and a two-column grid of
 * items. Each item shows an image, an optional tag mask, titles, an optional number tag and an
 * optional VIP logo. initLayout inflates home_page_normal and wires the more link; loadData then
 * fills the header and either creates the grid adapter on its first call or refreshes it on later
 * calls. The adapter keeps no list of its own and reads items from the inherited data field at
 * bind time. Clicks on the more link and on items navigate through InstanceUI.jumpPage or the
 * inherited jumpPage, and send MobclickAgent events keyed by the record's statitle.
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
import com.brilatec.ui.util.InstanceUI;
import com.brilatec.ui.util.Utils;
import com.brilatec.ui.view.FullyGridLayoutManager;
import com.brilatec.ui.view.NoDoubleClickListener;
import com.brilatec.ui.view.RatioImageView;

import java.util.HashMap;
import java.util.Map;

public class NormalView extends IHomeView {

    private TextView tv_title;
    private TextView tv_more;
    private RecyclerView recyclerView;
    /**
     * Stays null until the first loadData call; its nullness is how loadData tells a first load
     * from a reload.
     */
    private NormalAdapter normalAdapter;

    public NormalView(Activity context) {
        super(context);
    }

    public NormalView(Activity context, AttributeSet set) {
        super(context, set);
    }

    @Override
    public void initLayout() {
        // Inflating with this as root attaches the layout to this view; the lookups below need
        // that, and loadData relies on these fields already being set.
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_page_normal, this);
        tv_title = (TextView) view.findViewById(R.id.tv_title);
        tv_more = (TextView) view.findViewById(R.id.tv_more);
        tv_more.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Reads the inherited data field when the click happens, not when the listener is
                // set, so it sees the record held at click time.
                String type = data.getMoretype();
                String id = data.getMoreid();
                boolean isbuy = data.isMoreisbuy();
                String detailurl = data.getDetailurl();
                // Navigates without checking detailurl for emptiness.
                InstanceUI.jumpPage(mContext, type, id, "", detailurl, isbuy, false);
                //点击统计
                Map<String, String> map = new HashMap<>();
                // The event map has one entry: the record's statitle as key and the fixed label
                // "全部点击量" as value.
                map.put(data.getStatitle(), "全部点击量");
                MobclickAgent.onEvent(mContext, "HomePage_exposure_first",map);

            }
        });
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
    }

    @Override
    public void loadData(HomePageBean.RBean.RecordBean data, int position) {
        super.loadData(data, position);
        tv_title.setText(data.getTitle());
        tv_more.setText(data.getMoretitle());
        // A first load builds a two-column grid and attaches the adapter; later loads only ask the
        // existing adapter to rebind, since the adapter pulls its items from the data field.
        if (normalAdapter == null) {
            normalAdapter = new NormalAdapter();
            FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(mContext, 2);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(normalAdapter);
        } else {
            normalAdapter.notifyDataSetChanged();
        }

    }

    class NormalAdapter extends RecyclerView.Adapter<NormalAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.home_page_normal_item, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // position indexes straight into data.getLists(); getItemCount returns that list's
            // size, so valid positions run from 0 to size-1.
            final HomePageBean.RBean.RecordBean.ListsBean listsBean = data.getLists().get(position);
            Glide.with(mContext).load(listsBean.getImage()).placeholder(R.drawable.image_youmi_ft).crossFade().into(holder.iv_thumb);
            holder.tv_tag.setText(listsBean.getTag());

            // 遮罩加载
            if (TextUtils.isEmpty(listsBean.getTag())) {
                holder.iv_line.setVisibility(GONE);
                holder.ll_mask.setVisibility(GONE);
            } else {
                holder.iv_line.setVisibility(View.VISIBLE);
                // The cast assumes iv_line sits inside a LinearLayout; any other parent type would
                // throw ClassCastException here.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.iv_line.getLayoutParams();
                // The width is measured by Utils.getTextWidth for the tag at size 12 and truncated
                // to int, so for example 47.8 becomes 47.
                float textWidth = Utils.getTextWidth(mContext, listsBean.getTag(), 12);
                params.width = (int) textWidth;
                holder.iv_line.setLayoutParams(params);
                holder.ll_mask.setVisibility(View.VISIBLE);
            }
            holder.tv_title.setText(listsBean.getTitle());
            holder.tv_subtitle.setText(listsBean.getSubtitle());

            // The number tag shows only when numtag1 is non-empty; visibility is set in both
            // branches because holders are recycled between items.
            if (TextUtils.isEmpty(listsBean.getNumtag1())) {
                holder.tv_scalenum.setVisibility(GONE);
            } else {
                holder.tv_scalenum.setVisibility(View.VISIBLE);
                holder.tv_scalenum.setText(listsBean.getNumtag1());
            }

            if (!TextUtils.isEmpty(listsBean.getViplogo())) {
                holder.iv_viplogo.setVisibility(VISIBLE);
                Glide.with(mContext).load(listsBean.getViplogo()).into(holder.iv_viplogo);
            } else {
                holder.iv_viplogo.setVisibility(GONE);
            }

            holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // Fetches the item again at click time from the current list, using the
                    // position captured at bind time.
                    final HomePageBean.RBean.RecordBean.ListsBean listsBean = data.getLists().get(position);
                    jumpPage(listsBean);
                    //点击统计
                    Map<String, String> map = new HashMap<>();
                    // Each click sends two events. The map's only key is statitle, so the second
                    // put replaces the value: with statitle "A" and title "B", the events carry
                    // {A: 总点击量} and then {A: B点击量}.
                    map.put(data.getStatitle(), "总点击量");
                    MobclickAgent.onEvent(mContext, "HomePage_exposure_first",map);

                    map.put(data.getStatitle(), listsBean.getTitle() + "点击量");
                    MobclickAgent.onEvent(mContext, "HomePage_exposure_first",map);
                }
            });
        }

        @Override
        public int getItemCount() {
            // An empty list shows no items.
            return data.getLists().size();
        }

        /**
         * Looks up each item view once, so binding reuses the references.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            private LinearLayout ll_mask;
            private TextView tv_scalenum;
            private ImageView iv_viplogo;
            private TextView tv_subtitle;
            private TextView tv_title;
            private ImageView iv_line;
            private RatioImageView iv_thumb;
            private TextView tv_tag;

            public ViewHolder(View itemView) {
                super(itemView);
                ll_mask = (LinearLayout) itemView.findViewById(R.id.ll_mask);
                tv_scalenum = (TextView) itemView.findViewById(R.id.tv_scalenum);
                tv_subtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                iv_line = (ImageView) itemView.findViewById(R.id.iv_line);
                iv_thumb = (RatioImageView) itemView.findViewById(R.id.iv_thumb);
                tv_tag = (TextView) itemView.findViewById(R.id.tv_tag);
                iv_viplogo = (ImageView) itemView.findViewById(R.id.iv_viplogo);

            }
        }
    }
}
