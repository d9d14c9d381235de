/*
 * Displays a record's items as cards in a vertical banner. On the first call, loadData feeds the
 * items to a SampleAdapter, attaches it to the banner and calls start. On later calls it swaps the
 * list into the same adapter and calls onChanged and then start. SampleAdapter inflates a card in
 * getView and fills it in setItem, and a card click hands that item to the inherited jumpPage.
 * LiveAdapter is a RecyclerView adapter over the same card layout that reads data directly and
 * also reports analytics on click.
 */
package com.brilatec.ui.fragment.home.widget;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.R;
import com.brilatec.ui.beans.updatebeans.HomePageBean;
import com.brilatec.ui.fragment.home.verticalbanner.BaseBannerAdapter;
import com.brilatec.ui.fragment.home.verticalbanner.VerticalBannerView;
import com.brilatec.ui.view.NoDoubleClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveView extends IHomeView {
    private VerticalBannerView liveBannerView;
    /**
     * Created on the first loadData and kept; later records reach it through setData.
     */
    private SampleAdapter liveAdapter;

    public LiveView(Activity context) {
        super(context);
    }

    public LiveView(Activity context, @Nullable AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public void initLayout() {

        // Attaches the inflated layout to this view so the banner can be found by id on the next
        // line.
        LayoutInflater.from(mContext).inflate(R.layout.home_page_live_lunbo, this);
        liveBannerView = (VerticalBannerView) findViewById(R.id.live_banner);



    }


    @Override
    public void loadData(HomePageBean.RBean.RecordBean data, int position) {
        super.loadData(data, position);
        // Stores the record in the field that the adapters and click handlers read.
        this.data = data;
        // The first call builds and attaches the adapter. Later calls reuse it: setData replaces
        // its items, then onChanged and start are called on the banner in that order.
        if (liveAdapter == null) {
            liveAdapter = new SampleAdapter(this.data.getLists());
            liveBannerView.setAdapter(liveAdapter);
            liveBannerView.start();
        } else {
            liveAdapter.setData(this.data.getLists());
            liveBannerView.onChanged();
            liveBannerView.start();
            Log.e("Tag", "liveAdapter:" + liveAdapter);
        }


    }

    /**
     * Banner adapter over one record's items; the base class receives the list through the
     * constructor and later through setData.
     */
    class SampleAdapter extends BaseBannerAdapter<HomePageBean.RBean.RecordBean.ListsBean> {
        private List<HomePageBean.RBean.RecordBean.ListsBean> mDatas;

        public SampleAdapter(List<HomePageBean.RBean.RecordBean.ListsBean> datas) {
            super(datas);
        }

        @Override
        public View getView(VerticalBannerView parent) {
            // Inflated without a parent; the banner obtains each card view from this method.
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.home_page_card_item, null);
        }


        @Override
        public void setItem(View view, final HomePageBean.RBean.RecordBean.ListsBean data) {
            final TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
            final TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            final TextView tv_subtitle = (TextView) view.findViewById(R.id.tv_subtitle);
            final ImageView live_image = (ImageView) view.findViewById(R.id.live_image);

            tv_time.setText(data.getTelecaststitle());
            tv_title.setText(data.getTitle());
            tv_subtitle.setText(data.getSubtitle());

            // The VIP logo URL is loaded into live_image; the card loads no other image.
            Glide.with(mContext).load(data.getViplogo()).into(live_image);
            // Card clicks here only navigate; unlike the other click handlers in this section, no
            // analytics event is sent.
            view.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    jumpPage(data);
                }
            });


        }
    }


    /**
     * RecyclerView adapter over the same card layout, indexing data.getLists() by position.
     */
    class LiveAdapter extends RecyclerView.Adapter<LiveAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflating with the parent and false applies layout params from the parent without
            // attaching the view, which the recycler does itself.
            return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.home_page_card_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            data.getLists().addAll(data.getLists());
            final HomePageBean.RBean.RecordBean.ListsBean item = data.getLists().get(position);
            holder.tv_time.setText(item.getTelecaststitle());
            holder.tv_title.setText(item.getTitle());
            holder.tv_subtitle.setText(item.getSubtitle());
            // Navigates to the item, then sends two events through one map. The second put on the
            // same statitle key replaces the first value, so the section-total label goes out
            // first and the per-title label second.
            holder.rootView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    jumpPage(item);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put(data.getStatitle(), "总点击量");
                    MobclickAgent.onEvent(mContext, "HomePage_exposure_first", map);
                    map.put(data.getStatitle(), item.getTitle() + "点击量");
                    MobclickAgent.onEvent(mContext, "HomePage_exposure_first", map);
                }
            });

        }

        @Override
        public int getItemCount() {
            // Count is read from the same list that onBindViewHolder indexes.
            return data.getLists().size();
        }

        /**
         * Keeps the card root for the click listener and looks up the three text views once per
         * holder.
         */
        class ViewHolder extends RecyclerView.ViewHolder {
            View rootView;
            TextView tv_time;
            TextView tv_title;
            TextView tv_subtitle;

            public ViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                tv_time = (TextView) itemView.findViewById(R.id.tv_time);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                tv_subtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
            }
        }
    }

}
