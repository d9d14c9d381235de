/*
 * Sends the comment screen's network actions as HTTP GET requests through the framework's
 * GetRequest with a Gson parser: liking and unliking comments and replies, posting a comment, a
 * reply, or a reply to a reply. Each request method first rejects an empty id with a toast, then
 * builds a URL and calls go(); the result arrives later in the listener's onResult or onError.
 * Like calls repaint the caller's count TextView and icon from the state the server returns. Post
 * calls either ask the activity to refreshCommentList, or, in the overloads taking a
 * CommentNewAdapter.ViewHolder, insert the returned reply straight into that row's reply list.
 */
package com.brilatec.ui.managers;

import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.util.ToastU;

import com.brilatec.ui.R;
import com.brilatec.ui.activity.CommentBaseActivity;
import com.brilatec.ui.activity.CommentDetialActivity;
import com.brilatec.ui.adapter.updateadapter.CommentNewAdapter;
import com.brilatec.ui.adapter.updateadapter.CommentReplyAdapter;
import com.brilatec.ui.beans.updatebeans.AddCommentBean;
import com.brilatec.ui.beans.updatebeans.CommentDianZanBean;
import com.brilatec.ui.beans.updatebeans.DMediaPlayerCommentBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 评论管理类
 */
public class CommentManager {
    /**
     * The one shared instance, created on the first getInstance call and then returned by every
     * later call.
     */
    private static CommentManager commentManager;
    /**
     * Lock used only by getInstance, so that two threads racing on the first call do not both
     * construct an instance.
     */
    private static Object object = new Object();

    private CommentManager() {
    }

    /**
     * URL-encodes user-typed text as UTF-8 so that characters such as & or = in a comment cannot
     * break the query string. A null value stays null, and String.format then writes it as the
     * text null.
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        // URLEncoder.encode declares UnsupportedEncodingException, so it must be caught; in that
        // case the raw text is used unencoded.
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Double-checked lazy creation: the outer null test avoids taking the lock once the instance
     * exists, and the inner test stops a second construction when two callers both passed the
     * outer test.
     */
    public static CommentManager getInstance() {
        if (commentManager == null) {
            synchronized (object) {
                if (commentManager == null) {
                    commentManager = new CommentManager();
                }
            }
        }
        return commentManager;
    }

    /**
     * 评论点赞
     *
     * @param mActivity
     * @param commentId
     */
    public void dianZan(final CommentBaseActivity mActivity, String commentId, final TextView dianZanCountTV, final ImageView dianZanIV) {
        // An empty or null id sends no request and only shows a toast, so the views keep their
        // current state.
        if (!TextUtils.isEmpty(commentId)) {
            // The comment id is inserted into the query unencoded, so it is expected to be a plain
            // id with no URL-special characters.
            final String url = String.format("http://v.comment.example/thread/threadlike?threadid=%s", commentId);
            GetRequest<CommentDianZanBean> request = new GetRequest<>(url,
                    GsonParser.class, CommentDianZanBean.class, new AbstractRequest.Listener<CommentDianZanBean>() {
                @Override
                public void onResult(AbstractRequest<CommentDianZanBean> request, CommentDianZanBean commentDianZanBean) {
                    // Only a response code of 200 updates the views. Any other code is ignored
                    // silently, with no toast and no change to the count or icon.
                    if (commentDianZanBean.getE() == 200) {
                        ToastU.showShort(mActivity, commentDianZanBean.getM());
                        // The count comes from the server response rather than being incremented
                        // locally, so the view matches the server even after repeated taps.
                        dianZanCountTV.setText(commentDianZanBean.getR().getLikecount());
                        // The icon follows the server's curlike flag, not the action that was
                        // sent. For example, if a like request returns curlike false, the icon
                        // shows the not-liked drawable.
                        if (commentDianZanBean.getR().isCurlike()) {
                            //已点赞
                            dianZanIV.setImageResource(R.drawable.iv_comment_dianzan_yes);
                        }else {
                            //未点赞
                            dianZanIV.setImageResource(R.drawable.iv_comment_dianzan_no);
                        }
                    }
                }

                @Override
                public void onError(AbstractRequest<CommentDianZanBean> requet, int statusCode, String body) {
                    // Called for transport or HTTP failures. The views are left unchanged, so the
                    // user can tap again.
                    ToastU.showShort(mActivity, "点赞失败，请重试");
                }
            });
            // Sends the request asynchronously; this method returns before onResult or onError
            // runs.
            request.go();
        } else {
            // Shared message for every method here when the required id is empty.
            ToastU.showShort(mActivity, "请求的id为空");
        }

    }

