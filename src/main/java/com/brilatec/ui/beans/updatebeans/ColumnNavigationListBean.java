/*
 * Column content data: r holds paging numbers, a CategoryBean with all, video and audio strings,
 * and a record list of RecordBean items. Each record carries id, type, detailurl, jumpsort, an
 * isbuy flag, image, title, subtitle, totalnum, viplogo and a tag string list.
 */
package com.brilatec.ui.beans.updatebeans;

import java.util.List;

/**
 * 分类栏目下的内容列表
 */
public class ColumnNavigationListBean {
	private String e;
	private RBean r;

	public String getE() {
		return this.e;
	}

	public RBean getR() {
		return this.r;
	}

	public static class RBean {
		private PageBean page;
		private CategoryBean category;
		private List<RecordBean> record;

		public PageBean getPage() {
			return this.page;
		}

		public CategoryBean getCategory() {
			return this.category;
		}

		public List<RecordBean> getRecord() {
			return this.record;
		}

		public static class PageBean {
			/**
			 * Both are primitive ints that read 0 when never set. With currentpage 2 and totalpage
			 * 2, a check currentpage < totalpage finds no next page.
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

		public static class CategoryBean {
			/**
			 * Three strings returned as held; nothing here parses them as numbers.
			 */
			private String all;
			private String video;
			private String audio;

			public String getAll() {
				return this.all;
			}

			public String getVideo() {
				return this.video;
			}

			public String getAudio() {
				return this.audio;
			}
		}

		public static class RecordBean {
			private String id;
			private String type;
			private String detailurl;
			private String jumpsort;
			/**
			 * A primitive boolean, false when never set, and read through isIsbuy.
			 */
			private boolean isbuy;
			private String image;
			private String title;
			private String subtitle;
			/**
			 * A string, unlike the int paging fields, so parse it before any arithmetic.
			 */
			private String totalnum;
			private String viplogo;
			/**
			 * May be null rather than empty.
			 */
			private List<String> tag;

			public String getId() {
				return this.id;
			}

			public String getType() {
				return this.type;
			}

			public String getDetailurl() {
				return this.detailurl;
			}

			public String getJumpsort() {
				return this.jumpsort;
			}

			public boolean isIsbuy() {
				return this.isbuy;
			}

			public String getImage() {
				return this.image;
			}

			public String getTitle() {
				return this.title;
			}

			public String getSubtitle() {
				return this.subtitle;
			}

			public String getTotalnum() {
				return this.totalnum;
			}

			public String getViplogo() {
				return this.viplogo;
			}

			public List<String> getTag() {
				return this.tag;
			}
		}
	}
}
