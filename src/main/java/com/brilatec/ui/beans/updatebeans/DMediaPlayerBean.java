/*
 * Video album detail response read with Gson, as the @SerializedName annotations show.
 * MediaPlayerBean under r splits the album into independent sections: sharedesc, try, gather,
 * albumdesc, tutordesc, correlation, boughtdesc and perdesc, each its own nested class. Nested
 * classes only store values and return them; nothing is computed, so a null section means its key
 * was absent or null in the JSON. Primitive booleans throughout read false when their key is
 * missing, since Gson leaves the field at its Java default.
 */
package com.brilatec.ui.beans.updatebeans;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * 视频专辑详情：选集、简介、讲师、相关推荐和购买信息
 */
public class DMediaPlayerBean {
	private String e;
	private String m;
	/**
	 * getR returns null when the response has no r key, so check it before reading any section.
	 */
	private MediaPlayerBean r;

	public String getE() {
		return this.e;
	}

	public String getM() {
		return this.m;
	}

	public MediaPlayerBean getR() {
		return this.r;
	}

	/**
	 * Top-level album record; gather and each *desc field is a separate nested object that may be
	 * null on its own.
	 */
	public static class MediaPlayerBean {
		private String id;
		private String type;
		private String title;
		@SerializedName("short")
		private String shortX;
		/**
		 * isfav and ispersale read false when absent; their getters keep the field names, isfav()
		 * and ispersale(), rather than bean-style isIsfav().
		 */
		private boolean isfav;
		private boolean ispersale;
		private String onlinetime;
		private SharedescBean sharedesc;
		@SerializedName("try")
		private List<TryBean> tryX;
		private GatherBean gather;
		private Albumdescbean albumdesc;
		private Tutordescbean tutordesc;
		private CorrelationBean correlation;
		private BoughtDescBean boughtdesc;
		private PerdescBean perdesc;

		public String getId() {
			return this.id;
		}

		public String getType() {
			return this.type;
		}

		public String getTitle() {
			return this.title;
		}

		public String getShortX() {
			return this.shortX;
		}

		public boolean isfav() {
			return this.isfav;
		}

		public boolean ispersale() {
			return this.ispersale;
		}

		public String getOnlinetime() {
			return this.onlinetime;
		}

		public SharedescBean getSharedesc() {
			return this.sharedesc;
		}

		public List<TryBean> getTryX() {
			return this.tryX;
		}

		public GatherBean getGather() {
			return this.gather;
		}

		public Albumdescbean getAlbumdesc() {
			return this.albumdesc;
		}

		public Tutordescbean getTutordesc() {
			return this.tutordesc;
		}

		public CorrelationBean getCorrelation() {
			return this.correlation;
		}

		public BoughtDescBean getBoughtdesc() {
			return this.boughtdesc;
		}

		public PerdescBean getPerdesc() {
			return this.perdesc;
		}

		/**
		 * Only the share image is kept at album level; full share text lives per episode in
		 * GatherShareBean and per record in PerdescShareBean.
		 */
		public static class SharedescBean {
			private String shareimage;

			public String getShareimage() {
				return this.shareimage;
			}
		}

		public static class TryBean {
			private String vid;
			private String title;
			private String url;

			public String getVid() {
				return this.vid;
			}

			public String getTitle() {
				return this.title;
			}

			public String getUrl() {
				return this.url;
			}
		}

		/**
		 * totalnum and currentplayitem are Strings, so index or count use needs parsing first;
		 * e.g. totalnum "12" must go through Integer.parseInt, which throws on null or non-numeric
		 * text.
		 */
		public static class GatherBean {
			private String tabtitle;
			private String allshow;
			private String totalnum;
			private String currentplayitem;
			private List<GatherListbean> gatherlist;

			public String getTabtitle() {
				return this.tabtitle;
			}

			public String getAllshow() {
				return this.allshow;
			}

			public String getTotalnum() {
				return this.totalnum;
			}

			public String getCurrentplayitem() {
				return this.currentplayitem;
			}

			public List<GatherListbean> getGatherlist() {
				return this.gatherlist;
			}

			/**
			 * One entry of gatherlist. The four booleans istry, isbuy, canbuy and isvideo default
			 * to false, while price, ids and progress stay Strings; note the getters isCanbuy()
			 * versus istry(), isbuy() and isvideo().
			 */
			public static class GatherListbean {
				private String vid;
				private String title;
				private String detailtitle;
				private String subtitle;
				private String minutenum;
				private String url;
				private String audio;
				private String albumid;
				private String albumimageurl;
				private String expiretime;
				private boolean istry;
				private boolean isbuy;
				private boolean canbuy;
				private boolean isvideo;
				private String price;
				/**
				 * secondwatchprogress is text, so compare it only after parsing: as strings "90"
				 * sorts after "120".
				 */
				private String secondwatchprogress;
				private String svideoid;
				private String user_id;
				private String userkey;
				private String audiotype;
				private String restype;
				private String tryvid;
				/**
				 * Each episode has its own recommend list of RecommendVideoBean, separate from the
				 * album-level correlation list.
				 */
				private List<RecommendVideoBean> recommend;
				/**
				 * Unlike the lowercase keys around it, this field is camel-case, so Gson expects
				 * the key shareBean unless a naming policy says otherwise.
				 */
				private GatherShareBean shareBean;

