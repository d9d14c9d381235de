/*
 * Binding state for four account kinds: in RBean each kind has a boolean and a matching nickname
 * string, and the getters keep the upper-case names, as in isWEIBO and getWEIBO_NICKNAME.
 */
package com.brilatec.ui.beans;

/**
 * 第三方账号的绑定情况
 */
public class ThirdBind {
	private RBean r;

	public RBean getR() {
		return this.r;
	}

	public static class RBean {
		/**
		 * Primitive booleans, so a kind that was never set reads false, the same as unbound.
		 */
		private boolean WEIBO;
		private boolean WEIXIN;
		private boolean QQ;
		private boolean HUAWEI;
		private String WEIBO_NICKNAME;
		private String WEIXIN_NICKNAME;
		private String QQ_NICKNAME;
		private String HUAWEI_NICKNAME;

		public boolean isWEIBO() {
			return this.WEIBO;
		}

		public boolean isWEIXIN() {
			return this.WEIXIN;
		}

		public boolean isQQ() {
			return this.QQ;
		}

		public boolean isHUAWEI() {
			return this.HUAWEI;
		}

		public String getWEIBO_NICKNAME() {
			return this.WEIBO_NICKNAME;
		}

		public String getWEIXIN_NICKNAME() {
			return this.WEIXIN_NICKNAME;
		}

		public String getQQ_NICKNAME() {
			return this.QQ_NICKNAME;
		}

		public String getHUAWEI_NICKNAME() {
			return this.HUAWEI_NICKNAME;
		}
	}
}
