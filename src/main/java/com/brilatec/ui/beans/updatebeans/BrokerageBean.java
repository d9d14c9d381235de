/*
 * Nested as r, then embody, an EmbodyBean with id, type and detailurl strings; reaching the link
 * takes getR().getEmbody().getDetailurl(), and either level may be null.
 */
package com.brilatec.ui.beans.updatebeans;

/**
 * 充值页的推广链接
 */
public class BrokerageBean {
	private String e;
	private RBean r;

	public String getE() {
		return this.e;
	}

	public RBean getR() {
		return this.r;
	}

	public static class RBean {
		private EmbodyBean embody;

		public EmbodyBean getEmbody() {
			return this.embody;
		}

		public static class EmbodyBean {
			private String id;
			private String type;
			private String detailurl;

			public String getId() {
				return this.id;
			}

			public String getType() {
				return this.type;
			}

			public String getDetailurl() {
				return this.detailurl;
			}
		}
	}
}
