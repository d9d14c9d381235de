/*
 * Lists PerdescListBean records in a RecyclerView using the gather_all_item row. It looks up and
 * fills only the image, title, subtitle and the divider under each row. Clicks reach the listener
 * only when it was set before the rows were bound. The list given to the constructor is read
 * directly, both for binding and for the item count.
 */
package com.brilatec.ui.adapter.updateadapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.YoumiMediaPlayerActivity;
import com.brilatec.ui.beans.updatebeans.DMediaPlayerBean;

import java.util.List;

public class PerdescDetailAdapter extends RecyclerView.Adapter<PerdescDetailAdapter.ViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    private Activity mActivity;
    private List<DMediaPlayerBean.MediaPlayerBean.PerdescBean.PerdescListBean> record;

    public PerdescDetailAdapter(YoumiMediaPlayerActivity youmiMediaPlayerActivity, List<DMediaPlayerBean.MediaPlayerBean.PerdescBean.PerdescListBean> record) {
        this.mActivity = youmiMediaPlayerActivity;
        this.record = record;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reusing gather_all_item gives this list the same row design as the past-item detail
        // list.
        ViewHolder holder = new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.gather_all_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reading the layout position at tap time keeps the index correct after items
                    // move.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }

            });
        }

        // The image URL comes from getAlbumimageurl, and the placeholder shows until the load
        // finishes.
        Glide.with(mActivity)
                .load(record.get(position).getAlbumimageurl())
                .placeholder(R.drawable.image_youmi_ft)
                .into(holder.iv_image);
        // No null check here, so a null title or subtitle leaves the view visible with no text.
        holder.tv_title.setText(record.get(position).getTitle());
        holder.tv_sub_title.setText(record.get(position).getSubtitle());
        // With a single record, position 0 is also the last one, so no divider shows. INVISIBLE
        // keeps the row height equal to that of the other rows.
        if (position == record.size() - 1) {
            holder.lines.setVisibility(View.INVISIBLE);
        } else {
            holder.lines.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must be non-null.
        return record.size();
    }

    /**
     * Caches only the four views this adapter fills.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_image;
        private View lines;
        private TextView tv_title, tv_sub_title;

        public ViewHolder(View itemView) {
            super(itemView);
            lines = (View)itemView.findViewById(R.id.lines);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_sub_title = (TextView) itemView.findViewById(R.id.tv_sub_title);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