    /**
     * 评论取消点赞
     *
     * @param mActivity
     * @param commentId
     */
    public void dissDianZan(final CommentBaseActivity mActivity, String commentId, final TextView dianZanCountTV, final ImageView dianZanIV) {
        if (!TextUtils.isEmpty(commentId)) {
            // Same flow as dianZan but against the cancellike endpoint. The count and icon again
            // come from the response, so a cancel that the server does not apply leaves the icon
            // in the liked state.
            final String url = String.format("http://v.comment.example/thread/cancellike?threadid=%s", commentId);
            GetRequest<CommentDianZanBean> request = new GetRequest<>(url,
                    GsonParser.class, CommentDianZanBean.class, new AbstractRequest.Listener<CommentDianZanBean>() {
                @Override
                public void onResult(AbstractRequest<CommentDianZanBean> request, CommentDianZanBean commentDianZanBean) {
                    // Non-200 codes are dropped without feedback, as in dianZan.
                    if (commentDianZanBean.getE() == 200) {
                        ToastU.showShort(mActivity, commentDianZanBean.getM());
                        dianZanCountTV.setText(commentDianZanBean.getR().getLikecount());
                        // Chooses the drawable from the returned curlike flag rather than assuming
                        // the cancel took effect.
                        if (commentDianZanBean.getR().isCurlike()) {
                            //已点赞
                            dianZanIV.setImageResource(R.drawable.iv_comment_dianzan_yes);
                        }else {
                            //未点赞
                            dianZanIV.setImageResource(R.drawable.iv_comment_dianzan_no);
                        }
                    }
                }

                @Override
                public void onError(AbstractRequest<CommentDianZanBean> requet, int statusCode, String body) {
                    ToastU.showShort(mActivity, "点赞失败，请重试");
                }
            });
            request.go();
        } else {
            ToastU.showShort(mActivity, "请求的id为空");
        }

    }

    /**
     * 评论回复点赞
     *
     * @param mActivity
     * @param id
     * @param tv_count_dianzan
     * @param iv_dianzan
     */
    public void dianZanReply(final CommentDetialActivity mActivity, String id, final TextView tv_count_dianzan, final ImageView iv_dianzan) {
        if (!TextUtils.isEmpty(id)) {
            // Likes a reply rather than a thread: the same flow as dianZan, but with the replylike
            // endpoint and the replyid parameter. It takes the detail activity as its toast
            // context.
            final String url = String.format("http://v.comment.example/reply/replylike?replyid=%s", id);
            GetRequest<CommentDianZanBean> request = new GetRequest<>(url,
                    GsonParser.class, CommentDianZanBean.class, new AbstractRequest.Listener<CommentDianZanBean>() {
                @Override
                public void onResult(AbstractRequest<CommentDianZanBean> request, CommentDianZanBean commentDianZanBean) {
                    // Views change only on code 200, and they use the server's like count and
                    // curlike flag.
                    if (commentDianZanBean.getE() == 200) {
                        ToastU.showShort(mActivity, commentDianZanBean.getM());
                        tv_count_dianzan.setText(commentDianZanBean.getR().getLikecount());
                        if (commentDianZanBean.getR().isCurlike()) {
                            //已点赞
                            iv_dianzan.setImageResource(R.drawable.iv_comment_dianzan_yes);
                        }else {
                            //未点赞
                            iv_dianzan.setImageResource(R.drawable.iv_comment_dianzan_no);
                        }
                    }
                }

                @Override
                public void onError(AbstractRequest<CommentDianZanBean> requet, int statusCode, String body) {
                    ToastU.showShort(mActivity, "点赞失败，请重试");
                }
            });
            request.go();
        } else {
            ToastU.showShort(mActivity, "请求的id为空");
        }

    }

