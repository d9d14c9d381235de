/*
 * Here r is the list itself, of RBean items with one title string each.
 */
package com.brilatec.ui.beans;

import java.util.List;

/**
 * 热门搜索词
 */
public class HotSearch {
	private List<RBean> r;

	public List<RBean> getR() {
		return this.r;
	}

	public static class RBean {
		private String title;

		public String getTitle() {
			return this.title;
		}
	}
}
