/*
 * Answers login questions for the current account by delegating to UserManager's singleton, so the
 * state lives there; isConsultant is fixed to false.
 */
package cn.velvatra.account.manager;

import cn.velvatra.account.model.UserModel;
import cn.velvatra.framework.util.SingletonFactory;

/**
 * 当前账号的登录状态和身份, 取自 {@link UserManager}.
 */
public class AccountManager {

	public static AccountManager getInstance() {
		return SingletonFactory.getInstance(AccountManager.class);
	}

	public boolean isLogin() {
		return UserManager.getInstance().isLogin();
	}

	public String getUserName() {
		UserModel user = UserManager.getInstance().getUser();
		// Null when no user is saved, for example after logout.
		return user == null ? null : user.getUsername();
	}

	/**
	 * 是否为咨询师账号; 本应用只登录学员, 所以总是 false.
	 */
	public boolean isConsultant() {
		return false;
	}
}
