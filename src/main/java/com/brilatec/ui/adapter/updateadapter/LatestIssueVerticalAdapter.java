/*
 * Binds latest-issue records into a RecyclerView with the gather_all_item row, setting the cover
 * image, title, subtitle and an optional VIP badge for each position. It keeps the caller's list
 * by reference, so changes to that list need a matching notify call before the next bind. A click
 * callback set through setOnItemClickLitener gets the row view and its layout position at click
 * time.
 */
package com.brilatec.ui.adapter.updateadapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilatec.ui.R;
import com.brilatec.ui.beans.updatebeans.VariousColumnBean;

import java.util.List;

public class LatestIssueVerticalAdapter  extends RecyclerView.Adapter<LatestIssueVerticalAdapter.ViewHolder> {
    private FragmentActivity activity;
    private List<VariousColumnBean.RBean.LatestIssueBean.RecordBeanX> record;



    public LatestIssueVerticalAdapter(FragmentActivity activity, List<VariousColumnBean.RBean.LatestIssueBean.RecordBeanX> record) {
        this.activity = activity;
        this.record = record;
    }
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);

    }

    /**
     * Checked once per bind. A row bound while this is still null stays without a click handler
     * until it is bound again.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LatestIssueVerticalAdapter.ViewHolder holder = new LatestIssueVerticalAdapter.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.gather_all_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read when the row is clicked, so a row that has moved
                    // reports where it is now.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });
        }
        // The placeholder drawable shows while the cover image loads, and the request is tied to
        // the activity through Glide.with.
        Glide.with(activity).load(record.get(position).getImage()).placeholder(R.drawable.image_youmi_ft).into(holder.iv_image);
        // No null check here, so a null title or subtitle leaves the TextView blank but visible.
        holder.tv_title.setText(record.get(position).getTitle());
        holder.tv_sub_title.setText(record.get(position).getSubtitle());

        // The add-view container is hidden on every bind.
        holder.ll_addview.setVisibility(View.GONE);

        // Both branches set visibility so that a recycled holder doesn't keep the previous
        // record's badge state.
        if (TextUtils.isEmpty(record.get(position).getViplogo())) {
            holder.iv_viplogo.setVisibility(View.GONE);
        } else {
            holder.iv_viplogo.setVisibility(View.VISIBLE);
            Glide.with(activity)
                    .load(record.get(position).getViplogo())
                   .into(holder.iv_viplogo);
        }
    }

    @Override
    public int getItemCount() {
        return record.size();
    }

    /**
     * Caches the row's views. Here ll_addview is cast to LinearLayout and iv_image to a plain
     * ImageView.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_viplogo;
        private ImageView iv_image;
        private TextView tv_title;
        private TextView tv_sub_title;
        private LinearLayout ll_addview;
        public ViewHolder(View itemView) {
            super(itemView);
            iv_viplogo = (ImageView) itemView.findViewById(R.id.iv_viplogo);
            ll_addview = (LinearLayout) itemView.findViewById(R.id.ll_addview);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_sub_title = (TextView) itemView.findViewById(R.id.tv_sub_title);
        }
    }

}
