package cn.velvatra.pay.event;

/**
 * 支付结果: DEFAULT_VALUE 为支付成功, CANCEL 为取消, ERROR 为出错.
 */
public enum PaySuccTypeEvent {
	DEFAULT_VALUE, CANCEL, ERROR
}
