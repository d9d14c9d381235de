/*
 * The path is r.res.items, and the items reuse SearchResultBean's ItemsBean type, so any code
 * written for search result items also accepts these.
 */
package com.brilatec.ui.beans;

import java.util.List;

/**
 * 搜索无结果时的推荐
 */
public class SearchRecommendBean {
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
			 * Any change to SearchResultBean's ItemsBean changes this list's element type too.
			 */
			private List<SearchResultBean.RBean.ResBean.ItemsBean> items;

			public List<SearchResultBean.RBean.ResBean.ItemsBean> getItems() {
				return this.items;
			}
		}
	}
}
