/*
 * Stores strings e and m plus an RSubscribe whose status and code are also Strings; getR returns
 * null when that part is absent.
 */
package com.brilatec.ui.beans.updatebeans;

/**
 * 预约或取消预约直播的返回
 */
public class SubscribeBean {
	private String e;
	private String m;
	private RSubscribe r;

	public String getE() {
		return this.e;
	}

	public String getM() {
		return this.m;
	}

	public RSubscribe getR() {
		return this.r;
	}

	public static class RSubscribe {
		private String status;
		private String code;

		public String getStatus() {
			return this.status;
		}

		public String getCode() {
			return this.code;
		}
	}
}
