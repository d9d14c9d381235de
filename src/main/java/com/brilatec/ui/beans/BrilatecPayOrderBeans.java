/*
 * Both this class and ClassInfo are Serializable, so the whole order can be put into an Intent
 * extra; every field is public and all amounts are strings.
 */
package com.brilatec.ui.beans;

import java.io.Serializable;

/**
 * 旧版订单页的课程信息
 */
public class BrilatecPayOrderBeans implements Serializable {
	public ClassInfo classinfo;

	public static class ClassInfo implements Serializable {
		public String title;
		public String lesson_count;
		public String price;
		public String coupon;
		public String money;
		public String paydoing_url;
	}

	public static class PayOrderBeansRequestData {
		public BrilatecPayOrderBeans response;
	}
}
