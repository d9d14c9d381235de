/*
 * Event kinds raised as messages are sent, downloaded, changed or fetched.
 */
package cn.velvatra.chat.manager;

public enum MsgEvent {
	MSG_SEND_STATUS_CHANGED, MSG_DOWNLOAD_STATUS_CHANGED, MSG_CHANGED, MSG_GET_BEFORE, GET_MSG_FAILED
}
