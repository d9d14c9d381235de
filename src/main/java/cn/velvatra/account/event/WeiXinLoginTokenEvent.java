/*
 * Outcomes of a WeChat login token request, each paired with a fixed integer code.
 */
package cn.velvatra.account.event;

public enum WeiXinLoginTokenEvent {

	TOKEN_SUCC(1), TOKEN_FAIL(2), TOKEN_KEY(3), ERROR(503), DEFAULT_VALUE(99999);

	private int value;

	public int getValue() {
		return value;
	}

	WeiXinLoginTokenEvent(int value) {
		this.value = value;
	}
}
