/*
 * Declares only an empty nested class, so it holds no data at all.
 */
package com.brilatec.ui.beans.updatebeans;

/**
 * 首页的购买推荐
 */
public class PayInterestBean {

	public static class RInterestBean {
	}
}
