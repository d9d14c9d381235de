/*
 * Single-comment response; r reuses DMediaPlayerCommentBean's comment entry type, so a detail has
 * the same fields as a list entry.
 */
package com.brilatec.ui.beans.updatebeans;

/**
 * 一条评论的详情
 */
public class CommentDetailBean {
	private String e;
	private String m;
	private DMediaPlayerCommentBean.CommentListBean.CommentNewBean r;

	public String getE() {
		return this.e;
	}

	public String getM() {
		return this.m;
	}

	public DMediaPlayerCommentBean.CommentListBean.CommentNewBean getR() {
		return this.r;
	}
}
