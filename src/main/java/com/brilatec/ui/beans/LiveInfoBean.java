/*
 * Live playback data: getR returns an RLiveInfoBean with state and price as strings, four boolean
 * flags, video and audio stream URLs, a jumpTime string, nikeName and fromAvatar, four share
 * strings and a generalize list of GeneralizeInfo items. Every getter only returns its field;
 * nothing parses or checks a value.
 */
package com.brilatec.ui.beans;

import java.util.List;

/**
 * 直播的播放信息
 */
public class LiveInfoBean {
	private String e;
	private String m;
	private RLiveInfoBean r;

	public String getE() {
		return this.e;
	}

	public String getM() {
		return this.m;
	}

	public RLiveInfoBean getR() {
		return this.r;
	}

	public static class RLiveInfoBean {
		private String state;
		private String price;
		/**
		 * The four flags are primitive booleans, so any flag that was never set reads false.
		 */
		private boolean isfree;
		private boolean isbuy;
		private boolean vipExclusive;
		private boolean isspeak;
		/**
		 * Two independent URLs; either one may be null on its own.
		 */
		private String streamurl;
		private String audiostreamurl;
		/**
		 * A string, not a number; a caller that needs a time must parse it and handle null or
		 * non-numeric text.
		 */
		private String jumpTime;
		private String nikeName;
		private String fromAvatar;
		private String sharetitle;
		private String sharecontent;
		private String shareurl;
		private String shareimage;
		private List<GeneralizeInfo> generalize;

		public String getState() {
			return this.state;
		}

		public String getPrice() {
			return this.price;
		}

		public boolean getIsfree() {
			return this.isfree;
		}

		public boolean getIsbuy() {
			return this.isbuy;
		}

		public boolean getVipExclusive() {
			return this.vipExclusive;
		}

		/**
		 * Named isspeak(), unlike the getIs… getters above, so search for both forms.
		 */
		public boolean isspeak() {
			return this.isspeak;
		}

		public String getStreamurl() {
			return this.streamurl;
		}

		public String getAudiostreamurl() {
			return this.audiostreamurl;
		}

		public String getJumpTime() {
			return this.jumpTime;
		}

		public String getNikeName() {
			return this.nikeName;
		}

		public String getFromAvatar() {
			return this.fromAvatar;
		}

		public String getSharetitle() {
			return this.sharetitle;
		}

		public String getSharecontent() {
			return this.sharecontent;
		}

		public String getShareurl() {
			return this.shareurl;
		}

		public String getShareimage() {
			return this.shareimage;
		}

		public List<GeneralizeInfo> getGeneralize() {
			return this.generalize;
		}

		/**
		 * One generalize item, with its own isbuy flag that is separate from the outer one.
		 */
		public static class GeneralizeInfo {
			private String id;
			private String type;
			private String title;
			private String image;
			private String detailurl;
			private boolean isbuy;

			public String getId() {
				return this.id;
			}

			public String getType() {
				return this.type;
			}

			public String getTitle() {
				return this.title;
			}

			public String getImage() {
				return this.image;
			}

			public String getDetailurl() {
				return this.detailurl;
			}

			public boolean isbuy() {
				return this.isbuy;
			}
		}
	}
}
