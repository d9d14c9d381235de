/*
 * Filter options for the second-level list: r carries category tags grouped under CategoryBean,
 * price filters under PriceInfoBean, and name, title and priceid strings.
 */
package com.brilatec.ui.beans.updatebeans;

import java.util.List;

/**
 * 课程二级列表的分类标签和价格筛选
 */
public class CourseSecondLevelTagBean {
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
		private String name;
		private String title;
		/**
		 * priceid is a String, as is PriceInfoBean.id, so matching it against a price entry is a
		 * string comparison.
		 */
		private String priceid;
		private List<CategoryBean> category;
		private List<PriceInfoBean> priceInfo;

		public String getName() {
			return this.name;
		}

		public String getTitle() {
			return this.title;
		}

		public String getPriceid() {
			return this.priceid;
		}

		public List<CategoryBean> getCategory() {
			return this.category;
		}

		public List<PriceInfoBean> getPriceInfo() {
			return this.priceInfo;
		}

		/**
		 * CategoryBean holds nothing but subinfo, so reaching one tag takes two list lookups, e.g.
		 * getCategory().get(i).getSubinfo().get(j).
		 */
		public static class CategoryBean {
			private List<SubInfoBean> subinfo;

			public List<SubInfoBean> getSubinfo() {
				return this.subinfo;
			}

			public static class SubInfoBean {
				private String id;
				private String catname;

				public String getId() {
					return this.id;
				}

				public String getCatname() {
					return this.catname;
				}
			}
		}

		public static class PriceInfoBean {
			private String id;
			private String name;

			public String getId() {
				return this.id;
			}

			public String getName() {
				return this.name;
			}
		}
	}
}
