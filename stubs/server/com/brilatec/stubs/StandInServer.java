// Stand-in for the app's backend, which can't be had: serves on this machine's ports 80 and 443
// the endpoints the app calls, computing each reply from the data file stubs/data.json, and the
// images the replies name from stubs/images. The app's hosts point here through stubs/hosts.
package com.brilatec.stubs;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {

    /** One endpoint: the reply body for a request. */
    public interface Route {
        Object reply(Call call) throws IOException;
    }

    /** A reply the route writes itself (status, headers, body): files, ranges, redirects. */
    public interface Raw {
        void send(HttpExchange exchange) throws IOException;
    }

    /** What a route gets of a request. */
    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<String, String>();
        public final Map<String, String> cookies = new LinkedHashMap<String, String>();
        /** The request's headers (names without regard to case). */
        public final com.sun.net.httpserver.Headers headers;
        /** Set-Cookie headers the route adds to its reply. */
        public final List<String> setCookies = new ArrayList<String>();
        /** Whether the request came over https. */
        public final boolean secure;

        Call(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            secure = exchange instanceof HttpsExchange;
            headers = exchange.getRequestHeaders();
            path = exchange.getRequestURI().getPath();
            parse(exchange.getRequestURI().getRawQuery(), params);
            if ("POST".equals(method)) {
                parse(new String(readAll(exchange.getRequestBody()), "UTF-8"), params);
            }
            for (String header : new String[]{"Cookie", "COOKIE"}) {
                String value = exchange.getRequestHeaders().getFirst(header);
                if (value == null) {
                    continue;
                }
                for (String pair : value.split(";")) {
                    int eq = pair.indexOf('=');
                    if (eq > 0) {
                        cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                    }
                }
            }
        }

        public String param(String name) {
            return params.get(name);
        }
    }

    private static StandInServer running;

    private final JsonObject data;
    private final File images;
    private final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();

    private StandInServer(File dataFile) throws IOException {
        InputStreamReader reader = new InputStreamReader(new FileInputStream(dataFile), "UTF-8");
        try {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        } finally {
            reader.close();
        }
        images = new File(dataFile.getParentFile(), "images");
        Routes.register(this);
    }

    /** Starts the stand-in once for this JVM (data file from -Dstubs.data) and returns it. */
    public static synchronized StandInServer start() throws Exception {
        if (running == null) {
            StandInServer server = new StandInServer(new File(System.getProperty("stubs.data", "stubs/data.json")));
            server.listen();
            running = server;
        }
        return running;
    }

    public JsonObject data() {
        return data;
    }

    /**
     * Adds a route and returns the one it replaces; paths match without regard to case, as the app
     * writes them both ways.
     */
    public Route route(String path, Route route) {
        return routes.put(path.toLowerCase(Locale.ROOT), route);
    }

    private void listen() throws Exception {
        HttpHandler handler = new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        };
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        http.createContext("/", handler);
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();

        String keystore = System.getProperty("stubs.keystore");
        if (keystore != null && new File(keystore).exists()) {
            KeyStore store = KeyStore.getInstance("JKS");
            InputStream in = new FileInputStream(keystore);
            try {
                store.load(in, "changeit".toCharArray());
            } finally {
                in.close();
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, "changeit".toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(keys.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            https.createContext("/", handler);
            https.setExecutor(Executors.newCachedThreadPool());
            https.start();
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            File image = new File(images, path.substring(path.lastIndexOf('/') + 1));
            if (path.startsWith("/images/") && image.isFile()) {
                send(exchange, 200, "image/png", Files.readAllBytes(image.toPath()));
                return;
            }
            Route route = routes.get(path.toLowerCase(Locale.ROOT));
            if (route == null) {
                send(exchange, 404, "text/plain", ("no route " + path).getBytes("UTF-8"));
                return;
            }
            Call call = new Call(exchange);
            Object reply = route.reply(call);
            if (reply instanceof Raw) {
                ((Raw) reply).send(exchange);
                return;
            }
            for (String cookie : call.setCookies) {
                exchange.getResponseHeaders().add("Set-Cookie", cookie);
            }
            String body = reply instanceof JsonElement || reply instanceof String ? reply.toString()
                    : new com.google.gson.Gson().toJson(reply);
            send(exchange, 200, "application/json; charset=utf-8", body.getBytes("UTF-8"));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes("UTF-8"));
        } finally {
            exchange.close();
        }
    }

    /** A reply of these bytes as they are, of this content type. */
    static Raw bytes(final String type, final byte[] body) {
        return new Raw() {
            @Override
            public void send(HttpExchange exchange) throws IOException {
                StandInServer.send(exchange, 200, type, body);
            }
        };
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static void parse(String query, Map<String, String> into) throws UnsupportedEncodingException {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