				public String getVid() {
					return this.vid;
				}

				public String getTitle() {
					return this.title;
				}

				public String getDetailtitle() {
					return this.detailtitle;
				}

				public String getSubtitle() {
					return this.subtitle;
				}

				public String getMinutenum() {
					return this.minutenum;
				}

				public String getUrl() {
					return this.url;
				}

				public String getAudio() {
					return this.audio;
				}

				public String getAlbumid() {
					return this.albumid;
				}

				public String getAlbumimageurl() {
					return this.albumimageurl;
				}

				public String getExpiretime() {
					return this.expiretime;
				}

				public boolean istry() {
					return this.istry;
				}

				public boolean isbuy() {
					return this.isbuy;
				}

				public boolean isCanbuy() {
					return this.canbuy;
				}

				public boolean isvideo() {
					return this.isvideo;
				}

				public String getPrice() {
					return this.price;
				}

				public String getSecondwatchprogress() {
					return this.secondwatchprogress;
				}

				public String getSvideoid() {
					return this.svideoid;
				}

				public String getUser_id() {
					return this.user_id;
				}

				public String getUserkey() {
					return this.userkey;
				}

				public String getAudiotype() {
					return this.audiotype;
				}

				public String getRestype() {
					return this.restype;
				}

				public String getTryvid() {
					return this.tryvid;
				}

				public List<RecommendVideoBean> getRecommend() {
					return this.recommend;
				}

				public GatherShareBean getShareBean() {
					return this.shareBean;
				}

				/**
				 * Holds only the id, type and detailurl trio that CorrelationRecord and
				 * BoughtDescBean also carry.
				 */
				public static class RecommendVideoBean {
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

				/**
				 * Same five fields as PerdescShareBean but a separate class, so code handling both
				 * must read each type on its own.
				 */
				public static class GatherShareBean {
					private String sharetitle;
					private String sharecontent;
					private String sinacontent;
					private String shareurl;
					private String shareimage;

					public String getSharetitle() {
						return this.sharetitle;
					}

					public String getSharecontent() {
						return this.sharecontent;
					}

					public String getSinacontent() {
						return this.sinacontent;
					}

					public String getShareurl() {
						return this.shareurl;
					}

					public String getShareimage() {
						return this.shareimage;
					}
				}
			}
		}

		/**
		 * Album description block; isplayvip defaults to false, and viphuodong is a list of
		 * ViphuodongBean entries each with type, detailurl and the isend flag.
		 */
		public static class Albumdescbean {
			private String title;
			private String subtitle;
			private String image;
			private String viplogo;
			private String tabtitle;
			private String totaltime;
			private String description;
			private boolean isplayvip;
			private List<ViphuodongBean> viphuodong;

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

			public String getTabtitle() {
				return this.tabtitle;
			}

			public String getTotaltime() {
				return this.totaltime;
			}

			public String getDescription() {
				return this.description;
			}

			public boolean isplayvip() {
				return this.isplayvip;
			}

			public List<ViphuodongBean> getViphuodong() {
				return this.viphuodong;
			}

			public static class ViphuodongBean {
				private String type;
				private String detailurl;
				private boolean isend;

				public String getType() {
					return this.type;
				}

				public String getDetailurl() {
					return this.detailurl;
				}

				/**
				 * Getter keeps the field name isend() instead of isIsend(); an absent key reads as
				 * false.
				 */
				public boolean isend() {
					return this.isend;
				}
			}
		}

		/**
		 * Tutor section: allauthorname and hreftitle are block-level strings, and tutorlist holds
		 * one Totorlistbean per entry.
		 */
		public static class Tutordescbean {
			private String allauthorname;
			private String hreftitle;
			private List<Totorlistbean> tutorlist;

			public String getAllauthorname() {
				return this.allauthorname;
			}

			public String getHreftitle() {
				return this.hreftitle;
			}

			public List<Totorlistbean> getTutorlist() {
				return this.tutorlist;
			}

			/**
			 * The class is named Totorlistbean while the field is tutorlist; Gson binds by field
			 * names, not class names, so the class name has no effect on parsing.
			 */
			public static class Totorlistbean {
				private String authorname;
				private String authornameraw;
				private String authortitle;
				private String authoravatar;
				private String description;

				public String getAuthorname() {
					return this.authorname;
				}

				public String getAuthornameraw() {
					return this.authornameraw;
				}

