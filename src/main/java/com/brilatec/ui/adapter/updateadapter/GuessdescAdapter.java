/*
 * Shows a list of guess entries as rows inflated from pastdesc_item. Each bind loads the cover
 * image, and the VIP badge if there is one, with Glide, and shows or hides the title and subtitle
 * views depending on whether the bean fields are null. The list comes once through the constructor
 * and is never replaced in this class. Clicks go to an optional OnItemClickListener, which only
 * reaches rows bound after it is set.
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

public class GuessdescAdapter extends RecyclerView.Adapter<GuessdescAdapter.ViewHolder> {
    private List<DMediaPlayerBean.MediaPlayerBean.GuessdescBean.GuessdescListBean> guesslist;
    private Activity mActivity;

    private OnItemClickListener mOnItemClickListener;

    /**
     * The activity is the context for both Glide and the layout inflater; the list is kept by
     * reference.
     */
    public GuessdescAdapter(YoumiMediaPlayerActivity youmiMediaPlayerActivity, List<DMediaPlayerBean.MediaPlayerBean.GuessdescBean.GuessdescListBean> guessdesc_list) {
        this.mActivity = youmiMediaPlayerActivity;
        this.guesslist = guessdesc_list;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.pastdesc_item, parent, false));
        return holder;
    }


    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // The listener is read at bind time, so rows bound before setOnItemClickListener get no
        // click handler until they are rebound; when it is null, a recycled row keeps whatever
        // handler an earlier bind gave it.
        if (mOnItemClickListener != null) {

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time, so the
                    // index is still right if rows moved after binding.
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, layoutPosition);
                }
            });

        }
        // The placeholder shows while the image loads, and dontAnimate skips Glide's transition
        // when it arrives.
        Glide
                .with(mActivity)
                .load(guesslist.get(position).getImage())
                .placeholder(R.drawable.image_youmi_ft)
                .dontAnimate()
                .into(holder.iv_image);

        // Only null hides the title; an empty string still leaves an empty visible view. VISIBLE
        // is set explicitly because a recycled row may have been hidden.
        if (guesslist.get(position).getTitle() != null) {
            holder.tv_title.setVisibility(View.VISIBLE);
            holder.tv_title.setText(guesslist.get(position).getTitle());
        } else {
            holder.tv_title.setVisibility(View.GONE);
        }
        if (guesslist.get(position).getShortx() != null) {
            holder.tv_subtitle.setVisibility(View.VISIBLE);
            holder.tv_subtitle.setText(guesslist.get(position).getShortx());
        } else {
            holder.tv_subtitle.setVisibility(View.GONE);
        }
        // TextUtils.isEmpty hides the badge for both null and "", unlike the title and subtitle
        // checks.
        if (TextUtils.isEmpty(guesslist.get(position).getViplogo())) {
            holder.iv_viplogo.setVisibility(View.GONE);
        } else {
            holder.iv_viplogo.setVisibility(View.VISIBLE);
            Glide.with(mActivity)
                    .load(guesslist.get(position).getViplogo())
                    .into(holder.iv_viplogo);
        }
    }

    @Override
    public int getItemCount() {
        return guesslist.size();
    }

    /**
     * Looks up the four child views once per holder so binds do not repeat findViewById.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_viplogo;
        private TextView tv_title;
        private TextView tv_subtitle;
        private ImageView iv_image;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_viplogo = itemView.findViewById(R.id.iv_viplogo);
            iv_image = itemView.findViewById(R.id.iv_image);
            tv_title = itemView.findViewById(R.id.tv_title);
            tv_subtitle = itemView.findViewById(R.id.tv_subtitle);
        }
    }

}
