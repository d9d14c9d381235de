/*
 * Enum of constants naming the kind of source an event came from.
 */
package cn.velvatra.account.event;

/**
 * 判断哪个类发来的事件
 * 
 */
public enum ClassesEvent {
	LOGIN, BIND_THIRD, FAIL, ERROR, DEFAULT_VALUE;
}
