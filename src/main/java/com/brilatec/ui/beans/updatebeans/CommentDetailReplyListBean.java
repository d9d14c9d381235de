/*
 * Paged reply list for one comment: r wraps a page block and a reply list typed as
 * DMediaPlayerCommentBean's reply entry, the same type as the replies embedded in each comment.
 */
package com.brilatec.ui.beans.updatebeans;

import java.util.List;

/**
 * 一条评论的回复列表
 */
public class CommentDetailReplyListBean {
	private String e;
	private String m;
	private RBean r;

	public String getE() {
		return this.e;
	}

	public String getM() {
		return this.m;
	}

	public RBean getR() {
		return this.r;
	}

	public static class RBean {
		private PageBean page;
		private List<DMediaPlayerCommentBean.CommentListBean.CommentNewBean.CommentReplyBean> list;

		public PageBean getPage() {
			return this.page;
		}

		public List<DMediaPlayerCommentBean.CommentListBean.CommentNewBean.CommentReplyBean> getList() {
			return this.list;
		}

		public static class PageBean {
			/**
			 * next is an int that stays 0 when never set, while rows is kept as a String.
			 */
			private int next;
			private String rows;

			public int getNext() {
				return this.next;
			}

			public String getRows() {
				return this.rows;
			}
		}
	}
}
