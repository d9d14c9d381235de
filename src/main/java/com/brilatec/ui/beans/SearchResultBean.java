/*
 * Search results, nested as r, then res, which holds a total and an items list. Each ItemsBean
 * carries type, contentid, detailurl, title, editor, author, a tagarr string list, thumb, viplogo,
 * liveimage and an islive int. SearchRecommendBean uses this same ItemsBean class, so editing its
 * fields affects both.
 */
package com.brilatec.ui.beans;

import java.util.List;

/**
 * 搜索结果
 */
public class SearchResultBean {
	private RBean r;

	public RBean getR() {
		return this.r;
	}

	public static class RBean {
		private ResBean res;

		public ResBean getRes() {
			return this.res;
		}

		public static class ResBean {
			/**
			 * A string kept apart from items.size(); parse it before using it as a count, and do
			 * not assume it equals the list length.
			 */
			private String total;
			private List<ItemsBean> items;

			public String getTotal() {
				return this.total;
			}

			public List<ItemsBean> getItems() {
				return this.items;
			}

			public static class ItemsBean {
				private String type;
				private String contentid;
				private String detailurl;
				private String title;
				private String editor;
				private String author;
				/**
				 * May be null rather than empty.
				 */
				private List<String> tagarr;
				private String thumb;
				private String viplogo;
				private String liveimage;
				/**
				 * The only numeric field in an item; it reads 0 when never set.
				 */
				private int islive;

				public String getType() {
					return this.type;
				}

				public String getContentid() {
					return this.contentid;
				}

				public String getDetailurl() {
					return this.detailurl;
				}

				public String getTitle() {
					return this.title;
				}

				public String getEditor() {
					return this.editor;
				}

				public String getAuthor() {
					return this.author;
				}

				public List<String> getTagarr() {
					return this.tagarr;
				}

				public String getThumb() {
					return this.thumb;
				}

				public String getViplogo() {
					return this.viplogo;
				}

				public String getLiveimage() {
					return this.liveimage;
				}

				public int getIslive() {
					return this.islive;
				}
			}
		}
	}
}
