/*
 * Lists the replies under one comment, each row showing the author, an optional target user and
 * the reply text. A row tap goes to CommentBaseActivity.replyReplyComment together with the parent
 * comment id and the outer comment row's holder. Binding builds the reply text with a hidden name
 * prefix made from the same strings the name views display.
 */
package com.brilatec.ui.adapter.updateadapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilatec.ui.R;
import com.brilatec.ui.activity.CommentBaseActivity;
import com.brilatec.ui.beans.updatebeans.DMediaPlayerCommentBean;
import com.brilatec.ui.view.NoDoubleClickListener;

import java.util.List;

public class CommentReplyAdapter extends RecyclerView.Adapter<CommentReplyAdapter.ViewHolder> {
    private CommentBaseActivity mActivity;
    private List<DMediaPlayerCommentBean.CommentListBean.CommentNewBean.CommentReplyBean> replyBeanList;
    private String commentId;
    private CommentNewAdapter.ViewHolder mholder;


    /**
     * With this constructor commentId and mholder stay null, and a row tap passes those nulls on
     * to replyReplyComment.
     */
    public CommentReplyAdapter(CommentBaseActivity mActivity, List<DMediaPlayerCommentBean.CommentListBean.CommentNewBean.CommentReplyBean> replyBeanList) {
        this.mActivity = mActivity;
        this.replyBeanList = replyBeanList;
    }

    public CommentReplyAdapter(CommentBaseActivity mActivity, List<DMediaPlayerCommentBean.CommentListBean.CommentNewBean.CommentReplyBean> replyBeanList, CommentNewAdapter.ViewHolder mholder, String commentId) {
        this.mActivity = mActivity;
        this.replyBeanList = replyBeanList;
        this.mholder = mholder;
        this.commentId = commentId;
    }

    public List<DMediaPlayerCommentBean.CommentListBean.CommentNewBean.CommentReplyBean> getReplyBeanList() {
        return replyBeanList;
    }

    /**
     * Notifies by itself, so callers only need to swap the list.
     */
    public void setReplyBeanList(List<DMediaPlayerCommentBean.CommentListBean.CommentNewBean.CommentReplyBean> replyBeanList) {
        this.replyBeanList = replyBeanList;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.media_new_reply_item, parent, false));

        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final DMediaPlayerCommentBean.CommentListBean.CommentNewBean.CommentReplyBean commentReplyBean = replyBeanList.get(position);
        String suoJiString = null;
        // A plain reply shows only the first name view, while a reply to another user shows both
        // names with the connecting text between them; visibility is set in both branches because
        // rows are recycled.
        if (TextUtils.isEmpty(commentReplyBean.getTousername())) {
            holder.tv_reply_username1.setText(commentReplyBean.getUsername() + ":");
            // The prefix ends with one extra character that is hidden along with the name.
            // Example: username "Ann" and content "hi" give "Ann:shi"; the span covers indexes 0
            // to 5, so only "hi" is visible.
            suoJiString = commentReplyBean.getUsername() + ":s";
            holder.tv_reply_textview.setVisibility(View.GONE);
            holder.tv_reply_username2.setVisibility(View.GONE);
        } else {
            holder.tv_reply_textview.setVisibility(View.VISIBLE);
            holder.tv_reply_username2.setVisibility(View.VISIBLE);
            holder.tv_reply_username1.setText(commentReplyBean.getUsername());
            holder.tv_reply_username2.setText(commentReplyBean.getTousername() + ":");
            // The connecting text is read from tv_reply_textview, so the hidden prefix matches
            // whatever the layout shows between the two names.
            suoJiString = commentReplyBean.getUsername() + holder.tv_reply_textview.getText().toString() + commentReplyBean.getTousername() + ":缩";
        }
        // the prefix is drawn transparent so the content lines up after the name views
        SpannableStringBuilder spanContent = new SpannableStringBuilder(suoJiString + commentReplyBean.getContent());
        spanContent.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, suoJiString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        holder.tv_reply_content.setText(spanContent);
        // commentId and mholder belong to the adapter, not to the reply, so every row of one
        // adapter reports the same parent comment and outer holder; only the reply's own username,
        // id and uid vary from row to row.
        holder.itemView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                mActivity.replyReplyComment(commentReplyBean.getUsername(), commentId, commentReplyBean.getId(), commentReplyBean.getUid(), mholder);
            }
        });
    }

    @Override
    public int getItemCount() {
        return replyBeanList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_reply_username1, tv_reply_textview, tv_reply_username2, tv_reply_content;


        public ViewHolder(View itemView) {
            super(itemView);
            tv_reply_username1 = (TextView) itemView.findViewById(R.id.tv_reply_username1);
            tv_reply_textview = (TextView) itemView.findViewById(R.id.tv_reply_textview);
            tv_reply_username2 = (TextView) itemView.findViewById(R.id.tv_reply_username2);
            tv_reply_content = (TextView) itemView.findViewById(R.id.tv_reply_content);

        }
    }
}
