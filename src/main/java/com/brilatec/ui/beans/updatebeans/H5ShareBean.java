/*
 * Web page share data: only r is declared, with no e or m, and RBean holds title, content, image
 * and url strings under underscore names.
 */
package com.brilatec.ui.beans.updatebeans;

/**
 * 网页的分享内容
 */
public class H5ShareBean {
	private RBean r;

	public RBean getR() {
		return this.r;
	}

	public static class RBean {
		private String share_title;
		private String share_content;
		private String share_img;
		private String share_url;

		public String getShare_title() {
			return this.share_title;
		}

		public String getShare_content() {
			return this.share_content;
		}

		public String getShare_img() {
			return this.share_img;
		}

		public String getShare_url() {
			return this.share_url;
		}
	}
}
