/*
 * Holds the details of one live session: a top object with e, m and r, where r (RVideoLive)
 * carries the session's state, title, start time, participant count, price, a list of description
 * paragraphs and a list of CreaminfoBean entries. All values are read through getters. The only
 * setter in the file is setIssub, so issub is the one value a caller can change after filling.
 * State, start time, count and price are Strings, left for callers to interpret.
 */
package com.brilatec.ui.beans.updatebeans;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播详情
 */
public class VideoLiveDetailsBean {
	private String e;
	private String m;
	private RVideoLive r;

	public String getE() {
		return this.e;
	}

	public String getM() {
		return this.m;
	}

	public RVideoLive getR() {
		return this.r;
	}

	public static class RVideoLive {
		private String id;
		private String state;
		private String title;
		private String tutortitle;
		private String starttime;
		private String partakenum;
		private String price;
		/**
		 * Declared as ArrayList rather than List, and the getter returns this same list; it is
		 * null when never filled.
		 */
		private ArrayList<DetailsDes> description;
		private List<CreaminfoBean> creaminfo;

		public String getId() {
			return this.id;
		}

		public String getState() {
			return this.state;
		}

		public String getTitle() {
			return this.title;
		}

		public String getTutortitle() {
			return this.tutortitle;
		}

		public String getStarttime() {
			return this.starttime;
		}

		public String getPartakenum() {
			return this.partakenum;
		}

		public String getPrice() {
			return this.price;
		}

		public ArrayList<DetailsDes> getDescription() {
			return this.description;
		}

		public List<CreaminfoBean> getCreaminfo() {
			return this.creaminfo;
		}

		public static class DetailsDes {
			private String content;

			public String getContent() {
				return this.content;
			}
		}

		public static class CreaminfoBean {
			private String id;
			private String type;
			private String iscream;
			private String creamstr;
			private String creamstr1;
			private String creamstr2;
			private String pushtitle;
			private String pushmessage;
			/**
			 * Primitive flags read as false when no value was filled in.
			 */
			private boolean toalbum;
			private boolean isonline;
			private boolean issub;
			private boolean isvip;

			public String getId() {
				return this.id;
			}

			public String getType() {
				return this.type;
			}

			public String getIscream() {
				return this.iscream;
			}

			public String getCreamstr() {
				return this.creamstr;
			}

			public String getCreamstr1() {
				return this.creamstr1;
			}

			public String getCreamstr2() {
				return this.creamstr2;
			}

			public String getPushtitle() {
				return this.pushtitle;
			}

			public String getPushmessage() {
				return this.pushmessage;
			}

			public boolean isToalbum() {
				return this.toalbum;
			}

			public boolean isonline() {
				return this.isonline;
			}

			public boolean issub() {
				return this.issub;
			}

			/**
			 * Changes issub in place, so any other holder of this same object sees the new value.
			 */
			public void setIssub(boolean issub) {
				this.issub = issub;
			}

			public boolean isvip() {
				return this.isvip;
			}
		}
	}
}
