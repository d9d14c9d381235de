/*
 * Holds e, m and an RBean with a payurl, read as getR().getPayurl(); check getR() for null before
 * chaining.
 */
package com.brilatec.ui.beans;

/**
 * 购买直播时生成订单的返回，payurl 为支付页地址
 */
public class BrilatecBuyCreateOrderBeans {
	private String e;
	private String m;
	private RBean r;

	public String getE() {
		return this.e;
	}

	public String getM() {
		return this.m;
	}

	public RBean getR() {
		return this.r;
	}

	public static class RBean {
		private String payurl;

		public String getPayurl() {
			return this.payurl;
		}
	}
}
