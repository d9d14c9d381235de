/*
 * Keeps listeners in a copy-on-write list, so a listener may register or unregister during a
 * notification without breaking iteration. onModelUpdate calls each listener on the caller's
 * thread, in registration order.
 */
package cn.velvatra.framework.manager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 数据管理类的基类: 登记监听器, 数据 (M) 变化时按事件 (E) 通知它们.
 */
public class ModelManager<E, M> {

	public interface ModelStatusListener<E, M> {
		void onModelGet(E key, M model);

		void onModelsGet(E key, List<M> models);

		void onModelUpdate(E key, M model);
	}

	private final List<ModelStatusListener<E, M>> listeners = new CopyOnWriteArrayList<ModelStatusListener<E, M>>();

	public void registerListener(ModelStatusListener<E, M> listener) {
		// Duplicates are ignored, so each listener is notified once per update.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unregisterListener(ModelStatusListener<E, M> listener) {
		listeners.remove(listener);
	}

	protected void onModelUpdate(E key, M model) {
		for (ModelStatusListener<E, M> listener : listeners) {
			listener.onModelUpdate(key, model);
		}
	}
}
