/*
 * Performs a legacy GET on a worker thread and reports on the main thread. perform sends and
 * stores cookies through CookieDao and reads the body. Any status from 300 up goes to onError;
 * otherwise a new instance of the parser class parses the body, and Gson parsers get the target
 * class first. Every listener call, onPre included, is posted to one shared main-looper Handler.
 */
package cn.velvatra.http;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.CookieDao;
import cn.velvatra.framework.main.BaseApplication;
import cn.velvatra.http.parsers.GsonParser;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 旧版请求的回调部分: 取回复 (带上并保存 {@link CookieDao} 的 Cookie), 用指定的 {@link Parser} 解析, 在主线程通知
 * {@link HttpListener}. 解析器可从 {@link #getParams()} 读取调用方放入的参数.
 */
public class HttpCallback<T> {

	/**
	 * Turns the response R into the result; the callback is passed in so the parser can read
	 * params or the tag.
	 */
	public interface Parser<T, R> {
		T parse(HttpCallback<T> callback, R response) throws Exception;
	}

	/**
	 * 请求过程的监听器. 调用方可覆盖 onPre/onSuccess/onFailure, 也可覆盖 onResult/onError; 默认的 onResult 转给
	 * onSuccess, onError 转给 onFailure.
	 */
	public interface HttpListener<T> {
		default void onPre() {
		}

		default void onSuccess(T data) {
		}

		default void onFailure(HttpException error, String msg) {
		}

		default void onResult(HttpCallback<T> callback, T data) {
			onSuccess(data);
		}

		default void onError(HttpCallback<T> callback, int statusCode, String msg) {
			onFailure(new HttpException(statusCode, msg), msg);
		}
	}

	private static final Handler handler = new Handler(Looper.getMainLooper());

	private final Class<? extends Parser> parserClass;
	private final Class<?> targetClass;
	private final HttpListener<T> listener;
	/**
	 * Values the caller puts in for the parser to read; created with the object and never
	 * replaced.
	 */
	private final Bundle params = new Bundle();
	private Object tag;

	public HttpCallback(Class<? extends Parser> parserClass, Class<?> targetClass, HttpListener<T> listener) {
		this.parserClass = parserClass;
		this.targetClass = targetClass;
		this.listener = listener;
	}

	public Bundle getParams() {
		return params;
	}

	public Object getTag() {
		return tag;
	}

	public void setTag(Object tag) {
		this.tag = tag;
	}

	void onPre() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onPre();
			}
		});
	}

	/**
	 * 在后台线程 GET url 并通知结果.
	 */
	void perform(String url) {
		// Stays 0 when no response arrives, so onError then gets status 0.
		int statusCode = 0;
		String body = null;
		try {
			CookieDao cookieDao = CookieDao.getInstance(BaseApplication.getContext());
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			cookieDao.addCookies(connection);
			statusCode = connection.getResponseCode();
			cookieDao.saveCookies(connection);
			// Below 400 the body comes from the normal stream, from 400 up from the error stream,
			// which carries for example a 404 page.
			body = AbstractRequest.read(statusCode < 400 ? connection.getInputStream() : connection.getErrorStream());
			// Any status from 300 up, e.g. 304 or 404, goes to onError with the body as the
			// message, and no parser runs.
			if (statusCode >= 300) {
				deliverError(statusCode, body);
				return;
			}
			// A fresh parser for each request through its public no-argument constructor; if
			// creating it fails, the catch reports the error.
			Parser<T, String> parser = parserClass.newInstance();
			if (parser instanceof GsonParser) {
				((GsonParser) parser).setTargetClass(targetClass);
			}
			final T result = parser.parse(this, body);
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onResult(HttpCallback.this, result);
				}
			});
		} catch (Exception e) {
			// Failures in connecting, reading, creating the parser or parsing all end here; the
			// body, once read, is the message, otherwise the exception text.
			deliverError(statusCode, body != null ? body : String.valueOf(e));
		}
	}

	private void deliverError(final int statusCode, final String msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onError(HttpCallback.this, statusCode, msg);
			}
		});
	}
}