    /**
     * 评论回复取消点赞
     *
     * @param mActivity
     * @param id
     * @param tv_count_dianzan
     * @param iv_dianzan
     */
    public void dissDianZanReply(final CommentDetialActivity mActivity, String id, final TextView tv_count_dianzan, final ImageView iv_dianzan) {
        if (!TextUtils.isEmpty(id)) {
            // Cancels a like on a reply through the reply cancellike endpoint, with replyid as the
            // parameter. The icon follows the returned curlike flag.
            final String url = String.format("http://v.comment.example/reply/cancellike?replyid=%s", id);
            GetRequest<CommentDianZanBean> request = new GetRequest<>(url,
                    GsonParser.class, CommentDianZanBean.class, new AbstractRequest.Listener<CommentDianZanBean>() {
                @Override
                public void onResult(AbstractRequest<CommentDianZanBean> request, CommentDianZanBean commentDianZanBean) {
                    // Non-200 responses leave the count and icon as they were.
                    if (commentDianZanBean.getE() == 200) {
                        ToastU.showShort(mActivity, commentDianZanBean.getM());
                        tv_count_dianzan.setText(commentDianZanBean.getR().getLikecount());
                        if (commentDianZanBean.getR().isCurlike()) {
                            //已点赞
                            iv_dianzan.setImageResource(R.drawable.iv_comment_dianzan_yes);
                        }else {
                            //未点赞
                            iv_dianzan.setImageResource(R.drawable.iv_comment_dianzan_no);
                        }
                    }
                }

                @Override
                public void onError(AbstractRequest<CommentDianZanBean> requet, int statusCode, String body) {
                    ToastU.showShort(mActivity, "点赞失败，请重试");
                }
            });
            request.go();
        } else {
            ToastU.showShort(mActivity, "请求的id为空");
        }

    }

    /**
     * 评论
     *
     * @param mActivity
     * @param albumid
     */
    public void addComment(final CommentBaseActivity mActivity, String sourceType, String albumid, String commentContent) {
        if (!TextUtils.isEmpty(albumid)) {
            // Only the typed content passes through encodeParam; sourceType and albumid are
            // inserted as they are. Example: sourceType "a", albumid "7" and content "hi there"
            // give from=a&albumid=7&question=hi+there.
            final String url = String.format("http://v.comment.example/api8/commentadd?from=%s&albumid=%s&question=%s", sourceType, albumid, encodeParam(commentContent));
            GetRequest<AddCommentBean> request = new GetRequest<>(url,
                    GsonParser.class, AddCommentBean.class, new AbstractRequest.Listener<AddCommentBean>() {
                @Override
                public void onResult(AbstractRequest<AddCommentBean> request, AddCommentBean addCommentBean) {
                    // The response code is not checked, so the server's message is shown and the
                    // list reloaded for any response that parses.
                    ToastU.showShort(mActivity, addCommentBean.getM());
                    // Reloads the whole list from the activity so that the new comment appears; no
                    // local insertion is made.
                    mActivity.refreshCommentList();
                }

                @Override
                public void onError(AbstractRequest<AddCommentBean> requet, int statusCode, String body) {
                    ToastU.showShort(mActivity, "评论失败，请重试");
                }
            });
            request.go();
        } else {
            ToastU.showShort(mActivity, "请求的id为空");
        }

    }

