/*
 * RecyclerView adapter that binds each home-page "the new" entry into a home_page_thenew_item
 * cell. Glide loads the cover over a placeholder without a transition, and the title and subtitle
 * are set. A VIP badge is shown and loaded only when the entry has a non-empty viplogo.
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
import com.brilatec.ui.beans.updatebeans.HomePageBean;

import java.util.List;

/**
 * "The new" items as image cells in the home_page_thenew_item layout, as the home page's block
 * shows them.
 */
public class TheNewAdapter extends RecyclerView.Adapter<TheNewAdapter.ViewHolder> {

    /**
     * The list is held by reference; getItemCount and binding both read it directly.
     */
    private List<HomePageBean.RBean.RecordBean.ListsBean> record;
    private FragmentActivity mActivity;

    public TheNewAdapter(FragmentActivity activity, List<HomePageBean.RBean.RecordBean.ListsBean> record) {
        this.mActivity = activity;
        this.record = record;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The cell is inflated against the parent without attaching it, so the RecyclerView can
        // add it itself with the right layout params.
        return new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.home_page_thenew_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HomePageBean.RBean.RecordBean.ListsBean item = record.get(position);
        // dontAnimate shows the loaded cover without Glide's transition from the placeholder.
        Glide.with(mActivity).load(item.getImage()).placeholder(R.drawable.image_youmi_ft).dontAnimate().into(holder.iv_image);
        holder.tv_title.setText(item.getTitle());
        holder.tv_subtitle.setText(item.getSubtitle());
        // Both branches set visibility because holders are recycled; without the GONE branch, a
        // cell that once showed a badge would keep it for an entry whose viplogo is empty or null.
        if (!TextUtils.isEmpty(item.getViplogo())) {
            holder.iv_viplogo.setVisibility(View.VISIBLE);
            Glide.with(mActivity).load(item.getViplogo()).into(holder.iv_viplogo);
        } else {
            holder.iv_viplogo.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return record.size();
    }

    /**
     * Finds the four views once per inflated cell, so binding does no findViewById calls.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_image, iv_viplogo;
        private TextView tv_title, tv_subtitle;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_image = (ImageView) itemView.findViewById(R.id.iv_image);
            iv_viplogo = (ImageView) itemView.findViewById(R.id.iv_viplogo);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_subtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
        }
    }
}
