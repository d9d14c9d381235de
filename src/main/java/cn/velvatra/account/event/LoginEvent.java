/*
 * Login results as enum constants, each carrying a fixed integer code.
 */
package cn.velvatra.account.event;

/**
 * 登录事件
 * 
 */
public enum LoginEvent {

	YOUMI_LOGIN_SUCC(1), LOGIN_ERROR(503), DEFAULT_VALUE(99999);

	private int value;

	public int getValue() {
		return value;
	}

	LoginEvent(int value) {
		this.value = value;
	}
}
