/*
 * Holds one profile summary: the top object keeps strings e and m and an RBean, and RBean holds
 * count and balance strings plus five optional sections. Sections that list items nest their own
 * item type, StudylogBean.ListsBean and FavBean.ListsBeanX, while MembersListBean sits beside
 * MembersBean as a sibling class that its lists field uses. Every getter returns its field as
 * stored, so a missing section is null and a caller must check it before reading into it.
 */
package com.brilatec.ui.beans.updatebeans;

import java.util.List;

/**
 * “我的”页：余额、优惠券、消息、会员入口、学习记录和收藏
 */
public class PersonalInfoBean {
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
		/**
		 * These counts and the balance are Strings, not numbers; for example, a caller adding
		 * couponcount to another count must parse both first, and a null string makes
		 * Integer.parseInt throw NumberFormatException.
		 */
		private String couponcount;
		private String balance;
		private String boughtcount;
		private String message_numtag;
		private String registertitle;
		private HuodongBean huodong;
		private WlfczsBean wlfczs;
		private MembersBean members;
		private StudylogBean studylog;
		private FavBean fav;

		public String getCouponcount() {
			return this.couponcount;
		}

		public String getBalance() {
			return this.balance;
		}

		public String getBoughtcount() {
			return this.boughtcount;
		}

		public String getMessage_numtag() {
			return this.message_numtag;
		}

		public String getRegistertitle() {
			return this.registertitle;
		}

		public HuodongBean getHuodong() {
			return this.huodong;
		}

		public WlfczsBean getWlfczs() {
			return this.wlfczs;
		}

		public MembersBean getMembers() {
			return this.members;
		}

		public StudylogBean getStudylog() {
			return this.studylog;
		}

		public FavBean getFav() {
			return this.fav;
		}

		/**
		 * Holds only title, type and detailurl; it has no list, unlike the members, studylog and
		 * fav sections.
		 */
		public static class HuodongBean {
			private String title;
			private String type;
			private String detailurl;

			public String getTitle() {
				return this.title;
			}

			public String getType() {
				return this.type;
			}

			public String getDetailurl() {
				return this.detailurl;
			}
		}

		/**
		 * Carries just a type and a detailurl, with no title.
		 */
		public static class WlfczsBean {
			private String type;
			private String detailurl;

			public String getType() {
				return this.type;
			}

			public String getDetailurl() {
				return this.detailurl;
			}
		}

		public static class MembersBean {
			private String title;
			private List<MembersListBean> lists;

			public String getTitle() {
				return this.title;
			}

			public List<MembersListBean> getLists() {
				return this.lists;
			}
		}

		/**
		 * Declared at RBean level rather than inside MembersBean, so it is referenced as
		 * RBean.MembersListBean; moving it would change every reference to it.
		 */
		public static class MembersListBean {
			private String id;
			private String type;
			private String detailurl;
			private String icon;
			private String title;
			private String style_color;
			private String moretitle;

			public String getId() {
				return this.id;
			}

			public String getType() {
				return this.type;
			}

			public String getDetailurl() {
				return this.detailurl;
			}

			public String getIcon() {
				return this.icon;
			}

			public String getTitle() {
				return this.title;
			}

			public String getStyle_color() {
				return this.style_color;
			}

			public String getMoretitle() {
				return this.moretitle;
			}
		}

		/**
		 * StudylogBean and FavBean both have title and moretitle but use distinct item types, so a
		 * list from one cannot be passed where the other is expected.
		 */
		public static class StudylogBean {
			private String title;
			private String moretitle;
			private List<ListsBean> lists;

			public String getTitle() {
				return this.title;
			}

			public String getMoretitle() {
				return this.moretitle;
			}

			public List<ListsBean> getLists() {
				return this.lists;
			}

			public static class ListsBean {
				private String id;
				private String type;
				private String detailurl;
				private boolean isbuy;
				private String image;
				private String viplogo;
				/**
				 * percent and totalnum are Strings, so any progress figure built from them needs
				 * parsing by the caller.
				 */
				private String percent;
				private String title;
				private String totalnum;

				public String getId() {
					return this.id;
				}

				public String getType() {
					return this.type;
				}

				public String getDetailurl() {
					return this.detailurl;
				}

				public boolean isIsbuy() {
					return this.isbuy;
				}

				public String getImage() {
					return this.image;
				}

				public String getViplogo() {
					return this.viplogo;
				}

				public String getPercent() {
					return this.percent;
				}

				public String getTitle() {
					return this.title;
				}

				public String getTotalnum() {
					return this.totalnum;
				}
			}
		}

		public static class FavBean {
			private String title;
			private String moretitle;
			private List<ListsBeanX> lists;

			public String getTitle() {
				return this.title;
			}

			public String getMoretitle() {
				return this.moretitle;
			}

			public List<ListsBeanX> getLists() {
				return this.lists;
			}

			/**
			 * Holds limage where study-log items hold image, and it has no isbuy flag.
			 */
			public static class ListsBeanX {
				private String id;
				private String type;
				private String detailurl;
				private String limage;
				private String viplogo;
				private String title;

				public String getId() {
					return this.id;
				}

				public String getType() {
					return this.type;
				}

				public String getDetailurl() {
					return this.detailurl;
				}

				public String getLimage() {
					return this.limage;
				}

				public String getViplogo() {
					return this.viplogo;
				}

				public String getTitle() {
					return this.title;
				}
			}
		}
	}
}
