/*
 * Lists tutors in a RecyclerView as full cards with avatar, name, title and description, using the
 * same tutorlist_detail_item layout as TutorDetailAdapter. Either media player activity can
 * construct it with the tutor list, and an optional OnItemClickLitener receives the tapped row's
 * current layout position. Each bind fills the card from the tutor at that position and shows the
 * bottom block only on the last card.
 */
package com.brilatec.ui.adapter.updateadapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.NewYoumiMediaPlayerActivity;
import com.brilatec.ui.activity.YoumiMediaPlayerActivity;
import com.brilatec.ui.beans.updatebeans.DMediaPlayerBean;
import com.brilatec.ui.view.CircleImageView;

import java.util.List;

public class TutorlistDetailAdapter extends RecyclerView.Adapter<TutorlistDetailAdapter.ViewHolder> {
    private List<DMediaPlayerBean.MediaPlayerBean.Tutordescbean.Totorlistbean> tutorlist;
    private Activity mActivity;

    /**
     * Both constructors store the same two fields; they differ only in which activity type they
     * accept.
     */
    public TutorlistDetailAdapter(YoumiMediaPlayerActivity youmiMediaPlayerActivity, List<DMediaPlayerBean.MediaPlayerBean.Tutordescbean.Totorlistbean> tutorlist) {
        this.mActivity = youmiMediaPlayerActivity;
        this.tutorlist = tutorlist;
    }
    public TutorlistDetailAdapter(NewYoumiMediaPlayerActivity newYoumiMediaPlayerActivity, List<DMediaPlayerBean.MediaPlayerBean.Tutordescbean.Totorlistbean> tutorlist) {
        this.mActivity = newYoumiMediaPlayerActivity;
        this.tutorlist = tutorlist;
    }
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
    /**
     * Must be set before rows are bound, since onBindViewHolder attaches a click handler only when
     * this is non-null; rows already on screen gain it only when rebound.
     */
    private OnItemClickLitener mOnItemClickLitener;
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching so the RecyclerView receives correct
        // layout params and adds the view itself.
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.tutorlist_detail_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time so it reflects inserts or moves since the
                    // bind.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });
        }
        // dontAnimate skips Glide's transition so the loaded avatar goes straight into the
        // circular view; the placeholder shows while loading.
        Glide.with(mActivity)
                .load(tutorlist.get(position).getAuthoravatar())
                .placeholder(R.drawable.fragment_mine_login_no)
                .dontAnimate()
                .into(holder.civ_tutor_header);
        holder.tv_tutor_name.setText(tutorlist.get(position).getAuthornameraw());
        holder.tv_tutor_title.setText(tutorlist.get(position).getAuthortitle());
        holder.tv_description.setText(tutorlist.get(position).getDescription());
        // The bottom block ends up visible only on the final position: with four tutors positions
        // 0 to 2 hide it and 3 shows it, and a lone tutor shows it. The explicit GONE keeps a
        // recycled last-row holder from carrying the block into a middle row.
        if (tutorlist.size() == 1) {
            holder.rl_bottom.setVisibility(View.VISIBLE);
        } else {
            if (position == tutorlist.size() - 1) {
                holder.rl_bottom.setVisibility(View.VISIBLE);
            } else {
                holder.rl_bottom.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return tutorlist.size();
    }

    /**
     * Caches every child view once per inflation; lines is looked up but not used by the binding
     * code here.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_bottom;
        private View lines;
        private CircleImageView civ_tutor_header;
        private TextView tv_tutor_name;
        private TextView tv_tutor_title;
        private TextView tv_description;
        public ViewHolder(View itemView) {
            super(itemView);
            rl_bottom = (RelativeLayout) itemView.findViewById(R.id.rl_bottom);
            lines = itemView.findViewById(R.id.lines);
            civ_tutor_header = (CircleImageView) itemView.findViewById(R.id.civ_tutor_header);
            tv_tutor_name = (TextView) itemView.findViewById(R.id.tv_tutor_name);
            tv_tutor_title = (TextView) itemView.findViewById(R.id.tv_tutor_title);
            tv_description = (TextView) itemView.findViewById(R.id.tv_description);
        }
    }
}
