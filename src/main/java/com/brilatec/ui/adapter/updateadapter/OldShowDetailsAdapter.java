/*
 * Fills gather_all_item rows from the old-show records, so they look like the member detail rows
 * but without tags. Each row shows a cover image, title, subtitle and an optional VIP logo. The
 * tag flow layout is always hidden, and the divider is made invisible under the last row. A click
 * listener, if set before binding, gets the row view and its position at click time.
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
import com.brilatec.ui.view.SingleFlowLayout;

import java.util.List;

public class OldShowDetailsAdapter extends RecyclerView.Adapter<OldShowDetailsAdapter.ViewHolder>{

    private FragmentActivity mActivity;
    private List<VariousColumnBean.RBean.OldShowBean.RecordBeanXX> record;

    /**
     * The record list is kept by reference, and every bind and the row count read it directly.
     */
    public OldShowDetailsAdapter(FragmentActivity activity, List<VariousColumnBean.RBean.OldShowBean.RecordBeanXX> record) {
        this.mActivity = activity;
        this.record = record;
    }

    private OnItemClickLitener mOnItemClickLitener;

    /**
     * The listener has to be set before binding, because handlers are attached only in
     * onBindViewHolder.
     */
    public void setOnItemClickLitener(OnItemClickLitener OnItemClickLitener) {
        this.mOnItemClickLitener = OnItemClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.
                from(mActivity).inflate(R.layout.gather_all_item, parent, false));

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reading the layout position at click time keeps the reported index matched
                    // to the row's current place in the list.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);

                }
            });
        }

        // Without dontAnimate, Glide uses its default transition when replacing the placeholder.
        Glide.with(mActivity).load(record.get(position).getImage()).
                placeholder(R.drawable.image_youmi_ft).into(holder.iv_image);
        // The title and subtitle are set directly, with no null checks or visibility changes.
        holder.tv_title.setText(record.get(position).getTitle());
        holder.tv_sub_title.setText(record.get(position).getSubtitle());
        // The shared layout has a tag area, but these records bind no tags, so it is hidden on
        // every row.
        holder.ll_addview.setVisibility(View.GONE);

        // For example, with 4 records, only position 3 hides the divider; INVISIBLE keeps the row
        // height the same.
        if (position == record.size() - 1) {
            holder.lines.setVisibility(View.INVISIBLE);
        } else {
            holder.lines.setVisibility(View.VISIBLE);
        }

        // A null or empty logo URL hides the logo. Otherwise it is shown and loaded, which also
        // resets any hiding left over from a reused holder.
        if (TextUtils.isEmpty(record.get(position).getViplogo())) {
            holder.iv_viplogo.setVisibility(View.GONE);
        } else {
            holder.iv_viplogo.setVisibility(View.VISIBLE);
            Glide.with(mActivity).load(record.get(position).getViplogo()).into(holder.iv_viplogo);
        }
    }

    @Override
    public int getItemCount() {
        return record.size();
    }

    /**
     * The views are looked up once here. ll_addview is kept only so that binding can hide it.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_image, iv_viplogo;
        private View lines;
        private SingleFlowLayout ll_addview;
        private TextView tv_title, tv_sub_title;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_viplogo = (ImageView) itemView
                    .findViewById(R.id.iv_viplogo);
            lines = itemView
                    .findViewById(R.id.lines);
            ll_addview = (SingleFlowLayout) itemView
                    .findViewById(R.id.ll_addview);
            iv_image = (ImageView) itemView
                    .findViewById(R.id.iv_image);
            tv_title = (TextView) itemView
                    .findViewById(R.id.tv_title);
            tv_sub_title = (TextView) itemView
                    .findViewById(R.id.tv_sub_title);
        }
    }


    /**
     * Receives the tapped row view and its layout position.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
