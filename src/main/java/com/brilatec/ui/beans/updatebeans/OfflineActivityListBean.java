/*
 * Holds one page of activity records, with curr_page and pages as ints and record as a list whose
 * entries carry string fields and one isend flag. Getters return fields as stored, so an unfilled
 * list reads as null, not as an empty list.
 */
package com.brilatec.ui.beans.updatebeans;

import java.util.List;

/**
 * 线下活动列表
 */
public class OfflineActivityListBean {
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
		private String title;
		private String subtitle;
		private String image_long;
		private String city;
		private String starttime;
		private String activitystatus;
		private String shortcontent;
		private String client_type;
		private String detailurl;
		/**
		 * isend is a boolean kept apart from the activitystatus string; nothing here derives one
		 * from the other.
		 */
		private boolean isend;

		public String getTitle() {
			return this.title;
		}

		public String getSubtitle() {
			return this.subtitle;
		}

		public String getImage_long() {
			return this.image_long;
		}

		public String getCity() {
			return this.city;
		}

		public String getStarttime() {
			return this.starttime;
		}

		public String getActivitystatus() {
			return this.activitystatus;
		}

		public String getShortcontent() {
			return this.shortcontent;
		}

		public String getClient_type() {
			return this.client_type;
		}

		public String getDetailurl() {
			return this.detailurl;
		}

		public boolean isIsend() {
			return this.isend;
		}
	}
}
