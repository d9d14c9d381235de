/*
 * Describes purchase options as a tree: the top object carries strings e and m and an RBean, and
 * RBean groups a BuyarrBean with two lists, current and surroundbuy, a flat singarr list and four
 * label strings. All three item types carry id, title, short_title, image, price, buy_str,
 * buy_type and isbuy, and only CurrentBean adds description. Getters return stored references
 * unchanged, so missing lists read as null and missing flags as false.
 */
package com.brilatec.ui.beans.updatebeans;

import java.util.List;

/**
 * 播放页的购买选项
 */
public class MediaPlayBuyListBean {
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
	 * The four *_str fields are plain text held beside the lists; nothing here links a label to
	 * the list it sits next to.
	 */
	public static class RBean {
		private BuyarrBean buyarr;
		private List<SingarrBean> singarr;
		private String buyarr_str;
		private String signarr_str;
		private String signarr_str1;
		private String intro_str;

		public BuyarrBean getBuyarr() {
			return this.buyarr;
		}

		public List<SingarrBean> getSingarr() {
			return this.singarr;
		}

		public String getBuyarr_str() {
			return this.buyarr_str;
		}

		public String getSignarr_str() {
			return this.signarr_str;
		}

		public String getSignarr_str1() {
			return this.signarr_str1;
		}

		public String getIntro_str() {
			return this.intro_str;
		}

		/**
		 * Splits options into current and surroundbuy, two lists of different item types even
		 * though both carry the same core fields.
		 */
		public static class BuyarrBean {
			private List<CurrentBean> current;
			private List<SurroundbuyBean> surroundbuy;

			public List<CurrentBean> getCurrent() {
				return this.current;
			}

			public List<SurroundbuyBean> getSurroundbuy() {
				return this.surroundbuy;
			}

			public static class CurrentBean {
				private String id;
				private String title;
				private String short_title;
				private String image;
				private String price;
				private String description;
				private String buy_str;
				private String buy_type;
				private boolean isbuy;

				public String getId() {
					return this.id;
				}

				public String getTitle() {
					return this.title;
				}

				public String getShort_title() {
					return this.short_title;
				}

				public String getImage() {
					return this.image;
				}

				public String getPrice() {
					return this.price;
				}

				public String getDescription() {
					return this.description;
				}

				public String getBuy_str() {
					return this.buy_str;
				}

				public String getBuy_type() {
					return this.buy_type;
				}

				public boolean isIsbuy() {
					return this.isbuy;
				}
			}

			/**
			 * Has the same fields as SingarrBean but is a separate type, so code that handles both
			 * must convert between them or repeat its logic rather than share one list type.
			 */
			public static class SurroundbuyBean {
				private String id;
				private String title;
				private String short_title;
				private String image;
				private String price;
				private String buy_str;
				private String buy_type;
				private boolean isbuy;

				public String getId() {
					return this.id;
				}

				public String getTitle() {
					return this.title;
				}

				public String getShort_title() {
					return this.short_title;
				}

				public String getImage() {
					return this.image;
				}

				public String getPrice() {
					return this.price;
				}

				public String getBuy_str() {
					return this.buy_str;
				}

				public String getBuy_type() {
					return this.buy_type;
				}

				public boolean isIsbuy() {
					return this.isbuy;
				}
			}
		}

		/**
		 * price is a String, so any arithmetic or comparison on it needs parsing by the caller,
		 * and a null price is possible when the value is absent.
		 */
		public static class SingarrBean {
			private String id;
			private String title;
			private String short_title;
			private String image;
			private String price;
			private String buy_str;
			private String buy_type;
			private boolean isbuy;

			public String getId() {
				return this.id;
			}

			public String getTitle() {
				return this.title;
			}

			public String getShort_title() {
				return this.short_title;
			}

			public String getImage() {
				return this.image;
			}

			public String getPrice() {
				return this.price;
			}

			public String getBuy_str() {
				return this.buy_str;
			}

			public String getBuy_type() {
				return this.buy_type;
			}

			public boolean isIsbuy() {
				return this.isbuy;
			}
		}
	}
}
