/*
 * Renders a titled list section: a header with an optional "more" link, and a RecyclerView whose
 * rows are either image cards or text rows. loadData first lets the base class store the record
 * and log exposure, then creates the inner adapter once or tells it to refresh. The adapter reads
 * the base class's data field on every bind, so it always reflects the record from the latest
 * loadData call. Item clicks go through the base jumpPage and log click events with the record's
 * statistics title as the key.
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
import android.widget.RelativeLayout;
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

public class HotView extends IHomeView {

    private TextView tv_title;
    private TextView tv_audiocolumn_more;
    private RecyclerView rcy;
    private HotAdapter hotAdapter;

    public HotView(Activity context) {
        super(context);
    }

    public HotView(Activity context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initLayout() {

        LayoutInflater.from(mContext).inflate(R.layout.home_page_hot, this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_audiocolumn_more = (TextView) findViewById(R.id.tv_audiocolumn_more);

        rcy = (RecyclerView) findViewById(R.id.rcy);
        FullyLinearLayoutManager fullyLinearLayoutManager = new FullyLinearLayoutManager(mContext);

        rcy.setLayoutManager(fullyLinearLayoutManager);


    }

    /*
    热门专题
    */
    public void loadData(final HomePageBean.RBean.RecordBean data, int position) {
        super.loadData(data, position);
        // The adapter holds no list of its own. It is created on the first call, and later calls
        // only notify it, since super.loadData has already replaced data.
        if (hotAdapter == null) {
            hotAdapter = new HotAdapter();
            rcy.setAdapter(hotAdapter);
            rcy.setFocusable(false);
        } else {
            hotAdapter.notifyDataSetChanged();
        }

        tv_title.setText(data.getTitle());
        // The more link is hidden when the record has no more-title, and shown with that text
        // otherwise.
        if (TextUtils.isEmpty(data.getMoretitle())) {
            tv_audiocolumn_more.setVisibility(GONE);
        } else {
            tv_audiocolumn_more.setVisibility(VISIBLE);
            tv_audiocolumn_more.setText(data.getMoretitle());
        }
        // Navigation runs only when the record has a detail url; with an empty one the click does
        // nothing and logs no event. The target is chosen by InstanceUI.jumpPage from the record's
        // more-type, more-id and purchase flag, not by the base jumpPage.
        tv_audiocolumn_more.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                String id = data.getMoreid();
                String type = data.getMoretype();
                boolean isbuy = data.isMoreisbuy();
                String url = data.getDetailurl();
                if (!TextUtils.isEmpty(url)) {
                    InstanceUI.jumpPage(mContext, type, id, "", url, isbuy, false);
                    Map<String, String> map = new HashMap<String, String>();
                    map.put(data.getStatitle(), "全部点击量");
                    MobclickAgent.onEvent(mContext, MOB_EVENT_ID, map);
                }
            }
        });
    }


    /**
     * Inner, non-static class, so it can read data, mContext and the base helpers of the enclosing
     * view.
     */
    class HotAdapter extends RecyclerView.Adapter<HotAdapter.ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            ViewHolder viewHolder = new ViewHolder(inflate(mContext, R.layout.home_page_hot_item, null));

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final HomePageBean.RBean.RecordBean.ListsBean listsBean = data.getLists().get(position);
            // Showtype "1" is an image card and "2" is a text-only row. Any other value hides
            // both.
            if ("1".equals(listsBean.getShowtype())) {
                holder.rl_type1.setVisibility(VISIBLE);
                // Listeners and visibilities are set on every bind because holders are recycled
                // and would otherwise keep state from a row of another showtype.
                holder.rl_type1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpPage(listsBean);
                        // One map is reused. The first event carries the total-clicks label; then
                        // put replaces the value under the same key, so the second event carries
                        // the per-item label, which is the item title followed by 点击量.
                        Map<String, String> map = new HashMap<String, String>();
                        map.put(data.getStatitle(), "总点击量");
                        MobclickAgent.onEvent(mContext, MOB_EVENT_ID, map);
                        map.put(data.getStatitle(), listsBean.getTitle() + "点击量");
                        MobclickAgent.onEvent(mContext, MOB_EVENT_ID, map);
                    }
                });
                holder.ll_type2.setVisibility(GONE);

                Glide.with(mContext).load(listsBean.getImage()).placeholder(R.drawable.image_youmi_ft).into(holder.iv_img);
                // The VIP logo view is shown and loaded only when the item has a logo url.
                // Otherwise it is hidden, so a recycled row drops an old logo.
                if (TextUtils.isEmpty(listsBean.getViplogo())) {
                    holder.iv_viplogo.setVisibility(GONE);
                } else {
                    holder.iv_viplogo.setVisibility(VISIBLE);
                    Glide.with(mContext).load(listsBean.getViplogo()).into(holder.iv_viplogo);
                }
                // The tag badge follows the item's content type, not its showtype; selectTag hides
                // it for codes it does not map.
                selectTag(holder.iv_img_tag, listsBean.getType());
                holder.tv_img_title.setText(listsBean.getTitle());
                holder.tv_img_subtitle.setText(listsBean.getSubtitle());
            } else if ("2".equals(listsBean.getShowtype())) {
                holder.rl_type1.setVisibility(GONE);
                holder.ll_type2.setVisibility(VISIBLE);
                holder.ll_type2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpPage(listsBean);
                        Map<String, String> map = new HashMap<String, String>();
                        map.put(data.getStatitle(), "总点击量");
                        MobclickAgent.onEvent(mContext, MOB_EVENT_ID, map);
                        map.put(data.getStatitle(), listsBean.getTitle() + "点击量");
                        MobclickAgent.onEvent(mContext, MOB_EVENT_ID, map);
                    }
                });

                // Text rows show only the title; the image-card fields are not set here because
                // that layout is hidden.
                holder.tv_desc.setText(listsBean.getTitle());

            } else {
                holder.rl_type1.setVisibility(GONE);
                holder.ll_type2.setVisibility(GONE);
            }
        }

        @Override
        public int getItemCount() {
            // Row count is read from the current data on each call, so it changes once loadData
            // stores a new record and notifies.
            return data.getLists().size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            RelativeLayout rl_type1;
            LinearLayout ll_type2;
            ImageView iv_img;
            ImageView iv_img_tag;
            ImageView iv_viplogo;
            TextView tv_img_title;
            TextView tv_img_subtitle;
            ImageView iv_tag;
            TextView tv_desc;
            public ViewHolder(View itemView) {
                super(itemView);
                rl_type1 = (RelativeLayout) itemView.findViewById(R.id.rl_type1);
                ll_type2 = (LinearLayout) itemView.findViewById(R.id.ll_type2);
                iv_img = (ImageView) itemView.findViewById(R.id.iv_img);
                iv_img_tag = (ImageView) itemView.findViewById(R.id.iv_img_tag);
                iv_viplogo = (ImageView) itemView.findViewById(R.id.iv_viplogo);
                tv_img_title = (TextView) itemView.findViewById(R.id.tv_img_title);
                tv_img_subtitle = (TextView) itemView.findViewById(R.id.tv_img_subtitle);
                iv_tag = (ImageView) itemView.findViewById(R.id.iv_tag);
                tv_desc = (TextView) itemView.findViewById(R.id.tv_desc);
            }
        }
    }
}
