/*
 * Category home page data: e plus an RBean with a page title and a record list. Each RecordBean is
 * one block holding compostype, id, type, title, subtitle, image, moretitle, detailurl and a list
 * of ListBean items. Every field is a string or a list, and nothing here converts or checks a
 * value.
 */
package com.brilatec.ui.beans.updatebeans;

import java.util.List;

/**
 * 课程分类首页
 */
public class CategoryListBean {
	private String e;
	private RBean r;

	public String getE() {
		return this.e;
	}

	public RBean getR() {
		return this.r;
	}

	public static class RBean {
		private String title;
		private List<RecordBean> record;

		public String getTitle() {
			return this.title;
		}

		public List<RecordBean> getRecord() {
			return this.record;
		}

		public static class RecordBean {
			/**
			 * Returned as held, and nothing in this class branches on it.
			 */
			private String compostype;
			private String id;
			private String type;
			private String title;
			private String subtitle;
			private String image;
			private String moretitle;
			private String detailurl;
			/**
			 * Null, not empty, until set, so check it before reading its size.
			 */
			private List<ListBean> list;

			public String getCompostype() {
				return this.compostype;
			}

			public String getId() {
				return this.id;
			}

			public String getType() {
				return this.type;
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

			public String getMoretitle() {
				return this.moretitle;
			}

			public String getDetailurl() {
				return this.detailurl;
			}

			public List<ListBean> getList() {
				return this.list;
			}

			/**
			 * Has the same field names as part of its enclosing block, but it is a separate class,
			 * so neither can be passed where the other is expected.
			 */
			public static class ListBean {
				private String id;
				private String type;
				private String title;
				private String image;
				private String detailurl;

				public String getId() {
					return this.id;
				}

				public String getType() {
					return this.type;
				}

				public String getTitle() {
					return this.title;
				}

				public String getImage() {
					return this.image;
				}

				public String getDetailurl() {
					return this.detailurl;
				}
			}
		}
	}
}
