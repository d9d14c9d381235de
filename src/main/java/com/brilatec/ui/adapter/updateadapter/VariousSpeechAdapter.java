/*
 * Lists a column's speakers as round avatars with names in a RecyclerView, with the records passed
 * in at construction. Each bind loads the record's image into the circular avatar and shows its
 * title as the name. An optional OnItemClickLitener receives the tapped row's current layout
 * position.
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

public class VariousSpeechAdapter extends RecyclerView.Adapter<VariousSpeechAdapter.ViewHolder> {
    private FragmentActivity activity;
   /**
    * Must be non-null, since getItemCount reads its size and each bind reads the record by
    * position.
    */
   private List<VariousColumnBean.RBean.TutorlistBean.RecordBeanXXXX> record;
    public VariousSpeechAdapter(FragmentActivity activity, List<VariousColumnBean.RBean.TutorlistBean.RecordBeanXXXX> record) {
        this.activity = activity;
        this.record = record;
    }
    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
    private OnItemClickLitener mOnItemClickLitener;
    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.various_speech_item,parent,false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // The handler is attached only when a listener was set before this bind, so it must be
        // registered before rows appear or they need a rebind.
        if (mOnItemClickLitener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Position is taken at click time so it stays accurate after rows move.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickLitener.onItemClick(holder.itemView, pos);
                }
            });
        }
        // dontAnimate skips Glide's transition into the circular view; the placeholder avatar
        // shows while loading or when no image is given.
        Glide.with(activity).load(record.get(position).getImage()).dontAnimate().placeholder(R.drawable.fragment_mine_login_no).into(holder.civ_tutor_header);
        // The record's title serves as the speaker name.
        holder.tv_tutor_name.setText(record.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return record.size();
    }

     class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView civ_tutor_header;
        private TextView tv_tutor_name;
        public ViewHolder(View itemView) {
            super(itemView);
            civ_tutor_header = (CircleImageView) itemView.findViewById(R.id.civ_tutor_header);
            tv_tutor_name = (TextView) itemView.findViewById(R.id.tv_tutor_name);
        }
    }

}
