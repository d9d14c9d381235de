/*
 * Member-page data: getR gives a record list whose RecordBean entries all share one wide set of
 * fields. These cover a user header (avatar, username, islogin, expire_date), YmTextBean
 * styled-text lists, button tags, ids and links, and a nested lists of ListsBean items. Nothing
 * here says which fields a given record fills, so any getter may return null.
 */
package com.brilatec.ui.beans;

import java.util.List;

/**
 * 会员页
 */
public class VipShowBean {
	private String e;
	private RBean r;

	public String getE() {
		return this.e;
	}

	public RBean getR() {
		return this.r;
	}

	public static class RBean {
		private List<RecordBean> record;

		public List<RecordBean> getRecord() {
			return this.record;
		}

		public static class RecordBean {
			/**
			 * A plain string, and nothing in this class branches on it.
			 */
			private String compostype;
			private String showicon;
			/**
			 * Three fields hold YmTextBean lists whose text comes with size, color, style and line
			 * strings, while buttontag1 is a plain string.
			 */
			private List<YmTextBean> arrbuttontag2;
			private String buttontag1;
			private String image;
			private String avatar;
			private String username;
			/**
			 * A primitive boolean, so it reads false when never set, the same as not logged in.
			 */
			private boolean islogin;
			private String expire_date;
			private List<YmTextBean> arrmembership1;
			private List<YmTextBean> arrvippricetag;
			private String id;
			private String type;
			private String detailurl;
			private String title;
			private String subtitle;
			/**
			 * Items nested in this record, each a ListsBean with its own id, type, detailurl and
			 * display strings.
			 */
			private List<ListsBean> lists;

			public String getCompostype() {
				return this.compostype;
			}

			public String getShowicon() {
				return this.showicon;
			}

			public List<YmTextBean> getArrbuttontag2() {
				return this.arrbuttontag2;
			}

			public String getButtontag1() {
				return this.buttontag1;
			}

			public String getImage() {
				return this.image;
			}

			public String getAvatar() {
				return this.avatar;
			}

			public String getUsername() {
				return this.username;
			}

			public boolean isIslogin() {
				return this.islogin;
			}

			public String getExpire_date() {
				return this.expire_date;
			}

			public List<YmTextBean> getArrmembership1() {
				return this.arrmembership1;
			}

			public List<YmTextBean> getArrvippricetag() {
				return this.arrvippricetag;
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

			public String getTitle() {
				return this.title;
			}

			public String getSubtitle() {
				return this.subtitle;
			}

			public List<ListsBean> getLists() {
				return this.lists;
			}

			/**
			 * ListsBean has no further nesting; pricestr, tagstr and vipstr are plain strings,
			 * unlike the styled YmTextBean lists on the enclosing record.
			 */
			public static class ListsBean {
				private String id;
				private String type;
				private String detailurl;
				private String title;
				private String subtitle;
				private String image;
				private String viplogo;
				private String alert;
				private String pricestr;
				private String tagstr;
				private String vipstr;

				public String getId() {
					return this.id;
				}

				public String getType() {
					return this.type;
				}

				public String getDetailurl() {
					return this.detailurl;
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

				public String getViplogo() {
					return this.viplogo;
				}

				public String getAlert() {
					return this.alert;
				}

				public String getPricestr() {
					return this.pricestr;
				}

				public String getTagstr() {
					return this.tagstr;
				}

				public String getVipstr() {
					return this.vipstr;
				}
			}
		}
	}
}
