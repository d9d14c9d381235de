/*
 * Drives GetRequest and PostRequest against an in-process HttpServer on a free local port, with
 * CookieDao as the shared cookie store. The handler records the latest request's method, query,
 * Cookie header and body in seen. It answers by path: /fail gets 500, /bad gets 200 with non-JSON
 * text, and any other path gets a JSON Bean plus a Set-Cookie. Each test builds a request with an
 * Outcome listener and calls go. It then polls with await, which idles the main looper so that
 * main-thread delivery can run, before it asserts.
 */
package cn.velvatra.framework.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.main.BaseApplication;

import com.brilatec.ui.http.parsers.StringParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The framework stack against a local server: GET and POST with their parameters and cookies, the
 * parser the caller names, delivery on the main thread, and HTTP and parse errors.
 */
@RunWith(RobolectricTestRunner.class)
public class AbstractRequestTest {

    /**
     * The field names match the reply's JSON keys name and count, which GsonParser fills.
     */
    static class Bean {
        String name;
        int count;
    }

    /** What the listener saw: the result or the error, and whether it ran on the main thread. */
    static class Outcome<T> implements AbstractRequest.Listener<T> {
        T result;
        /**
         * The value -1 shows that onError never ran.
         */
        int status = -1;
        String body;
        boolean done;
        boolean onMain;

        @Override
        public void onResult(AbstractRequest<T> request, T t) {
            result = t;
            finish();
        }

        @Override
        public void onError(AbstractRequest<T> request, int statusCode, String body) {
            status = statusCode;
            this.body = body;
            finish();
        }

        /**
         * Both onResult and onError end here. done is set last, so once await sees it, onMain is
         * already recorded.
         */
        private void finish() {
            onMain = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }
    }

    private HttpServer server;
    /**
     * A concurrent map, because the handler writes from the server's thread while the test reads
     * from its own.
     */
    private final Map<String, String> seen = new ConcurrentHashMap<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and url() reads the port back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            seen.put("method", exchange.getRequestMethod());
            // String.valueOf turns a missing query or Cookie header into the text "null", so later
            // contains checks do not throw.
            seen.put("query", String.valueOf(exchange.getRequestURI().getQuery()));
            seen.put("cookie", String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")));
            // The body is read for every request, GET included, so seen always holds the latest
            // one.
            seen.put("body", AbstractRequest.read(exchange.getRequestBody()));
            if (path.equals("/fail")) {
                reply(exchange, 500, "server down");
            } else if (path.equals("/bad")) {
                reply(exchange, 200, "not json{");
            } else {
                exchange.getResponseHeaders().add("Set-Cookie", "sid=s42; Path=/");
                reply(exchange, 200, "{\"name\":\"课程\",\"count\":3}");
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private static void reply(HttpExchange exchange, int status, String text) throws java.io.IOException {
        // The length is the UTF-8 byte count, not the character count; the two Chinese characters
        // in the JSON take six bytes.
        byte[] bytes = text.getBytes("UTF-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static void await(Outcome<?> outcome) throws InterruptedException {
        // At most 500 rounds of 10 ms, about five seconds, before failing with "no reply".
        for (int i = 0; i < 500 && !outcome.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no reply", outcome.done);
    }

    @Test
    public void getSendsQueryAndCookiesAndParsesWithTheNamedParserOnTheMainThread() throws Exception {
        CookieDao cookies = CookieDao.getInstance(BaseApplication.getContext());
        ArrayList<Cookie> fromWeb = new ArrayList<>();
        BasicClientCookie mine = new BasicClientCookie("username", "li");
        mine.setDomain("127.0.0.1");
        fromWeb.add(mine);
        BasicClientCookie other = new BasicClientCookie("elsewhere", "x");
        other.setDomain("other.example");
        fromWeb.add(other);
        cookies.saveCookies(fromWeb);

        Outcome<Bean> first = new Outcome<>();
        new GetRequest<Bean>(url("/list?page=2&id=7"), GsonParser.class, Bean.class, first).go();
        await(first);
        assertEquals("page=2&id=7", seen.get("query"));
        assertEquals("GET", seen.get("method"));
        assertTrue(seen.get("cookie").contains("username=li"));
        assertFalse(seen.get("cookie").contains("elsewhere"));
        assertEquals("课程", first.result.name);
        assertEquals(3, first.result.count);
        assertTrue(first.onMain);

        // the reply's Set-Cookie is kept and sent with the next request
        assertEquals("s42", cookies.getByName("sid").getValue());
        assertTrue(cookies.getAsString().contains("sid=s42"));
        Outcome<Bean> second = new Outcome<>();
        new GetRequest<Bean>(url("/list"), GsonParser.class, Bean.class, second).go();
        await(second);
        // The sid from the first reply's Set-Cookie goes out with the second request.
        assertTrue(seen.get("cookie").contains("sid=s42"));
    }

    @Test
    public void postSendsItsFormParameters() throws Exception {
        Outcome<String> outcome = new Outcome<>();
        PostRequest<String> request = new PostRequest<String>(url("/save"), StringParser.class, outcome);
        // The empty value still goes out as "uid=". In the title, form encoding turns the space
        // into + and the & into %26.
        request.addParam("uid", "");
        request.addParam("title", "a b&c");
        request.go();
        await(outcome);
        assertEquals("POST", seen.get("method"));
        assertEquals("uid=&title=a+b%26c", seen.get("body"));
        // StringParser hands back the raw reply text unparsed.
        assertEquals("{\"name\":\"课程\",\"count\":3}", outcome.result);
        assertTrue(outcome.onMain);
    }

    @Test
    public void httpErrorsAndMalformedRepliesReachOnError() throws Exception {
        Outcome<Bean> failed = new Outcome<>();
        new GetRequest<Bean>(url("/fail"), GsonParser.class, Bean.class, failed).go();
        await(failed);
        assertEquals(500, failed.status);
        assertEquals("server down", failed.body);
        assertTrue(failed.onMain);

        Outcome<Bean> malformed = new Outcome<>();
        new GetRequest<Bean>(url("/bad"), GsonParser.class, Bean.class, malformed).go();
        await(malformed);
        // A parse failure reaches onError with the reply's 200 status and raw text, just as an
        // HTTP error does.
        assertEquals(200, malformed.status);
        assertEquals("not json{", malformed.body);
    }
}
