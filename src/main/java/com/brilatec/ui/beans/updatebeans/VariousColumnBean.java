/*
 * Holds one detail page as an RBean of eight optional sections, each of its own nested type:
 * zhuanti, tutorlist, latestIssue, oldShow, hotlist, imagelist, buyinfo and share. Five sections
 * hold a record list of their own item type, and those item types repeat most fields (id, type,
 * detailurl, jumpsort, isbuy, image) while differing in the rest. The top level keeps e and r
 * only; there is no m field. Every getter returns its field as stored, so a missing section reads
 * as null.
 */
package com.brilatec.ui.beans.updatebeans;

import java.util.List;

/**
 * 专题详情：介绍、讲师、最新一期、往期、热门、图片、购买和分享
 */
public class VariousColumnBean {
	private String e;
	private RBean r;

	public String getE() {
		return this.e;
	}

	public RBean getR() {
		return this.r;
	}

	/**
	 * Sections are independent: no code here requires one to be present when another is, so each
	 * must be null-checked on its own.
	 */
	public static class RBean {
		private ZhuantiBean zhuanti;
		private TutorlistBean tutorlist;
		private LatestIssueBean latestIssue;
		private OldShowBean oldShow;
		private HotlistBean hotlist;
		private ImagelistBean imagelist;
		private BuyinfoBean buyinfo;
		private ShareBean share;

		public ZhuantiBean getZhuanti() {
			return this.zhuanti;
		}

		public TutorlistBean getTutorlist() {
			return this.tutorlist;
		}

		public LatestIssueBean getLatestIssue() {
			return this.latestIssue;
		}

		public OldShowBean getOldShow() {
			return this.oldShow;
		}

		public HotlistBean getHotlist() {
			return this.hotlist;
		}

		public ImagelistBean getImagelist() {
			return this.imagelist;
		}

		public BuyinfoBean getBuyinfo() {
			return this.buyinfo;
		}

		public ShareBean getShare() {
			return this.share;
		}

		public static class ZhuantiBean {
			private String image;
			private String title;
			private String description;
			private String moredescription;
			/**
			 * tag is a list of plain strings, null when absent, and returned as the same instance.
			 */
			private List<String> tag;

			public String getImage() {
				return this.image;
			}

			public String getTitle() {
				return this.title;
			}

			public String getDescription() {
				return this.description;
			}

			public String getMoredescription() {
				return this.moredescription;
			}

			public List<String> getTag() {
				return this.tag;
			}
		}

		/**
		 * Carries a showtype string beside its title; its records hold description and no viplogo,
		 * unlike the records of latestIssue, oldShow and hotlist.
		 */
		public static class TutorlistBean {
			private String showtype;
			private String title;
			private List<RecordBeanXXXX> record;

			public String getShowtype() {
				return this.showtype;
			}

			public String getTitle() {
				return this.title;
			}

			public List<RecordBeanXXXX> getRecord() {
				return this.record;
			}

			/**
			 * Has the same id, type, detailurl, jumpsort, isbuy, image, title and subtitle as the
			 * other record types, plus description; as a distinct type, it cannot be stored in
			 * their lists.
			 */
			public static class RecordBeanXXXX {
				private String id;
				private String type;
				private String detailurl;
				private String jumpsort;
				private boolean isbuy;
				private String image;
				private String title;
				private String subtitle;
				private String description;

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

				public boolean isbuy() {
					return this.isbuy;
				}

				public String getImage() {
					return this.image;
				}

				public String getTitle() {
					return this.title;
				}

				public String getSubtitle() {
					return this.subtitle;
				}

				public String getDescription() {
					return this.description;
				}
			}
		}

		/**
		 * Has title, moretitle and showtype; oldShow lacks showtype and hotlist has only title,
		 * though all three hold records with the same nine fields.
		 */
		public static class LatestIssueBean {
			private String title;
			private String moretitle;
			private String showtype;
			private List<RecordBeanX> record;

			public String getTitle() {
				return this.title;
			}

			public String getMoretitle() {
				return this.moretitle;
			}

			public String getShowtype() {
				return this.showtype;
			}

			public List<RecordBeanX> getRecord() {
				return this.record;
			}

