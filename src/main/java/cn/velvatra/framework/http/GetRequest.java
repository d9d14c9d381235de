/*
 * Sends a GET with HttpURLConnection's default method; prepare writes nothing. The three-argument
 * constructor passes no target class, which suits parsers such as ResultParser that ignore it.
 */
package cn.velvatra.framework.http;

import java.net.HttpURLConnection;

/**
 * GET 请求: 参数已在 URL 的查询串里.
 */
public class GetRequest<T> extends AbstractRequest<T> {

	public GetRequest(String url, Class<? extends Parser> parserClass, Class<?> targetClass, Listener<T> listener) {
		super(url, parserClass, targetClass, listener);
	}

	public GetRequest(String url, Class<? extends Parser> parserClass, Listener<T> listener) {
		super(url, parserClass, null, listener);
	}

	@Override
	protected void prepare(HttpURLConnection connection) {
	}
}
