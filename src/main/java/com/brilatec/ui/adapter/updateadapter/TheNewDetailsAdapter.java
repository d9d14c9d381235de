/*
 * RecyclerView adapter that shows the "the new" entries in the gather_all_item row layout. It sets
 * the cover, title and subtitle, and always hides the row's extra container and VIP badge. The
 * divider shows under every row except the last.
 */
package com.brilatec.ui.adapter.updateadapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilatec.ui.R;
import com.brilatec.ui.beans.updatebeans.HomePageBean;

import java.util.List;

/**
 * "The new" items as rows in the gather_all_item layout; the last row hides its divider.
 */
public class TheNewDetailsAdapter extends RecyclerView.Adapter<TheNewDetailsAdapter.ViewHolder> {

    private List<HomePageBean.RBean.RecordBean.ListsBean> record;
    private FragmentActivity mActivity;

    public TheNewDetailsAdapter(FragmentActivity activity, List<HomePageBean.RBean.RecordBean.ListsBean> record) {
        this.mActivity = activity;
        this.record = record;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.gather_all_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HomePageBean.RBean.RecordBean.ListsBean item = record.get(position);
        // The placeholder shows until the cover loads, including while a recycled row waits for
        // its new image.
        Glide.with(mActivity).load(item.getImage()).placeholder(R.drawable.image_youmi_ft).into(holder.iv_image);
        holder.tv_title.setText(item.getTitle());
        holder.tv_sub_title.setText(item.getSubtitle());
        // The shared layout's ll_addview and badge are hidden on every bind, since this list never
        // fills them.
        holder.ll_addview.setVisibility(View.GONE);
        holder.iv_viplogo.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the last row the same height as the others. For
        // example, with 5 entries only position 4 hides its line, and a row rebound at any other
        // position gets its line back.
        holder.lines.setVisibility(position == record.size() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return record.size();
    }

    /**
     * Finds the row's views once per inflated row and keeps them for rebinding.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_image, iv_viplogo;
        private View lines, ll_addview;
        private TextView tv_title, tv_sub_title;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            iv_viplogo = (ImageView) itemView.findViewById(R.id.iv_viplogo);
            lines = itemView.findViewById(R.id.lines);
            ll_addview = itemView.findViewById(R.id.ll_addview);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_sub_title = (TextView) itemView.findViewById(R.id.tv_sub_title);
        }
    }
}
