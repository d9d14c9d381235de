/*
 * Shows a home-page section as a four-column grid of image tiles, each optionally badged with a
 * VIP logo. The first loadData builds the adapter and grid manager. Later calls keep both, point
 * the adapter's list at the new record's items and refresh all rows. Tapping a tile's image opens
 * that item's page via jumpPage and logs two analytics events keyed by the section's statistics
 * title.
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

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.R;
import com.brilatec.ui.beans.updatebeans.HomePageBean;
import com.brilatec.ui.util.Utils;
import com.brilatec.ui.view.FullyGridLayoutManager;
import com.brilatec.ui.view.NoDoubleClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoryView extends IHomeView {

    private RecyclerView recyclerView;
    private MiddleAdapter mdMiddleAdapter;

    public CategoryView(Activity context) {
        super(context);
    }

    public CategoryView(Activity context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initLayout() {
        View view = View.inflate(mContext, R.layout.home_page_category_view, this);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
    }

    @Override
    public void loadData(HomePageBean.RBean.RecordBean data, int position) {
        super.loadData(data, position);
        // Setup happens once. setHasFixedSize tells RecyclerView that content changes do not alter
        // its own size, so refreshes skip a full relayout of the container.
        if (mdMiddleAdapter == null) {
            mdMiddleAdapter = new MiddleAdapter();
            FullyGridLayoutManager layoutManager = new FullyGridLayoutManager(mContext, 4);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setHasFixedSize(true);
            recyclerView.setAdapter(mdMiddleAdapter);
        } else {
            // On reuse, the adapter reads the new record's list, and notifyDataSetChanged rebinds
            // every visible tile.
            mdMiddleAdapter.lists = data.getLists();
            mdMiddleAdapter.notifyDataSetChanged();
        }
    }

    class MiddleAdapter extends RecyclerView.Adapter<MiddleAdapter.ViewHolder> {
        /**
         * This list is captured in the constructor and refreshed by loadData. Binding and clicks read it, while
         * getItemCount reads data.getLists() afresh each time.
         */
        private List<HomePageBean.RBean.RecordBean.ListsBean> lists;

        MiddleAdapter() {
            lists = data.getLists();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating against the parent with attachToRoot false gives the item grid layout
            // params without adding it to the parent; RecyclerView adds it later.
            ViewHolder holder = new ViewHolder(LayoutInflater
                    .from(mContext).inflate(R.layout.home_page_category_item, parent, false));
            return holder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // The decode size is a fraction of the screen width: on a 1080-pixel-wide screen, 0.2
            // and 0.1 give a 216 by 108 pixel image.
            if (position < lists.size()) {
                Glide.with(mContext).load(lists.get(position).getImage())
                        .override((int) (Utils.getScreenWidth() * 0.2), (int) (Utils.getScreenWidth() * 0.1))
                        .placeholder(R.drawable.image_youmi_ft)
                        .crossFade()
                        .into(holder.iv_image);
            }
            // Visibility is set in both branches so a recycled holder never keeps a badge from
            // another item.
            if (TextUtils.isEmpty(lists.get(position).getViplogo())) {
                holder.iv_viplogo.setVisibility(GONE);
            } else {
                holder.iv_viplogo.setVisibility(VISIBLE);
                Glide.with(mContext).load(lists.get(position).getViplogo()).into(holder.iv_viplogo);
            }
            // Only the image is clickable, not the whole cell. The bound position is captured and
            // the list entry is looked up when the tap happens.
            holder.itemView.findViewById(R.id.iv_image).setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    HomePageBean.RBean.RecordBean.ListsBean listsBean = lists.get(position);
                    jumpPage(listsBean);
                    Map<String, String> map = new HashMap<String, String>();
                    // As in the featured section, one map is sent twice: first with the
                    // total-click label, then with the item's own click label.
                    map.put(data.getStatitle(), "总点击量");
                    MobclickAgent.onEvent(mContext, "HomePage_exposure_first", map);
                    map.put(data.getStatitle(), listsBean.getTitle() + "点击量");
                    MobclickAgent.onEvent(mContext, "HomePage_exposure_first", map);
                }
            });

        }

        @Override
        public int getItemCount() {
            // The count comes from data.getLists(), not the adapter's lists field.
            return data.getLists().size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            private ImageView iv_image;
            private ImageView iv_viplogo;

            public ViewHolder(View itemView) {
                super(itemView);
                iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
                iv_viplogo = (ImageView) itemView.findViewById(R.id.iv_viplogo);
            }
        }
    }

}
