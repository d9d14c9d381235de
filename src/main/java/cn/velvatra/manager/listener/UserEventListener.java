/*
 * Generic over event type E and model M: it receives single events, notices that an event was
 * handled, and whole lists.
 */
package cn.velvatra.manager.listener;

import java.util.List;

/**
 * 旧版的用户事件监听器.
 */
public interface UserEventListener<E, M> {
	void onUserEvent(E event, M model);

	void onUserEventHandled(E event, M model);

	void onUserEventList(E event, List<M> list);
}
