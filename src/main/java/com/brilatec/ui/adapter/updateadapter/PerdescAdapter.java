/*
 * Fills a RecyclerView with related records (CorrelationRecord) using the
 * home_page_basicsubject_item row. Each row shows a thumbnail, title, subtitle, VIP badge, price
 * and up to three fixed tag slots. Either of two player activities can construct the adapter. Both
 * constructors store only the activity and the list, and the activity then serves as the context
 * for inflation and for every Glide load. A click listener set before binding is attached to each
 * row and reports the row's current layout position.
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
import com.brilatec.ui.activity.NewYoumiMediaPlayerActivity;
import com.brilatec.ui.activity.YoumiMediaPlayerActivity;
import com.brilatec.ui.beans.updatebeans.DMediaPlayerBean;
import com.brilatec.ui.view.RatioImageView;

import java.util.ArrayList;
import java.util.List;

public class PerdescAdapter extends RecyclerView.Adapter<PerdescAdapter.ViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    private Activity mActivity;
    private DMediaPlayerBean.MediaPlayerBean.PerdescBean perdesc;
    /**
     * The list backing the rows. It must be non-null, because getItemCount reads its size.
     */
    private List<DMediaPlayerBean.MediaPlayerBean.CorrelationBean.CorrelationRecord> record;

    private ArrayList<DMediaPlayerBean.MediaPlayerBean.GatherBean.GatherListbean.RecommendVideoBean> recommend;

    /**
     * Same effect as the overload below; the two differ only in which player activity type they
     * accept.
     */
    public PerdescAdapter(YoumiMediaPlayerActivity youmiMediaPlayerActivity, List<DMediaPlayerBean.MediaPlayerBean.CorrelationBean.CorrelationRecord> record) {
        this.mActivity = youmiMediaPlayerActivity;
        this.record = record;
    }

    public PerdescAdapter(NewYoumiMediaPlayerActivity newYoumiMediaPlayerActivity, List<DMediaPlayerBean.MediaPlayerBean.CorrelationBean.CorrelationRecord> record) {
        this.mActivity = newYoumiMediaPlayerActivity;
        this.record = record;
    }

    /**
     * Must be called before the list is first laid out, or rows already bound will not respond to
     * taps until they are rebound.
     */
    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false lets the row take the RecyclerView's layout
        // params while RecyclerView performs the attach itself.
        ViewHolder holder = new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.home_page_basicsubject_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is taken at tap time, so it stays correct after items shift
                    // without a rebind.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }

            });
        }
        // Fetching the record once keeps every field below reading from the same element.
        DMediaPlayerBean.MediaPlayerBean.CorrelationBean.CorrelationRecord correlationRecord = record.get(position);
        // The placeholder shows until the thumbnail arrives, and dontAnimate makes the swap
        // immediate.
        Glide.with(mActivity)
                .load(correlationRecord.getImage())
                .placeholder(R.drawable.image_youmi_ft)
                .dontAnimate()
                .into(holder.iv_thumb);


        // A null title hides the view; an empty string keeps it visible and blank. Setting
        // visibility in both branches keeps recycled rows from carrying the previous item's state.
        if (correlationRecord.getTitle() != null) {
            holder.tv_title.setVisibility(View.VISIBLE);
            holder.tv_title.setText(correlationRecord.getTitle());
        } else {
            holder.tv_title.setVisibility(View.GONE);
        }

        if (correlationRecord.getShort_title() != null) {
            holder.tv_subtitle.setVisibility(View.VISIBLE);
            holder.tv_subtitle.setText(correlationRecord.getAuthor_title());
        } else {
            holder.tv_subtitle.setVisibility(View.GONE);
        }

        // TextUtils.isEmpty treats both null and an empty URL as no badge. The second Glide load
        // runs only for a real URL.
        if (TextUtils.isEmpty(correlationRecord.getViplogo())) {
            holder.iv_viplogo.setVisibility(View.GONE);
        } else {
            holder.iv_viplogo.setVisibility(View.VISIBLE);
            Glide.with(mActivity)
                    .load(correlationRecord.getViplogo()).into(holder.iv_viplogo);
        }
        if (correlationRecord.getShort_title() != null) {
            holder.tv_price.setVisibility(View.VISIBLE);
            holder.tv_price.setText(correlationRecord.getPrice());
        } else {
            holder.tv_price.setVisibility(View.GONE);
        }

        // The switch handles tag counts 0 to 3, and each case sets all three slots.
        if (correlationRecord.getTags() != null) {
            // For example, a list of two tags shows slots 1 and 2 with tags 0 and 1 and hides slot
            // 3. The cast to CharSequence means each element must be a String or other
            // CharSequence at run time, or a ClassCastException is thrown.
            switch (correlationRecord.getTags().size()) {
                case 0:
                    holder.tv_arrtag1.setVisibility(View.GONE);
                    holder.tv_arrtag2.setVisibility(View.GONE);
                    holder.tv_arrtag3.setVisibility(View.GONE);
                    break;
                // One tag fills only the first slot and hides the other two.
                case 1:
                    holder.tv_arrtag1.setVisibility(View.VISIBLE);
                    holder.tv_arrtag1.setText((CharSequence) correlationRecord.getTags().get(0));
                    holder.tv_arrtag2.setVisibility(View.GONE);
                    holder.tv_arrtag3.setVisibility(View.GONE);
                    break;
                case 2:
                    holder.tv_arrtag1.setVisibility(View.VISIBLE);
                    holder.tv_arrtag1.setText((CharSequence) correlationRecord.getTags().get(0));
                    holder.tv_arrtag2.setVisibility(View.VISIBLE);
                    holder.tv_arrtag2.setText((CharSequence) correlationRecord.getTags().get(1));
                    holder.tv_arrtag3.setVisibility(View.GONE);
                    break;
                // Three tags fill every slot in list order.
                case 3:
                    holder.tv_arrtag1.setVisibility(View.VISIBLE);
                    holder.tv_arrtag1.setText((CharSequence) correlationRecord.getTags().get(0));
                    holder.tv_arrtag2.setVisibility(View.VISIBLE);
                    holder.tv_arrtag2.setText((CharSequence) correlationRecord.getTags().get(1));
                    holder.tv_arrtag3.setVisibility(View.VISIBLE);
                    holder.tv_arrtag3.setText((CharSequence) correlationRecord.getTags().get(2));
                    break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // Reads the list passed to whichever constructor was used.
        return record.size();
    }

    /**
     * Holds the row's children. iv_thumb is a RatioImageView, and the three tv_arrtag views are
     * the fixed tag slots filled by the switch in onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RatioImageView iv_thumb;
        private ImageView iv_viplogo, iv_tag;
        private TextView tv_title, tv_subtitle, tv_price, tv_arrtag1, tv_arrtag2,tv_arrtag3;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_thumb = (RatioImageView) itemView.findViewById(R.id.iv_thumb);
            iv_viplogo = (ImageView) itemView.findViewById(R.id.iv_viplogo);
            iv_tag = (ImageView) itemView.findViewById(R.id.iv_tag);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_subtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
            tv_price = (TextView) itemView.findViewById(R.id.tv_price);
            tv_arrtag1 = (TextView) itemView.findViewById(R.id.tv_arrtag1);
            tv_arrtag2 = (TextView) itemView.findViewById(R.id.tv_arrtag2);
            tv_arrtag3 = (TextView) itemView.findViewById(R.id.tv_arrtag3);
        }
    }

    /**
     * Reports the clicked row view and its layout position at tap time.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

}
