/*
 * Shows favourites in a RecyclerView, each with a thumbnail, an optional VIP logo and a title, and
 * opens the matching page when a row is tapped. setData stores the list and notifies the view.
 * onCreateViewHolder inflates fav_log_item, and its holder finds the views by id. onBindViewHolder
 * loads both images through Glide and attaches the click handler.
 */
package com.brilatec.ui.adapter.updateadapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilatec.ui.R;
import com.brilatec.ui.beans.updatebeans.PersonalInfoBean;
import com.brilatec.ui.util.InstanceUI;
import com.brilatec.ui.view.NoDoubleClickListener;
import com.brilatec.ui.view.RatioImageView;

import java.util.List;

public class FavAdapter extends RecyclerView.Adapter<FavAdapter.ViewHolder> {
    private List<PersonalInfoBean.RBean.FavBean.ListsBeanX> lists;
    private FragmentActivity activity;

    public FavAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public FavAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false gives the item layout params from
        // the parent, while RecyclerView adds the view itself.
        ViewHolder holder = new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.fav_log_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final PersonalInfoBean.RBean.FavBean.ListsBeanX listsBeanX = lists.get(position);
        Glide.with(activity).load(listsBeanX.getLimage()).placeholder(R.drawable.image_youmi_ft).into(holder.iv_thumb);
        // A null or empty viplogo hides the logo. Both branches set visibility because holders are
        // recycled between rows.
        if (TextUtils.isEmpty(listsBeanX.getViplogo())) {
            holder.iv_viplogo.setVisibility(View.GONE);
        } else {
            holder.iv_viplogo.setVisibility(View.VISIBLE);
            Glide.with(activity).load(listsBeanX.getViplogo()).into(holder.iv_viplogo);
        }
        holder.tv_title.setText(listsBeanX.getTitle());
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                String type = listsBeanX.getType();
                String id = listsBeanX.getId();
                String detailurl = listsBeanX.getDetailurl();
                String title = listsBeanX.getTitle();
                // Rows with a null or empty type do nothing on tap. The others jump with an empty
                // jumpsort and with isbuy and isover both false.
                if (!TextUtils.isEmpty(type)) {
                    InstanceUI.jumpPage(activity, type, id, "", detailurl, false, false);
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        // lists must be set through setData before the adapter is attached, because its size is
        // read without a check.
        return lists.size();
    }

    public void setData(List<PersonalInfoBean.RBean.FavBean.ListsBeanX> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private RatioImageView iv_thumb;
        private ImageView iv_viplogo;
        private TextView tv_tag;
        private LinearLayout ll_mask;
        private TextView tv_title;
        private TextView tv_subtitle;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_thumb = (RatioImageView) itemView.findViewById(R.id.iv_thumb);
            iv_viplogo = (ImageView) itemView.findViewById(R.id.iv_viplogo);
            tv_tag = (TextView) itemView.findViewById(R.id.tv_tag);
            ll_mask = (LinearLayout) itemView.findViewById(R.id.ll_mask);
            tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_subtitle = (TextView) itemView.findViewById(R.id.tv_subtitle);
            // The mask and the subtitle are hidden once per holder, and this adapter never shows
            // them again.
            ll_mask.setVisibility(View.GONE);
            tv_subtitle.setVisibility(View.GONE);
        }
    }
}
