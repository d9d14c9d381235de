/*
 * go hands the request to HttpDispatcher, whose thread calls perform. perform opens the
 * connection, adds stored cookies, lets the subclass set the method and body, reads the status,
 * saves Set-Cookie headers, then reads and parses the body. Each outcome, result or error, is
 * posted to the main thread through one shared Handler and dropped there if cancel was called
 * first.
 */
package cn.velvatra.framework.http;

import android.os.Handler;
import android.os.Looper;

import cn.velvatra.framework.main.BaseApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 框架请求的基类: 由 {@link HttpDispatcher} 在后台线程发出, 带上 {@link CookieDao} 里的 Cookie, 保存回复的
 * Set-Cookie, 用调用方指定的 {@link Parser} 解析回复, 再在主线程把结果或错误交给 {@link Listener}.
 */
public abstract class AbstractRequest<T> {

	public interface Listener<T> {
		void onResult(AbstractRequest<T> request, T t);

		void onError(AbstractRequest<T> request, int statusCode, String body);
	}

	/**
	 * 把回复 (R, 即回复正文) 变成结果; 抛出的异常交给 Listener.onError.
	 */
	public interface Parser<T, R> {
		T parse(AbstractRequest<T> request, R response) throws Exception;
	}

	/**
	 * Bound to the main looper, so every Listener callback runs on the UI thread, whichever thread
	 * ran perform.
	 */
	private static final Handler handler = new Handler(Looper.getMainLooper());

	private final String url;
	private final Class<? extends Parser> parserClass;
	private final Class<?> targetClass;
	private final Listener<T> listener;
	private Object tag;
	/**
	 * volatile because it may be set from any thread and is read when the posted callback runs on
	 * the main thread.
	 */
	private volatile boolean canceled;

	public AbstractRequest(String url, Class<? extends Parser> parserClass, Class<?> targetClass, Listener<T> listener) {
		this.url = url;
		this.parserClass = parserClass;
		this.targetClass = targetClass;
		this.listener = listener;
	}

	public String getURL() {
		return url;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	public void go() {
		HttpDispatcher.getInstance().go(this);
	}

	/**
	 * 取消后不再回调 Listener.
	 */
	public void cancel() {
		canceled = true;
	}

	/**
	 * 子类在连接发出前设置请求方法并写入请求体.
	 */
	protected abstract void prepare(HttpURLConnection connection) throws IOException;

	/**
	 * 在后台线程执行.
	 */
	void perform() {
		// Declared outside the try so the catch can report the status and body reached before a
		// failure; 0 means no status was read.
		int statusCode = 0;
		String body = null;
		try {
			CookieDao cookieDao = CookieDao.getInstance(BaseApplication.getContext());
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			cookieDao.addCookies(connection);
			prepare(connection);
			statusCode = connection.getResponseCode();
			// Cookies are saved before the status is checked, so error replies can still set or
			// clear them.
			cookieDao.saveCookies(connection);
			// Replies with status 400 and above carry their body on the error stream;
			// getInputStream throws for them.
			body = read(statusCode < 400 ? connection.getInputStream() : connection.getErrorStream());
			// 3xx replies are reported as errors too, e.g. a 302 goes to onError with its body.
			if (statusCode >= 300) {
				deliverError(statusCode, body);
				return;
			}
			// The parser class needs a public no-argument constructor; each request makes a fresh
			// parser, so parser state is never shared.
			Parser<T, String> parser = parserClass.newInstance();
			if (parser instanceof ParserTarget) {
				((ParserTarget) parser).setTargetClass(targetClass);
			}
			deliverResult(parser.parse(this, body));
		} catch (Exception e) {
			// A failure after the body was read reports that body; an earlier one reports the
			// exception's text, with status 0 if no status was read.
			deliverError(statusCode, body != null ? body : String.valueOf(e));
		}
	}

	/**
	 * Reads the whole stream as UTF-8 and closes it; a null stream, which getErrorStream can
	 * return, gives an empty string.
	 */
	public static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}

	private void deliverResult(final T result) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!canceled) {
					listener.onResult(AbstractRequest.this, result);
				}
			}
		});
	}

	private void deliverError(final int statusCode, final String body) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!canceled) {
					listener.onError(AbstractRequest.this, statusCode, body);
				}
			}
		});
	}
}
