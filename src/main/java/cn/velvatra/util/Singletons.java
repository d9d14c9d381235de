/*
 * Shorter alias for SingletonFactory.getInstance; both share one instance map.
 */
package cn.velvatra.util;

import cn.velvatra.framework.util.SingletonFactory;

/**
 * 按类取唯一实例, 同 {@link SingletonFactory}.
 */
public class Singletons {

	public static <T> T get(Class<T> clazz) {
		return SingletonFactory.getInstance(clazz);
	}
}
