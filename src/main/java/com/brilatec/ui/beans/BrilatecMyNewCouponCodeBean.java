/*
 * Holds e, m and a CouponCodeRBean carrying offset and code, both strings; nothing here assigns
 * them, so they stay null unless set reflectively.
 */
package com.brilatec.ui.beans;

/**
 * 兑换优惠码的返回
 */
public class BrilatecMyNewCouponCodeBean {
	private String e;
	private String m;
	private CouponCodeRBean r;

	public String getE() {
		return this.e;
	}

	public String getM() {
		return this.m;
	}

	public CouponCodeRBean getR() {
		return this.r;
	}

	public static class CouponCodeRBean {
		private String offset;
		private String code;

		public String getOffset() {
			return this.offset;
		}

		public String getCode() {
			return this.code;
		}
	}
}
