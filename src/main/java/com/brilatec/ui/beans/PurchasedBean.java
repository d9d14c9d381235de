/*
 * Purchased-list data: getR gives an RPurchasedBean with paging info, a record list of
 * PurchaseListRecord items and a single RecommendBean. Each record carries id, type, detailurl,
 * image, viplogo, title, price, date and more, all as strings, and nothing here converts or checks
 * them.
 */
package com.brilatec.ui.beans;

import java.util.ArrayList;

/**
 * 已购列表
 */
public class PurchasedBean {
	private String e;
	private String m;
	private RPurchasedBean r;

	public String getE() {
		return this.e;
	}

	public String getM() {
		return this.m;
	}

	public RPurchasedBean getR() {
		return this.r;
	}

	public static class RPurchasedBean {
		private PageBean page;
		/**
		 * Null, not empty, when never set; check it before iterating or handing it to an adapter.
		 */
		private ArrayList<PurchaseListRecord> record;
		private RecommendBean recommend;

		public PageBean getPage() {
			return this.page;
		}

		public ArrayList<PurchaseListRecord> getRecord() {
			return this.record;
		}

		public RecommendBean getRecommend() {
			return this.recommend;
		}

		public static class PageBean {
			/**
			 * A primitive int, so it reads 0 when never set; a check such as page < totalpage then
			 * finds no pages at all.
			 */
			private int totalpage;

			public int getTotalpage() {
				return this.totalpage;
			}
		}

		/**
		 * A single recommendation, not a list, holding only a type and a detailurl.
		 */
		public static class RecommendBean {
			private String type;
			private String detailurl;

			public String getType() {
				return this.type;
			}

			public String getDetailurl() {
				return this.detailurl;
			}
		}

		public static class PurchaseListRecord {
			private String id;
			private String type;
			private String detailurl;
			private String image;
			private String viplogo;
			private String title;
			/**
			 * Price and date are strings; parse them before any comparison or arithmetic.
			 */
			private String price;
			private String date;
			private String more;

			public String getId() {
				return this.id;
			}

			public String getType() {
				return this.type;
			}

			public String getDetailurl() {
				return this.detailurl;
			}

			public String getImage() {
				return this.image;
			}

			public String getViplogo() {
				return this.viplogo;
			}

			public String getTitle() {
				return this.title;
			}

			public String getPrice() {
				return this.price;
			}

			public String getDate() {
				return this.date;
			}

			public String getMore() {
				return this.more;
			}
		}
	}
}
