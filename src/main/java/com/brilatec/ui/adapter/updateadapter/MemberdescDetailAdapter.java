/*
 * Fills gather_all_item rows from member entries. Each row shows a cover image, title, short text,
 * a VIP logo when one is given, and one tag_text label per tag inside a SingleFlowLayout. The
 * divider under the last row is made invisible. A click listener, when set before binding,
 * receives the row view and its layout position at click time.
 */
package com.brilatec.ui.adapter.updateadapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.YoumiMediaPlayerActivity;
import com.brilatec.ui.beans.updatebeans.DMediaPlayerBean;
import com.brilatec.ui.view.SingleFlowLayout;

import java.util.List;

public class MemberdescDetailAdapter extends RecyclerView.Adapter<MemberdescDetailAdapter.ViewHolder> {
    private List<DMediaPlayerBean.MediaPlayerBean.MemberdescBean.MemberListBean> memberlist;
    private Activity mActivity;
    private OnItemClickListener mOnItemClickListener;

    private int MaxLength=12;
    /**
     * The list is kept by reference, so getItemCount and every bind read its current contents.
     */
    public MemberdescDetailAdapter(YoumiMediaPlayerActivity youmiMediaPlayerActivity, List<DMediaPlayerBean.MediaPlayerBean.MemberdescBean.MemberListBean> memberlist) {
        this.mActivity=youmiMediaPlayerActivity;
        this.memberlist=memberlist;
    }

    /**
     * The listener must be set before rows bind, because onBindViewHolder is the only place a
     * click handler is attached.
     */
    public void setOnItemClickListener(OnItemClickListener OnItemClickListener){
        this.mOnItemClickListener= OnItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ViewHolder holder = new ViewHolder(LayoutInflater.
                from(mActivity).inflate(R.layout.gather_all_item, parent, false));

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if(mOnItemClickListener !=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is looked up when the click happens, so it reflects the row's
                    // current place in the layout.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView,pos);

                }
            });
        }

        // No dontAnimate here, so Glide's default transition plays when the image replaces the
        // placeholder.
        Glide.with(mActivity).load(memberlist.get(position).getImage()).
                placeholder(R.drawable.image_youmi_ft).into(holder.iv_image);
        // The title and short text are set without null checks and stay visible even when empty.
        holder.tv_title.setText(memberlist.get(position).getTitle());
        holder.tv_sub_title.setText(memberlist.get(position).getShorts());
        // INVISIBLE keeps the divider's space but hides it. For example, with 5 members, only
        // position 4 hides it.
        if (position == memberlist.size() - 1) {
            holder.lines.setVisibility(View.INVISIBLE);
        } else {
            holder.lines.setVisibility(View.VISIBLE);
        }
        // Reused holders still hold the previous row's tags, so they are cleared before new ones
        // are added. Without this, tags would pile up on each rebind.
        holder.ll_addview.removeAllViews();
        List<String> newTags =memberlist.get(position).getTags();
        // A null or empty tag list leaves the flow layout empty rather than hidden.
        if (newTags != null && newTags.size() != 0) {
            for (String newData : newTags) {
                // The label is inflated against the flow layout without attaching it, so it gets
                // that parent's layout params and is then added exactly once.
                TextView view = (TextView) LayoutInflater.from(mActivity).inflate(R.layout.tag_text, holder.ll_addview, false);
                view.setText(newData);
                holder.ll_addview.addView(view);
            }
        }

        // A null or empty logo URL hides the logo. Otherwise the logo is made visible again, in
        // case a reused holder had it hidden.
        if (TextUtils.isEmpty(memberlist.get(position).getViplogo())) {
            holder.iv_viplogo.setVisibility(View.GONE);
        } else {
            holder.iv_viplogo.setVisibility(View.VISIBLE);
            Glide.with(mActivity).load(memberlist.get(position).getViplogo()).into(holder.iv_viplogo);
        }
    }

    @Override
    public int getItemCount() {
        return memberlist.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_image,iv_viplogo;
        private View lines;
        /**
         * This is the container that holds one inflated tag_text label per tag.
         */
        private SingleFlowLayout ll_addview;
        private TextView tv_title,tv_sub_title;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_viplogo = (ImageView) itemView
                    .findViewById(R.id.iv_viplogo);
            lines = itemView
                    .findViewById(R.id.lines);
           ll_addview = (SingleFlowLayout) itemView
                    .findViewById(R.id.ll_addview);
            iv_image = (ImageView) itemView
                    .findViewById(R.id.iv_image);
            tv_title=(TextView) itemView
                    .findViewById(R.id.tv_title);
            tv_sub_title=(TextView) itemView
                    .findViewById(R.id.tv_sub_title);
        }
    }


    /**
     * Receives the tapped row view and its layout position.
     */
    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
}
