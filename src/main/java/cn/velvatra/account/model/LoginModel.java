/*
 * Holds a login or bind reply as Gson fills it by field name; isSuccess compares the result code e
 * with "9999", so it is false when e is missing.
 */
package cn.velvatra.account.model;

import cn.velvatra.framework.model.BaseModel;

/**
 * 登录或绑定的结果: e 为结果码 ("9999" 表示成功), m 为提示, record 为登录的记录.
 */
public class LoginModel extends BaseModel {
	private String e;
	private String m;
	private Record record;

	public boolean isSuccess() {
		return "9999".equals(e);
	}

	public String getE() {
		return e;
	}

	public String getM() {
		return m;
	}

	public Record getRecord() {
		return record;
	}

	/**
	 * Details of the login; Gson fills each field from the JSON key of the same name, so booleans
	 * missing from the reply read as false.
	 */
	public static class Record extends BaseModel {
		private boolean isLogin;
		private UserModel userModel;
		private boolean ispass;
		private boolean newReg;
		private String requestType;
		private String type;
		private String thirdId;

		public boolean isLogin() {
			return isLogin;
		}

		public UserModel getUserModel() {
			return userModel;
		}

		public boolean getIspass() {
			return ispass;
		}

		public boolean getNewReg() {
			return newReg;
		}

		public String getRequestType() {
			return requestType;
		}

		public String getType() {
			return type;
		}

		public String getThirdId() {
			return thirdId;
		}
	}
}
