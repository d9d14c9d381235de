/*
 * Binds past-item records to a RecyclerView using the gather_all_item row, which adds a flow of
 * tag chips and a divider under each row. Each bind loads the cover image, sets the title and
 * subtitle text directly, and hides the divider on the last row. It also rebuilds the tag views
 * from scratch and shows the VIP badge only when a badge URL is present. Rows become clickable
 * only if setOnItemClickListener was called before they were bound.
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
import com.brilatec.ui.view.SingleFlowLayout;

import java.util.List;

public class PastdescDetailAdapter extends RecyclerView.Adapter<PastdescDetailAdapter.ViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    private Activity mActivity;
    private List<DMediaPlayerBean.MediaPlayerBean.PastdescBean.PastListBean> pastlist;

    public PastdescDetailAdapter(YoumiMediaPlayerActivity youmiMediaPlayerActivity, List<DMediaPlayerBean.MediaPlayerBean.PastdescBean.PastListBean> pastlist) {
        this.mActivity = youmiMediaPlayerActivity;
        this.pastlist = pastlist;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // This layout is the same one the per-item detail list inflates, so both detail lists
        // share one row design.
        ViewHolder holder = new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.gather_all_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition makes the reported index match what the user sees on
                    // screen at the moment of the tap.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }

            });
        }

        // Unlike the plain past list, this load keeps Glide's default transition from the
        // placeholder to the image.
        Glide.with(mActivity)
                .load(pastlist.get(position).getImage())
                .placeholder(R.drawable.image_youmi_ft)
                .into(holder.iv_image);
        // Text is set without a null check, so a null title or subtitle clears the view instead of
        // hiding it.
        holder.tv_title.setText(pastlist.get(position).getTitle());
        holder.tv_sub_title.setText(pastlist.get(position).getShortx());
        // For a list of 4 items, position 3 hides the divider and positions 0 to 2 show it.
        // INVISIBLE keeps the divider's space, so the last row stays the same height as the
        // others. Both branches are needed because a holder that was last may be rebound to a
        // middle position.
        if (position == pastlist.size() - 1) {
            holder.lines.setVisibility(View.INVISIBLE);
        } else {
            holder.lines.setVisibility(View.VISIBLE);
        }
        //先清空addview
        holder.ll_addview.removeAllViews();
        // The chips from the previous bind were removed just above. Without that, a recycled row
        // would show the old item's tags followed by the new ones.
        List<String> tags = pastlist.get(position).getTags();
        // A null or empty tag list leaves the container empty. Each tag inflates a fresh tag_text
        // view with the container as parent, so it gets that container's layout params, and is
        // then added explicitly because attachToRoot is false.
        if (tags != null && tags.size() != 0) {
            for (String tag : tags) {
                //填充
                TextView text_one = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.tag_text, holder.ll_addview, false);
                //给tag赋值
                text_one.setText(tag);
                //添加到标签容器中去
                holder.ll_addview.addView(text_one);
            }
        }
        // The badge is hidden for both null and empty URLs and is loaded only when a URL is
        // present.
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
        return pastlist.size();
    }

    /**
     * Caches the row's child views. ll_addview is the container that receives one inflated
     * TextView per tag, and lines is the divider toggled for the last row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_viplogo, iv_image;
        private TextView tv_title, tv_sub_title;
        private SingleFlowLayout ll_addview;
        private View lines;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_viplogo = (ImageView) itemView.findViewById(R.id.iv_viplogo);
            lines = (View)itemView.findViewById(R.id.lines);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_sub_title = (TextView) itemView.findViewById(R.id.tv_sub_title);
            ll_addview = (SingleFlowLayout) itemView.findViewById(R.id.ll_addview);
        }
    }

    /**
     * Reports the clicked row view and its layout position at tap time.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
