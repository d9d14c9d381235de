/*
 * Pairs m with r, whose type is DMediaPlayerCommentBean's nested CommentReplyBean, so r fits
 * directly into that comment structure.
 */
package com.brilatec.ui.beans.updatebeans;

/**
 * 发表评论或回复的返回，r 为新回复
 */
public class AddCommentBean {
	private String m;
	private DMediaPlayerCommentBean.CommentListBean.CommentNewBean.CommentReplyBean r;

	public String getM() {
		return this.m;
	}

	public DMediaPlayerCommentBean.CommentListBean.CommentNewBean.CommentReplyBean getR() {
		return this.r;
	}
}
