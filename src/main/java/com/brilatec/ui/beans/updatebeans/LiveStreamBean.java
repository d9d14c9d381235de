/*
 * Holds a parsed response in three levels: the top object keeps strings e and m plus an RBean,
 * RBean keeps a list of RecordBean sections, and each section keeps its own list of ListsBean
 * items. Every getter returns its field as stored, with no copying and no defaults, so an absent
 * list reads as null and an absent boolean as false. The only write path is setIssub on an item,
 * which lets caller code change that one field after the object is built.
 */
package com.brilatec.ui.beans.updatebeans;

import java.util.List;

/**
 * 直播页的各版块
 */
public class LiveStreamBean {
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
	 * Wraps the section list; getRecord hands back the same List instance, so a change a caller
	 * makes to it is seen by every other holder of this RBean.
	 */
	public static class RBean {
		private List<RecordBean> record;

		public List<RecordBean> getRecord() {
			return this.record;
		}

		/**
		 * One section: type and title describe it, moretitle is a second label string, and lists
		 * holds its items.
		 */
		public static class RecordBean {
			private String type;
			private String title;
			private String moretitle;
			private List<ListsBean> lists;

			public String getType() {
				return this.type;
			}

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
				private String telecaststatus;
				private String title;
				private String subtitle;
				private String image;
				private String limage;
				private String viplogo;
				private String price;
				/**
				 * ishasprice is a flag separate from the price string, and no code here ties the
				 * two together, so price can be set while ishasprice is false.
				 */
				private boolean ishasprice;
				private String start_time;
				private String partakenum;
				private String teletype;
				private String livetype;
				private String roomid;
				private String pushurl;
				/**
				 * issub is a String rather than a boolean, and it is the only field of this class
				 * with a setter; setIssub replaces it on this instance only.
				 */
				private String issub;
				private String isenter;
				private String typeof;
				private boolean vip_exclusive;
				private String playtime;
				private String zgtime;
				private boolean istrans;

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

				public String getTelecaststatus() {
					return this.telecaststatus;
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

				public String getLimage() {
					return this.limage;
				}

				public String getViplogo() {
					return this.viplogo;
				}

				public String getPrice() {
					return this.price;
				}

				public boolean ishasprice() {
					return this.ishasprice;
				}

				public String getStart_time() {
					return this.start_time;
				}

				public String getPartakenum() {
					return this.partakenum;
				}

				public String getTeletype() {
					return this.teletype;
				}

				public String getLivetype() {
					return this.livetype;
				}

				public String getRoomid() {
					return this.roomid;
				}

				public String getPushurl() {
					return this.pushurl;
				}

				public String getIssub() {
					return this.issub;
				}

				public void setIssub(String issub) {
					this.issub = issub;
				}

				public String getIsenter() {
					return this.isenter;
				}

				public String getTypeof() {
					return this.typeof;
				}

				public boolean isVip_exclusive() {
					return this.vip_exclusive;
				}

				public String getPlaytime() {
					return this.playtime;
				}

				public String getZgtime() {
					return this.zgtime;
				}

				public boolean istrans() {
					return this.istrans;
				}
			}
		}
	}
}
