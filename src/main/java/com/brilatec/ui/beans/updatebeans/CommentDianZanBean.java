/*
 * Like or unlike result; unlike the other response beans here, e is an int, and r carries
 * likecount as text plus the curlike flag.
 */
package com.brilatec.ui.beans.updatebeans;

/**
 * 点赞或取消点赞的返回，e 为 200 时成功
 */
public class CommentDianZanBean {
	private int e;
	private String m;
	private RBean r;

	public int getE() {
		return this.e;
	}

	public String getM() {
		return this.m;
	}

	public RBean getR() {
		return this.r;
	}

	public static class RBean {
		private String likecount;
		private boolean curlike;

		public String getLikecount() {
			return this.likecount;
		}

		public boolean isCurlike() {
			return this.curlike;
		}
	}
}