				public String getAuthortitle() {
					return this.authortitle;
				}

				public String getAuthoravatar() {
					return this.authoravatar;
				}

				public String getDescription() {
					return this.description;
				}
			}
		}

		/**
		 * Related-items section: tagtitle is a single string and record holds CorrelationRecord
		 * entries.
		 */
		public static class CorrelationBean {
			private String tagtitle;
			private List<CorrelationRecord> record;

			public String getTagtitle() {
				return this.tagtitle;
			}

			public List<CorrelationRecord> getRecord() {
				return this.record;
			}

			/**
			 * price is a String and tags a list of strings; isbuy defaults to false when unset.
			 */
			public static class CorrelationRecord {
				private String id;
				private String type;
				private String detailurl;
				private boolean isbuy;
				private String title;
				private String image;
				private String viplogo;
				private String price;
				private String author_title;
				private String short_title;
				private List<String> tags;

				public String getId() {
					return this.id;
				}

				public String getType() {
					return this.type;
				}

				public String getDetailurl() {
					return this.detailurl;
				}

				public boolean isbuy() {
					return this.isbuy;
				}

				public String getTitle() {
					return this.title;
				}

				public String getImage() {
					return this.image;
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

				public String getShort_title() {
					return this.short_title;
				}

				public List<String> getTags() {
					return this.tags;
				}
			}
		}

		/**
		 * A single object rather than a list; jumptype is a String kept beside type and detailurl.
		 */
		public static class BoughtDescBean {
			private String id;
			private String type;
			private String description;
			private String image;
			private String detailurl;
			private String jumptype;

			public String getId() {
				return this.id;
			}

			public String getType() {
				return this.type;
			}

			public String getDescription() {
				return this.description;
			}

			public String getImage() {
				return this.image;
			}

			public String getDetailurl() {
				return this.detailurl;
			}

			public String getJumptype() {
				return this.jumptype;
			}
		}

		/**
		 * perdesc wraps a record list whose entries each pair title, subtitle and albumimageurl
		 * with their own PerdescShareBean.
		 */
		public static class PerdescBean {
			private List<PerdescListBean> record;

			public List<PerdescListBean> getRecord() {
				return this.record;
			}

			public static class PerdescListBean {
				private String title;
				private String subtitle;
				private String albumimageurl;
				private PerdescShareBean sharedesc;

				public String getTitle() {
					return this.title;
				}

				public String getSubtitle() {
					return this.subtitle;
				}

				public String getAlbumimageurl() {
					return this.albumimageurl;
				}

				public PerdescShareBean getSharedesc() {
					return this.sharedesc;
				}

				public static class PerdescShareBean {
					private String sharetitle;
					private String sharecontent;
					private String sinacontent;
					private String shareurl;
					private String shareimage;

					public String getSharetitle() {
						return this.sharetitle;
					}

					public String getSharecontent() {
						return this.sharecontent;
					}

					public String getSinacontent() {
						return this.sinacontent;
					}

					public String getShareurl() {
						return this.shareurl;
					}

					public String getShareimage() {
						return this.shareimage;
					}
				}
			}
		}

		/**
		 * Declares no fields of its own; it only groups GuessdescListBean.
		 */
		public static class GuessdescBean {

			public static class GuessdescListBean {
				private String title;
				private String shortx;
				private String image;
				private String viplogo;
				private List<String> tags;

				public String getTitle() {
					return this.title;
				}

				public String getShortx() {
					return this.shortx;
				}

				public String getImage() {
					return this.image;
				}

				public String getViplogo() {
					return this.viplogo;
				}

				public List<String> getTags() {
					return this.tags;
				}
			}
		}

		/**
		 * Declares no fields of its own; it only groups MemberListBean.
		 */
		public static class MemberdescBean {

			public static class MemberListBean {
				private String title;
				/**
				 * This entry uses shorts where its sibling entry classes use shortx.
				 */
				private String shorts;
				private String image;
				private String viplogo;
				private List<String> tags;

				public String getTitle() {
					return this.title;
				}

				public String getShorts() {
					return this.shorts;
				}

				public String getImage() {
					return this.image;
				}

				public String getViplogo() {
					return this.viplogo;
				}

				public List<String> getTags() {
					return this.tags;
				}
			}
		}

		/**
		 * Declares no fields; PastListBean has the same five fields as GuessdescListBean under a
		 * separate type.
		 */
		public static class PastdescBean {

			public static class PastListBean {
				private String title;
				private String shortx;
				private String image;
				private String viplogo;
				private List<String> tags;

				public String getTitle() {
					return this.title;
				}

				public String getShortx() {
					return this.shortx;
				}

				public String getImage() {
					return this.image;
				}

				public String getViplogo() {
					return this.viplogo;
				}

				public List<String> getTags() {
					return this.tags;
				}
			}
		}
	}
}
