/*
 * Binds a list of latest-issue records into a RecyclerView, one inflated row per record, showing a
 * cover image, a title, a subtitle and an optional VIP badge. The adapter keeps the caller's list
 * reference, so getItemCount and every bind read that list directly, and any change to it needs
 * the usual notify call. An optional click callback, registered through setOnItemClickLitener,
 * receives the row view and its current layout position.
 */
package com.brilatec.ui.adapter.updateadapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilatec.ui.R;
import com.brilatec.ui.beans.updatebeans.VariousColumnBean;
import com.brilatec.ui.view.RatioImageView;

import java.util.List;

public class LatestIssueAdapter extends RecyclerView.Adapter<LatestIssueAdapter.ViewHolder> {

    /**
     * Shared with the caller and read by index on every bind, so bound positions must stay within
     * its size.
     */
    private List<VariousColumnBean.RBean.LatestIssueBean.RecordBeanX> record;
    /**
     * Used both to inflate rows and as the Glide context, which ties the image loads to this
     * activity's lifecycle.
     */
    private FragmentActivity maActivity;

    public LatestIssueAdapter(FragmentActivity activity, List<VariousColumnBean.RBean.LatestIssueBean.RecordBeanX> record) {
        this.maActivity = activity;
        this.record = record;
    }
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    /**
     * Null until set. Rows bound while it is null get no click handler, so a listener registered
     * later only reaches rows bound after that.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(maActivity).inflate(R.layout.pastdesc_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the row is clicked, not captured at bind time, so
                    // it stays right after items move without a rebind.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });
        }
         // The placeholder drawable shows until the image arrives, and dontAnimate turns off
         // Glide's default transition.
         Glide.with(maActivity)
                 .load(record.get(position).getImage())
                 .placeholder(R.drawable.image_youmi_ft)
                 .dontAnimate()
                 .into(holder.iv_image);

        // Both branches set visibility because holders are recycled, and a hidden title would
        // otherwise stay hidden for the next record. Only null hides it, so an empty title leaves
        // a blank but visible line.
        if(record.get(position).getTitle() != null){
            holder.tv_title.setVisibility(View.VISIBLE);
            holder.tv_title.setText(record.get(position).getTitle());
        }else{
            holder.tv_title.setVisibility(View.GONE);
        }
        if(record.get(position).getSubtitle() != null){
        holder.tv_subtitle.setVisibility(View.VISIBLE);
        holder.tv_subtitle.setText(record.get(position).getSubtitle());
        }else{
            holder.tv_subtitle.setVisibility(View.GONE);
        }

        // Unlike the text fields, the badge uses TextUtils.isEmpty, so both null and "" hide it.
        if (!TextUtils.isEmpty(record.get(position).getViplogo())) {
            holder.iv_viplogo.setVisibility(View.VISIBLE);
            Glide.with(maActivity)
                    .load(record.get(position).getViplogo())
                    .into(holder.iv_viplogo);
        } else {
            holder.iv_viplogo.setVisibility(View.GONE);
        }
        }

    @Override
    public int getItemCount() {
        return record.size();
    }
    /**
     * Finds the four child views once per inflated row so that binds don't repeat findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView iv_viplogo;
        private RatioImageView iv_image;
        private TextView tv_title,tv_subtitle;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_viplogo = (ImageView) itemView.findViewById(R.id.iv_viplogo);
            iv_image = (RatioImageView) itemView.findViewById(R.id.iv_image);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_subtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
        }
    }

}
