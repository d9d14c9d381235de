/*
 * Comment list response: r carries a total count, a page cursor and comment records, each with
 * embedded replies. CommentNewBean and its nested CommentReplyBean are reused by CommentDetailBean
 * and CommentDetailReplyListBean, so changing their fields changes those responses too.
 */
package com.brilatec.ui.beans.updatebeans;

import java.util.List;

/**
 * 专辑的评论列表
 */
public class DMediaPlayerCommentBean {
	private String e;
	/**
	 * Unlike most response beans in this package there is no m field, only e and r.
	 */
	private CommentListBean r;

	public String getE() {
		return this.e;
	}

	public CommentListBean getR() {
		return this.r;
	}

	public static class CommentListBean {
		/**
		 * totalnum is a String, while the page cursor next is an int that stays 0 when never set.
		 */
		private String totalnum;
		private PageBean page;
		private List<CommentNewBean> record;

		public String getTotalnum() {
			return this.totalnum;
		}

		public PageBean getPage() {
			return this.page;
		}

		public List<CommentNewBean> getRecord() {
			return this.record;
		}

		public static class PageBean {
			private int next;

			public int getNext() {
				return this.next;
			}
		}

		public static class CommentNewBean {
			private String id;
			private String name;
			private String avatar;
			private String content;
			private String time;
			private String likecount;
			/**
			 * support is a primitive boolean, so an entry without it reads as false.
			 */
			private boolean support;
			/**
			 * Replies embedded in the comment; the separately paged reply list in
			 * CommentDetailReplyListBean uses the same CommentReplyBean type.
			 */
			private List<CommentReplyBean> reply;

			public String getId() {
				return this.id;
			}

			public String getName() {
				return this.name;
			}

			public String getAvatar() {
				return this.avatar;
			}

			public String getContent() {
				return this.content;
			}

			public String getTime() {
				return this.time;
			}

			public String getLikecount() {
				return this.likecount;
			}

			public boolean isSupport() {
				return this.support;
			}

			public List<CommentReplyBean> getReply() {
				return this.reply;
			}

			public static class CommentReplyBean {
				private String id;
				private String uid;
				private String username;
				private String tousername;
				private String avatar;
				private String content;
				private String time;
				private String likecount;
				/**
				 * Same rule as the comment: support reads false when never set, and likecount
				 * stays text.
				 */
				private boolean support;

				public String getId() {
					return this.id;
				}

				public String getUid() {
					return this.uid;
				}

				public String getUsername() {
					return this.username;
				}

				public String getTousername() {
					return this.tousername;
				}

				public String getAvatar() {
					return this.avatar;
				}

				public String getContent() {
					return this.content;
				}

				public String getTime() {
					return this.time;
				}

				public String getLikecount() {
					return this.likecount;
				}

				public boolean isSupport() {
					return this.support;
				}
			}
		}
	}
}
