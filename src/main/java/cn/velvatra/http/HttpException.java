package cn.velvatra.http;

/**
 * 请求失败: 说明里有 HTTP 状态码 (连不上时为 0) 和回复或错误.
 */
public class HttpException extends Exception {

	public HttpException(int statusCode, String message) {
		super(statusCode + ": " + message);
	}
}
