/*
 * Renders guess entries as fuller rows from gather_all_item. Each bind loads the cover, and the
 * VIP badge if there is one, with Glide, sets the title and subtitle, rebuilds the row's tag
 * labels inside a SingleFlowLayout from the bean's tag list, and hides the divider on the last
 * row. The list comes once through the constructor. Clicks go to an optional OnItemClickListener
 * that is read at bind time, as in the sibling GuessdescAdapter.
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

public class GuessdescDetailAdapter extends RecyclerView.Adapter<GuessdescDetailAdapter.ViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    private List<DMediaPlayerBean.MediaPlayerBean.GuessdescBean.GuessdescListBean> guesslist;
    private Activity activity;
    private int MaxLength = 12;

    /**
     * The activity is the context for Glide and for inflating rows and tag labels; the list is
     * kept by reference.
     */
    public GuessdescDetailAdapter(YoumiMediaPlayerActivity youmiMediaPlayerActivity, List<DMediaPlayerBean.MediaPlayerBean.GuessdescBean.GuessdescListBean> guessdescList) {
        this.activity = youmiMediaPlayerActivity;
        this.guesslist = guessdescList;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.gather_all_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, so it reflects the row's
                    // current place rather than the one it had when bound.
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, layoutPosition);
                }
            });
        }

        // Unlike GuessdescAdapter, this load keeps Glide's default transition.
        Glide.with(activity).load(guesslist.get(position).getImage()).placeholder(R.drawable.image_youmi_ft).into(holder.iv_image);
        holder.tv_title.setText(guesslist.get(position).getTitle());
        holder.tv_sub_title.setText(guesslist.get(position).getShortx());
        // Recycled holders still hold the previous row's tag views; without this, a row with 3
        // tags reused for one with 2 would show 5.
        holder.ll_addview.removeAllViews();
        // With 4 entries only position 3 hides its divider. INVISIBLE keeps the space the divider
        // takes, and VISIBLE is set again because a recycled last row may be reused elsewhere.
        if (position == guesslist.size() - 1) {
            holder.lines.setVisibility(View.INVISIBLE);
        } else {
            holder.lines.setVisibility(View.VISIBLE);
        }
        List<String> newTags = guesslist.get(position).getTags();
        // A null or empty tag list leaves the flow layout empty after the clear above.
        if (newTags != null && newTags.size() != 0) {
            for (String newTag : newTags) {
                // Inflating with the parent but attachToRoot false applies the parent's layout
                // params; the view is then added explicitly below.
                TextView textView = (TextView) LayoutInflater.from(activity).inflate(R.layout.tag_text, holder.ll_addview, false);
                textView.setText(newTag);
                holder.ll_addview.addView(textView);
            }
        }
        // Both null and "" hide the badge.
        if (TextUtils.isEmpty(guesslist.get(position).getViplogo())) {
            holder.iv_viplogo.setVisibility(View.GONE);
        } else {
            holder.iv_viplogo.setVisibility(View.VISIBLE);
            Glide.with(activity)
                    .load(guesslist.get(position).getViplogo())
                    .into(holder.iv_viplogo);
        }
    }

    @Override
    public int getItemCount() {
        return guesslist.size();
    }

    /**
     * Looks up the six child views once per holder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private View lines;
        private SingleFlowLayout ll_addview;
        private ImageView iv_image;
        private TextView tv_title;
        private TextView tv_sub_title;
        private ImageView iv_viplogo;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_viplogo = itemView.findViewById(R.id.iv_viplogo);
            lines = itemView.findViewById(R.id.lines);
            ll_addview = itemView.findViewById(R.id.ll_addview);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_sub_title = (TextView) itemView.findViewById(R.id.tv_sub_title);
        }
    }

}
