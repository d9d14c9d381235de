/*
 * Two states announced by audio playback: playing or stopped.
 */
package cn.velvatra.chat.manager;

public enum MsgPlayerEvent {
	Playing, Stopped;
}
