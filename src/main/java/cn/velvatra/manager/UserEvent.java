/*
 * Seven constants with no data; listeners tell them apart by identity.
 */
package cn.velvatra.manager;

/**
 * 旧版的用户事件: 支付完成后按支付的来源通知.
 */
public enum UserEvent {
	PAY_HOME_COURSE, PAY_HOME_ORDER, PAY_HOME_VIP, PAY_LECTURER, PAY_ZHUANTI, PAY_MINE_RECHARGE, PAY_MINEANDORDER_RECHARGE
}
