/*
 * Shows a list of member entries in a RecyclerView, each with an icon and a title, and opens the
 * entry's detail page on tap. setData replaces the backing list and triggers a full rebind.
 * onBindViewHolder loads the icon with Glide and attaches a click listener that starts the
 * container activity hosting QiFuDingDanWebFragment with the entry's detail URL.
 */
package com.brilatec.ui.fragment.mine;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.BrilatecContainerActivity;
import com.brilatec.ui.beans.updatebeans.PersonalInfoBean;
import com.brilatec.ui.fragment.QiFuDingDanWebFragment;
import com.brilatec.ui.view.NoDoubleClickListener;

import java.util.List;

public class QiFuAdapter extends RecyclerView.Adapter<QiFuAdapter.ViewHolder> {
    private FragmentActivity activity;
    /**
     * Holds the list reference as passed in, with no copy made, so changes made elsewhere show up
     * after the next notify.
     */
    private List<PersonalInfoBean.RBean.MembersListBean> lists;

    public QiFuAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.mine_qifu_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Captured as final so the click listener opens the entry that was bound at this position.
        final PersonalInfoBean.RBean.MembersListBean membersBean = lists.get(position);
        Glide.with(activity)
                .load(membersBean.getIcon())
                .placeholder(R.drawable.qifu_order)
                .into(holder.iv_order);
        holder.tv_main_title.setText(membersBean.getTitle());
        //订单 活动详情
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Intent coupon = new Intent(activity, BrilatecContainerActivity.class);
                coupon.putExtra("key.fragmentClass", QiFuDingDanWebFragment.class);
                coupon.putExtra("WEBURL", membersBean.getDetailurl());
                activity.startActivity(coupon);
            }
        });
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    /**
     * notifyDataSetChanged rebinds every visible row, because there is no per-item diff.
     */
    public void setData(List<PersonalInfoBean.RBean.MembersListBean> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    /**
     * Looks up both child views once per holder, so onBindViewHolder avoids repeated findViewById
     * calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_order;
        private TextView tv_main_title;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_order = (ImageView) itemView.findViewById(R.id.iv_order);
            tv_main_title = (TextView) itemView.findViewById(R.id.tv_main_title);
        }
    }
}
