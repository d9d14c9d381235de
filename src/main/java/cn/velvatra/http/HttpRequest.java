/*
 * Binds a URL to the callback so HttpManager can run it; execute hands it to the shared manager.
 */
package cn.velvatra.http;

/**
 * 旧版的 GET 请求: 参数在 URL 的查询串里, 由 {@link HttpManager} 在后台线程发出.
 */
public class HttpRequest<T> extends HttpCallback<T> {

	private final String url;

	public HttpRequest(String url, Class<? extends Parser> parserClass, Class<?> targetClass, HttpListener<T> listener) {
		super(parserClass, targetClass, listener);
		this.url = url;
	}

	public HttpRequest(String url, Class<? extends Parser> parserClass, HttpListener<T> listener) {
		// Passes no target class, so a Gson parser gets null.
		this(url, parserClass, null, listener);
	}

	public void execute() {
		HttpManager.getInstance().execute(this);
	}

	void perform() {
		perform(url);
	}
}
