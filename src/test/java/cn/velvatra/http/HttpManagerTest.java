/*
 * Exercises the older HttpManager and HttpRequest stack against an in-process HttpServer. The
 * handler stores the last query and Cookie header in fields. It answers /fail with 404 and /bad
 * with non-JSON text, and every path gets a JSON msg except /bad. /login also sets a cookie.
 * Requests go through addRequest, enqueue, HttpManager.execute or the request's own execute. await
 * then runs the main looper until the listener has recorded the expected number of calls.
 */
package cn.velvatra.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.velvatra.http.parsers.GsonParser;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * The older stack against a local server: the reply parsed by the named parser and handed to
 * onPre/onSuccess (or onResult with the tag), an HTTP error and a malformed reply to onFailure.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

    static class Bean {
        String msg;
    }

    private HttpServer server;
    /**
     * Written by the server's thread and read by the test after await returns.
     */
    private String query;
    private String cookie;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            query = exchange.getRequestURI().getQuery();
            cookie = exchange.getRequestHeaders().getFirst("Cookie");
            String path = exchange.getRequestURI().getPath();
            // Only /fail gets 404, and its body is still the JSON text, which onFailure receives
            // as msg.
            int status = path.equals("/fail") ? 404 : 200;
            if (path.equals("/login")) {
                // Only /login sets this cookie; the later request's Cookie header shows that it
                // was stored and sent.
                exchange.getResponseHeaders().add("Set-Cookie", "oldsid=o1");
            }
            byte[] bytes = (path.equals("/bad") ? "<html>" : "{\"msg\":\"succ\"}").getBytes("UTF-8");
            exchange.sendResponseHeaders(status, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Records the calls of the onPre/onSuccess/onFailure form. */
    static class Calls implements HttpCallback.HttpListener<Bean> {
        /**
         * Kept in call order, so the whole sequence can be compared as one string.
         */
        final List<String> calls = new ArrayList<>();
        Bean data;

        @Override
        public void onPre() {
            calls.add("pre");
        }

        @Override
        public void onSuccess(Bean data) {
            this.data = data;
            // Whether delivery ran on the main thread is recorded inside the entry itself.
            calls.add(Looper.myLooper() == Looper.getMainLooper() ? "success on main" : "success");
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            calls.add("failure " + msg);
        }
    }

    /**
     * On timeout this returns without failing; a short list then shows up in the following
     * assertEquals.
     */
    private static void await(List<String> calls, int count) throws InterruptedException {
        for (int i = 0; i < 500 && calls.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    @Test
    public void getIsParsedAndDeliveredOnTheMainThreadWithCookies() throws Exception {
        Calls login = new Calls();
        HttpManager.getInstance().addRequest(new HttpRequest<Bean>(url("/login"), GsonParser.class, Bean.class, login));
        // Two calls are expected: onPre, then onSuccess.
        await(login.calls, 2);
        assertEquals("[pre, success on main]", login.calls.toString());
        assertEquals("succ", login.data.msg);

        final List<String> seen = new ArrayList<>();
        HttpRequest<Bean> request = new HttpRequest<Bean>(url("/putfav?id=11,42"), GsonParser.class, Bean.class,
                new HttpCallback.HttpListener<Bean>() {
                    // This listener overrides only the onResult form and reads the tag back from
                    // the callback.
                    @Override
                    public void onResult(HttpCallback<Bean> callback, Bean data) {
                        seen.add(callback.getTag() + " " + data.msg);
                    }
                });
        // The tag is set before execute, so it comes back with the result, giving "11,42 succ".
        request.setTag("11,42");
        request.execute();
        await(seen, 1);
        assertEquals("[11,42 succ]", seen.toString());
        // The comma in the query reaches the server unencoded.
        assertEquals("id=11,42", query);
        assertTrue(cookie.contains("oldsid=o1"));
    }

    @Test
    public void httpErrorAndMalformedReplyReachOnFailure() throws Exception {
        Calls failed = new Calls();
        HttpManager.getInstance().enqueue(new HttpRequest<Bean>(url("/fail"), GsonParser.class, Bean.class, failed));
        await(failed.calls, 2);
        // A 404 reaches onFailure with the reply body as msg, even though that body is valid JSON.
        assertEquals("[pre, failure {\"msg\":\"succ\"}]", failed.calls.toString());

        Calls malformed = new Calls();
        HttpManager.getInstance().execute(new HttpRequest<Bean>(url("/bad"), GsonParser.class, Bean.class, malformed));
        await(malformed.calls, 2);
        assertEquals("[pre, failure <html>]", malformed.calls.toString());
        // onSuccess never ran, so data stays null.
        assertNull(malformed.data);
    }
}
