package com.brilatec.ui.activity;

import cn.velvatra.framework.activity.BaseSwipeBackActivity;

import com.brilatec.ui.adapter.updateadapter.CommentNewAdapter;

/**
 * Base of the screens that show a comment list: the comment adapters ask it to open the reply
 * box, and {@link com.brilatec.ui.managers.CommentManager} asks it to reload the list after a send.
 */
public abstract class CommentBaseActivity extends BaseSwipeBackActivity {

    /** Reloads the comment list after a comment or reply was sent. */
    public abstract void refreshCommentList();

    /** Opens the reply box for the comment {@code id} by {@code name}; a screen without the comment list takes none. */
    public void replyComment(String name, String id, CommentNewAdapter.ViewHolder holder) {
    }

    /** Opens the reply box for a reply {@code id} by {@code username}. */
    public void replyReplyComment(String username, String id, String uid) {
    }

    public void replyReplyComment(String username, String id, CommentNewAdapter.ViewHolder holder) {
    }

    /** Opens the reply box for the reply {@code itemid} (by {@code itemuid}) under the comment {@code id}. */
    public void replyReplyComment(String username, String id, String itemid, String itemuid, CommentNewAdapter.ViewHolder holder) {
    }
}
