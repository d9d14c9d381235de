/*
 * Fills a list of column entries, one row per record in mList, with the convertView and ViewHolder
 * pattern: a new row inflates column_navigation_list_item and stores its child views in a tag,
 * while a recycled row reuses them. Binding loads the cover and an optional VIP logo with Glide,
 * sets the text fields, and picks a video or audio badge from the record's type code. It then
 * rebuilds the tag chips and hides the divider on the last row.
 */
package com.brilatec.ui.adapter.updateadapter;

import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilatec.ui.R;
import com.brilatec.ui.beans.updatebeans.ColumnNavigationListBean;
import com.brilatec.ui.view.RatioImageView;
import com.brilatec.ui.view.SingleFlowLayout;

import java.util.List;

public class ColumnNavigationListAdapter extends BaseAdapter {
    private List<ColumnNavigationListBean.RBean.RecordBean> mList;
    private FragmentActivity activity;
    private int MaxLength = 13;

    public ColumnNavigationListAdapter(FragmentActivity activity, List<ColumnNavigationListBean.RBean.RecordBean> mList) {
        this.activity = activity;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Only a fresh row pays for inflation and findViewById; a recycled row takes the holder
        // stored by setTag below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(activity, R.layout.column_navigation_list_item, null);
            holder.iv_image = (RatioImageView) convertView.findViewById(R.id.iv_image);
            holder.iv_tag = (ImageView) convertView.findViewById(R.id.iv_tag);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_sub_title = (TextView) convertView.findViewById(R.id.tv_sub_title);
            holder.tv_gather_all = (TextView) convertView.findViewById(R.id.tv_gather_all);
            holder.ll_addview = (SingleFlowLayout) convertView.findViewById(R.id.ll_addview);
            holder.lines = convertView.findViewById(R.id.lines);
            holder.iv_viplogo = (ImageView) convertView.findViewById(R.id.iv_viplogo);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        ColumnNavigationListBean.RBean.RecordBean recordBean = mList.get(position);
        // The placeholder is shown until Glide finishes, so a recycled row does not keep the
        // previous record's cover while the new one loads.
        Glide.with(activity)
                .load(recordBean.getImage())
                .placeholder(R.drawable.image_youmi_ft)
                .into(holder.iv_image);
        holder.tv_title.setText(recordBean.getTitle());
        holder.tv_sub_title.setText(recordBean.getSubtitle());
        holder.tv_gather_all.setText(recordBean.getTotalnum());
        // Each branch here and below sets visibility explicitly, because a recycled row may still
        // carry the state of the record it showed before.
        if (!TextUtils.isEmpty(recordBean.getViplogo())){
            holder.iv_viplogo.setVisibility(View.VISIBLE);
            Glide.with(activity).load(recordBean.getViplogo()).into(holder.iv_viplogo);
        }else {
            holder.iv_viplogo.setVisibility(View.GONE);
        }
        // Comparing against the constants first means a null type simply falls through to the
        // branch that hides the badge.
        if ("2".equals(recordBean.getType()) || "12".equals(recordBean.getType())) {
            holder.iv_tag.setVisibility(View.VISIBLE);
            holder.iv_tag.setImageResource(R.drawable.tag_video);
        } else if ("13".equals(recordBean.getType()) || "14".equals(recordBean.getType()) || "15".equals(recordBean.getType())) {
            holder.iv_tag.setVisibility(View.VISIBLE);
            holder.iv_tag.setImageResource(R.drawable.tag_audio);
        } else {
            holder.iv_tag.setVisibility(View.GONE);
        }
        if (recordBean.getTag().size() > 0) {
            holder.ll_addview.setVisibility(View.VISIBLE);
            List<String> newTags = recordBean.getTag();
            // Clearing first is needed because a recycled row still holds the chips of its
            // previous record; passing false to inflate takes the flow layout's params without
            // attaching the chip, and addView then attaches it once.
            holder.ll_addview.removeAllViews();
            for (String tag : newTags) {
                TextView textView = (TextView) LayoutInflater.from(activity).inflate(R.layout.tag_text, holder.ll_addview, false);
                textView.setText(tag);
                holder.ll_addview.addView(textView);
            }
        } else {
            holder.ll_addview.setVisibility(View.GONE);
        }
        if (position == mList.size() - 1) {//最后一个条目
            // INVISIBLE rather than GONE hides the divider but keeps its space in the row layout.
            holder.lines.setVisibility(View.INVISIBLE);
        } else {
            holder.lines.setVisibility(View.VISIBLE);
        }

        return convertView;
    }


    public class ViewHolder {
        RatioImageView iv_image;
        ImageView iv_tag;
        TextView tv_title;
        TextView tv_sub_title;
        TextView tv_gather_all;
        SingleFlowLayout ll_addview;
        private ImageView iv_viplogo;
        private View lines;

    }

}