			/**
			 * Field for field the same as RecordBeanXX and HotlistBean.RecordBean, yet a separate
			 * class, so code shared across the three sections must be written per type or convert
			 * between them.
			 */
			public static class RecordBeanX {
				private String id;
				private String type;
				private String detailurl;
				private String jumpsort;
				private boolean isbuy;
				private String image;
				private String title;
				private String subtitle;
				private String viplogo;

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

				public boolean isbuy() {
					return this.isbuy;
				}

				public String getImage() {
					return this.image;
				}

				public String getTitle() {
					return this.title;
				}

				public String getSubtitle() {
					return this.subtitle;
				}

				public String getViplogo() {
					return this.viplogo;
				}
			}
		}

		public static class OldShowBean {
			private String title;
			private String moretitle;
			private List<RecordBeanXX> record;

			public String getTitle() {
				return this.title;
			}

			public String getMoretitle() {
				return this.moretitle;
			}

			public List<RecordBeanXX> getRecord() {
				return this.record;
			}

			/**
			 * Matches RecordBeanX exactly; changing a field in one does not change the others, so
			 * an edit must be repeated in each to keep the three record types aligned.
			 */
			public static class RecordBeanXX {
				private String id;
				private String type;
				private String detailurl;
				private String jumpsort;
				private boolean isbuy;
				private String image;
				private String title;
				private String subtitle;
				private String viplogo;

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

				public boolean isbuy() {
					return this.isbuy;
				}

				public String getImage() {
					return this.image;
				}

				public String getTitle() {
					return this.title;
				}

				public String getSubtitle() {
					return this.subtitle;
				}

				public String getViplogo() {
					return this.viplogo;
				}
			}
		}

		public static class HotlistBean {
			private String title;
			private List<RecordBean> record;

			public String getTitle() {
				return this.title;
			}

			public List<RecordBean> getRecord() {
				return this.record;
			}

			/**
			 * Shares its simple name with RecordBean classes nested in other beans of this
			 * package, so a file that uses more than one of them needs qualified names such as
			 * HotlistBean.RecordBean.
			 */
			public static class RecordBean {
				private String id;
				private String type;
				private String detailurl;
				private String jumpsort;
				private boolean isbuy;
				private String image;
				private String title;
				private String subtitle;
				private String viplogo;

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

				public boolean isbuy() {
					return this.isbuy;
				}

				public String getImage() {
					return this.image;
				}

				public String getTitle() {
					return this.title;
				}

				public String getSubtitle() {
					return this.subtitle;
				}

				public String getViplogo() {
					return this.viplogo;
				}
			}
		}

		public static class ImagelistBean {
			private List<ImagelistRecord> record;

			public List<ImagelistRecord> getRecord() {
				return this.record;
			}

			/**
			 * Carries no title or subtitle, only the link fields, the image and viplogo, so each
			 * entry in this section describes an image and its link.
			 */
			public static class ImagelistRecord {
				private String id;
				private String type;
				private String detailurl;
				private String jumpsort;
				private boolean isbuy;
				private String image;
				private String viplogo;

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

				public boolean isbuy() {
					return this.isbuy;
				}

				public String getImage() {
					return this.image;
				}

				public String getViplogo() {
					return this.viplogo;
				}
			}
		}

		/**
		 * price, raw_price and real_price are three separate Strings and nothing here computes one
		 * from another; a discount such as raw_price minus real_price must be parsed and worked
		 * out by the caller.
		 */
		public static class BuyinfoBean {
			private String buttonname;
			private String buyid;
			private String price;
			private String raw_price;
			private String real_price;

			public String getButtonname() {
				return this.buttonname;
			}

			public String getBuyid() {
				return this.buyid;
			}

			public String getPrice() {
				return this.price;
			}

			public String getRaw_price() {
				return this.raw_price;
			}

			public String getReal_price() {
				return this.real_price;
			}
		}

		/**
		 * All four share fields are Strings returned as stored; when the share section is missing,
		 * getShare returns null before any of them can be read.
		 */
		public static class ShareBean {
			private String share_title;
			private String share_content;
			private String share_url;
			private String share_image;

			public String getShare_title() {
				return this.share_title;
			}

			public String getShare_content() {
				return this.share_content;
			}

			public String getShare_url() {
				return this.share_url;
			}

			public String getShare_image() {
				return this.share_image;
			}
		}
	}
}
