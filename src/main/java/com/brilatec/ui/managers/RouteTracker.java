/*
 * Queues a plain GET to each given url on one background thread. The reply status is awaited but
 * the body is never read. Errors are printed and dropped.
 */
package com.brilatec.ui.managers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Click tracking: each tracked address is requested once in the background, its reply unread. */
public class RouteTracker {

    private static RouteTracker instance;
    /**
     * A single thread sends the tracked requests one at a time, in the order track was called.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized RouteTracker getInstance() {
        if (instance == null) {
            instance = new RouteTracker();
        }
        return instance;
    }

    public void track(final String url) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Asking for the status makes the connection actually send the request and
                    // wait for the reply.
                    conn.getResponseCode();
                    conn.disconnect();
                } catch (Exception e) {
                    // A failed request is only logged; nothing retries it or tells the caller.
                    e.printStackTrace();
                }
            }
        });
    }
}
