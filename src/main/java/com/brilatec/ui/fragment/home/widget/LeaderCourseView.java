/*
 * Renders one home-page record as a section with a header title, an optional "more" link and a
 * grid of course cards built by the inner adapter. initLayout inflates the section and wires the
 * more link, and loadData then fills the header and creates or refreshes the adapter. The click
 * handlers and the adapter keep no copy of the items. They read the inherited data field when they
 * bind or fire, so each refresh shows whatever record that field holds at the time. Clicks open a
 * target page and report analytics events keyed by the record's statitle.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.R;
import com.brilatec.ui.beans.updatebeans.HomePageBean;
import com.brilatec.ui.util.InstanceUI;
import com.brilatec.ui.view.FullyGridLayoutManager;
import com.brilatec.ui.view.NoDoubleClickListener;
import com.brilatec.ui.view.RatioImageView;

import java.util.HashMap;
import java.util.Map;

public class LeaderCourseView extends IHomeView {
    private RecyclerView rcy;
    private LeaderCourseAdapter adapter;
    private TextView tv_title;
    private TextView tv_leadercourse_more;

    public LeaderCourseView(Activity context) {
        super(context);
    }

    public LeaderCourseView(Activity context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initLayout() {
        // Inflating with this as the root attaches the layout's views to this view, which is why
        // the findViewById calls on this below can locate them.
        LayoutInflater.from(mContext).inflate(R.layout.home_page_leadercourse,this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_leadercourse_more = (TextView) findViewById(R.id.tv_leadercourse_more);
        rcy = (RecyclerView) findViewById(R.id.rcy);
        FullyGridLayoutManager layoutManager=new FullyGridLayoutManager(mContext,3);
        rcy.setLayoutManager(layoutManager);
        // The recycler is made non-focusable so it does not take focus away from the surrounding
        // page.
        rcy.setFocusable(false);

        // The handler reads data at click time, not when it is wired, so it follows the most
        // recent record given to loadData.
        tv_leadercourse_more.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                String moreid=data.getMoreid();
                String moretype=data.getMoretype();
                boolean moreisbuy=data.isMoreisbuy();
                String detailurl=data.getDetailurl();
                // Without a detail URL the click does nothing: there is no navigation and no
                // analytics event.
                if (!TextUtils.isEmpty(detailurl)) {
                    InstanceUI.jumpPage(mContext,moretype,moreid,"",detailurl,moreisbuy,false);
                    // The event carries one entry keyed by the section's statitle with a fixed
                    // label, so more-link clicks from every section share one event id and differ
                    // only by key.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put(data.getStatitle(),"全部点击量");
                    MobclickAgent.onEvent(mContext, "HomePage_exposure_first", map);
                }
            }
        });
    }


    /**
     * Builds the adapter on the first call and only notifies it afterwards; because the adapter
     * reads data directly, no list has to be handed over. An empty or null moretitle hides the
     * more link, and the other branch sets VISIBLE again so a later record with a moretitle shows
     * the link after an earlier one hid it.
     */
    @Override
    public void loadData(HomePageBean.RBean.RecordBean data,int position) {
        super.loadData(data,position);
        if (adapter == null){
            adapter = new LeaderCourseAdapter();
            rcy.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }
        tv_title.setText(data.getTitle());
        if (TextUtils.isEmpty(data.getMoretitle())){
            tv_leadercourse_more.setVisibility(GONE);
        }else {
            tv_leadercourse_more.setText(data.getMoretitle());
            tv_leadercourse_more.setVisibility(VISIBLE);
        }

    }

    /**
     * Adapter with no backing list of its own: both the count and the bound item come straight
     * from data.getLists(), so that list must be non-null whenever the recycler measures or binds.
     */
    class LeaderCourseAdapter extends RecyclerView.Adapter<LeaderCourseAdapter.ViewHolder>{

        @Override
        public LeaderCourseAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(View.inflate(mContext, R.layout.home_page_leadercourse_item,null));
        }

        @Override
        public void onBindViewHolder(LeaderCourseAdapter.ViewHolder holder, int position) {
            final HomePageBean.RBean.RecordBean.ListsBean listsBean = data.getLists().get(position);
            // The thumbnail shows the placeholder drawable while it loads; the VIP logo load below
            // has no placeholder.
            Glide.with(mContext).load(listsBean.getImage()).placeholder(R.drawable.image_youmi_col).into(holder.iv_thumb);
            Glide.with(mContext).load(listsBean.getViplogo()).into(holder.iv_viplogo);
            // Both branches set the mask visibility because holders are recycled: an item without
            // updatenum must hide a mask that an earlier item left visible.
            if (TextUtils.isEmpty(listsBean.getUpdatenum())){
                holder.ll_mask.setVisibility(GONE);
            }else {
                holder.ll_mask.setVisibility(VISIBLE);
                holder.tv_tag.setText(listsBean.getUpdatenum());
            }
            holder.tv_title.setText(listsBean.getTitle());
            // The price string is shown in the subtitle slot.
            holder.tv_subtitle.setText(listsBean.getPrice());
            // The listener captures this position's listsBean, so re-binding a recycled holder
            // replaces it with a listener for the new item.
            holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    jumpPage(listsBean);
                    // One map is reused for two events, and put with the same statitle key
                    // replaces the value. With statitle "S" and title "T", the first event sends
                    // {S: 总点击量} and the second sends {S: T点击量}, counting both the section total
                    // and the single card.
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
            // Must agree with what onBindViewHolder indexes, which holds because both read the
            // same list.
            return data.getLists().size();
        }

        /**
         * Looks up each child view once when the holder is created, so binding only sets values.
         */
        class ViewHolder extends RecyclerView.ViewHolder{
            private RatioImageView iv_thumb;
            private ImageView iv_viplogo;
            private LinearLayout ll_mask;
            private TextView tv_tag;
            private TextView tv_title;
            private TextView tv_subtitle;
            public ViewHolder(View itemView) {
                super(itemView);
                iv_thumb = (RatioImageView) itemView.findViewById(R.id.iv_thumb);
                iv_viplogo = (ImageView) itemView.findViewById(R.id.iv_viplogo);
                ll_mask = (LinearLayout) itemView.findViewById(R.id.ll_mask);
                tv_tag = (TextView) itemView.findViewById(R.id.tv_tag);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                tv_subtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
            }
        }
    }

}
