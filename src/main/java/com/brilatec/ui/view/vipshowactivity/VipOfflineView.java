/*
 * Shows a section with a title, an HTML-formatted subtitle and a vertical list of items, each with
 * an icon, a title and a subtitle, and no click handling. initLayout must run first, because it
 * finds the views and sets up the list that loadData fills. On the first loadData call an adapter
 * is created over the record's list; later calls point that same adapter at the new list and
 * redraw every row.
 */
package com.brilatec.ui.view.vipshowactivity;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilatec.ui.R;
import com.brilatec.ui.beans.VipShowBean;
import com.brilatec.ui.util.Utils;

import java.util.List;

public class VipOfflineView extends IVipView {
    private RecyclerView rcy_list;
    private VipOfflineAdapter vipOfflineAdapter;
    private TextView tv_title;
    private TextView tv_subtitle;

    public VipOfflineView(Activity context) {
        super(context);
    }

    @Override
    public void initLayout() {
        LayoutInflater.from(mContext).inflate(R.layout.vip_offline, this);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_subtitle = (TextView) findViewById(R.id.tv_subtitle);
        rcy_list = (RecyclerView) findViewById(R.id.rcy_list);
        // With no orientation given, LinearLayoutManager lays items out vertically.
        rcy_list.setLayoutManager(new LinearLayoutManager(mContext));
        rcy_list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The dp value is converted again on every call, since the space is a local
                // variable here and not a field.
                int space = Utils.dip2px(15);
                // Every item gets 15dp on its left, right and bottom and none on top, so items sit
                // 15dp apart and the last one has 15dp below it.
                outRect.left = space;
                outRect.right = space;
                outRect.bottom = space;
            }
        });
    }

    @Override
    public void loadData(VipShowBean.RBean.RecordBean data) {
        super.loadData(data);
        tv_title.setText(data.getTitle());
        // Html.fromHtml turns tags in the section subtitle into styled text, while item subtitles
        // are set as plain text.
        tv_subtitle.setText(Html.fromHtml(data.getSubtitle()));
        // The adapter is created once and then reused, so later records only swap its list.
        if (vipOfflineAdapter == null) {
            vipOfflineAdapter = new VipOfflineAdapter(mContext, data.getLists());
            rcy_list.setAdapter(vipOfflineAdapter);
        } else {
            // The field is replaced in place, and notifyDataSetChanged rebinds every visible row
            // because no finer change is reported.
            vipOfflineAdapter.list = data.getLists();
            vipOfflineAdapter.notifyDataSetChanged();
        }
    }

    static class VipOfflineAdapter extends RecyclerView.Adapter<VipOfflineHolder> {

        Activity activity;
        List<VipShowBean.RBean.RecordBean.ListsBean> list;

        public VipOfflineAdapter() {
        }

        public VipOfflineAdapter(Activity activity, List<VipShowBean.RBean.RecordBean.ListsBean> list) {
            this.activity = activity;
            this.list = list;
        }

        @Override
        public VipOfflineHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the RecyclerView supplies the item root's layout
            // params.
            return new VipOfflineHolder(View.inflate(activity, R.layout.vip_offline_item, null));
        }

        @Override
        public void onBindViewHolder(VipOfflineHolder holder, int position) {
            VipShowBean.RBean.RecordBean.ListsBean listsBean = list.get(position);
            // No placeholder is set, so the icon stays empty until Glide finishes loading.
            Glide.with(activity).load(listsBean.getImage()).into(holder.iv_icon);
            holder.tv_title.setText(listsBean.getTitle());
            holder.tv_subtitle.setText(listsBean.getSubtitle());
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }

    /**
     * Keeps each row's three child views so binding only sets their contents.
     */
    static class VipOfflineHolder extends RecyclerView.ViewHolder {
        ImageView iv_icon;
        TextView tv_title;
        TextView tv_subtitle;

        public VipOfflineHolder(View itemView) {
            super(itemView);
            iv_icon = (ImageView) itemView.findViewById(R.id.iv_icon);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_subtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
        }
    }
}
