/*
 * AbstractRequest calls setTargetClass on parsers that implement this, just before parse.
 */
package cn.velvatra.framework.http;

/**
 * 需要知道目标类型的解析器: 请求在解析前把调用方给的目标类型交给它.
 */
public interface ParserTarget {
	void setTargetClass(Class<?> targetClass);

	Class<?> getTargetClass();
}
