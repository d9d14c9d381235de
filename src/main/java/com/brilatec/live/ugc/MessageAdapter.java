/*
 * Shows live comments in a RecyclerView, one TextView per record, with the nickname in yellow
 * followed by the message in white. setData stores the caller's list itself, not a copy, so items
 * the activity appends appear after the next notify call. addMsg and clear change that same list.
 */
package com.brilatec.live.ugc;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilatec.ui.R;
import com.brilatec.ui.beans.updatebeans.VideoLiveCommentBean;

import java.util.LinkedList;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageViewHolder> {
    private Context mContext;
    private LinkedList<VideoLiveCommentBean.RCommentBean.CommentRecord> mList;

    class MessageViewHolder extends RecyclerView.ViewHolder {
        TextView mMessageTv;

        public MessageViewHolder(View itemView) {
            super(itemView);
            mMessageTv = (TextView) itemView.findViewById(R.id.tv_ugc_message);
            // Set once when the holder is created, not on each bind.
            mMessageTv.getBackground().setAlpha(76); // 30%
        }
    }


    public MessageAdapter(Context context) {
        mContext = context;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MessageViewHolder holder = new MessageViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_ugc_message, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        VideoLiveCommentBean.RCommentBean.CommentRecord data = mList.get(position);
        SpannableStringBuilder builder = new SpannableStringBuilder();
        String nikeName=data.getNikename();
        // With a null nickname the row's text is set to an empty builder.
        if(nikeName!=null){
        // Nicknames longer than 10 characters keep their first 10 plus "...", so "abcdefghijkl" is
        // shown as "abcdefghij...: ".
        if(nikeName.length()>10){
           nikeName= nikeName.substring(0,10)+"...";
        }
        nikeName =nikeName+ ": ";
        builder.append(nikeName);
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, cn.velvatra.pay.R.color.font_yellow_message)),
                0, nikeName.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        String attch = data.getAttach() == null ? "" : data.getAttach();
        builder.append(attch);
        // The white span starts at length - 1, so it covers the space of ": " as well as the
        // message. For "Tom: " the yellow span is 0–5 and the white span starts at 4. A null attach
        // is treated as empty.
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, cn.velvatra.pay.R.color.white)),
                nikeName.length()-1, nikeName.length()+ attch.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }
        holder.mMessageTv.setText(builder);
    }

    @Override
    public int getItemCount() {
        // Zero until setData or addMsg supplies a list.
        return mList == null ? 0 : mList.size();
    }

    public void setData(LinkedList<VideoLiveCommentBean.RCommentBean.CommentRecord> list) {
        mList = list;
        notifyDataSetChanged();
    }

    /**
     * Creates the list on first use, appends, and notifies only the inserted position, which is
     * always the last index.
     */
    public void addMsg(VideoLiveCommentBean.RCommentBean.CommentRecord msg) {
        if (mList == null) {
            mList = new LinkedList<VideoLiveCommentBean.RCommentBean.CommentRecord>();
        }
        mList.add(msg);
        notifyItemInserted(mList.size() - 1);

    }

    /**
     * Empties the list in place, so a list handed in through setData is cleared for its owner too.
     */
    public void clear() {
        if (mList != null) {
            mList.clear();
            this.notifyDataSetChanged();
        }
    }

}
