/*
 * Only the nested ResultBeansRequestData holds data: a code string and a msg string, both
 * read-only.
 */
package com.brilatec.ui.beans;

/**
 * 释放优惠券的返回，code 为 "succ" 时成功
 */
public class BrilatecResultBeans {

	public static class ResultBeansRequestData {
		private String code;
		private String msg;

		public String getCode() {
			return this.code;
		}

		public String getMsg() {
			return this.msg;
		}
	}
}
