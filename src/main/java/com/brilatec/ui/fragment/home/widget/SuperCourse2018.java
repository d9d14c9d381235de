/*
 * Renders a home-page section made of a title, an optional subtitle, an optional "more" link and a
 * vertical list of course items. initLayout inflates the layout and wires the views, and loadData
 * binds one record. The nested adapter reads its items from the inherited data field on every
 * bind, so a new record only needs notifyDataSetChanged. The first list item is drawn as a large
 * header block and every later item as a compact row, both from one item layout. Taps on the
 * "more" link and on items navigate through InstanceUI.jumpPage or jumpPage and log MobclickAgent
 * events keyed by the record's statitle.
 */
package com.brilatec.ui.fragment.home.widget;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.R;
import com.brilatec.ui.beans.updatebeans.HomePageBean;
import com.brilatec.ui.util.InstanceUI;
import com.brilatec.ui.view.CircleImageView;
import com.brilatec.ui.view.FullyLinearLayoutManager;
import com.brilatec.ui.view.NoDoubleClickListener;
import com.brilatec.ui.view.RatioImageView;

import java.util.HashMap;
import java.util.Map;

public class SuperCourse2018 extends IHomeView {
    private TextView tv_title;
    private TextView tv_subtitle;
    private TextView tv_supercourse_more;
    private RecyclerView rcy;
    /**
     * Null until the first loadData creates it, then kept for the life of this view.
     */
    private SuperCourseAdapter adapter;

    public SuperCourse2018(Activity context) {
        super(context);
    }

