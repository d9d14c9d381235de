/*
 * Builds a form body as params are added and writes it in prepare. AbstractRequest calls prepare
 * on the dispatcher thread, so add every param before go.
 */
package cn.velvatra.framework.http;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLEncoder;

/**
 * POST 请求: addParam 加入的参数以表单 (application/x-www-form-urlencoded) 发出.
 */
public class PostRequest<T> extends AbstractRequest<T> {

	private final StringBuilder params = new StringBuilder();

	public PostRequest(String url, Class<? extends Parser> parserClass, Class<?> targetClass, Listener<T> listener) {
		super(url, parserClass, targetClass, listener);
	}

	public PostRequest(String url, Class<? extends Parser> parserClass, Listener<T> listener) {
		super(url, parserClass, null, listener);
	}

	public void addParam(String name, String value) {
		try {
			if (params.length() > 0) {
				params.append('&');
			}
			// Name and value are both URL-encoded, e.g. addParam("uid", "a b") appends "uid=a+b";
			// each later call adds "&" first.
			params.append(URLEncoder.encode(name, "UTF-8")).append('=').append(URLEncoder.encode(value, "UTF-8"));
		} catch (IOException e) {
			// UnsupportedEncodingException is an IOException; every JVM supports UTF-8.
			throw new IllegalStateException(e);
		}
	}

	@Override
	protected void prepare(HttpURLConnection connection) throws IOException {
		connection.setRequestMethod("POST");
		// Needed before getOutputStream; closing the stream finishes the body before
		// AbstractRequest reads the status.
		connection.setDoOutput(true);
		connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = connection.getOutputStream();
		out.write(params.toString().getBytes("UTF-8"));
		out.close();
	}
}
