/*
 * Hands each legacy request to one process-wide cached pool of threads named HttpManager. execute
 * first calls onPre, which posts to the main thread, then runs perform on a pool thread;
 * addRequest and enqueue just call execute.
 */
package cn.velvatra.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 在后台线程池里执行旧版请求; addRequest, enqueue 和 execute 都是把请求交给线程池.
 */
public class HttpManager {

	private static final HttpManager instance = new HttpManager();

	private final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread thread = new Thread(r, "HttpManager");
			// Daemon threads do not keep the JVM alive.
			thread.setDaemon(true);
			return thread;
		}
	});

	public static HttpManager getInstance() {
		return instance;
	}

	public void execute(final HttpRequest<?> request) {
		request.onPre();
		executor.execute(new Runnable() {
			@Override
			public void run() {
				request.perform();
			}
		});
	}

	public void addRequest(HttpRequest<?> request) {
		execute(request);
	}

	public void enqueue(HttpRequest<?> request) {
		execute(request);
	}
}
