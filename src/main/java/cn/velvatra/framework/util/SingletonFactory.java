/*
 * Keeps one instance per class, created on first request through its no-argument constructor, even
 * a private one, and returned to every later caller.
 */
package cn.velvatra.framework.util;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

/**
 * 按类保存唯一实例: 第一次取时用无参构造方法创建.
 */
public class SingletonFactory {

	private static final Map<Class<?>, Object> instances = new HashMap<Class<?>, Object>();

	/**
	 * Synchronized, so two threads asking at once cannot create two instances; a class with no
	 * usable no-argument constructor throws IllegalStateException.
	 */
	public static synchronized <T> T getInstance(Class<T> clazz) {
		Object instance = instances.get(clazz);
		if (instance == null) {
			try {
				Constructor<T> constructor = clazz.getDeclaredConstructor();
				constructor.setAccessible(true);
				instance = constructor.newInstance();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
			instances.put(clazz, instance);
		}
		return clazz.cast(instance);
	}
}
