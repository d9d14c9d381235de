/*
 * Second-level course list response: r carries its own id and name, paging counters, a record list
 * and a recommend list. RecommendBean holds a subset of RecordBean's fields: id, type, detailurl
 * and isbuy plus image, viplogo, audiovideoflag, numtag_count and pricetag. Code reading both
 * lists can share logic over those common fields, while RecordBean adds the title, intro, author
 * and update-text fields.
 */
package com.brilatec.ui.beans.updatebeans;

import java.util.List;

/**
 * 课程二级列表
 */
public class CourseSecondLevelBean {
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

	/**
	 * Neither list is initialised here, so each stays null unless filled; check both before
	 * iterating.
	 */
	public static class RBean {
		private String id;
		private String name;
		private PageBean page;
		private List<RecordBean> record;
		private List<RecommendBean> recommend;

		public String getId() {
			return this.id;
		}

		public String getName() {
			return this.name;
		}

		public PageBean getPage() {
			return this.page;
		}

		public List<RecordBean> getRecord() {
			return this.record;
		}

		public List<RecommendBean> getRecommend() {
			return this.recommend;
		}

		/**
		 * Both counters are ints that stay 0 when never set, so a 0 totalpage cannot be told apart
		 * from an absent page block by these getters alone.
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

		/**
		 * One listed course; every field except isbuy is a String or a String list, so prices,
		 * counts and minutes arrive as text rather than numbers and need parsing before any
		 * arithmetic.
		 */
		public static class RecordBean {
			private String id;
			private String type;
			private String detailurl;
			/**
			 * Primitive boolean, so an unset value reads as false; the getter isIsbuy is formed by
			 * prefixing the whole field name.
			 */
			private boolean isbuy;
			private String title;
			private String subtitle;
			private String intro;
			private String image;
			private String imagelong;
			private String teachimage;
			private String viplogo;
			private String pricetag;
			private String oldpricetag;
			private String numtag_count;
			private String numtag_minute;
			private String audiovideoflag;
			private String tutortitle;
			private String author_title;
			/**
			 * arrtag may be null; getArrtag returns the stored list itself, not a copy, so changes
			 * to it show in this object.
			 */
			private List<String> arrtag;
			private String lastupdatetitle;
			private String lastupdatetimetag;

			public String getId() {
				return this.id;
			}

			public String getType() {
				return this.type;
			}

			public String getDetailurl() {
				return this.detailurl;
			}

			public boolean isIsbuy() {
				return this.isbuy;
			}

			public String getTitle() {
				return this.title;
			}

			public String getSubtitle() {
				return this.subtitle;
			}

			public String getIntro() {
				return this.intro;
			}

			public String getImage() {
				return this.image;
			}

			public String getImagelong() {
				return this.imagelong;
			}

			public String getTeachimage() {
				return this.teachimage;
			}

			public String getViplogo() {
				return this.viplogo;
			}

			public String getPricetag() {
				return this.pricetag;
			}

			public String getOldpricetag() {
				return this.oldpricetag;
			}

			public String getNumtag_count() {
				return this.numtag_count;
			}

			public String getNumtag_minute() {
				return this.numtag_minute;
			}

			public String getAudiovideoflag() {
				return this.audiovideoflag;
			}

			public String getTutortitle() {
				return this.tutortitle;
			}

			public String getAuthor_title() {
				return this.author_title;
			}

			public List<String> getArrtag() {
				return this.arrtag;
			}

			public String getLastupdatetitle() {
				return this.lastupdatetitle;
			}

			public String getLastupdatetimetag() {
				return this.lastupdatetimetag;
			}
		}

		/**
		 * Recommended entry with the same field names as RecordBean but fewer of them; isbuy again
		 * reads false when unset.
		 */
		public static class RecommendBean {
			private String id;
			private String type;
			private String detailurl;
			private boolean isbuy;
			private String image;
			private String viplogo;
			private String audiovideoflag;
			private String numtag_count;
			private String pricetag;

			public String getId() {
				return this.id;
			}

			public String getType() {
				return this.type;
			}

			public String getDetailurl() {
				return this.detailurl;
			}

			public boolean isIsbuy() {
				return this.isbuy;
			}

			public String getImage() {
				return this.image;
			}

			public String getViplogo() {
				return this.viplogo;
			}

			public String getAudiovideoflag() {
				return this.audiovideoflag;
			}

			public String getNumtag_count() {
				return this.numtag_count;
			}

			public String getPricetag() {
				return this.pricetag;
			}
		}
	}
}
