/*
 * Fills pastdesc_item rows from a list of member entries. Each row loads a cover image through
 * Glide with a placeholder, shows the title and short text only when they are not null, and shows
 * the VIP logo only when its URL is not empty. An optional click listener reports the clicked
 * row's current layout position. The list is kept by reference, so the row count always follows
 * its current size.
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

import java.util.List;

public class MemberdescAdapter extends RecyclerView.Adapter<MemberdescAdapter.ViewHolder> {
    private List<DMediaPlayerBean.MediaPlayerBean.MemberdescBean.MemberListBean> memberlist;
    private Activity mActivity;
    private OnItemClickListener mOnItemClickListener;
    /**
     * The first parameter is the player activity, which is kept as a plain Activity for inflating
     * rows and for Glide requests.
     */
    public MemberdescAdapter(YoumiMediaPlayerActivity youmiMediaPlayerActivity, List<DMediaPlayerBean.MediaPlayerBean.MemberdescBean.MemberListBean> memberlist) {
        this.mActivity=youmiMediaPlayerActivity;
        this.memberlist=memberlist;

    }

    /**
     * The listener is attached only in onBindViewHolder, so rows bound before this call get no
     * click handler until they are bound again.
     */
    public void setOnItemClickListener(OnItemClickListener OnItemClickListener){
        this.mOnItemClickListener= OnItemClickListener;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ViewHolder holder = new ViewHolder(LayoutInflater.
                from(mActivity).inflate(R.layout.pastdesc_item, parent, false));

        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The position is read at click time with getLayoutPosition rather than taken from the
        // bind call, so it matches where the row sits at the moment it is clicked.
        if(mOnItemClickListener !=null){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView,pos);

                }
            });
        }
        // dontAnimate makes Glide swap the placeholder for the image without its default
        // transition.
        Glide.with(mActivity).load(memberlist.get(position).getImage())
                .placeholder(R.drawable.image_youmi_ft).dontAnimate().into(holder.iv_image);

        // Each branch sets visibility explicitly because holders are reused and could still carry
        // the previous row's state. Only null hides the title, so an empty string leaves a visible
        // but blank TextView.
        if(memberlist.get(position).getTitle()!=null){
            holder.tv_title.setVisibility(View.VISIBLE);
            holder.tv_title.setText(memberlist.get(position).getTitle());
        }else {
            holder.tv_title.setVisibility(View.GONE);
        }
        if(memberlist.get(position).getShorts()!=null){
            holder.tv_subtitle.setVisibility(View.VISIBLE);
            holder.tv_subtitle.setText(memberlist.get(position).getShorts());
        }else {
            holder.tv_subtitle.setVisibility(View.GONE);
        }
        // TextUtils.isEmpty treats null and "" alike, so either one hides the logo.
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

    /**
     * The child views are looked up once, when the holder is created, and reused on every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_title,tv_subtitle;
        private ImageView iv_image;
        private ImageView iv_viplogo;

        public ViewHolder(View itemView) {
            super(itemView);
            iv_viplogo = (ImageView) itemView
                    .findViewById(R.id.iv_viplogo);
            iv_image = (ImageView) itemView
                    .findViewById(R.id.iv_image);
            tv_title=(TextView) itemView
                    .findViewById(R.id.tv_title);
            tv_subtitle=(TextView) itemView
                    .findViewById(R.id.tv_subtitle);
        }
    }


    /**
     * Called with the row's root view and its layout position when the row is tapped.
     */
    public interface OnItemClickListener{
        void onItemClick(View view, int position);
    }
}
