/*
 * Shows tutors in a RecyclerView with single selection. Each item shows an avatar and a title, and
 * the tapped item is drawn with a highlight color on its name and avatar border. isClicks holds
 * one flag per record, all false at construction. A click clears every flag, sets the tapped one,
 * rebinds all items and then passes the item's views and position to the registered listener.
 */
package com.brilatec.ui.adapter.updateadapter;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilatec.ui.R;
import com.brilatec.ui.beans.updatebeans.VariousColumnBean;
import com.brilatec.ui.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class WinChinaTutorAdapter extends RecyclerView.Adapter<WinChinaTutorAdapter.ViewHolder> {

    private FragmentActivity mActivity;
    private List<VariousColumnBean.RBean.TutorlistBean.RecordBeanXXXX> record;
    private OnItemViewClickListener mOnItemViewClickListener;
    /**
     * These flags are parallel to record by index and sized once in the constructor. Indexing them
     * by position assumes the record list keeps its length afterwards.
     */
    private List<Boolean> isClicks;

    public WinChinaTutorAdapter(FragmentActivity activity, List<VariousColumnBean.RBean.TutorlistBean.RecordBeanXXXX> record) {
        this.mActivity = activity;
        this.record = record;
        isClicks = new ArrayList<>();
        for (int i = 0; i < record.size(); i++) {
            isClicks.add(false);
        }
    }

    public void setmOnItemViewClickListener(OnItemViewClickListener mOnItemViewClickListener) {
        this.mOnItemViewClickListener = mOnItemViewClickListener;
    }

    /**
     * 点击item中的控件回调接口
     */
    public interface OnItemViewClickListener {
        void onItemViewClick(View view, TextView tv_tutor_name, CircleImageView civ_tutor_header, int postion);
    }

    @Override
    public WinChinaTutorAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.tutorlist_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final WinChinaTutorAdapter.ViewHolder holder, final int position) {
        // The click handler is attached only when a listener was registered before this item was
        // bound. Setting the listener later affects only items bound after that.
        if (mOnItemViewClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    for (int i = 0; i < isClicks.size(); i++) {
                        isClicks.set(i, false);
                    }
                    // position is the one captured at bind time. notifyDataSetChanged rebinds
                    // every item, so the previously selected item loses its highlight.
                    isClicks.set(position, true);
                    notifyDataSetChanged();
                    mOnItemViewClickListener.onItemViewClick(holder.itemView, holder.tv_tutor_name, holder.civ_tutor_header, position);
                }
            });
        }
        Glide.with(mActivity).load(record.get(position).getImage()).placeholder(R.drawable.fragment_mine_login_no)
                .dontAnimate().into(holder.civ_tutor_header);
        holder.tv_tutor_name.setText(record.get(position).getTitle());
        if (isClicks.get(position)) {
            holder.tv_tutor_name.setTextColor(Color.parseColor("#FF7B01"));
            holder.civ_tutor_header.setBorderColor(Color.parseColor("#FF7B01"));
        } else {
            // Both colors are set in each branch because a recycled holder may still carry the
            // highlight. A border color of 0 is fully transparent, which hides the border.
            holder.tv_tutor_name.setTextColor(Color.parseColor("#333333"));
            holder.civ_tutor_header.setBorderColor(0);
        }
    }

    @Override
    public int getItemCount() {
        return record.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        CircleImageView civ_tutor_header;
        TextView tv_tutor_name;

        public ViewHolder(View itemView) {
            super(itemView);
            civ_tutor_header = (CircleImageView) itemView.findViewById(R.id.civ_tutor_header);
            tv_tutor_name = (TextView) itemView.findViewById(R.id.tv_tutor_name);
        }
    }
}
