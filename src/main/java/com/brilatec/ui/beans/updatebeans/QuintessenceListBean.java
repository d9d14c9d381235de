/*
 * Holds strings e and m and an RBean with a PageBean and a list of RecordBean entries, all of
 * whose fields are Strings. Getters return fields as stored, so a missing page or record list is
 * null.
 */
package com.brilatec.ui.beans.updatebeans;

import java.util.List;

/**
 * 直播精华列表
 */
public class QuintessenceListBean {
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
		private List<RecordBean> record;

		public PageBean getPage() {
			return this.page;
		}

		public List<RecordBean> getRecord() {
			return this.record;
		}

		/**
		 * currentpage and totalpage are ints that read 0 when unfilled, so a page check such as
		 * currentpage < totalpage gives false on an empty response.
		 */
		public static class PageBean {
			private int currentpage;
			private int totalpage;

			public int getCurrentpage() {
				return this.currentpage;
			}

			public int getTotalpage() {
				return this.totalpage;
			}
		}

		public static class RecordBean {
			private String id;
			private String type;
			private String detailurl;
			private String title;
			private String subtitle;
			private String image;
			private String viplogo;
			/**
			 * playtime and zgtime are both kept as Strings, and nothing here parses them.
			 */
			private String playtime;
			private String zgtime;

			public String getId() {
				return this.id;
			}

			public String getType() {
				return this.type;
			}

			public String getDetailurl() {
				return this.detailurl;
			}

			public String getTitle() {
				return this.title;
			}

			public String getSubtitle() {
				return this.subtitle;
			}

			public String getImage() {
				return this.image;
			}

			public String getViplogo() {
				return this.viplogo;
			}

			public String getPlaytime() {
				return this.playtime;
			}

			public String getZgtime() {
				return this.zgtime;
			}
		}
	}
}
