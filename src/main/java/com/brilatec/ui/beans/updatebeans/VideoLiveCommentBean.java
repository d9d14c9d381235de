/*
 * Holds one response of live-room chat messages as nested objects: the top object carries e, m and
 * r, r wraps the list of CommentRecord entries, and each record may carry lists of ExtImageBean
 * and ProductBean. Nothing here parses or builds these objects; there are no constructors and
 * mostly no setters, so the fields are filled from outside and read through the getters.
 * Numeric-looking values such as the timestamp and image sizes are kept as Strings, so readers
 * must parse them themselves.
 */
package com.brilatec.ui.beans.updatebeans;

import java.util.List;

/**
 * 直播的聊天消息
 */
public class VideoLiveCommentBean {
	private String e;
	private String m;
	private RCommentBean r;

	public String getE() {
		return this.e;
	}

	public String getM() {
		return this.m;
	}

	public RCommentBean getR() {
		return this.r;
	}

	public static class RCommentBean {
		/**
		 * The getter returns this same list object, not a copy, and it is null when never filled,
		 * so callers should check before iterating.
		 */
		private List<CommentRecord> record;

		public List<CommentRecord> getRecord() {
			return this.record;
		}

		/**
		 * Only id, attach, nikename and msgtimestamp have setters, so those four are the fields a
		 * caller can change after the record is filled.
		 */
		public static class CommentRecord {
			private String id;
			private String attach;
			private String nikename;
			private String msgtimestamp;
			private String fromavatar;
			private String usertype;
			private String ext_url;
			/**
			 * Both lists stay null unless the filled data supplies them.
			 */
			private List<ExtImageBean> ext_image;
			private List<ProductBean> ext_product;

			public String getId() {
				return this.id;
			}

			public void setId(String id) {
				this.id = id;
			}

			public String getAttach() {
				return this.attach;
			}

			public void setAttach(String attach) {
				this.attach = attach;
			}

			public String getNikename() {
				return this.nikename;
			}

			public void setNikename(String nikename) {
				this.nikename = nikename;
			}

			public String getMsgtimestamp() {
				return this.msgtimestamp;
			}

			public void setMsgtimestamp(String msgtimestamp) {
				this.msgtimestamp = msgtimestamp;
			}

			public String getFromavatar() {
				return this.fromavatar;
			}

			public String getUsertype() {
				return this.usertype;
			}

			public String getExt_url() {
				return this.ext_url;
			}

			public List<ExtImageBean> getExt_image() {
				return this.ext_image;
			}

			public List<ProductBean> getExt_product() {
				return this.ext_product;
			}

			public static class ExtImageBean {
				private String size;
				private String width;
				private String height;
				private String url_s;
				private String url_l;

				public String getSize() {
					return this.size;
				}

				public String getWidth() {
					return this.width;
				}

				public String getHeight() {
					return this.height;
				}

				public String getUrl_s() {
					return this.url_s;
				}

				public String getUrl_l() {
					return this.url_l;
				}
			}

			public static class ProductBean {
				private String id;
				private String type;
				private String detailurl;
				private String jumpsort;
				/**
				 * Primitive flags, so a value that is never filled reads as false.
				 */
				private boolean isbuy;
				private boolean isover;
				private String image;
				private String title;
				private String subtitle;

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

				public boolean isover() {
					return this.isover;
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
			}
		}
	}
}
