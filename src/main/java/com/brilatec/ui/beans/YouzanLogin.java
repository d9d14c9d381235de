/*
 * Nested as data, which holds an access_token plus a cookie_key and cookie_value pair; the cookie
 * parts are separate fields, so code building a cookie must read both.
 */
package com.brilatec.ui.beans;

/**
 * 有赞商城的登录凭证
 */
public class YouzanLogin {
	private DataBean data;

	public DataBean getData() {
		return this.data;
	}

	public static class DataBean {
		private String access_token;
		private String cookie_key;
		private String cookie_value;

		public String getAccess_token() {
			return this.access_token;
		}

		public String getCookie_key() {
			return this.cookie_key;
		}

		public String getCookie_value() {
			return this.cookie_value;
		}
	}
}
