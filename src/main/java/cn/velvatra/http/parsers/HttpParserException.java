/*
 * Carries only a message and no cause; parsers throw it from parse.
 */
package cn.velvatra.http.parsers;

/**
 * 回复的内容表示失败, 或无法解析.
 */
public class HttpParserException extends Exception {

	public HttpParserException(String message) {
		super(message);
	}
}