    /**
     * 回复评论
     *
     * @param replyContent
     */
    public void replyComment(final CommentBaseActivity mActivity, String threadid, String replyContent) {
        if (!TextUtils.isEmpty(threadid)) {
            // Posts a top-level reply to thread threadid with the encoded content. The result is
            // shown by reloading the activity's comment list.
            final String url = String.format("http://v.comment.example/reply/addreply?threadid=%s&content=%s", threadid, encodeParam(replyContent));
            GetRequest<AddCommentBean> request = new GetRequest<>(url,
                    GsonParser.class, AddCommentBean.class, new AbstractRequest.Listener<AddCommentBean>() {
                @Override
                public void onResult(AbstractRequest<AddCommentBean> request, AddCommentBean addCommentBean) {
                    // As in addComment, any parsed response shows its message and triggers a full
                    // list refresh.
                    ToastU.showShort(mActivity, addCommentBean.getM());
                    mActivity.refreshCommentList();
                }

                @Override
                public void onError(AbstractRequest<AddCommentBean> requet, int statusCode, String body) {
                    ToastU.showShort(mActivity, "评论回复失败，请重试");
                }
            });
            request.go();
        } else {
            ToastU.showShort(mActivity, "请求的id为空");
        }
    }

    /**
     * 回复评论
     *
     * @param replyContent
     */
    public void replyComment(final CommentBaseActivity mActivity, final String threadid, String replyContent, final CommentNewAdapter.ViewHolder viewHolder) {

        if (!TextUtils.isEmpty(threadid)) {

            // This overload updates one comment row in place instead of reloading the list. The
            // returned reply is put first, and at most two replies are shown, with a count label
            // for the rest.
            final String url = String.format("http://v.comment.example/reply/addreply?threadid=%s&content=%s", threadid, encodeParam(replyContent));


            GetRequest<AddCommentBean> request = new GetRequest<>(url,

                    GsonParser.class, AddCommentBean.class, new AbstractRequest.Listener<AddCommentBean>() {

                @Override

                public void onResult(AbstractRequest<AddCommentBean> request, AddCommentBean addCommentBean) {

                    //刷新回复界面
                    ToastU.showShort(mActivity, addCommentBean.getM());
                    // The reply object that the server echoes back in r, placed at the top of the
                    // row's replies.
                    final DMediaPlayerCommentBean.CommentListBean.CommentNewBean.CommentReplyBean addCommentBeanR = addCommentBean.getR();
                    List<DMediaPlayerCommentBean.CommentListBean.CommentNewBean.CommentReplyBean> replyBeanList = new ArrayList<DMediaPlayerCommentBean.CommentListBean.CommentNewBean.CommentReplyBean>(0);
                    // The new reply goes at index 0, so it shows above older replies.
                    replyBeanList.add(0, addCommentBeanR);
                    // On the first reply, the adapter is built on replyBeanList itself. Otherwise
                    // the existing adapter's list is appended after the new reply, giving the
                    // order new, then old.
                    if (viewHolder.getCommentReplyAdapter() == null) {
                        viewHolder.setCommentReplyAdapter(new CommentReplyAdapter(mActivity, replyBeanList, viewHolder, threadid));
                    } else {
                        // Example: the adapter held [B, C]; the list becomes [new, B, C].
                        replyBeanList.addAll(viewHolder.getCommentReplyAdapter().getReplyBeanList());
                    }
                    // The layout manager and adapter are attached again on every result, so a row
                    // that had no reply list before gets a working vertical list.
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);

                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

                    viewHolder.getRyv_replylist().setFocusable(false);
                    viewHolder.getRyv_replylist().setLayoutManager(linearLayoutManager);

                    // The adapter is read back from the holder after the possible
                    // setCommentReplyAdapter call above, so a newly created adapter is the one
                    // attached.
                    viewHolder.getRyv_replylist().setAdapter(viewHolder.getCommentReplyAdapter());

                    // Turns off nested scrolling so the reply list scrolls with its enclosing list
                    // instead of on its own.
                    viewHolder.getRyv_replylist().setNestedScrollingEnabled(false);

                    if (replyBeanList.size() > 0) {

                        viewHolder.getLl_comment_reply().setVisibility(View.VISIBLE);

                        // More than two replies: only the first two are shown, and the "more"
                        // label is raised by one. Two or fewer replies: all are shown and the
                        // label is hidden.
                        if (replyBeanList.size() > 2) {

                            String commentcountString = viewHolder.getTv_more_commentcount().getText().toString();

                            // Reads the current total from a label of the form 共N条…: for "共5条回复>>"
                            // the substring from 1 up to the index of 条 is "5". Integer.parseInt
                            // throws NumberFormatException if the label does not have that form.
                            int commentcount = Integer.parseInt(commentcountString.substring(1, commentcountString.indexOf("条")));

                            viewHolder.getTv_more_commentcount().setVisibility(View.VISIBLE);

                            // Continuing the example, the label becomes "共6条回复>>" to count the
                            // reply just added.
                            viewHolder.getTv_more_commentcount().setText("共" + (commentcount + 1) + "条回复>>");

                            // The subList is a view of replyBeanList holding the first two
                            // entries, the new reply and the newest older one.
                            viewHolder.getCommentReplyAdapter().setReplyBeanList(replyBeanList.subList(0, 2));

                        } else {

                            // With one or two replies the whole list is shown, so the "more"
                            // counter is hidden.
                            viewHolder.getCommentReplyAdapter().setReplyBeanList(replyBeanList);

                            viewHolder.getTv_more_commentcount().setVisibility(View.GONE);

                        }

                    } else {

                        viewHolder.getLl_comment_reply().setVisibility(View.GONE);

                    }
                }

                @Override
                public void onError(AbstractRequest<AddCommentBean> requet, int statusCode, String body) {
                    ToastU.showShort(mActivity, "评论回复失败，请重试");
                }
            });
            request.go();
        } else {
            ToastU.showShort(mActivity, "请求的id为空");
        }
    }

    /**
     * 回复评论的回复
     *
     * @param mActivity
     * @param id
     * @param itemid
     * @param replyContent
     */
    public void replyReplyComment(final CommentBaseActivity mActivity, String id, final String itemid, final String itemUid, String replyContent) {
        if (!TextUtils.isEmpty(id)) {
            // Replies to a specific reply: itemid goes in torid and itemUid in touid, both
            // unencoded, and only the content is encoded. The thread is still identified by id.
            final String url = String.format("http://v.comment.example/reply/addreply?threadid=%s&torid=%s&touid=%s&content=%s", id, itemid, itemUid, encodeParam(replyContent));
            GetRequest<AddCommentBean> request = new GetRequest<>(url,
                    GsonParser.class, AddCommentBean.class, new AbstractRequest.Listener<AddCommentBean>() {
                @Override
                public void onResult(AbstractRequest<AddCommentBean> request, AddCommentBean addCommentBean) {
                    // Any parsed response shows its message and refreshes the full list; the
                    // response code is not checked.
                    ToastU.showShort(mActivity, addCommentBean.getM());
                    mActivity.refreshCommentList();
                }

                @Override
                public void onError(AbstractRequest<AddCommentBean> requet, int statusCode, String body) {
                    ToastU.showShort(mActivity, "评论回复失败，请重试");
                }
            });
            request.go();
        } else {
            ToastU.showShort(mActivity, "请求的id为空");
        }
    }

    /**
     * 回复评论的回复
     *
     * @param mActivity
     * @param id
     * @param itemid
     * @param itemuid
     * @param viewHolder
     * @param replyContent
     */
    public void replyReplyComment(final CommentBaseActivity mActivity, final String id, String itemid, String itemuid, final CommentNewAdapter.ViewHolder viewHolder, String replyContent) {

        if (!TextUtils.isEmpty(id)) {

            // Same request as the refreshing overload, but the result is inserted into the given
            // row rather than reloading the list.
            final String url = String.format("http://v.comment.example/reply/addreply?threadid=%s&torid=%s&touid=%s&content=%s", id, itemid, itemuid, encodeParam(replyContent));


            GetRequest<AddCommentBean> request = new GetRequest<>(url,

                    GsonParser.class, AddCommentBean.class, new AbstractRequest.Listener<AddCommentBean>() {

                @Override

                public void onResult(AbstractRequest<AddCommentBean> request, AddCommentBean addCommentBean) {


                    //刷新回复界面

                    ToastU.showShort(mActivity, addCommentBean.getM());

                    // The echoed reply from the response, which will become the first entry of
                    // this row's replies.
                    final DMediaPlayerCommentBean.CommentListBean.CommentNewBean.CommentReplyBean addCommentBeanR = addCommentBean.getR();

                    List<DMediaPlayerCommentBean.CommentListBean.CommentNewBean.CommentReplyBean> replyBeanList = new ArrayList<DMediaPlayerCommentBean.CommentListBean.CommentNewBean.CommentReplyBean>(0);

                    replyBeanList.add(0, addCommentBeanR);

                    if (viewHolder.getCommentReplyAdapter() == null) {

                        // On the first reply the adapter wraps replyBeanList directly, with id
                        // passed as the thread id.
                        viewHolder.setCommentReplyAdapter(new CommentReplyAdapter(mActivity, replyBeanList, viewHolder, id));


                    } else {

                        // Existing replies follow the new one, so the list reads newest first.
                        replyBeanList.addAll(viewHolder.getCommentReplyAdapter().getReplyBeanList());

                    }


                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);

                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

                    viewHolder.getRyv_replylist().setFocusable(false);

                    viewHolder.getRyv_replylist().setLayoutManager(linearLayoutManager);

                    viewHolder.getRyv_replylist().setAdapter(viewHolder.getCommentReplyAdapter());

                    viewHolder.getRyv_replylist().setNestedScrollingEnabled(false);

                    if (replyBeanList.size() > 0) {

                        viewHolder.getLl_comment_reply().setVisibility(View.VISIBLE);

                        // Above two entries, only the first two are shown and the label total is
                        // incremented; otherwise all entries are shown and the label is hidden.
                        if (replyBeanList.size() > 2) {

                            String commentcountString = viewHolder.getTv_more_commentcount().getText().toString();

                            // Expects a label such as "共3条回复>>", giving 3, which is then shown as
                            // 4. A label of a different shape makes parseInt throw.
                            int commentcount = Integer.parseInt(commentcountString.substring(1, commentcountString.indexOf("条")));

                            viewHolder.getTv_more_commentcount().setVisibility(View.VISIBLE);

                            viewHolder.getTv_more_commentcount().setText("共" + (commentcount + 1) + "条回复>>");

                            // Keeps the new reply and the first previously shown reply visible.
                            viewHolder.getCommentReplyAdapter().setReplyBeanList(replyBeanList.subList(0, 2));

                        } else {

                            // One or two replies fit without a "more" label, so it is hidden.
                            viewHolder.getCommentReplyAdapter().setReplyBeanList(replyBeanList);

                            viewHolder.getTv_more_commentcount().setVisibility(View.GONE);

                        }

                    } else {

                        viewHolder.getLl_comment_reply().setVisibility(View.GONE);

                    }
                }

                @Override
                public void onError(AbstractRequest<AddCommentBean> requet, int statusCode, String body) {
                    ToastU.showShort(mActivity, "评论回复失败，请重试");
                }
            });
            request.go();
        } else {
            ToastU.showShort(mActivity, "请求的id为空");
        }
    }


}
