/*
 * Holds e and an RAudioDocument with title, authorname and content strings; getContent returns
 * content as held, with no formatting or parsing here.
 */
package com.brilatec.ui.beans.updatebeans;

/**
 * 音频的文稿
 */
public class AudioDocumentBean {
	private String e;
	private RAudioDocument r;

	public String getE() {
		return this.e;
	}

	public RAudioDocument getR() {
		return this.r;
	}

	public static class RAudioDocument {
		private String title;
		private String authorname;
		private String content;

		public String getTitle() {
			return this.title;
		}

		public String getAuthorname() {
			return this.authorname;
		}

		public String getContent() {
			return this.content;
		}
	}
}
