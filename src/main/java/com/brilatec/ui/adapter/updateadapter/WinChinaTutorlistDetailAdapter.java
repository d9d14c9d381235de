/*
 * Lists tutors in a RecyclerView, each showing an avatar, a name, a subtitle and a description,
 * with a divider between items. An optional OnItemClickLitener, if set before binding, receives
 * the item view and its current position when an item is tapped.
 */
package com.brilatec.ui.adapter.updateadapter;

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

import java.util.List;

public class WinChinaTutorlistDetailAdapter extends RecyclerView.Adapter<WinChinaTutorlistDetailAdapter.ViewHolder> {

    private FragmentActivity activity;
    private List<VariousColumnBean.RBean.TutorlistBean.RecordBeanXXXX> record;
    private OnItemClickLitener mOnItemClickLitener;

    public WinChinaTutorlistDetailAdapter(FragmentActivity activity, List<VariousColumnBean.RBean.TutorlistBean.RecordBeanXXXX> record) {
        this.activity = activity;
        this.record = record;
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.tutorlist_detail_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // getLayoutPosition is read at click time rather than using the bound
                    // position. The reported index therefore follows the holder if items moved
                    // since it was bound.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });
        }
        Glide.with(activity).load(record.get(position).getImage()).placeholder(R.drawable.fragment_mine_login_no)
                .dontAnimate().into(holder.civ_tutor_header);
        holder.tv_tutor_name.setText(record.get(position).getTitle());
        holder.tv_tutor_title.setText(record.get(position).getSubtitle());
        holder.tv_description.setText(record.get(position).getDescription());
        // The divider is hidden for the last item only. It is shown again in the other branch
        // because a recycled holder may come from the last position.
        if (position == record.size() - 1) {
            holder.lines.setVisibility(View.GONE);
        } else {
            holder.lines.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return record.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private CircleImageView civ_tutor_header;
        private TextView tv_tutor_name;
        private TextView tv_tutor_title;
        private TextView tv_description;
        private View lines;

        public ViewHolder(View itemView) {
            super(itemView);
            // lines is kept as a plain View because only its visibility is changed.
            lines = itemView.findViewById(R.id.lines);
            civ_tutor_header = (CircleImageView) itemView.findViewById(R.id.civ_tutor_header);
            tv_tutor_name = (TextView) itemView.findViewById(R.id.tv_tutor_name);
            tv_tutor_title = (TextView) itemView.findViewById(R.id.tv_tutor_title);
            tv_description = (TextView) itemView.findViewById(R.id.tv_description);
        }
    }
}