    public SuperCourse2018(Activity context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void initLayout() {
        // Inflates into this view as root, so the findViewById calls below search the inflated
        // children.
        LayoutInflater.from(mContext).inflate(R.layout.home_page_supercourse, this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_subtitle = (TextView) findViewById(R.id.tv_subtitle);
        tv_supercourse_more = (TextView) findViewById(R.id.tv_supercourse_more);
        rcy = (RecyclerView) findViewById(R.id.rcy);
        FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(mContext);
        rcy.setLayoutManager(layoutManager);
        // Keeps the nested list out of focus handling so it does not claim focus inside the host.
        rcy.setFocusable(false);
        tv_supercourse_more.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // Reads data when the tap happens, so the link always follows the record bound by
                // the latest loadData call.
                String moreid = data.getMoreid();
                String moretype = data.getMoretype();
                String detailurl = data.getDetailurl();
                // An empty or null detailurl makes the tap do nothing: no navigation and no
                // analytics event.
                if (!TextUtils.isEmpty(detailurl)) {
                    InstanceUI.jumpPage(mContext, moretype, moreid, "", detailurl, false, false);
                    Map<String, String> map = new HashMap<>();
                    // The map key is the section's statitle and the value a fixed label, so events
                    // are grouped per section.
                    map.put(data.getStatitle(), "全部点击量");
                    MobclickAgent.onEvent(mContext, "HomePage_exposure_first", map);
                }
            }
        });
    }

    @Override
    public void loadData(HomePageBean.RBean.RecordBean data, int position) {
        // The superclass call comes first; the adapter and the more-link listener read the
        // inherited data field rather than this parameter.
        super.loadData(data, position);
        // The adapter is built once, and setAdapter makes the list bind from data straight away.
        // Later records reuse it with a full notifyDataSetChanged, since the adapter keeps no copy
        // of the items.
        if (adapter == null) {
            adapter = new SuperCourseAdapter();
            rcy.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        tv_title.setText(data.getTitle());
        // Both optional texts are hidden with GONE when empty or null, so the header collapses
        // instead of leaving blank space.
        if (TextUtils.isEmpty(data.getMoretitle())) {
            tv_supercourse_more.setVisibility(GONE);
        } else {
            tv_supercourse_more.setText(data.getMoretitle());
            tv_supercourse_more.setVisibility(VISIBLE);
        }
        if (TextUtils.isEmpty(data.getSubtitle())) {
            tv_subtitle.setVisibility(GONE);
        } else {
            tv_subtitle.setVisibility(VISIBLE);
            tv_subtitle.setText(data.getSubtitle());
        }

    }

    /**
     * Uses a single view type: every row inflates one layout holding both a header block and a
     * normal block, and onBindViewHolder picks which to show by position.
     */
    class SuperCourseAdapter extends RecyclerView.Adapter<SuperCourseAdapter.ViewHolder> {
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the root's XML layout_* attributes are not applied
            // and the RecyclerView gives the row default layout params.
            return new ViewHolder(View.inflate(mContext, R.layout.supercourse_new_item, null));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Looks up the item in data.getLists() on each bind; getItemCount reads the same list,
            // so position stays in range.
            final HomePageBean.RBean.RecordBean.ListsBean listsBean = data.getLists().get(position);
            // Position 0 gets the header block with the large image and type tag; every other
            // position gets the compact row with a round avatar. Both branches set visibility
            // explicitly because holders are recycled across positions.
            if (position == 0) {
                holder.rl_supercourse_head.setVisibility(VISIBLE);
                holder.rl_normal.setVisibility(GONE);
                holder.tv_toptitle.setText(listsBean.getMaintitle());
                holder.tv_toptime.setText(listsBean.getUpdatetime());
                holder.tv_topsubtitle.setText(listsBean.getTitle());
                holder.tv_tophonor.setText(listsBean.getAuthor_title());
                Glide.with(mContext).load(listsBean.getImage()).placeholder(R.drawable.image_youmi).into(holder.riv_image);
                Glide.with(mContext).load(listsBean.getViplogo()).into(holder.iv_viplogo);
                String type = listsBean.getType();
                selectTag(holder.iv_video_tag, type);
                // Uses INVISIBLE rather than GONE when updatetime is empty, so the header keeps
                // its height.
                if (TextUtils.isEmpty(listsBean.getUpdatetime())) {
                    holder.rl_toplines.setVisibility(View.INVISIBLE);
                } else {
                    holder.rl_toplines.setVisibility(View.VISIBLE);
                }
            } else {
                holder.rl_supercourse_head.setVisibility(GONE);
                holder.rl_normal.setVisibility(VISIBLE);
                Glide.with(mContext).load(listsBean.getViplogo()).into(holder.iv_normal_logo);
                holder.tv_normal_time.setText(listsBean.getUpdatetime());
                holder.tv_normal_title.setText(listsBean.getTitle());
                holder.tv_name.setText(listsBean.getAuthor_title());
                // dontAnimate turns off Glide's transition for the avatar image.
                Glide.with(mContext).load(listsBean.getImage()).placeholder(R.drawable.fragment_mine_login_no).dontAnimate().into(holder.civ_head);
            }
            if (position == 1) {
                holder.rl_gap.setVisibility(GONE);
            } else {
                holder.rl_gap.setVisibility(GONE);
            }
            // A one-item list never shows the bottom gap. Otherwise only the last item shows the
            // gap and hides its divider, and every earlier item shows the divider. For three
            // items, positions 0 and 1 get view_bottomline and position 2 gets rl_bottom_gap.
            if (data.getLists().size() == 1) {
                holder.rl_bottom_gap.setVisibility(GONE);
            } else {
                if (position == data.getLists().size() - 1) {
                    holder.rl_bottom_gap.setVisibility(VISIBLE);
                    // The last item's gap background follows the same uptype "3" rule as the row
                    // background below.
                    if ("3".equals(listsBean.getUptype())) {
                        holder.rl_bottom_gap.setBackgroundResource(R.drawable.list_selector_nosel);
                    } else {
                        holder.rl_bottom_gap.setBackgroundResource(R.drawable.list_selector);
                    }
                    holder.view_bottomline.setVisibility(GONE);
                } else {
                    holder.rl_bottom_gap.setVisibility(GONE);
                    holder.view_bottomline.setVisibility(VISIBLE);
                }
            }
            // Uptype "1" selects the orange tip image, and any other value, including null,
            // selects the gray one. Calling "1".equals keeps a null uptype from throwing.
            if ("1".equals(listsBean.getUptype())) {
                holder.iv_orange_tip.setImageResource(R.drawable.orange_tip);
                holder.iv_gray_tip.setImageResource(R.drawable.orange_tip);
            } else {
                holder.iv_orange_tip.setImageResource(R.drawable.gray_tip);
                holder.iv_gray_tip.setImageResource(R.drawable.gray_tip);
            }
            // Uptype "3" rows get the no-selection background and #999999 text; all others get the
            // normal selector and darker colours. Every colour is set in both branches so a
            // recycled row does not keep the grey.
            if ("3".equals(listsBean.getUptype())) {
                holder.itemView.setBackgroundResource(R.drawable.list_selector_nosel);
                holder.tv_normal_time.setTextColor(Color.parseColor("#999999"));
                holder.tv_normal_title.setTextColor(Color.parseColor("#999999"));
                holder.tv_name.setTextColor(Color.parseColor("#999999"));
            } else {
                holder.itemView.setBackgroundResource(R.drawable.list_selector);
                holder.tv_normal_time.setTextColor(Color.parseColor("#666666"));
                holder.tv_normal_title.setTextColor(Color.parseColor("#333333"));
                holder.tv_name.setTextColor(Color.parseColor("#666666"));
            }
            holder.itemView.setOnClickListener(new NoDoubleClickListener() {
                @Override
                protected void onNoDoubleClick(View v) {
                    // Uptype "3" rows ignore taps entirely: no navigation and no events.
                    if (!"3".equals(listsBean.getUptype())) {
                        jumpPage(listsBean);
                        // The same map is reused, and the second put overwrites the statitle key.
                        // With statitle S and title T, the first event carries {S: total-click
                        // label} and the second {S: T plus a fixed suffix}.
                        Map<String, String> map = new HashMap<>();
                        map.put(data.getStatitle(), "总点击量");
                        MobclickAgent.onEvent(mContext, "HomePage_exposure_first", map);
                        map.put(data.getStatitle(), listsBean.getTitle() + "点击量");
                        MobclickAgent.onEvent(mContext, "HomePage_exposure_first", map);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Requires getLists() to be non-null; an empty list shows no rows.
            return data.getLists().size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            private RelativeLayout rl_supercourse_head;
            private RatioImageView riv_image;
            private ImageView iv_viplogo;
            private ImageView iv_video_tag;
            private ImageView iv_orange_tip;
            private TextView tv_toptitle;
            private TextView tv_toptime;
            private RelativeLayout rl_toplines;
            private View line;
            private TextView tv_topsubtitle;
            private TextView tv_tophonor;

            private RelativeLayout rl_gap;
            private RelativeLayout rl_normal;
            private TextView tv_normal_time;
            private ImageView iv_normal_logo;

            private RelativeLayout rl_lines_gray;
            private ImageView iv_gray_tip;

            private CircleImageView civ_head;
            private TextView tv_normal_title;
            private TextView tv_name;
            private View view_bottomline;
            private RelativeLayout rl_bottom_gap;

            /**
             * Looks up every child view once, so binding does not repeat findViewById calls.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                rl_supercourse_head = (RelativeLayout) itemView.findViewById(R.id.rl_supercourse_head);
                riv_image = (RatioImageView) itemView.findViewById(R.id.riv_image);
                iv_viplogo = (ImageView) itemView.findViewById(R.id.iv_viplogo);
                iv_video_tag = (ImageView) itemView.findViewById(R.id.iv_video_tag);
                iv_orange_tip = (ImageView) itemView.findViewById(R.id.iv_orange_tip);
                tv_toptitle = (TextView) itemView.findViewById(R.id.tv_toptitle);
                tv_toptime = (TextView) itemView.findViewById(R.id.tv_toptime);
                rl_toplines = (RelativeLayout) itemView.findViewById(R.id.rl_toplines);
                line = (View) itemView.findViewById(R.id.line);
                tv_topsubtitle = (TextView) itemView.findViewById(R.id.tv_topsubtitle);
                tv_tophonor = (TextView) itemView.findViewById(R.id.tv_tophonor);
                rl_gap = (RelativeLayout) itemView.findViewById(R.id.rl_gap);
                rl_normal = (RelativeLayout) itemView.findViewById(R.id.rl_normal);
                tv_normal_time = (TextView) itemView.findViewById(R.id.tv_normal_time);
                iv_normal_logo = (ImageView) itemView.findViewById(R.id.iv_normal_logo);
                rl_lines_gray = (RelativeLayout) itemView.findViewById(R.id.rl_lines_gray);
                iv_gray_tip = (ImageView) itemView.findViewById(R.id.iv_gray_tip);
                civ_head = (CircleImageView) itemView.findViewById(R.id.civ_head);
                tv_normal_title = (TextView) itemView.findViewById(R.id.tv_normal_title);
                tv_name = (TextView) itemView.findViewById(R.id.tv_name);
                view_bottomline = (View) itemView.findViewById(R.id.view_bottomline);
                rl_bottom_gap = (RelativeLayout) itemView.findViewById(R.id.rl_bottom_gap);
            }
        }
    }
}
