/*
 * Holds one RPlayBackBean with a PageBean of int page numbers and a record list of playback
 * entries. The list is typed as ArrayList rather than List, so whatever fills it must supply an
 * ArrayList, and callers receive that concrete type.
 */
package com.brilatec.ui.beans.updatebeans;

import java.util.ArrayList;

/**
 * 已结束的直播
 */
public class PlayBackListBean {
	private RPlayBackBean r;

	public RPlayBackBean getR() {
		return this.r;
	}

	public static class RPlayBackBean {
		private PageBean page;
		private ArrayList<PlayBackListRecord> record;

		public PageBean getPage() {
			return this.page;
		}

		public ArrayList<PlayBackListRecord> getRecord() {
			return this.record;
		}

		public static class PageBean {
			/**
			 * Both ints default to 0 when unfilled, so currentpage < totalpage is false for an
			 * empty response, since 0 < 0 is false.
			 */
			private int currentpage;
			private int totalpage;

			public int getCurrentpage() {
				return this.currentpage;
			}

			public int getTotalpage() {
				return this.totalpage;
			}
		}

		public static class PlayBackListRecord {
			private String id;
			private String roomid;
			private String teletype;
			private String detailurl;
			/**
			 * price and partakenum are Strings, so numeric use needs parsing, while isbuy and
			 * istrans read false when unfilled.
			 */
			private boolean isbuy;
			private boolean istrans;
			private String limage;
			private String partakenum;
			private String price;
			private String start_time;
			private String subtitle;
			private String title;

			public String getId() {
				return this.id;
			}

			public String getRoomid() {
				return this.roomid;
			}

			public String getTeletype() {
				return this.teletype;
			}

			public String getDetailurl() {
				return this.detailurl;
			}

			public boolean isbuy() {
				return this.isbuy;
			}

			public boolean istrans() {
				return this.istrans;
			}

			public String getLimage() {
				return this.limage;
			}

			public String getPartakenum() {
				return this.partakenum;
			}

			public String getPrice() {
				return this.price;
			}

			public String getStart_time() {
				return this.start_time;
			}

			public String getSubtitle() {
				return this.subtitle;
			}

			public String getTitle() {
				return this.title;
			}
		}
	}
}
