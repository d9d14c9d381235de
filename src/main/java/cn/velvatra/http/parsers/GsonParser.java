/*
 * Deserializes the JSON body with one shared Gson into the class given to setTargetClass, which
 * must be called before parse.
 */
package cn.velvatra.http.parsers;

import cn.velvatra.http.HttpCallback;

import com.google.gson.Gson;

public class GsonParser<T> implements HttpCallback.Parser<T, String> {
	private static Gson gson = new Gson();
	private Class<?> targetClass;

	public void setTargetClass(Class<?> targetClass) {
		this.targetClass = targetClass;
	}

	@Override
	public T parse(HttpCallback<T> callback, String json) {
		return (T) gson.fromJson(json, targetClass);
	}

}
