/*
 * Fills pastdesc_item rows from the old-show records. Each row shows a Glide-loaded cover with a
 * placeholder, a title and subtitle that are hidden only when null, and a VIP logo shown only when
 * its URL is not empty. An optional click listener reports the row view and its current layout
 * position. The record list is kept by reference and supplies both the row count and each row's
 * data.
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

import java.util.List;

public class OldShowAdapter extends RecyclerView.Adapter<OldShowAdapter.ViewHolder> {

    private FragmentActivity mActivity;
    private List<VariousColumnBean.RBean.OldShowBean.RecordBeanXX> record;

    public OldShowAdapter(FragmentActivity activity, List<VariousColumnBean.RBean.OldShowBean.RecordBeanXX> record) {
        this.mActivity = activity;
        this.record = record;
    }

    /**
     * The listener stays null until it is set, and while it is null, onBindViewHolder attaches no
     * click handler.
     */
    private OnItemClickLitener mOnItemClickLitener;

    /**
     * Only rows bound after this call receive a click handler.
     */
    public void setOnItemClickLitener(OnItemClickLitener OnItemClickLitener) {
        this.mOnItemClickLitener = OnItemClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.pastdesc_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The position comes from getLayoutPosition inside onClick, so it reflects the row's place
        // when tapped, not when it was bound.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);

                }
            });
        }
        // dontAnimate skips Glide's default transition when the image replaces the placeholder.
        Glide.with(mActivity).load(record.get(position).getImage())
                .placeholder(R.drawable.image_youmi_ft).dontAnimate().into(holder.iv_image);

        // Visibility is set in both branches because holders are reused. An empty title is still
        // shown, since only null hides it.
        if (record.get(position).getTitle() != null) {
            holder.tv_title.setVisibility(View.VISIBLE);
            holder.tv_title.setText(record.get(position).getTitle());
        } else {
            holder.tv_title.setVisibility(View.GONE);
        }
        // The subtitle follows the same rule: hidden only when getSubtitle returns null.
        if (record.get(position).getSubtitle() != null) {
            holder.tv_subtitle.setVisibility(View.VISIBLE);
            holder.tv_subtitle.setText(record.get(position).getSubtitle());
        } else {
            holder.tv_subtitle.setVisibility(View.GONE);
        }
        // TextUtils.isEmpty hides the logo for both null and "".
        if (TextUtils.isEmpty(record.get(position).getViplogo())) {
            holder.iv_viplogo.setVisibility(View.GONE);
        } else {
            holder.iv_viplogo.setVisibility(View.VISIBLE);
            Glide.with(mActivity).load(record.get(position).getViplogo()).into(holder.iv_viplogo);
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the record list's size, with no extra rows.
        return record.size();
    }

    /**
     * The four child views are found once, when the holder is created.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title, tv_subtitle;
        private ImageView iv_image;
        private ImageView iv_viplogo;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_viplogo = (ImageView) itemView
                    .findViewById(R.id.iv_viplogo);
            iv_image = (ImageView) itemView
                    .findViewById(R.id.iv_image);
            tv_title = (TextView) itemView
                    .findViewById(R.id.tv_title);
            tv_subtitle = (TextView) itemView
                    .findViewById(R.id.tv_subtitle);
        }
    }

    /**
     * Called with the tapped row's root view and its layout position.
     */
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
