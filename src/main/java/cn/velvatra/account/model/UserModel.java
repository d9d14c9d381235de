/*
 * Carries the current user's profile as Gson parses it and as UserManager stores it as JSON.
 * Fields are named after the JSON keys, snake_case ones included, so renaming a field changes what
 * is read and saved.
 */
package cn.velvatra.account.model;

import cn.velvatra.framework.model.BaseModel;

/**
 * 当前用户的资料 (identity 为 "23" 表示会员).
 */
public class UserModel extends BaseModel {
	/**
	 * UserManager treats a null or empty uid as logged out.
	 */
	private String uid;
	private String username;
	private String mobile;
	private String avatar;
	private String identity;
	private String identity_expire;
	private String grade;
	private String membership;
	/**
	 * A primitive boolean, so a missing key reads as false.
	 */
	private boolean renewable;
	private String expire_date;
	private String showicon;
	private String registertitle;
	private String balance;

	public String getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public String getMobile() {
		return mobile;
	}

	public String getAvatar() {
		return avatar;
	}

	public String getIdentity() {
		return identity;
	}

	public String getIdentity_expire() {
		return identity_expire;
	}

	public String getGrade() {
		return grade;
	}

	public String getMembership() {
		return membership;
	}

	public boolean isRenewable() {
		return renewable;
	}

	public String getExpire_date() {
		return expire_date;
	}

	public String getShowicon() {
		return showicon;
	}

	public String getBalance() {
		return balance;
	}

	public String getRegistertitle() {
		return registertitle;
	}
}
