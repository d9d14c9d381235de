/*
 * Backs a RecyclerView with a list of past-item records, inflating pastdesc_item for each row and
 * filling it with a thumbnail, title, subtitle and an optional VIP badge from the record at that
 * position. The caller supplies the list at construction and may register a click listener through
 * setOnItemClickLitener. The listener must be set before rows are bound, because onBindViewHolder
 * attaches a click handler only when one is already present. The adapter keeps a reference to the
 * given list rather than copying it, so later changes to that list show once the owner calls a
 * notify method.
 */
package com.brilatec.ui.adapter.updateadapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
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

public class PastdescAdapter extends RecyclerView.Adapter<PastdescAdapter.ViewHolder> {
    private OnItemClickLitener mOnItemClickLitener;
    private Activity mActivity;
    private List<DMediaPlayerBean.MediaPlayerBean.PastdescBean.PastListBean> pastlist;

    public PastdescAdapter(YoumiMediaPlayerActivity youmiMediaPlayerActivity, List<DMediaPlayerBean.MediaPlayerBean.PastdescBean.PastListBean> pastlist) {
        this.mActivity = youmiMediaPlayerActivity;
        this.pastlist = pastlist;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the RecyclerView's layout
        // params without adding it. RecyclerView attaches the row itself later.
        ViewHolder holder = new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.pastdesc_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Rows bound while no listener is set get no click handler. A handler attached earlier
        // stays on a recycled row, because nothing here clears it.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, not captured from the bind
                    // argument. That way it reflects where the row sits after inserts or moves
                    // that did not trigger a rebind.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }

            });
        }

        // The placeholder drawable shows until the image arrives. dontAnimate turns off Glide's
        // transition, so the loaded image replaces the placeholder at once.
        Glide.with(mActivity)
                .load(pastlist.get(position).getImage())
                .placeholder(R.drawable.image_youmi_ft)
                .dontAnimate()
                .into(holder.iv_image);


        // Only null hides the title; an empty string leaves the view visible but blank. Both
        // branches set visibility, so a recycled row never keeps the previous item's state.
        if (pastlist.get(position).getTitle()!= null) {
            holder.tv_title.setVisibility(View.VISIBLE);
            holder.tv_title.setText(pastlist.get(position).getTitle());
        } else {
            holder.tv_title.setVisibility(View.GONE);
        }

        if (pastlist.get(position).getShortx()!= null) {
            holder.tv_subtitle.setVisibility(View.VISIBLE);
            holder.tv_subtitle.setText(pastlist.get(position).getShortx());
        } else {
            holder.tv_subtitle.setVisibility(View.GONE);
        }

        // The badge is hidden for both null and empty URLs, because TextUtils.isEmpty covers both
        // cases. The title and subtitle checks above test for null only.
        if (TextUtils.isEmpty(pastlist.get(position).getViplogo())) {
            holder.iv_viplogo.setVisibility(View.GONE);
        } else {
            holder.iv_viplogo.setVisibility(View.VISIBLE);
            Glide.with(mActivity)
                    .load(pastlist.get(position).getViplogo()).into(holder.iv_viplogo);
        }
    }

    @Override
    public int getItemCount() {
        // The list given to the constructor must be non-null, since its size is read on every
        // layout pass.
        return pastlist.size();
    }

    /**
     * Looks up each child view once per inflated row, so each bind only has to set values.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_viplogo, iv_image;
        private TextView tv_title, tv_subtitle;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_viplogo = (ImageView) itemView.findViewById(R.id.iv_viplogo);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_subtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
        }
    }

    /**
     * Receives the clicked row view and the row's layout position at the moment of the click.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

}
