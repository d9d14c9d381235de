/*
 * Shows a record's items as a grid of cells, each with an image, an optional VIP logo and a title.
 * The first loadData builds the adapter and gives the recycler its grid manager, its fixed-size
 * flag and the adapter. Later calls only point the adapter's lists at the new record's items and
 * notify it, so the recycler has no layout manager until a record is loaded. Position 4 is left
 * blank, and any other cell opens its item and reports two analytics events when clicked.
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
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.R;
import com.brilatec.ui.beans.updatebeans.HomePageBean;
import com.brilatec.ui.view.FullyGridLayoutManager;
import com.brilatec.ui.view.NoDoubleClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MiddleView extends IHomeView {
        private RecyclerView recyclerView;
        /**
         * Null until the first loadData; whether it exists decides if the recycler still needs
         * setting up.
         */
        private MiddleAdapter mdMiddleAdapter;

        public MiddleView(Activity context) {
            super(context);
        }

        public MiddleView(Activity context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void initLayout() {
            // Inflates the layout into this view and keeps only the recycler found in the inflated
            // tree.
            recyclerView = (RecyclerView) inflate(mContext, R.layout.home_page_middle_view, this).findViewById(R.id.recyclerView);
        }

        @Override
        public void loadData(HomePageBean.RBean.RecordBean data,int position) {
            // Called before the adapter is built, because the adapter below reads data.getLists()
            // in its field initializer at construction.
            super.loadData(data,position);
            if (mdMiddleAdapter == null) {
                mdMiddleAdapter = new MiddleAdapter();
                FullyGridLayoutManager layoutManager=new FullyGridLayoutManager(mContext,4);
                recyclerView.setLayoutManager(layoutManager);
                // Fixed size tells the recycler that its own size does not depend on adapter
                // contents, so a data change does not force it to re-measure itself.
                recyclerView.setHasFixedSize(true);
                recyclerView.setAdapter(mdMiddleAdapter);
            } else {
                // Later records replace the adapter's list reference rather than copying it, then
                // a full rebind follows.
                mdMiddleAdapter.lists = data.getLists();
                mdMiddleAdapter.notifyDataSetChanged();
            }
        }



        class MiddleAdapter extends RecyclerView.Adapter<MiddleAdapter.ViewHolder> {

            /**
             * Taken from data when the adapter is constructed and refreshed on each later loadData.
             */
            private List<HomePageBean.RBean.RecordBean.ListsBean> lists = data.getLists();

            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ViewHolder holder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.home_page_middle_item, parent, false));

                return holder;
            }

            /**
             * Every view state is set in both branches because holders are recycled. A holder that
             * last showed position 4 gets its image, logo visibility and listener back, and one
             * reused at position 4 loses them.
             */
            @Override
            public void onBindViewHolder(final ViewHolder holder, final int position) {

                // Position 4 shows no item: its holder is cleared of image, title, logo state and
                // click listener here.
                if (position != 4) {
                    Glide.with(mContext).load(lists.get(position).getImage()).crossFade().into(holder.iv_image);
                    // An empty or null viplogo hides the logo instead of loading it.
                    if (TextUtils.isEmpty(lists.get(position).getViplogo())) {
                        holder.iv_viplogo.setVisibility(GONE);
                    } else {
                        holder.iv_viplogo.setVisibility(VISIBLE);
                        Glide.with(mContext).load(lists.get(position).getViplogo()).into(holder.iv_viplogo);
                    }
                    holder.tv_title.setText(lists.get(position).getTitle());

                    // position is captured as final and the item is looked up in lists only when
                    // clicked, so the click uses whatever list the adapter holds at that moment.
                    holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                        @Override
                        protected void onNoDoubleClick(View v) {
                            HomePageBean.RBean.RecordBean.ListsBean listsBean = lists.get(position);
                            jumpPage(listsBean);

                            // Same two-event pattern as the other home views: the second put
                            // overwrites the statitle key, so the first event carries the fixed
                            // total label and the second carries the item's title plus the same
                            // suffix.
                            Map<String, String> map = new HashMap<String, String>();
                            map.put(data.getStatitle(), "总点击量");
                            MobclickAgent.onEvent(mContext, "HomePage_exposure_first", map);
                            map.put(data.getStatitle(), listsBean.getTitle() + "点击量");
                            MobclickAgent.onEvent(mContext, "HomePage_exposure_first", map);

                        }
                    });
                } else {
                    // Clearing Glide cancels any pending load on this holder so a late image
                    // cannot fill the blank cell, and the drawable is then set to null explicitly.
                    Glide.clear(holder.iv_image);
                    holder.iv_image.setImageDrawable(null);
                    Glide.clear(holder.iv_viplogo);
                    holder.iv_viplogo.setVisibility(GONE);
                    holder.tv_title.setText("");
                    // Removing the listener keeps the blank cell from navigating to an item that a
                    // recycled holder showed before.
                    holder.itemView.setOnClickListener(null);
                }
            }


            @Override
            public int getItemCount() {
                return data.getLists().size();
            }


            /**
             * Holds the three views that each cell binds, looked up once per holder.
             */
            class ViewHolder extends RecyclerView.ViewHolder {
                private ImageView iv_image;
                private ImageView iv_viplogo;
                private TextView tv_title;

                public ViewHolder(View itemView) {
                    super(itemView);
                    iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
                    iv_viplogo = (ImageView) itemView.findViewById(R.id.iv_viplogo);
                    tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                }
            }
        }
}
