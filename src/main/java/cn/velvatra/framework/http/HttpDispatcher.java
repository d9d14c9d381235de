/*
 * Runs each request's perform on a cached thread pool: idle threads are reused and new ones start
 * when all are busy, so requests run in parallel with no fixed limit.
 */
package cn.velvatra.framework.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 在后台线程池里执行框架请求.
 */
public class HttpDispatcher {

	private static final HttpDispatcher instance = new HttpDispatcher();

	private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "HttpDispatcher");
			// Daemon threads do not keep the JVM alive for pending requests.
			thread.setDaemon(true);
			return thread;
		}
	});

	public static HttpDispatcher getInstance() {
		return instance;
	}

	public void go(final AbstractRequest<?> request) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				request.perform();
			}
		});
	}
}
