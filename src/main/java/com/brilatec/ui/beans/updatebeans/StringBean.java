/*
 * Stores three strings, e, m and r, each returned unchanged by its getter; there are no setters.
 */
package com.brilatec.ui.beans.updatebeans;

/**
 * 只有结果码、提示和字符串结果的返回
 */
public class StringBean {
	private String e;
	private String m;
	private String r;

	public String getE() {
		return this.e;
	}

	public String getM() {
		return this.m;
	}

	public String getR() {
		return this.r;
	}
}
