/*
 * Holds strings e and m and an RBean with a PageBean and a list of RecordBean entries. Each record
 * keeps a separate delid next to its id, plus a select flag that is the only field here with a
 * setter. Getters return stored references, so a missing list is null.
 */
package com.brilatec.ui.beans.updatebeans;

import java.util.List;

/**
 * 我的收藏
 */
public class SubscribeFavBean {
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
		 * Both ints read 0 when unfilled, so for an empty response currentpage equals totalpage.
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
			private boolean isbuy;
			private String title;
			private String limage;
			private String viplogo;
			private String sourcetype;
			private String favdate;
			private String totalnum;
			private String delid;
			/**
			 * select starts false and changes only through setSelect on this record; toggling one
			 * record leaves the others in the list untouched.
			 */
			private boolean select;

			public String getId() {
				return this.id;
			}

			public String getType() {
				return this.type;
			}

			public String getDetailurl() {
				return this.detailurl;
			}

			public boolean isbuy() {
				return this.isbuy;
			}

			public String getTitle() {
				return this.title;
			}

			public String getLimage() {
				return this.limage;
			}

			public String getViplogo() {
				return this.viplogo;
			}

			public String getSourcetype() {
				return this.sourcetype;
			}

			public String getFavdate() {
				return this.favdate;
			}

			public String getTotalnum() {
				return this.totalnum;
			}

			public String getDelid() {
				return this.delid;
			}

			public boolean isSelect() {
				return this.select;
			}

			public void setSelect(boolean select) {
				this.select = select;
			}
		}
	}
}
