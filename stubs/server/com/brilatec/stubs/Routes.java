// The backend stand-in's endpoints, one route each, with the reply shapes the app reads.
package com.brilatec.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

final class Routes {

    private static final String[] SESSION_DOMAINS = {".example", ".velvatra.cn"};
    private static final String GUESS_PAGE = "http://api.host.example/api8/guessLike?p=%d&pagesize=%d";

    static void register(final StandInServer server) {
        // the splash's ad: BannerBean
        server.route("/ClientApi/loadimg", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                return server.data().get("banner");
            }
        });
        // the home page: HomePageBean; the signed-in user's home_error, if any, instead of the sections
        server.route("/api8/index810", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                JsonObject user = user(server, call);
                if (user != null && user.has("home_error")) {
                    JsonObject error = user.getAsJsonObject("home_error").deepCopy();
                    error.add("r", server.data().getAsJsonObject("home").getAsJsonObject("error_r"));
                    return error;
                }
                JsonObject home = server.data().getAsJsonObject("home");
                JsonArray records = new JsonArray();
                for (JsonElement section : home.getAsJsonArray("sections")) {
                    JsonObject record = section.getAsJsonObject().deepCopy();
                    if ("guess".equals(record.get("type").getAsString())) {
                        JsonObject page = guessPage(server, 1, server.data().getAsJsonObject("guess").get("pagesize").getAsInt());
                        record.add("lists", page.get("lists"));
                        record.add("detailurl", page.get("detailurl"));
                    } else if (record.has("lives")) {
                        // a section of lives names them in the live data, listed as the live list shows them
                        JsonArray lives = new JsonArray();
                        for (JsonElement id : record.remove("lives").getAsJsonArray()) {
                            lives.add(LiveRoutes.item(server, id.getAsString(), call.cookies.get("username")));
                        }
                        record.add("lists", lives);
                    } else {
                        record.add("lists", items(server, record.remove("items").getAsJsonArray()));
                    }
                    if ("limitfree".equals(record.get("type").getAsString())) {
                        limitFree(server, call, record);
                    }
                    records.add(record);
                }
                JsonObject r = new JsonObject();
                r.add("searchkey", home.get("searchkey"));
                r.add("record", records);
                return ok(r);
            }
        });
        // a further page of the home's guess section (GuessView / FooterView): GuessBean, r = one record
        server.route("/api8/guessLike", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                return ok(guessPage(server, Integer.parseInt(call.param("p")), Integer.parseInt(call.param("pagesize"))));
            }
        });
        // the claim of a limited-free row (BasicSubjectView): once per signed-in user, kept in "home".claims;
        // a claim grants no purchase
        server.route("/api8/gainfree", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                String phone = call.cookies.get("username");
                JsonPrimitive id = new JsonPrimitive(String.valueOf(call.param("id")));
                if (user(server, call) == null) {
                    return fail("1001", "请先登录");
                }
                if (!limitFreeItems(server).contains(id)) {
                    return fail("1004", "内容不存在");
                }
                synchronized (server) {
                    JsonObject claims = server.data().getAsJsonObject("home").getAsJsonObject("claims");
                    if (!claims.has(phone)) {
                        claims.add(phone, new JsonArray());
                    }
                    if (claims.getAsJsonArray(phone).contains(id)) {
                        return fail("1005", "已经领取过");
                    }
                    claims.getAsJsonArray(phone).add(id);
                }
                return fail("9999", "领取成功");
            }
        });
        // the update check: UpdateBean
        server.route("/clientupgrade/checkDownload", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                return ok(server.data().get("version"));
            }
        });
        // the home's operation pop-up and tab tip: OperationBean
        server.route("/clientApi/playinfo", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                return ok(server.data().get("operation"));
            }
        });
        // the mine tab: PersonalInfoBean, the signed-in user's counts, study log and favourites
        server.route("/apimember/home810", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                JsonObject user = user(server, call);
                JsonObject r = server.data().getAsJsonObject("mine").deepCopy();
                JsonObject studylog = r.getAsJsonObject("studylog");
                JsonObject fav = r.getAsJsonObject("fav");
                studylog.add("lists", new JsonArray());
                fav.add("lists", new JsonArray());
                if (user != null) {
                    for (String count : new String[]{"couponcount", "balance", "message_numtag"}) {
                        r.add(count, user.get(count));
                    }
                    r.addProperty("boughtcount", String.valueOf(ListsRoutes.bought(server, call.cookies.get("username")).size()));
                    for (JsonElement log : user.getAsJsonArray("studylog")) {
                        JsonObject item = item(server, log.getAsJsonObject().get("id").getAsString());
                        item.add("percent", log.getAsJsonObject().get("percent"));
                        item.addProperty("totalnum", ListsRoutes.count(server, item.get("id").getAsString(), item));
                        studylog.getAsJsonArray("lists").add(item);
                    }
                    for (JsonElement entry : user.getAsJsonArray("fav")) {
                        String id = entry.getAsJsonObject().get("id").getAsString();
                        JsonObject item = ListsRoutes.favourite(server, id);
                        if (item == null) {
                            continue;
                        }
                        item.addProperty("id", id);
                        item.add("limage", item.get("image"));
                        fav.getAsJsonArray("lists").add(item);
                    }
                }
                return ok(r);
            }
        });
        // the current user (UserManager, POST uid): UserModel, no envelope; no uid when signed out
        server.route("/customer/getUserInfo", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                JsonObject user = user(server, call);
                JsonObject model = user == null ? new JsonObject() : user.getAsJsonObject("profile").deepCopy();
                model.add("registertitle", server.data().getAsJsonObject("mine").get("registertitle"));
                return model;
            }
        });
        // the password login (username = phone, password = md5 hex): LoginModel, and the session cookie;
        // 8003 phone not registered, 8004 no password set, 8005 wrong password
        server.route("/mobile/accountPublic", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                JsonObject user = byPhone(server, call.param("username"));
                if (user == null) {
                    return fail("8003", "手机号尚未注册");
                }
                if (user.get("password").getAsString().isEmpty()) {
                    return fail("8004", "手机号尚未设置密码");
                }
                if (!md5(user.get("password").getAsString()).equalsIgnoreCase(call.param("password"))) {
                    return fail("8005", "密码错误");
                }
                signIn(call, user.get("phone").getAsString());
                JsonObject record = new JsonObject();
                record.addProperty("isLogin", true);
                record.add("userModel", user.get("profile"));
                record.addProperty("ispass", true);
                record.addProperty("newReg", false);
                record.addProperty("type", "1");
                JsonObject reply = fail("9999", "登录成功");
                reply.add("record", record);
                return reply;
            }
        });
        // the device registration (mine tab, after a login): sets the appverid cookie the SMS signing reads
        server.route("/appver/register", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                call.setCookies.add("appverid=" + call.param("deviceid") + "; Domain=.example; Path=/");
                return fail("9999", "");
            }
        });
        // the push id upload after a login (CorePushManager): kept under push_ids with its channel; reply ignored
        server.route("/Jpushapi/add", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                JsonObject registered = new JsonObject();
                registered.addProperty("pushid", call.param("pushid"));
                registered.addProperty("channel", call.param("channel"));
                synchronized (server) {
                    server.data().getAsJsonArray("push_ids").add(registered);
                }
                return fail("9999", "");
            }
        });
        // the mine tab's "new" badge cleared on its tab click: reply ignored
        server.route("/album/removeCreamApi", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                return fail("9999", "");
            }
        });
        FileRoutes.register(server);
        LegacyScreensRoutes.register(server);
        LegacyHomeRoutes.register(server);
        CoreRoutes.register(server);
        PayRoutes.register(server);
        PlayerRoutes.register(server);
        ListsRoutes.register(server);
        AccountRoutes.register(server);
        LiveRoutes.register(server);
        LegacyPlayerRoutes.register(server);
        WebRoutes.register(server);
        CouponRoutes.register(server);
    }

    /** {e:"9999", m:"", r}; the route files share these. */
    static JsonObject ok(JsonElement r) {
        JsonObject reply = fail("9999", "");
        reply.add("r", r);
        return reply;
    }

    /** {e, m} */
    static JsonObject fail(String e, String m) {
        JsonObject reply = new JsonObject();
        reply.addProperty("e", e);
        reply.addProperty("m", m);
        return reply;
    }

    /** The session's username cookie, set for each domain of the hosts the app sends it to (stubs/hosts). */
    static void signIn(StandInServer.Call call, String phone) {
        for (String domain : SESSION_DOMAINS) {
            call.setCookies.add("username=" + phone + "; Domain=" + domain + "; Path=/");
        }
    }

    /** The user whose phone the request's username cookie names, or null when signed out. */
    static JsonObject user(StandInServer server, StandInServer.Call call) {
        String phone = call.cookies.get("username");
        return phone == null ? null : byPhone(server, phone);
    }

    /** The products (ids) the phone's user bought ("pay".purchases): none in the data; only test code adds some. */
    static JsonArray purchases(StandInServer server, String phone) {
        return ofUser(server.data().getAsJsonObject("pay").getAsJsonObject("purchases"), phone);
    }

    /** The phone's user's list in a map of lists by phone; signed out or none yet, an empty one. */
    private static JsonArray ofUser(JsonObject all, String phone) {
        return phone != null && all.has(phone) ? all.getAsJsonArray(phone) : new JsonArray();
    }

    /** The day the phone's user bought the product ("pay".purchase_dates, which test code sets with the purchase), or "". */
    static String purchaseDate(StandInServer server, String phone, String id) {
        JsonObject all = server.data().getAsJsonObject("pay").getAsJsonObject("purchase_dates");
        return phone != null && all.has(phone) && all.getAsJsonObject(phone).has(id)
                ? all.getAsJsonObject(phone).get(id).getAsString() : "";
    }

    /** Whether the signed-in user bought the product; signed out, never. Product "23" is the membership. */
    static boolean bought(StandInServer server, StandInServer.Call call, String id) {
        return purchases(server, call.cookies.get("username")).contains(new JsonPrimitive(String.valueOf(id)));
    }

    static JsonObject byPhone(StandInServer server, String phone) {
        for (JsonElement user : server.data().getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("phone").getAsString().equals(phone)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /** A copy of the catalogue's item, with the tag list the lists read always present. */
    private static JsonObject item(StandInServer server, String id) {
        JsonObject item = server.data().getAsJsonObject("items").getAsJsonObject(id).deepCopy();
        item.addProperty("id", id);
        if (!item.has("arrtag")) {
            item.add("arrtag", new JsonArray());
        }
        return item;
    }

    private static JsonArray items(StandInServer server, JsonArray ids) {
        JsonArray items = new JsonArray();
        for (JsonElement id : ids) {
            items.add(item(server, id.getAsString()));
        }
        return items;
    }

    /** A limited-free section's rows: its claim title on each, status "1" where the signed-in user claimed the row. */
    private static void limitFree(StandInServer server, StandInServer.Call call, JsonObject record) {
        JsonElement title = record.remove("telecaststitle");
        JsonArray claimed = ofUser(server.data().getAsJsonObject("home").getAsJsonObject("claims"), call.cookies.get("username"));
        for (JsonElement row : record.getAsJsonArray("lists")) {
            row.getAsJsonObject().add("telecaststitle", title);
            row.getAsJsonObject().addProperty("telecaststatus", claimed.contains(row.getAsJsonObject().get("id")) ? "1" : "0");
        }
    }

    /** The ids of the home's limited-free rows. */
    private static JsonArray limitFreeItems(StandInServer server) {
        JsonArray ids = new JsonArray();
        for (JsonElement section : server.data().getAsJsonObject("home").getAsJsonArray("sections")) {
            if ("limitfree".equals(section.getAsJsonObject().get("type").getAsString())) {
                ids.addAll(section.getAsJsonObject().getAsJsonArray("items"));
            }
        }
        return ids;
    }

    /** Page p (from 1) of the guess items: {title, lists, detailurl of the next page or "" after the last}. */
    private static JsonObject guessPage(StandInServer server, int p, int size) {
        JsonObject guess = server.data().getAsJsonObject("guess");
        JsonArray all = guess.getAsJsonArray("items");
        JsonArray ids = new JsonArray();
        for (int i = (p - 1) * size; i < Math.min(p * size, all.size()); i++) {
            ids.add(all.get(i));
        }
        JsonObject page = new JsonObject();
        page.add("title", guess.get("title"));
        page.add("lists", items(server, ids));
        page.addProperty("detailurl", p * size < all.size() ? String.format(GUESS_PAGE, p + 1, size) : "");
        return page;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
