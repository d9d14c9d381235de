/*
 * Holds a list of related live items under r, each with id, type, detail URL, title and image as
 * Strings. Unlike the other beans here it has no e or m fields and no setters at all.
 */
package com.brilatec.ui.beans.updatebeans;

import java.util.ArrayList;

/**
 * 直播的相关推荐
 */
public class VideoLiveRelateBean {
	private RVideoLiveRelate r;

	public RVideoLiveRelate getR() {
		return this.r;
	}

	public static class RVideoLiveRelate {
		private ArrayList<VideoLiveRelateRecord> record;

		public ArrayList<VideoLiveRelateRecord> getRecord() {
			return this.record;
		}

		public static class VideoLiveRelateRecord {
			private String id;
			private String type;
			private String detailurl;
			private String title;
			private String image;

			public String getTitle() {
				return this.title;
			}

			public String getImage() {
				return this.image;
			}

			public String getId() {
				return this.id;
			}

			public String getType() {
				return this.type;
			}

			public String getDetailurl() {
				return this.detailurl;
			}
		}
	}
}
