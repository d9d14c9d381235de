/*
 * Renders one home-page record as a header block with a sign image and three text lines, a "more"
 * link, and a vertical list of items beneath. initLayout inflates shangxin_item and sets a
 * FullyLinearLayoutManager on the list. loadData attaches the adapter on its first call or
 * refreshes it afterwards, then fills the header and rebinds the more link. Each item shows an
 * image, an optional VIP logo, a type tag set through the inherited selectTag, and title, subtitle
 * and author lines. Clicks navigate through InstanceUI.jumpPage or the inherited jumpPage and send
 * MobclickAgent events keyed by the record's statitle.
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
import com.brilatec.ui.view.RatioImageView;

import java.util.HashMap;
import java.util.Map;

public class ShangXinMoreView extends IHomeView {

    private ImageView iv_shangxin_image;
    private RecyclerView rcy_shangxin;
    private TextView tv_shangxin_more;
    /**
     * Created on the first loadData call and reused after that; reloads only notify it.
     */
    private ShangXinaMoredapter adapter;
    private TextView tv_title;
    private TextView tv_updatetime;
    private TextView tv_subtitle;

    public ShangXinMoreView(Activity context) {
        super(context);
    }

    public ShangXinMoreView(Activity context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initLayout() {
        // Inflates into this view; every findViewById below depends on that, and loadData depends
        // on these fields being set.
        LayoutInflater.from(mContext).inflate(R.layout.shangxin_item, this);
        iv_shangxin_image = (ImageView) findViewById(R.id.iv_shangxin_image);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_updatetime = (TextView) findViewById(R.id.tv_updatetime);
        tv_subtitle = (TextView) findViewById(R.id.tv_subtitle);

        tv_shangxin_more = (TextView) findViewById(R.id.tv_shangxin_more);
        rcy_shangxin = (RecyclerView) findViewById(R.id.rcy_shangxin);
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(mContext);
        rcy_shangxin.setLayoutManager(layoutManager);
        // Keeps the list from taking focus.
        rcy_shangxin.setFocusable(false);

    }

    @Override
    public void loadData(final HomePageBean.RBean.RecordBean data, int position) {
        super.loadData(data, position);
        // The adapter reads the inherited data field on each bind, so notifying it is all a reload
        // needs.
        if (adapter == null) {
            adapter = new ShangXinaMoredapter();
            rcy_shangxin.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        Glide.with(mContext).load(data.getSign_image()).into(iv_shangxin_image);
        // The header fields do not follow the view names: tv_title shows subtitle, tv_updatetime
        // shows subsubtitle, and tv_subtitle shows statitle, which is the same value used as the
        // analytics key.
        tv_title.setText(data.getSubtitle());
        tv_updatetime.setText(data.getSubsubtitle());
        tv_subtitle.setText(data.getStatitle());
        // The link stays visible even when moretitle is empty; it just shows blank text.
        tv_shangxin_more.setText(data.getMoretitle());
        tv_shangxin_more.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                String moreid = data.getMoreid();
                String moretype = data.getMoretype();
                boolean moreisbuy = data.isMoreisbuy();
                String detailurl = data.getDetailurl();
                // Without a non-empty detailurl, the click neither navigates nor logs an event.
                if (!TextUtils.isEmpty(detailurl)) {
                    InstanceUI.jumpPage(mContext, moretype, moreid, "", detailurl, moreisbuy, false);
                    //点击统计
                    Map<String, String> map = new HashMap<>();
                    map.put(data.getStatitle(), "全部点击量");
                    MobclickAgent.onEvent(mContext, "HomePage_exposure_first",map);
                }
            }
        });
    }

    class ShangXinaMoredapter extends RecyclerView.Adapter<ShangXinaMoredapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the item view gets its layout params from the
            // RecyclerView rather than from its parent at inflation.
            return new ViewHolder(View.inflate(mContext, R.layout.shangxin_list_item,null));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            final HomePageBean.RBean.RecordBean.ListsBean listsBean = data.getLists().get(position);
            Glide.with(mContext).load(listsBean.getImage()).placeholder(R.drawable.image_youmi_ft).into(holder.iv_thumb);

            // Visibility is set in both branches because recycled holders may carry a previous
            // item's state.
            if (TextUtils.isEmpty(listsBean.getViplogo())) {
                holder.iv_viplogo.setVisibility(View.GONE);
            } else {
                holder.iv_viplogo.setVisibility(VISIBLE);
                Glide.with(mContext).load(listsBean.getViplogo()).into(holder.iv_viplogo);
            }

            String type = listsBean.getType();
            // selectTag receives the tag image view and the raw type string; the type is not
            // checked here.
            selectTag(holder.iv_tag,type);
            holder.tv_title.setText(listsBean.getTitle());
            holder.tv_subtitle.setText(listsBean.getSubtitle());
            holder.tv_author_title.setText(listsBean.getAuthor_title());

            holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // Uses the item captured at bind time.
                    jumpPage(listsBean);

                    //点击统计
                    Map<String, String> map = new HashMap<>();
                    map.put(data.getStatitle(), "总点击量");
                    MobclickAgent.onEvent(mContext, "HomePage_exposure_first",map);

                    // Overwrites the single statitle entry, so the second event reports the item
                    // title followed by "点击量" in place of "总点击量". For example, statitle "S" and
                    // title "T" give {S: 总点击量} and then {S: T点击量}.
                    map.put(data.getStatitle(),listsBean.getTitle() + "点击量");
                    MobclickAgent.onEvent(mContext, "HomePage_exposure_first",map);

                }
            });

        }


        @Override
        public int getItemCount() {
            // Returns the size of the same list that onBindViewHolder indexes; an empty list
            // renders no rows.
            return data.getLists().size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private RatioImageView iv_thumb;
            private ImageView iv_viplogo;
            private ImageView iv_tag;
            private TextView tv_title;
            private TextView tv_subtitle;
            private TextView tv_author_title;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_thumb = (RatioImageView) itemView.findViewById(R.id.iv_thumb);
                iv_viplogo = (ImageView) itemView.findViewById(R.id.iv_viplogo);
                iv_tag = (ImageView) itemView.findViewById(R.id.iv_tag);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                tv_subtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
                tv_author_title = (TextView) itemView.findViewById(R.id.tv_author_title);
            }
        }
    }
}
