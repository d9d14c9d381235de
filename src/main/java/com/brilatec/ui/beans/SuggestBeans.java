/*
 * A record list of plain suggestion strings, null until set.
 */
package com.brilatec.ui.beans;

import java.util.ArrayList;

/**
 * 搜索联想词
 */
public class SuggestBeans {
	private ArrayList<String> record;

	public ArrayList<String> getRecord() {
		return this.record;
	}
}
