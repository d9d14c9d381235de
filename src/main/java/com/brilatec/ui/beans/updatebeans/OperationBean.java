/*
 * Holds one RBean with three independent parts: ProInfo with a count string, a CmsBean of link and
 * display fields, and a ProductBean of product fields. Any part can be null if absent, and every
 * getter returns its field unchanged. CmsBean and ProductBean implement Serializable while
 * OperationBean, RBean and ProInfo do not, so only those two parts can be Java-serialized on their
 * own.
 */
package com.brilatec.ui.beans.updatebeans;

import java.io.Serializable;

/**
 * 首页弹出的运营内容
 */
public class OperationBean {
	private RBean r;

	public RBean getR() {
		return this.r;
	}

	public static class RBean {
		private ProInfo proInfo;
		private CmsBean cms;
		private ProductBean product;

		public ProInfo getProInfo() {
			return this.proInfo;
		}

		public CmsBean getCms() {
			return this.cms;
		}

		public ProductBean getProduct() {
			return this.product;
		}

		public static class ProInfo {
			/**
			 * count is a String, so a caller that needs a number must parse it and handle null.
			 */
			private String count;

			public String getCount() {
				return this.count;
			}
		}

		/**
		 * Every field here is a String or a boolean, so Java serialization of this class needs
		 * nothing more; with no declared serialVersionUID, the JVM computes one from the fields.
		 */
		public static class CmsBean implements Serializable {
			private String image;
			private String uniqueid;
			private String id;
			private String type;
			private String detailurl;
			private String jumpsort;
			private String telecaststatus;
			private boolean isbuy;

			public String getImage() {
				return this.image;
			}

			public String getUniqueid() {
				return this.uniqueid;
			}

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

			public String getTelecaststatus() {
				return this.telecaststatus;
			}

			public boolean isbuy() {
				return this.isbuy;
			}
		}

		public static class ProductBean implements Serializable {
			private String id;
			private String image;
			private String price;
			private String product_type;
			private String shorttitle;
			private String time;
			private String title;
			private String type;

			public String getId() {
				return this.id;
			}

			public String getImage() {
				return this.image;
			}

			public String getPrice() {
				return this.price;
			}

			public String getProduct_type() {
				return this.product_type;
			}

			public String getShorttitle() {
				return this.shorttitle;
			}

			public String getTime() {
				return this.time;
			}

			public String getTitle() {
				return this.title;
			}

			public String getType() {
				return this.type;
			}
		}
	}
}
