/*
 * Home-page section showing a title, an optional "more" link and a horizontal list of audio items
 * built from the inherited record's entries. loadData creates the inner adapter once and
 * afterwards only notifies it, because the adapter reads the inherited data field each time it
 * counts or binds. Clicks on an item or on the more link open pages and log analytics events.
 * onInterceptTouchEvent leaves mostly horizontal drags to the nested list.
 */
package com.brilatec.ui.fragment.home.widget;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.R;
import com.brilatec.ui.beans.updatebeans.HomePageBean;
import com.brilatec.ui.util.InstanceUI;
import com.brilatec.ui.view.CustomHRecyclerView;
import com.brilatec.ui.view.NoDoubleClickListener;
import com.brilatec.ui.view.RatioImageView;

import java.util.HashMap;
import java.util.Map;

public class AudioColumnView extends IHomeView {
    private TextView tv_title;
    private TextView tv_audiocolumn_more;
    private CustomHRecyclerView rcy;
    private AudioColumnAdapter adapter;
    /**
     * Down-event coordinates kept between calls to onInterceptTouchEvent, so that later move
     * events can be measured against them.
     */
    private float startX;
    private float startY;
    /**
     * Minimum drag distance the system treats as a scroll; it is final, so each constructor must
     * assign it.
     */
    private final int mTouchSlop;
    public AudioColumnView(Activity context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public AudioColumnView(Activity context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }


    @Override
    public void initLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.home_page_audiocloumn, this);

        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_audiocolumn_more = (TextView) findViewById(R.id.tv_audiocolumn_more);
        rcy = (CustomHRecyclerView) findViewById(R.id.rcy);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        rcy.setLayoutManager(layoutManager);
        rcy.setFocusable(false);
        tv_audiocolumn_more.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // These values are read from data at click time, so they follow whatever record
                // data holds then.
                String moreid = data.getMoreid();
                String moretype = data.getMoretype();
                String detailurl = data.getDetailurl();
                boolean moreisbuy = data.isMoreisbuy();
                // Without a detail URL the click does nothing, not even the analytics event.
                if(!TextUtils.isEmpty(detailurl)) {
                    InstanceUI.jumpPage(mContext, moretype, moreid, "", detailurl, moreisbuy, false);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put(data.getStatitle(), "全部点击量");
                    MobclickAgent.onEvent(mContext, "HomePage_exposure_first", map);
                }
            }
        });
    }

    @Override
    public void loadData(HomePageBean.RBean.RecordBean data, int position) {
        super.loadData(data, position);
        // The first call attaches the adapter, which binds from data straight away; later calls
        // reuse it and only notify it, since it keeps no list of its own.
        if (adapter == null) {
            adapter = new AudioColumnAdapter();
            rcy.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

        tv_title.setText(data.getTitle());
        // An empty or null more title hides the link, but its click handler checks detailurl
        // instead, so a visible link can still do nothing.
        if (TextUtils.isEmpty(data.getMoretitle())) {
            tv_audiocolumn_more.setVisibility(GONE);
        } else {
            tv_audiocolumn_more.setVisibility(VISIBLE);
            tv_audiocolumn_more.setText(data.getMoretitle());
        }
    }
    class AudioColumnAdapter extends RecyclerView.Adapter<AudioColumnAdapter.ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.home_page_audiocloumn_item, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Reads the entry by position from the inherited data field, so the list mirrors the
            // current record.
            final HomePageBean.RBean.RecordBean.ListsBean listsBean = data.getLists().get(position);
            Glide.with(mContext).load(listsBean.getImage()).placeholder(R.drawable.image_youmi_750_240).into(holder.riv_image);
            Glide.with(mContext).load(listsBean.getViplogo()).into(holder.iv_viplogo);
            final String type = listsBean.getType();
            // The item type goes to the inherited selectTag together with the tag image view.
            selectTag(holder.iv_img_tag, type);
            holder.tv_title.setText(listsBean.getMaintitle());
            holder.tv_subtitle.setText(listsBean.getTitle());
            holder.tv_main_title.setText(listsBean.getSubtitle());
            holder.tv_time.setText(listsBean.getUpdatetime());
            holder.tv_price.setText(listsBean.getPrice());
            holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    jumpPage(listsBean);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put(data.getStatitle(), "总点击量");
                    MobclickAgent.onEvent(mContext, "HomePage_exposure_first", map);
                    // The map is reused with the same key, so this put replaces the total-click
                    // label and the second event reports only the per-title label.
                    map.put(data.getStatitle(), listsBean.getTitle() + "点击量");
                    MobclickAgent.onEvent(mContext, "HomePage_exposure_first", map);
                }
            });
        }

        @Override
        public int getItemCount() {
            // The count comes straight from the current record, matching the indexing in
            // onBindViewHolder.
            return data.getLists().size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private RatioImageView riv_image;
            private ImageView iv_viplogo;
            private TextView tv_title;
            private TextView tv_subtitle;
            private ImageView iv_img_tag;
            private TextView tv_main_title;
            private TextView tv_time;
            private TextView tv_price;

            public ViewHolder(View itemView) {
                super(itemView);
                riv_image = (RatioImageView) itemView.findViewById(R.id.riv_image);
                iv_viplogo = (ImageView) itemView.findViewById(R.id.iv_viplogo);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                tv_subtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
                iv_img_tag = (ImageView) itemView.findViewById(R.id.iv_img_tag);
                tv_main_title = (TextView) itemView.findViewById(R.id.tv_main_title);
                tv_time = (TextView) itemView.findViewById(R.id.tv_time);
                tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            }
        }
    }

    /**
     * Records the down point. On a move whose horizontal distance exceeds both the touch slop and
     * the vertical distance, it returns false so the horizontal list keeps the gesture. Every
     * other case falls back to the default interception.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //在这里，简单分析就是，如果X轴的位移大于Y轴的位移，那么就让水平RecyclerView拦截点击事件
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                startX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float endY = ev.getY();
                float endX = ev.getX();
                float distanceX = Math.abs(endX - startX);
                float distanceY = Math.abs(endY - startY);
                // Example: with a slop of 24, a move of 40 across and 10 down returns false, while
                // 20 across and 5 down is under the slop and goes to super.
                if (distanceX > mTouchSlop && distanceX > distanceY) {
                    return false;
                }
                break;
        }

        return super.onInterceptTouchEvent(ev);

    }

}
