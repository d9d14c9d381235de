// The stand-in's web pages (endpoints §5: the blessing page, the shop, operations pages), their share
// texts and the shop's login token.
package com.brilatec.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

final class WebRoutes {

    private WebRoutes() {
    }

    static void register(final StandInServer server) {
        // each page of data "web".pages: a plain page whose links make the calls the page's script makes
        for (final Map.Entry<String, JsonElement> page : web(server).getAsJsonObject("pages").entrySet()) {
            server.route(page.getKey(), new StandInServer.Route() {
                @Override
                public Object reply(StandInServer.Call call) throws IOException {
                    return html(page.getValue().getAsJsonObject());
                }
            });
        }
        // the share texts of a web page: H5ShareBean; the page is named by its url, '#' kept or as %23
        server.route("/api8/getShare", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                String url = call.param("url") == null ? "" : call.param("url");
                String path = url.replaceFirst("^[a-z]+://[^/]*", "").replaceFirst("[#?].*$", "");
                JsonObject page = web(server).getAsJsonObject("pages").getAsJsonObject(path);
                JsonObject r = new JsonObject();
                if (page != null) {
                    r.add("share_title", page.get("title"));
                    r.add("share_content", page.get("share_content"));
                    r.addProperty("share_img", "http://img.example/images/icon.png");
                    r.addProperty("share_url", url);
                }
                JsonObject reply = new JsonObject();
                reply.add("r", r);
                return reply;
            }
        });
        // the shop's login: YouzanLogin {data:{access_token, cookie_key, cookie_value}} of the
        // user the username cookie names; no data when signed out
        server.route("/login/loginyz", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                JsonObject shop = web(server).getAsJsonObject("shop");
                String uid = uid(server, call);
                JsonObject reply = new JsonObject();
                if (uid == null) {
                    reply.addProperty("code", 401);
                    reply.addProperty("msg", "未登录");
                    return reply;
                }
                JsonObject data = new JsonObject();
                data.addProperty("access_token", shop.get("token_prefix").getAsString() + uid);
                data.add("cookie_key", shop.get("cookie_key"));
                data.addProperty("cookie_value", shop.get("cookie_prefix").getAsString() + uid);
                reply.add("data", data);
                return reply;
            }
        });
    }

    private static JsonObject web(StandInServer server) {
        return server.data().getAsJsonObject("web");
    }

    private static String uid(StandInServer server, StandInServer.Call call) {
        JsonObject user = Routes.user(server, call);
        return user == null ? null : user.getAsJsonObject("profile").get("uid").getAsString();
    }

    /**
     * The page: its title, and a link per call of "calls" ([object, method, argument…]); the script
     * keeps the calls in CALLS and a link makes its call with each object argument as JSON text, each
     * string as it is. A results page ("search": the search address) answers the words the app hands it
     * (sendSearchMessage) with the search of those words, through the bridge.
     */
    private static StandInServer.Raw html(JsonObject page) {
        String title = page.get("title").getAsString();
        StringBuilder body = new StringBuilder("<h1>").append(title).append("</h1>");
        JsonArray calls = new JsonArray();
        JsonArray links = page.getAsJsonArray("calls");
        for (int i = 0; i < links.size(); i++) {
            JsonArray link = links.get(i).getAsJsonArray();
            JsonArray call = new JsonArray();
            call.add(link.get(1));
            call.add(link.get(2));
            for (int a = 3; a < link.size(); a++) {
                call.add(link.get(a).isJsonPrimitive() ? link.get(a).getAsString() : link.get(a).toString());
            }
            calls.add(call);
            body.append("<p><a href=\"javascript:go(").append(i).append(")\">").append(link.get(0).getAsString()).append("</a></p>");
        }
        byte[] bytes = ("<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>" + body
                + "<script>\nvar CALLS = " + calls + ";\n"
                + "function go(i) { var c = CALLS[i]; var o = window[c[0]]; o[c[1]].apply(o, c.slice(2)); }\n"
                + (page.has("search") ? "var SEARCH = " + page.get("search") + ";\nfunction sendSearchMessage(words) { ym_webview"
                + ".nativeToMorePages(JSON.stringify({detailurl: SEARCH + encodeURIComponent(words), words: words})); }\n" : "")
                + "</script></body></html>").getBytes(java.nio.charset.StandardCharsets.UTF_8);
        return StandInServer.bytes("text/html; charset=utf-8", bytes);
    }
}
