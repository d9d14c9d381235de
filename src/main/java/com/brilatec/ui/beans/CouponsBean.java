/*
 * Holds a success flag and an RBean with viptime, vipdate and a yhqlist of coupons, each having
 * condition, expiretime, type and value.
 */
package com.brilatec.ui.beans;

import java.util.List;

/**
 * 新用户优惠券
 */
public class CouponsBean {
	/**
	 * A primitive boolean, so it reads false when never set.
	 */
	private boolean success;
	private RBean r;

	public boolean isSuccess() {
		return this.success;
	}

	public RBean getR() {
		return this.r;
	}

	public static class RBean {
		private String viptime;
		private String vipdate;
		private List<YhqlistBean> yhqlist;

		public String getViptime() {
			return this.viptime;
		}

		public String getVipdate() {
			return this.vipdate;
		}

		public List<YhqlistBean> getYhqlist() {
			return this.yhqlist;
		}

		public static class YhqlistBean {
			/**
			 * All four coupon fields are strings; parse them before comparing or summing.
			 */
			private String condition;
			private String expiretime;
			private String type;
			private String value;

			public String getCondition() {
				return this.condition;
			}

			public String getExpiretime() {
				return this.expiretime;
			}

			public String getType() {
				return this.type;
			}

			public String getValue() {
				return this.value;
			}
		}
	}
}
