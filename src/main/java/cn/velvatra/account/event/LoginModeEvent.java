/*
 * Login methods as enum constants, each carrying a fixed integer code that getValue returns.
 */
package cn.velvatra.account.event;

/**
 * 登录方式判断
 * 
 */
public enum LoginModeEvent {
	LOGIN_YOUMI(1), LOGIN_SINA_WEIBO(2), LOGIN_WEIXIN(3), LOGIN_QQ(4), LOGIN_QUICK(
			5), ERROR(503), DEFAULT_VALUE(99999);

	private int value;

	public int getValue() {
		return value;
	}

	LoginModeEvent(int value) {
		this.value = value;
	}
}
