// The stand-in's endpoints for the older screens (tag lists, search, record, order, user test page).
package com.brilatec.stubs;

import static com.brilatec.stubs.Routes.fail;
import static com.brilatec.stubs.Routes.ok;
import static com.brilatec.stubs.Routes.user;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.Map;

final class LegacyScreensRoutes {

    static void register(final StandInServer server) {
        // the old search screen's hot words: {data:[String]}
        server.route("/api/video/hotwords.php", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                JsonObject reply = new JsonObject();
                reply.add("data", legacy(server).get("hotwords"));
                return reply;
            }
        });
        // suggestions for the typed text: SuggestBeans, the words holding q
        server.route("/ClientApi/suggest", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                String q = call.param("q") == null ? "" : call.param("q");
                JsonArray record = new JsonArray();
                for (JsonElement word : legacy(server).getAsJsonArray("suggest")) {
                    if (word.getAsString().contains(q)) {
                        record.add(word);
                    }
                }
                JsonObject reply = new JsonObject();
                reply.add("record", record);
                return reply;
            }
        });
        // the search page's jokes: JokeBean.JokeBeanRequestData
        server.route("/duanzi/download", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                JsonArray jokes = new JsonArray();
                for (JsonElement content : legacy(server).getAsJsonArray("jokes")) {
                    JsonObject joke = new JsonObject();
                    joke.add("content", content);
                    jokes.add(joke);
                }
                JsonObject itemList = new JsonObject();
                itemList.add("jokes", jokes);
                JsonObject response = new JsonObject();
                response.add("item_list", itemList);
                JsonObject reply = new JsonObject();
                reply.add("response", response);
                return reply;
            }
        });
        // search results: SearchResultBean, the items whose title holds q (and whose tags hold label);
        // with a page parameter, that page of them
        server.route("/search/soapi", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                String q = call.param("q") == null ? "" : call.param("q");
                String label = call.param("label");
                JsonArray items = new JsonArray();
                for (Map.Entry<String, JsonElement> entry : server.data().getAsJsonObject("items").entrySet()) {
                    JsonObject item = entry.getValue().getAsJsonObject();
                    if (!item.get("title").getAsString().contains(q)) {
                        continue;
                    }
                    if (label != null && !(item.has("arrtag") && item.getAsJsonArray("arrtag").toString().contains("\"" + label + "\""))) {
                        continue;
                    }
                    JsonObject result = new JsonObject();
                    result.addProperty("type", item.get("type").getAsString());
                    result.addProperty("contentid", entry.getKey());
                    result.add("detailurl", item.get("detailurl"));
                    result.add("title", item.get("title"));
                    result.add("thumb", item.get("image"));
                    result.add("tagarr", item.has("arrtag") ? item.get("arrtag") : new JsonArray());
                    items.add(result);
                }
                JsonObject res = new JsonObject();
                res.addProperty("total", String.valueOf(items.size()));
                res.add("items", paged(server, call, "page", items).get("record"));
                JsonObject r = new JsonObject();
                r.add("res", res);
                return ok(r);
            }
        });
        // the signed-in user's watch history: WatchRecorderBean, page p (all in one without p)
        server.route("/studylog/getloglistApi", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                JsonObject user = user(server, call);
                if (user == null) {
                    return fail("1001", "请先登录");
                }
                JsonArray record = new JsonArray();
                for (JsonElement log : user.getAsJsonArray("studylog")) {
                    String id = log.getAsJsonObject().get("id").getAsString();
                    JsonObject item = server.data().getAsJsonObject("items").getAsJsonObject(id);
                    JsonObject row = new JsonObject();
                    row.addProperty("id", id);
                    row.add("type", item.get("type"));
                    row.add("detailurl", item.get("detailurl"));
                    row.add("title", item.get("title"));
                    row.add("image", item.get("image"));
                    row.add("percent", log.getAsJsonObject().get("percent"));
                    row.addProperty("delid", id);
                    row.addProperty("sourcetype", "1");
                    row.addProperty("viplogo", "");
                    row.addProperty("totalnum", ListsRoutes.count(server, id, item));
                    record.add(row);
                }
                return ok(paged(server, call, "p", record));
            }
        });
        // the old order page: BrilatecPayOrderBeans.PayOrderBeansRequestData
        server.route("/morders/show", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                JsonObject orders = legacy(server).getAsJsonObject("orders");
                String id = call.param("id");
                JsonObject response = new JsonObject();
                if (id != null && orders.has(id)) {
                    response.add("classinfo", orders.get(id));
                }
                JsonObject reply = new JsonObject();
                reply.add("response", response);
                return reply;
            }
        });
        // the user test page: a web page
        server.route("/clientapi2/usertest/", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                return legacy(server).get("usertest_html").getAsString();
            }
        });
    }

    /** {page:{currentpage, totalpage}, record}: page `name` of the rows (the lists' page size), all without it. */
    private static JsonObject paged(StandInServer server, StandInServer.Call call, String name, JsonArray rows) {
        int p = call.param(name) == null || call.param(name).isEmpty() ? 0 : Integer.parseInt(call.param(name));
        int size = p == 0 ? Math.max(1, rows.size()) : ListsRoutes.pageSize(server);
        JsonArray part = new JsonArray();
        for (int i = (Math.max(p, 1) - 1) * size; i < Math.min(Math.max(p, 1) * size, rows.size()); i++) {
            part.add(rows.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("currentpage", Math.max(p, 1));
        page.addProperty("totalpage", Math.max(1, (rows.size() + size - 1) / size));
        JsonObject r = new JsonObject();
        r.add("page", page);
        r.add("record", part);
        return r;
    }

    private static JsonObject legacy(StandInServer server) {
        return server.data().getAsJsonObject("legacy_screens");
    }
}
