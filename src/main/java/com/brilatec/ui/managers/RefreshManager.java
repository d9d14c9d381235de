/*
 * Lists account-flow events such as login, registration, mobile token and phone binding. Each
 * event has a numeric code and a string name, and fromName maps a string back to its constant.
 */
package com.brilatec.ui.managers;

public class RefreshManager {

	public static enum RefreshListener {
		USER_LOGIN_SUCC(40, "USER_LOGIN_SUCC"),
		USER_REGISTE_SUCC_NOCOMMIT_INFO(41, "USER_REGISTE_SUCC_NOCOMMIT_INFO"),
		USER_EMAIL_REGISTE_SUCC(44, "USER_EMAIL_REGISTE_SUCC"),
		USER_REGISTE_SUCC_AND_COMMIT_INFO_SUCC(45, "USER_REGISTE_SUCC_AND_COMMIT_INFO_SUCC"),
		USER_MOBILE_TOKEN_SUCC(46, "USER_MOBILE_TOKEN_SUCC"),
		USER_MOBILE_TOKEN_SUCC_COMMIT(47, "USER_MOBILE_TOKEN_SUCC_COMMIT"),
		USER_MOBILE_REGISTE_SUCC_NO_INFO(49, "USER_MOBILE_REGISTE_SUCC_NO_INFO"),
		USER_BINDING_PHONE(51, "USER_BINDING_PHONE"),
		DEFAULT_VALUE(99999, "default");

		private int value;
		private String name;

		public String getName() {
			return name;
		}

		RefreshListener(int value, String name) {
			this.value = value;
			this.name = name;

		}

		/**
		 * Scans all constants ignoring case, so "user_login_succ" yields USER_LOGIN_SUCC. An
		 * unmatched or null name returns null rather than DEFAULT_VALUE, whose name is "default".
		 */
		public static RefreshListener fromName(String targetName) {
			RefreshListener result = null;
			for (RefreshListener t : values()) {
				if (t.getName().equalsIgnoreCase(targetName)) {
					result = t;
					break;
				}
			}

			return result;
		}

	}
}
