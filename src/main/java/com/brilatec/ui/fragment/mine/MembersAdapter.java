/*
 * Shows a list of membership entries, each with an icon, a colored title and a subtitle, and opens
 * the entry's target page when tapped. setData replaces the whole list and refreshes the view.
 * onCreateViewHolder inflates a row and caches its views in a ViewHolder, and onBindViewHolder
 * fills that row from the bean at the given position.
 */
package com.brilatec.ui.fragment.mine;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilatec.ui.R;
import com.brilatec.ui.beans.updatebeans.PersonalInfoBean;
import com.brilatec.ui.util.InstanceUI;
import com.brilatec.ui.view.NoDoubleClickListener;

import java.util.List;

class MembersAdapter extends RecyclerView.Adapter<MembersAdapter.ViewHolder> {

    private FragmentActivity activity;
    /**
     * This field stays null until setData is called, and both getItemCount and onBindViewHolder
     * read it.
     */
    private List<PersonalInfoBean.RBean.MembersListBean> lists;

    public MembersAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.mine_vip_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The bean is final so that the click listener sees the item bound to this row.
        final PersonalInfoBean.RBean.MembersListBean membersBean = lists.get(position);

        Glide.with(activity).load(membersBean.getIcon()).into(holder.iv_cengzhangse);
        holder.tv_main_title.setText(membersBean.getTitle());
        // The style color string must be a format Color.parseColor accepts, such as "#RRGGBB", or
        // binding the row throws.
        holder.tv_main_title.setTextColor(Color.parseColor(membersBean.getStyle_color()));
        holder.tv_date.setText(membersBean.getMoretitle());

        // NoDoubleClickListener calls onNoDoubleClick in place of onClick. The target page is
        // chosen by the entry's type, id and detail URL through InstanceUI.jumpPage.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                InstanceUI.jumpPage(activity, membersBean.getType(), membersBean.getId(), null, membersBean.getDetailurl(), false, false);
            }
        });
    }

    @Override
    public int getItemCount() {
        // setData must run before the RecyclerView asks for the count, because lists.size() is
        // read directly.
        return lists.size();
    }

    /**
     * The caller's list is kept by reference, and the whole data set is reported as changed, with
     * no per-item updates.
     */
    public void setData(List<PersonalInfoBean.RBean.MembersListBean> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_date;
        private TextView tv_main_title;
        private ImageView iv_cengzhangse;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_cengzhangse = (ImageView) itemView.findViewById(R.id.iv_cengzhangse);
            tv_date = (TextView) itemView.findViewById(R.id.tv_date);
            tv_main_title = (TextView) itemView.findViewById(R.id.tv_main_title);
        }
    }
}
