/*
 * Home page response: r carries a searchkey string and a list of RecordBean sections. Each section
 * has its headings, a detailurl, a group of more* values and a lists array of ListsBean items.
 * ListsBean is one wide type for every item, so any one item may leave many fields null. Items
 * repeat their own more* group, independent of the section's.
 */
package com.brilatec.ui.beans.updatebeans;

import java.util.List;

/**
 * 首页：搜索提示和各版块
 */
public class HomePageBean {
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
	 * searchkey sits beside the section list, not inside any section.
	 */
	public static class RBean {
		private String searchkey;
		private List<RecordBean> record;

		public String getSearchkey() {
			return this.searchkey;
		}

		public List<RecordBean> getRecord() {
			return this.record;
		}

		/**
		 * One home section; every field is a String except the boolean moreisbuy and the lists
		 * item list.
		 */
		public static class RecordBean {
			private String type;
			private String title;
			private String subtitle;
			private String subsubtitle;
			private String statitle;
			private String detailurl;
			/**
			 * The more* values are kept apart from detailurl; moreisbuy reads false when unset.
			 */
			private String moreid;
			private String moretitle;
			private String moretype;
			private boolean moreisbuy;
			private String sign_image;
			private List<ListsBean> lists;

			public String getType() {
				return this.type;
			}

			public String getTitle() {
				return this.title;
			}

			public String getSubtitle() {
				return this.subtitle;
			}

			public String getSubsubtitle() {
				return this.subsubtitle;
			}

			public String getStatitle() {
				return this.statitle;
			}

			public String getDetailurl() {
				return this.detailurl;
			}

			public String getMoreid() {
				return this.moreid;
			}

			public String getMoretitle() {
				return this.moretitle;
			}

			public String getMoretype() {
				return this.moretype;
			}

			public boolean isMoreisbuy() {
				return this.moreisbuy;
			}

			public String getSign_image() {
				return this.sign_image;
			}

			public List<ListsBean> getLists() {
				return this.lists;
			}

			/**
			 * One item in a section. Besides its own id, type and detailurl it repeats moreid,
			 * moretype, moretitle, moresubtitle, moredetailurl and moreviplogo, so items carry
			 * more* values of their own.
			 */
			public static class ListsBean {
				private String id;
				private String type;
				private String detailurl;
				/**
				 * jumpsort and jumpstatus are Strings, so any comparison against a number needs
				 * parsing first.
				 */
				private String jumpsort;
				private boolean isbuy;
				private String telecaststatus;
				private String telecaststitle;
				private String jumpstatus;
				private String url;
				private String title;
				private String subtitle;
				private String maintitle;
				private String image;
				/**
				 * width and height are text; an aspect ratio needs parsing, e.g. "750" and "300"
				 * give 750 / 300 = 2.5, and Integer.parseInt throws on null or empty values.
				 */
				private String width;
				private String height;
				private String viplogo;
				private String price;
				private String author_title;
				private String author_list;
				/**
				 * arrtag is a list of tags while tag is a single string; each may be present or
				 * null independently.
				 */
				private List<String> arrtag;
				private String tag;
				/**
				 * numtag1, updatetime and updatenum are Strings too, so counts and times arrive as
				 * text.
				 */
				private String numtag1;
				private String showtype;
				private String updatetime;
				private String updatenum;
				private String uptype;
				/**
				 * back_color and back_img are separate Strings; nothing here chooses between them.
				 */
				private String back_color;
				private String back_img;
				private String moreid;
				private String moretype;
				private String moretitle;
				private String moresubtitle;
				private String moredetailurl;
				private String moreviplogo;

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

				public boolean isIsbuy() {
					return this.isbuy;
				}

				public String getTelecaststatus() {
					return this.telecaststatus;
				}

				public String getTelecaststitle() {
					return this.telecaststitle;
				}

				public String getJumpstatus() {
					return this.jumpstatus;
				}

				public String getUrl() {
					return this.url;
				}

				public String getTitle() {
					return this.title;
				}

				public String getSubtitle() {
					return this.subtitle;
				}

				public String getMaintitle() {
					return this.maintitle;
				}

				public String getImage() {
					return this.image;
				}

				public String getWidth() {
					return this.width;
				}

				public String getHeight() {
					return this.height;
				}

				public String getViplogo() {
					return this.viplogo;
				}

				public String getPrice() {
					return this.price;
				}

				public String getAuthor_title() {
					return this.author_title;
				}

				public String getAuthor_list() {
					return this.author_list;
				}

				public List<String> getArrtag() {
					return this.arrtag;
				}

				public String getTag() {
					return this.tag;
				}

				public String getNumtag1() {
					return this.numtag1;
				}

				public String getShowtype() {
					return this.showtype;
				}

				public String getUpdatetime() {
					return this.updatetime;
				}

				public String getUpdatenum() {
					return this.updatenum;
				}

				public String getUptype() {
					return this.uptype;
				}

				public String getBack_color() {
					return this.back_color;
				}

				public String getBack_img() {
					return this.back_img;
				}

				public String getMoreid() {
					return this.moreid;
				}

				public String getMoretype() {
					return this.moretype;
				}

				public String getMoretitle() {
					return this.moretitle;
				}

				public String getMoresubtitle() {
					return this.moresubtitle;
				}

				public String getMoredetailurl() {
					return this.moredetailurl;
				}

				public String getMoreviplogo() {
					return this.moreviplogo;
				}
			}
		}
	}
}
