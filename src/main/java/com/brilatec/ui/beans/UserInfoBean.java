package com.brilatec.ui.beans;

/**
 * 旧版的用户信息，status 为 "true" 时已登录
 */
public class UserInfoBean {
	private String status;

	public String getStatus() {
		return this.status;
	}
}
