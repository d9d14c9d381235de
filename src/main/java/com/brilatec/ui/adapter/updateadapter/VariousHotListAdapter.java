/*
 * Shows a column's hot-list records in a RecyclerView, each row with a cover image, an optional
 * title, an optional subtitle shown in the time field and an optional VIP badge. The record list
 * is handed in at construction and read by position on each bind. An optional OnItemClickLitener
 * receives the current layout position of a tapped row.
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

public class VariousHotListAdapter extends RecyclerView.Adapter<VariousHotListAdapter.ViewHolder> {
    private FragmentActivity activity;
    private List<VariousColumnBean.RBean.HotlistBean.RecordBean> record;
    /**
     * The list must be non-null, since getItemCount and every bind read it directly.
     */
    public VariousHotListAdapter(FragmentActivity activity, List<VariousColumnBean.RBean.HotlistBean.RecordBean> record) {
        this.activity = activity;
        this.record = record;
    }
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
    private OnItemClickLitener mOnItemClickLitener;
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.various_hotlist_item,parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The click handler is attached only if the listener was set before this bind; rows
        // already on screen pick it up only when rebound.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at click time, so the callback gets the row's
                    // present position rather than the one at bind time.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });
        }
        // The placeholder shows while the cover loads or when its URL is missing.
        Glide.with(activity).load(record.get(position).getImage()).placeholder(R.drawable.image_youmi_ft).into(holder.iv_image);
        // Title, subtitle and badge each set visibility both ways because holders are recycled;
        // TextUtils.isEmpty treats null and "" the same, so either hides the view.
        if (TextUtils.isEmpty(record.get(position).getTitle())){
            holder.tv_title.setVisibility(View.GONE);
        }else{
            holder.tv_title.setVisibility(View.VISIBLE);
            holder.tv_title.setText(record.get(position).getTitle());
        }
        // The record's subtitle is what fills the tv_time view.
        if (TextUtils.isEmpty(record.get(position).getSubtitle())){
            holder.tv_time.setVisibility(View.GONE);
        }else{
            holder.tv_time.setVisibility(View.VISIBLE);
            holder.tv_time.setText(record.get(position).getSubtitle());
        }
        // The badge image is requested only when a logo URL exists, so an empty logo leaves no
        // pending load on the hidden view.
        if (TextUtils.isEmpty(record.get(position).getViplogo())){
            holder.iv_viplogo.setVisibility(View.GONE);
        }else{
            holder.iv_viplogo.setVisibility(View.VISIBLE);
            Glide.with(activity).load(record.get(position).getViplogo()).into(holder.iv_viplogo);
        }
    }

    @Override
    public int getItemCount() {
        return record.size();
    }

    /**
     * Holds child views found once per inflation so binds avoid repeated lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_viplogo;
        private RatioImageView iv_image;
        private TextView tv_title;
        private TextView tv_time;
        public ViewHolder(View itemView) {
            super(itemView);
            iv_viplogo = (ImageView) itemView.findViewById(R.id.iv_viplogo);
            iv_image = (RatioImageView) itemView.findViewById(R.id.iv_image);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_time = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
