/*
 * Holds one RUpdateBean of version fields; only that inner class implements Serializable, and getR
 * returns null when it is absent.
 */
package com.brilatec.ui.beans.updatebeans;

import java.io.Serializable;

/**
 * 版本更新信息
 */
public class UpdateBean {
	private RUpdateBean r;

	public RUpdateBean getR() {
		return this.r;
	}

	public static class RUpdateBean implements Serializable {
		private String versionName;
		private String downloadUrl;
		private String image;
		private String updateNotes;
		private String versionTitle;
		/**
		 * mustUpgrade is the only boolean and reads false when it was never filled; with no
		 * declared serialVersionUID, any field change alters the computed one.
		 */
		private boolean mustUpgrade;

		public String getVersionName() {
			return this.versionName;
		}

		public String getDownloadUrl() {
			return this.downloadUrl;
		}

		public String getImage() {
			return this.image;
		}

		public String getUpdateNotes() {
			return this.updateNotes;
		}

		public String getVersionTitle() {
			return this.versionTitle;
		}

		public boolean isMustUpgrade() {
			return this.mustUpgrade;
		}
	}
}
