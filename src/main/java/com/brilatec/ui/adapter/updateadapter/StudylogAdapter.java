/*
 * Shows a learner's study-log entries as a RecyclerView grid or list, each row with a thumbnail,
 * an optional VIP badge, an optional percent mask, a title and a total count. The caller hands in
 * the data through setData, which replaces the list and redraws every row. onBindViewHolder fills
 * a cached ViewHolder from the entry at that position and attaches a click handler that passes the
 * entry's type, id, detail URL and purchase flag to InstanceUI.jumpPage.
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

            public class StudylogAdapter extends RecyclerView.Adapter<StudylogAdapter.ViewHolder>{
    private FragmentActivity activity;
   /**
    * Null until setData runs, so setData must be called before the RecyclerView first asks
    * getItemCount or binds a row.
    */
   private List<PersonalInfoBean.RBean.StudylogBean.ListsBean> lists;
    public StudylogAdapter(FragmentActivity activity) {
        this.activity = activity;
    }
    @Override
    public StudylogAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Inflating against the parent with attachToRoot false gives the row the parent's layout
      // params while leaving it to the RecyclerView to attach the view.
      final ViewHolder holder = new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.study_log_item,parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Declared final so the anonymous click listener below captures the entry bound here; a
        // later click acts on this entry even if the list has changed since.
        final PersonalInfoBean.RBean.StudylogBean.ListsBean listsBean = lists.get(position);
        // Glide.with(activity) ties the load to the activity's lifecycle, and the placeholder
        // shows while the image loads or when there is no image.
        Glide.with(activity).load(listsBean.getImage()).placeholder(R.drawable.image_youmi_ft).into(holder.iv_thumb);
        // Every optional field sets visibility in both branches because holders are recycled;
        // without the GONE branch, a row with no VIP logo would keep the logo from the row that
        // last used this holder.
        if (TextUtils.isEmpty(listsBean.getViplogo())){
            holder.iv_viplogo.setVisibility(View.GONE);
        }else{
            holder.iv_viplogo.setVisibility(View.VISIBLE);
            Glide.with(activity).load(listsBean.getViplogo()).into(holder.iv_viplogo);
        }
        // TextUtils.isEmpty treats null and "" alike, so the mask layout with its tag text appears
        // only when a non-empty percent string is present.
        if (TextUtils.isEmpty(listsBean.getPercent())){
            holder.ll_mask.setVisibility(View.GONE);
        }else{
            holder.ll_mask.setVisibility(View.VISIBLE);
            holder.tv_tag.setText(listsBean.getPercent());
        }
        if (TextUtils.isEmpty(listsBean.getTitle())){
            holder.tv_title.setVisibility(View.GONE);
        }else{
            holder.tv_title.setVisibility(View.VISIBLE);
            holder.tv_title.setText(listsBean.getTitle());
        }
        if (TextUtils.isEmpty(listsBean.getTotalnum())){
            holder.tv_subtitle.setVisibility(View.GONE);
        }else{
            holder.tv_subtitle.setVisibility(View.VISIBLE);
            holder.tv_subtitle.setText(listsBean.getTotalnum());
        }
        // A new listener is set on each bind and replaces the one from the holder's previous row.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                String type = listsBean.getType();
                String id = listsBean.getId();
                String detailurl = listsBean.getDetailurl();
                String title = listsBean.getTitle();
                boolean isbuy = listsBean.isIsbuy();
                // The fourth argument is always an empty string and the last is always false; only
                // the other values come from the entry.
                InstanceUI.jumpPage(activity,type,id,"",detailurl,isbuy,false);
            }
        });
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }
/**
 * Swaps in the new list and calls notifyDataSetChanged, so every visible row is rebound rather
 * than only the changed ones.
 */
public void setData(List<PersonalInfoBean.RBean.StudylogBean.ListsBean> lists){
    this.lists = lists;
    notifyDataSetChanged();
}
     /**
      * Looks up the row's child views once per inflation so binds do not repeat findViewById.
      */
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
        }
    }
}
