/*
 * Delete result with e, m and r all Strings; r is plain text here, not a nested object.
 */
package com.brilatec.ui.beans.updatebeans;

/**
 * 删除收藏或学习记录的返回
 */
public class DeleteRecorderBean {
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
