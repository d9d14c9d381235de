/*
 * Stores only strings e and m, each returned unchanged by its getter.
 */
package com.brilatec.ui.beans.updatebeans;

/**
 * 订阅精华专辑的返回
 */
public class SubtocreamBean {
	private String e;
	private String m;

	public String getE() {
		return this.e;
	}

	public String getM() {
		return this.m;
	}
}
