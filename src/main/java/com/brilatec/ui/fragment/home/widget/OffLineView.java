/*
 * Renders one home-page record as a titled header, an optional "more" link and a horizontally
 * scrolling row of items. initLayout inflates home_page_audiocloumn and sets a horizontal
 * LinearLayoutManager on the list. loadData then attaches the adapter on its first call or
 * refreshes it later, fills the header and rebinds the more link's click handler. Each item shows
 * an image, an optional VIP logo, three text lines, an update time and a status image picked from
 * jumpstatus. Item clicks go to the inherited jumpPage and send two MobclickAgent events keyed by
 * the record's statitle.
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

public class OffLineView extends IHomeView {

    private TextView tv_audiocolumn_more;
    /**
     * Stays null until the first loadData call; its nullness decides between attaching the adapter
     * and refreshing it.
     */
    private OffLineAdapter adapter;
    private RecyclerView rcy;
    private TextView tv_title;

    public OffLineView(Activity context) {
        super(context);
    }

    public OffLineView(Activity context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initLayout() {
        // Views are found on this view after inflating into it, so initLayout must run before
        // loadData touches any of them.
        LayoutInflater.from(mContext).inflate(R.layout.home_page_audiocloumn, this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_audiocolumn_more = (TextView) findViewById(R.id.tv_audiocolumn_more);
        rcy = (RecyclerView) findViewById(R.id.rcy);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rcy.setLayoutManager(layoutManager);
        // Keeps the RecyclerView itself from taking focus.
        rcy.setFocusable(false);
    }

    @Override
    public void loadData(final HomePageBean.RBean.RecordBean data, int position) {
        super.loadData(data, position);
        if (adapter == null) {
            adapter = new OffLineAdapter();
            // The adapter holds no list and reads the inherited data field on every bind, so a
            // refresh is enough on reloads.
            rcy.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        tv_title.setText(data.getTitle());

        // An empty or null moretitle hides the link; the listener below is still set on every
        // load, replacing the previous one.
        if ((TextUtils.isEmpty(data.getMoretitle()))) {
            tv_audiocolumn_more.setVisibility(View.GONE);
        } else {
            tv_audiocolumn_more.setVisibility(View.VISIBLE);
            tv_audiocolumn_more.setText(data.getMoretitle());
        }
        tv_audiocolumn_more.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // These values come from the loadData parameter captured by the listener, so a
                // click uses the record passed to the load that set this listener.
                String moreid = data.getMoreid();
                String moretype = data.getMoretype();
                boolean moreisbuy = data.isMoreisbuy();
                String detailurl = data.getDetailurl();
                // Navigation and the "全部点击量" event happen only when detailurl is non-empty;
                // otherwise the click does nothing.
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

    class OffLineAdapter extends RecyclerView.Adapter<OffLineAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.home_page_offline_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // The click handler below captures this same item instead of looking it up again.
            final HomePageBean.RBean.RecordBean.ListsBean listsBean = data.getLists().get(position);
            Glide.with(mContext).load(listsBean.getImage()).placeholder(R.drawable.image_youmi_750_240).into(holder.riv_image);
            if (TextUtils.isEmpty(listsBean.getViplogo())) {
                holder.iv_viplogo.setVisibility(View.GONE);
            } else {
                holder.iv_viplogo.setVisibility(VISIBLE);
                Glide.with(mContext).load(listsBean.getViplogo()).into(holder.iv_viplogo);
            }
            // The text mapping does not follow the view names: tv_title gets maintitle,
            // tv_subtitle gets title, and tv_main_title gets subtitle.
            holder.tv_title.setText(listsBean.getMaintitle());
            holder.tv_subtitle.setText(listsBean.getTitle());
            holder.tv_main_title.setText(listsBean.getSubtitle());
            holder.tv_time.setText(listsBean.getUpdatetime());
            // "1" selects home_page_songo and "2" selects home_page_soff; anything else, including
            // null or an empty string, selects home_page_snostart. Calling equals on the literal
            // means a null jumpstatus needs no separate check.
            if ("1".equals(listsBean.getJumpstatus())) {
                holder.iv_takepartin.setImageResource(R.drawable.home_page_songo);
            } else if ("2".equals(listsBean.getJumpstatus())) {
                holder.iv_takepartin.setImageResource(R.drawable.home_page_soff);
            } else {
                holder.iv_takepartin.setImageResource(R.drawable.home_page_snostart);
            }
            holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    jumpPage(listsBean);
                    //点击统计
                    Map<String, String> map = new HashMap<>();
                    // The same map and the same statitle key are reused, so the second put
                    // overwrites the first value; the two events report "总点击量" and then the item
                    // title followed by "点击量".
                    map.put(data.getStatitle(), "总点击量");
                    MobclickAgent.onEvent(mContext, "HomePage_exposure_first",map);

                    map.put(data.getStatitle(), listsBean.getTitle() + "点击量");
                    MobclickAgent.onEvent(mContext, "HomePage_exposure_first",map);
                }
            });
        }


        @Override
        public int getItemCount() {
            // The count comes from the same list that onBindViewHolder indexes, which keeps
            // positions in range.
            return data.getLists().size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private RatioImageView riv_image;
            private ImageView iv_viplogo;
            private TextView tv_title;
            private TextView tv_subtitle;
            private TextView tv_main_title;
            private TextView tv_time;
            private ImageView iv_takepartin;

            public ViewHolder(View itemView) {
                super(itemView);
                riv_image = (RatioImageView) itemView.findViewById(R.id.riv_image);
                iv_viplogo = (ImageView) itemView.findViewById(R.id.iv_viplogo);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                tv_subtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
                tv_main_title = (TextView) itemView.findViewById(R.id.tv_main_title);
                tv_time = (TextView) itemView.findViewById(R.id.tv_time);
                iv_takepartin = (ImageView) itemView.findViewById(R.id.iv_takepartin);
            }
        }
    }
}
