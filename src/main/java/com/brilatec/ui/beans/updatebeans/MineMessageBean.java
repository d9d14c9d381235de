/*
 * Holds one page of message records: curr_page and pages are ints, and record is a list of
 * RecordBean entries whose fields are all Strings. If nothing fills them, both ints read 0, so
 * curr_page == pages is true even for an empty result, and getRecord returns null rather than an
 * empty list.
 */
package com.brilatec.ui.beans.updatebeans;

import java.util.List;

/**
 * 我的消息
 */
public class MineMessageBean {
	private int curr_page;
	private int pages;
	private List<RecordBean> record;

	public int getCurr_page() {
		return this.curr_page;
	}

	public int getPages() {
		return this.pages;
	}

	public List<RecordBean> getRecord() {
		return this.record;
	}

	public static class RecordBean {
		private String id;
		private String type;
		private String detailurl;
		private String username;
		private String avatar;
		private String content;
		private String ctime;
		private String checkMessage;

		public String getId() {
			return this.id;
		}

		public String getType() {
			return this.type;
		}

		public String getDetailurl() {
			return this.detailurl;
		}

		public String getUsername() {
			return this.username;
		}

		public String getAvatar() {
			return this.avatar;
		}

		public String getContent() {
			return this.content;
		}

		public String getCtime() {
			return this.ctime;
		}

		public String getCheckMessage() {
			return this.checkMessage;
		}
	}
}
