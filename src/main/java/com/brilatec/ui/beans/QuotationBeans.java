/*
 * The title and content strings of one quotation, read through two getters.
 */
package com.brilatec.ui.beans;

/**
 * 一条名言：标题和内容
 */
public class QuotationBeans {
	private String title;
	private String content;

	public String getTitle() {
		return this.title;
	}

	public String getContent() {
		return this.content;
	}
}
