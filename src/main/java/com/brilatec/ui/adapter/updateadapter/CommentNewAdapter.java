/*
 * Shows the comments for a CommentBaseActivity, each row with the author's avatar, name, time,
 * text and like count, plus up to two replies in a nested RecyclerView driven by
 * CommentReplyAdapter. The like toggle keeps its state as a Boolean tag on the like icon and
 * passes the request to CommentManager. Users who are not logged in are sent to the login view.
 * Tapping the reply count opens CommentDetialActivity for that comment. Tapping reply asks the
 * activity to start a reply and passes this row's holder so the activity can reach the row's
 * views.
 */
package com.brilatec.ui.adapter.updateadapter;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.CommentBaseActivity;
import com.brilatec.ui.activity.CommentDetialActivity;
import com.brilatec.ui.beans.updatebeans.DMediaPlayerCommentBean;
import com.brilatec.ui.managers.CommentManager;
import com.brilatec.ui.managers.YoumiRoomUserManager;
import com.brilatec.ui.util.LoginUtil;
import com.brilatec.ui.view.CircleImageView;
import com.brilatec.ui.view.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class CommentNewAdapter extends RecyclerView.Adapter<CommentNewAdapter.ViewHolder> {
    private CommentBaseActivity mActivity;
    /**
     * Read at bind time, so it must be set before rows are bound; rows bound while it is null get
     * no item click listener.
     */
    private OnItemClickListener mOnItemClickListener;
    private List<DMediaPlayerCommentBean.CommentListBean.CommentNewBean> record;


    public CommentNewAdapter(CommentBaseActivity newYoumiMediaPlayerActivity, List<DMediaPlayerCommentBean.CommentListBean.CommentNewBean> record) {
        this.mActivity = newYoumiMediaPlayerActivity;
        this.record = record;
    }

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Unlike CommentReplyAdapter.setReplyBeanList this does not notify, so callers refresh the
     * adapter themselves after swapping the list.
     */
    public void setRecord(List<DMediaPlayerCommentBean.CommentListBean.CommentNewBean> record) {
        this.record = record;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(mActivity).inflate(R.layout.media_new_comment_item, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        if (mOnItemClickListener != null) {
            //为ItemView设置监听器
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind, so it stays
                    // correct when rows above are inserted or removed without this row being
                    // rebound.
                    int pos = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.itemView, pos);
                }
            });
        }
        final DMediaPlayerCommentBean.CommentListBean.CommentNewBean commentNewBean = record.get(position);
        Glide.with(mActivity).load(commentNewBean.getAvatar()).dontAnimate().into(holder.userhead_imageview);

        holder.username_textview.setText(commentNewBean.getName());
        holder.time_textview.setText(commentNewBean.getTime());
        holder.content_textview.setText(commentNewBean.getContent());
        holder.tv_count_dianzan.setText(commentNewBean.getLikecount());
        if (commentNewBean.isSupport()) {
            holder.iv_dianzan.setImageResource(R.drawable.iv_comment_dianzan_yes);
        } else {
            holder.iv_dianzan.setImageResource(R.drawable.iv_comment_dianzan_no);
        }
        // The like state lives in this tag, keyed by the icon's own id, so the click handler below
        // can read and flip it without going back to the bean; the click never writes the new
        // state back to the bean.
        holder.iv_dianzan.setTag(R.id.iv_dianzan, commentNewBean.isSupport());

        // A fresh list on each bind, so the nested adapter never holds a subList view of the
        // bean's replies. Example: 5 replies show "共5条回复>>" and copy replies 0 and 1; exactly 2
        // hide the count and copy both; 0 hides the whole reply block.
        List<DMediaPlayerCommentBean.CommentListBean.CommentNewBean.CommentReplyBean> replyBeanList = new ArrayList<>(0);
        if (commentNewBean.getReply().size() > 0) {
            holder.ll_comment_reply.setVisibility(View.VISIBLE);
            // Not focusable, so the nested list does not take focus away from the outer
            // RecyclerView.
            holder.ryv_replylist.setFocusable(false);
            if (commentNewBean.getReply().size() > 2) {
                holder.tv_more_commentcount.setVisibility(View.VISIBLE);
                holder.tv_more_commentcount.setText("共" + commentNewBean.getReply().size() + "条回复>>");
                replyBeanList.addAll(commentNewBean.getReply().subList(0, 2));
            } else {
                holder.tv_more_commentcount.setVisibility(View.GONE);
                replyBeanList.addAll(commentNewBean.getReply());
            }
            // The nested adapter lives on the holder, so it is built and wired to a vertical
            // LinearLayoutManager only the first time this holder shows replies; later binds of a
            // recycled holder only swap its list.
            if (holder.commentReplyAdapter == null) {
                holder.commentReplyAdapter = new CommentReplyAdapter(mActivity, replyBeanList, holder, commentNewBean.getId());
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                holder.ryv_replylist.setLayoutManager(linearLayoutManager);
                holder.ryv_replylist.setAdapter(holder.commentReplyAdapter);
                // With nested scrolling off, the outer list does all the scrolling while the inner
                // list lays out its few rows.
                holder.ryv_replylist.setNestedScrollingEnabled(false);
            } else {
                holder.commentReplyAdapter.setReplyBeanList(replyBeanList);
                holder.commentReplyAdapter.notifyDataSetChanged();
            }
        } else {
            // In this branch the nested adapter keeps whatever list it had, which stays hidden
            // together with the block.
            holder.ll_comment_reply.setVisibility(View.GONE);
        }

        // These listeners are replaced on every bind, so the captured commentNewBean always
        // matches the record this holder currently shows.
        holder.tv_more_commentcount.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Log.i("TAG", "跳转至单个评论详情页面，评论id为:" + commentNewBean.getId());
                Intent intent = new Intent(mActivity, CommentDetialActivity.class);
                intent.putExtra("id", commentNewBean.getId());
                mActivity.startActivity(intent);
            }
        });
        //点赞
        holder.rl_dianzan.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                Log.i("TAG", "评论点赞，评论id为:" + commentNewBean.getId());
                // Without a login the tap only opens the login view, and the like state stays
                // unchanged.
                if (YoumiRoomUserManager.getInstance().isLogin()) {
                    // The unboxing cast relies on the Boolean set during bind. A true tag means
                    // the comment is already liked, so the tap takes the unlike path. The tag is
                    // flipped right after the CommentManager call returns, so the next tap takes
                    // the opposite branch.
                    if ((boolean) holder.iv_dianzan.getTag(R.id.iv_dianzan)) {
                        CommentManager.getInstance().dissDianZan(mActivity, commentNewBean.getId(), holder.tv_count_dianzan, holder.iv_dianzan);
                        holder.iv_dianzan.setTag(R.id.iv_dianzan, false);
                    } else {
                        CommentManager.getInstance().dianZan(mActivity, commentNewBean.getId(), holder.tv_count_dianzan, holder.iv_dianzan);
                        holder.iv_dianzan.setTag(R.id.iv_dianzan, true);
                    }
                } else {
                    LoginUtil.getInstance().showLoginView(mActivity);
                }
            }
        });
        //点击回复
        holder.tv_reply.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                // The holder goes along so the activity can reach this row's views, for example
                // through the getters below.
                mActivity.replyComment(commentNewBean.getName(), commentNewBean.getId(), holder);

            }
        });
    }

    @Override
    public int getItemCount() {
        return record.size();
    }


    /**
     * Besides caching the row views, it carries the row's nested CommentReplyAdapter across
     * rebinds. It is handed to CommentBaseActivity and CommentReplyAdapter, and its getters and
     * setters let that code reach the row's views.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView userhead_imageview;
        private TextView username_textview;
        private TextView time_textview;
        private TextView content_textview;
        private TextView tv_count_dianzan;
        private ImageView iv_dianzan;
        private TextView tv_reply;
        private LinearLayout ll_comment_reply;
        private RecyclerView ryv_replylist;
        /**
         * Null until this holder first binds a comment that has replies; see onBindViewHolder.
         */
        private CommentReplyAdapter commentReplyAdapter;
        private TextView tv_more_commentcount;
        private RelativeLayout rl_dianzan;

        public ViewHolder(View itemView) {
            super(itemView);
            userhead_imageview = (CircleImageView) itemView.findViewById(R.id.userhead_imageview);
            username_textview = (TextView) itemView.findViewById(R.id.username_textview);
            time_textview = (TextView) itemView.findViewById(R.id.time_textview);
            content_textview = (TextView) itemView.findViewById(R.id.content_textview);
            tv_count_dianzan = (TextView) itemView.findViewById(R.id.tv_count_dianzan);
            iv_dianzan = (ImageView) itemView.findViewById(R.id.iv_dianzan);
            tv_reply = (TextView) itemView.findViewById(R.id.tv_reply);
            ryv_replylist = (RecyclerView) itemView.findViewById(R.id.ryv_replylist);
            ll_comment_reply = (LinearLayout) itemView.findViewById(R.id.ll_comment_reply);
            tv_more_commentcount = (TextView) itemView.findViewById(R.id.tv_more_commentcount);
            rl_dianzan = (RelativeLayout) itemView.findViewById(R.id.rl_dianzan);

        }

        public CircleImageView getUserhead_imageview() {
            return userhead_imageview;
        }

        public void setUserhead_imageview(CircleImageView userhead_imageview) {
            this.userhead_imageview = userhead_imageview;
        }

        public TextView getUsername_textview() {
            return username_textview;
        }

        public void setUsername_textview(TextView username_textview) {
            this.username_textview = username_textview;
        }

        public TextView getTime_textview() {
            return time_textview;
        }

        public void setTime_textview(TextView time_textview) {
            this.time_textview = time_textview;
        }

        public TextView getContent_textview() {
            return content_textview;
        }

        public void setContent_textview(TextView content_textview) {
            this.content_textview = content_textview;
        }

        public TextView getTv_count_dianzan() {
            return tv_count_dianzan;
        }

        public void setTv_count_dianzan(TextView tv_count_dianzan) {
            this.tv_count_dianzan = tv_count_dianzan;
        }

        public ImageView getIv_dianzan() {
            return iv_dianzan;
        }

        public void setIv_dianzan(ImageView iv_dianzan) {
            this.iv_dianzan = iv_dianzan;
        }

        public TextView getTv_reply() {
            return tv_reply;
        }

        public void setTv_reply(TextView tv_reply) {
            this.tv_reply = tv_reply;
        }

        public LinearLayout getLl_comment_reply() {
            return ll_comment_reply;
        }

        public void setLl_comment_reply(LinearLayout ll_comment_reply) {
            this.ll_comment_reply = ll_comment_reply;
        }

        public RecyclerView getRyv_replylist() {
            return ryv_replylist;
        }

        public void setRyv_replylist(RecyclerView ryv_replylist) {
            this.ryv_replylist = ryv_replylist;
        }

        public CommentReplyAdapter getCommentReplyAdapter() {
            return commentReplyAdapter;
        }

        public void setCommentReplyAdapter(CommentReplyAdapter commentReplyAdapter) {
            this.commentReplyAdapter = commentReplyAdapter;
        }

        public TextView getTv_more_commentcount() {
            return tv_more_commentcount;
        }

        public void setTv_more_commentcount(TextView tv_more_commentcount) {
            this.tv_more_commentcount = tv_more_commentcount;
        }
    }
}
