/*
 * Shows tutors as a horizontal-style RecyclerView of avatars and names where tapping one marks it
 * selected. A Boolean list parallel to the tutor list records which entry is selected, and
 * onBindViewHolder colors the name and avatar border from that flag. Callers choose between two
 * callbacks: OnItemClickLitener reports the current layout position, and OnItemViewClickListener
 * also updates the selection, rebinds all rows and hands over the row's name view and avatar.
 */
package com.brilatec.ui.adapter.updateadapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.YoumiMediaPlayerActivity;
import com.brilatec.ui.beans.updatebeans.DMediaPlayerBean;
import com.brilatec.ui.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class TutorlistAdapter extends RecyclerView.Adapter<TutorlistAdapter.ViewHolder> {
    private List<DMediaPlayerBean.MediaPlayerBean.Tutordescbean.Totorlistbean> tutorlist;
    private Activity mActivity;
    /**
     * One flag per tutor, all false at construction; after a click with the item-view listener
     * set, exactly one is true. Its size is fixed here, so the tutor list must not grow afterward
     * or isClicks.get(position) would go out of range.
     */
    private List<Boolean> isClicks;
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
    private OnItemClickLitener mOnItemClickLitener;
    /**
     * The tutor list must be non-null, since its size is read here and by getItemCount.
     */
    public TutorlistAdapter(YoumiMediaPlayerActivity youmiMediaPlayerActivity, List<DMediaPlayerBean.MediaPlayerBean.Tutordescbean.Totorlistbean> tutorlist) {
        this.mActivity = youmiMediaPlayerActivity;
        this.tutorlist = tutorlist;
        isClicks = new ArrayList<>();
        for (int i = 0; i < tutorlist.size(); i++) {
            isClicks.add(false);
        }
    }

    public interface OnItemViewClickListener{
        void onItemViewClick(View view, TextView tv, CircleImageView circleImageView,int position);
    }
    private OnItemViewClickListener mOnItemViewClickListener;
    public void setmOnItemViewClickListener(OnItemViewClickListener mOnItemViewClickListener) {
        this.mOnItemViewClickListener = mOnItemViewClickListener;
    }
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.tutorlist_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Reads getLayoutPosition at click time rather than capturing position, so the reported
        // index matches where the row sits when tapped.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });
        }
        Glide.with(mActivity)
                .load(tutorlist.get(position).getAuthoravatar())
                .placeholder(R.drawable.fragment_mine_login_no)
                .dontAnimate()
                .into(holder.civ_tutor_header);
        holder.tv_tutor_name.setText(tutorlist.get(position).getAuthornameraw());
        // Both branches set name color and border because holders are recycled and would otherwise
        // keep the previous row's highlight.
        if (isClicks.get(position)) {
            holder.tv_tutor_name.setTextColor(Color.parseColor("#FF7B01"));
            holder.civ_tutor_header.setBorderColor(Color.parseColor("#FF7B01"));
        } else {
            holder.tv_tutor_name.setTextColor(Color.parseColor("#333333"));
            // A border color of 0 is fully transparent, so the unselected avatar shows no visible
            // ring.
            holder.civ_tutor_header.setBorderColor(0);
        }
        // This listener is set after the one above on the same itemView, so when both listeners
        // are registered only this one fires and onItemClick is never called.
        if (mOnItemViewClickListener != null){
            //点击后只选中当前条目
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clears every flag and then sets this row's: tapping row 2 of 4 leaves
                    // [false, false, true, false].
                    for (int i = 0; i < isClicks.size(); i++) {
                        isClicks.set(i,false);
                    }
                    // Uses the position captured at bind time, which stays correct only while no
                    // rows move without a rebind.
                    isClicks.set(position,true);
                    // Rebinds every row so the previously selected row loses its highlight before
                    // the callback runs.
                    notifyDataSetChanged();
                    mOnItemViewClickListener.onItemViewClick(holder.itemView,holder.tv_tutor_name,holder.civ_tutor_header,position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return tutorlist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CircleImageView civ_tutor_header;
        TextView tv_tutor_name;
        public ViewHolder(View itemView) {
            super(itemView);
            civ_tutor_header = (CircleImageView) itemView.findViewById(R.id.civ_tutor_header);
            tv_tutor_name = (TextView) itemView.findViewById(R.id.tv_tutor_name);
        }
    }
}
