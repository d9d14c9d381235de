/*
 * Fills a RecyclerView with latest-issue records using the gather_all_item row, showing an image,
 * a title, a subtitle and an optional VIP badge, with a divider under every row but the last. It
 * holds the caller's list by reference. Clicks go to an optional listener along with the row's
 * current layout position. The row's add-view area is hidden on every bind.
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
import com.brilatec.ui.view.SingleFlowLayout;

import java.util.List;

public class LatestIssueDetailsAdapter  extends RecyclerView.Adapter<LatestIssueDetailsAdapter.ViewHolder> {

    private List<VariousColumnBean.RBean.LatestIssueBean.RecordBeanX> record;
    private FragmentActivity mActivity;



    public LatestIssueDetailsAdapter(FragmentActivity activity, List<VariousColumnBean.RBean.LatestIssueBean.RecordBeanX> record) {
        this.mActivity = activity;
        this.record = record;
    }
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    /**
     * Must be set before rows are bound, because onBindViewHolder attaches a click handler only
     * when this is non-null.
     */
    private OnItemClickLitener mOnItemClickLitener;

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LatestIssueDetailsAdapter.ViewHolder holder = new LatestIssueDetailsAdapter.ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.gather_all_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the row is clicked, so the callback gets the row's
                    // current position, not the one it had when it was bound.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });
        }
        // Glide.with(mActivity) scopes the load to the activity, and the placeholder stays until
        // the image arrives.
        Glide.with(mActivity).load(record.get(position).getImage()).placeholder(R.drawable.image_youmi_ft).into(holder.iv_image);
        // Title and subtitle are set without a null check, so a missing value leaves the text
        // empty while the view stays visible.
        holder.tv_title.setText(record.get(position).getTitle());
        holder.tv_sub_title.setText(record.get(position).getSubtitle());

        // Hidden on every bind, so the flow layout never shows in this list.
        holder.ll_addview.setVisibility(View.GONE);

        // The last row hides its divider. With 5 records, position 4 gets INVISIBLE and positions
        // 0 to 3 get VISIBLE. INVISIBLE keeps the divider's space, so the row height doesn't
        // change. The else branch is needed because a recycled holder may come from the last row.
        if(position == record.size()-1){
            holder.lines.setVisibility(View.INVISIBLE);
        }else{
            holder.lines.setVisibility(View.VISIBLE);
        }

        // A null or empty logo hides the badge. Otherwise the badge is shown and loaded with no
        // placeholder.
        if (TextUtils.isEmpty(record.get(position).getViplogo())) {
            holder.iv_viplogo.setVisibility(View.GONE);
        } else {
            holder.iv_viplogo.setVisibility(View.VISIBLE);
            Glide.with(mActivity)
                    .load(record.get(position).getViplogo())
                    .into(holder.iv_viplogo);
        }
    }
        @Override
    public int getItemCount() {
        return record.size();
    }
    /**
     * Caches one row's child views. ll_addview is cast to SingleFlowLayout and iv_image to
     * RatioImageView, so the inflated layout must contain those types or the casts throw.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_viplogo;
        private RatioImageView iv_image;
        private TextView tv_title;
        private TextView tv_sub_title;
        private View lines;
        private SingleFlowLayout ll_addview;


        public ViewHolder(View itemView) {
            super(itemView);
            iv_viplogo = (ImageView) itemView.findViewById(R.id.iv_viplogo);
            lines = (View) itemView.findViewById(R.id.lines);
            ll_addview = (SingleFlowLayout) itemView.findViewById(R.id.ll_addview);

            iv_image = (RatioImageView) itemView.findViewById(R.id.iv_image);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_sub_title = (TextView) itemView.findViewById(R.id.tv_sub_title);

        }
    }

}
