/*
 * Parses the reply with one shared Gson into the class AbstractRequest passed through
 * setTargetClass, so parse must run after that call.
 */
package cn.velvatra.framework.http.parsers;

import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.ParserTarget;

import com.google.gson.Gson;

/**
 * 用 Gson 把回复解析成请求给出的目标类型.
 */
public class GsonParser<T> implements AbstractRequest.Parser<T, String>, ParserTarget {
	private static Gson gson = new Gson();
	private Class<?> targetClass;

	@Override
	public void setTargetClass(Class<?> targetClass) {
		this.targetClass = targetClass;
	}

	@Override
	public Class<?> getTargetClass() {
		return targetClass;
	}

	@Override
	public T parse(AbstractRequest<T> request, String json) {
		// Unchecked cast: a target class that does not match T fails only where the caller uses
		// the result.
		return (T) gson.fromJson(json, targetClass);
	}
}
