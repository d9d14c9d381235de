// The stand-in's endpoints for the lists (category index, second-level lists, columns), the search
// page, the user's library (favourites, purchases) and the VIP page; data key "lists".
package com.brilatec.stubs;

import static com.brilatec.stubs.Routes.fail;
import static com.brilatec.stubs.Routes.ok;
import static com.brilatec.stubs.Routes.user;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

final class ListsRoutes {

    private static final String COURSE_LIST = "/api8/courseList";

    static void register(final StandInServer server) {
        // the category index: CategoryListBean
        server.route("/api8/categoryIndex", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                return ok(lists(server).get("category_index"));
            }
        });
        // a second-level list the index names (101-104, server-chosen path): CourseSecondLevelBean, page p of kind
        server.route(COURSE_LIST, new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                JsonObject kind = lists(server).getAsJsonObject("kinds").getAsJsonObject(call.param("kind"));
                if (kind == null) {
                    return fail("1004", "内容不存在");
                }
                return ok(coursePage(server, "", kind.get("name").getAsString(), kind.getAsJsonArray("rows"), page(call, "p")));
            }
        });
        // the quality courses' tabs and price filter: CourseSecondLevelTagBean
        server.route("/api9/categoryTreeApi", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                JsonObject tree = lists(server).getAsJsonObject("tree");
                JsonObject r = new JsonObject();
                r.add("name", tree.get("name"));
                r.add("title", tree.get("title"));
                r.add("priceid", tree.get("priceid"));
                JsonObject category = new JsonObject();
                category.add("subinfo", tree.get("subinfo"));
                JsonArray categories = new JsonArray();
                categories.add(category);
                r.add("category", categories);
                r.add("priceInfo", tree.get("priceInfo"));
                return ok(r);
            }
        });
        // the quality courses of a tab (id, "0" all) and a price ("0" all, "1" free, "2" paid): CourseSecondLevelBean;
        // a tab that names its own kind (营销) pages that kind's rows
        server.route("/categoryrelation/listApi", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                String cat = call.param("id") == null ? "0" : call.param("id");
                String price = call.param("price") == null ? "0" : call.param("price");
                JsonObject rows = lists(server).getAsJsonObject("rows");
                String kind = "quality";
                for (JsonElement tab : lists(server).getAsJsonObject("tree").getAsJsonArray("subinfo")) {
                    if (cat.equals(tab.getAsJsonObject().get("id").getAsString()) && tab.getAsJsonObject().has("kind")) {
                        kind = tab.getAsJsonObject().get("kind").getAsString();
                    }
                }
                JsonArray ids = new JsonArray();
                for (JsonElement id : lists(server).getAsJsonObject("kinds").getAsJsonObject(kind).getAsJsonArray("rows")) {
                    JsonObject row = rows.getAsJsonObject(id.getAsString());
                    if (("0".equals(cat) || cat.equals(row.get("cat").getAsString()))
                            && ("0".equals(price) || price.equals(row.get("price").getAsString()))) {
                        ids.add(id);
                    }
                }
                return ok(coursePage(server, cat, lists(server).getAsJsonObject("tree").get("name").getAsString(), ids, page(call, "p")));
            }
        });
        // the offline movements (type 59, server-chosen path): OfflineActivityListBean, no envelope; the
        // same list is the offline activities list a type 59 without URL opens (OfflineActivityFragment.LIST_URL)
        StandInServer.Route offline = new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                JsonArray all = lists(server).getAsJsonArray("offline");
                int p = page(call, "p");
                int size = pageSize(server);
                JsonObject reply = new JsonObject();
                reply.addProperty("curr_page", p);
                reply.addProperty("pages", (all.size() + size - 1) / size);
                reply.add("record", slice(all, p, size));
                return reply;
            }
        };
        server.route("/api8/offlineList", offline);
        server.route("/offline/getActivityListApi", offline);
        // the column tabs: CategoriesBean
        server.route("/api8/getCategorys", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                JsonObject r = new JsonObject();
                r.add("record", lists(server).get("categorys"));
                return ok(r);
            }
        });
        // a column tab's content: ColumnNavigationListBean; type 1 all, 2 video, 3 audio; page p
        server.route("/zhuanti1/getCatorysDetailApi", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                String cat = call.param("id");
                String type = call.param("type") == null ? "1" : call.param("type");
                JsonArray matching = new JsonArray();
                int all = 0, video = 0, audio = 0;
                for (java.util.Map.Entry<String, JsonElement> entry : lists(server).getAsJsonObject("rows").entrySet()) {
                    JsonObject row = entry.getValue().getAsJsonObject();
                    if (!row.get("cat").getAsString().equals(cat)) {
                        continue;
                    }
                    boolean isAudio = "15".equals(row.get("type").getAsString());
                    all++;
                    if (isAudio) {
                        audio++;
                    } else {
                        video++;
                    }
                    if ("1".equals(type) || ("3".equals(type) == isAudio)) {
                        JsonObject item = jump(entry.getKey(), row);
                        item.add("image", row.get("image"));
                        item.add("title", row.get("title"));
                        item.add("subtitle", row.get("subtitle"));
                        item.addProperty("totalnum", row.get("totalnum").getAsString() + "讲");
                        item.addProperty("viplogo", "");
                        item.add("tag", new JsonArray());
                        matching.add(item);
                    }
                }
                int p = page(call, "p");
                int size = pageSize(server);
                JsonObject category = new JsonObject();
                category.addProperty("all", "全部(" + all + ")");
                category.addProperty("video", "视频(" + video + ")");
                category.addProperty("audio", "音频(" + audio + ")");
                JsonObject r = new JsonObject();
                r.add("page", pageOf(p, matching.size(), size));
                r.add("category", category);
                r.add("record", slice(matching, p, size));
                return ok(r);
            }
        });
        // a video column: VariousColumnBean, its latest issue and old shows from the rows
        server.route("/zhuanti1/getSpecialByTypeApi", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                JsonObject zhuanti = lists(server).getAsJsonObject("zhuanti").getAsJsonObject(call.param("id"));
                if (zhuanti == null) {
                    return fail("1004", "内容不存在");
                }
                JsonObject head = new JsonObject();
                head.addProperty("image", lists(server).getAsJsonObject("rows").getAsJsonObject(call.param("id")).get("image").getAsString());
                for (String key : new String[]{"title", "description", "moredescription", "tag"}) {
                    head.add(key, zhuanti.get(key));
                }
                JsonObject r = new JsonObject();
                r.add("zhuanti", head);
                r.add("tutorlist", section(server, "讲师", "1", zhuanti.getAsJsonArray("tutors")));
                r.add("latestIssue", section(server, "最新一期", "1", zhuanti.getAsJsonArray("latest")));
                r.add("oldShow", section(server, "往期节目", "1", zhuanti.getAsJsonArray("old")));
                r.add("hotlist", section(server, "热门推荐", "1", zhuanti.getAsJsonArray("hot")));
                JsonObject imagelist = new JsonObject();
                imagelist.add("record", new JsonArray());
                r.add("imagelist", imagelist);
                r.add("buyinfo", zhuanti.get("buyinfo"));
                JsonObject share = new JsonObject();
                share.add("share_title", zhuanti.get("title"));
                share.add("share_content", zhuanti.get("description"));
                share.addProperty("share_url", "http://m.app.example/zhuanti/" + call.param("id") + ".html");
                share.add("share_image", head.get("image"));
                r.add("share", share);
                return ok(r);
            }
        });
        // a big special (the web pages' nativeBigZhuanti hands its URL over): BigZTList, no envelope, of a
        // special of "zhuanti": its title and description, its latest and old courses
        server.route("/zhuanti1/getBigZhuantiApi", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                JsonObject zhuanti = lists(server).getAsJsonObject("zhuanti").getAsJsonObject(call.param("id"));
                if (zhuanti == null) {
                    return fail("1004", "内容不存在");
                }
                JsonArray ids = zhuanti.getAsJsonArray("latest").deepCopy();
                ids.addAll(zhuanti.getAsJsonArray("old"));
                JsonObject r = new JsonObject();
                r.add("subtitle", zhuanti.get("title"));
                r.add("subdescription", zhuanti.get("description"));
                r.add("courselist", section(server, "", "", ids).get("record"));
                return r;
            }
        });
        // the search page's hot words: HotSearch
        server.route("/search/gethotword", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                JsonArray r = new JsonArray();
                for (JsonElement word : lists(server).getAsJsonArray("hotwords")) {
                    JsonObject title = new JsonObject();
                    title.add("title", word);
                    r.add(title);
                }
                return ok(r);
            }
        });
        // what the search page recommends when nothing is found: SearchRecommendBean
        server.route("/search/getrecommend", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                JsonArray items = new JsonArray();
                for (JsonElement id : lists(server).getAsJsonArray("recommend")) {
                    JsonObject row = lists(server).getAsJsonObject("rows").getAsJsonObject(id.getAsString());
                    JsonObject item = new JsonObject();
                    item.add("type", row.get("type"));
                    item.add("contentid", id);
                    item.add("detailurl", row.get("detailurl"));
                    item.add("title", row.get("title"));
                    item.add("thumb", row.get("image"));
                    item.add("tagarr", new JsonArray());
                    items.add(item);
                }
                JsonObject res = new JsonObject();
                res.add("items", items);
                JsonObject r = new JsonObject();
                r.add("res", res);
                return ok(r);
            }
        });
        // the signed-in user's favourites: SubscribeFavBean, page p, delid = the item's id
        server.route("/favalbum/favlistApi", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                JsonObject user = user(server, call);
                if (user == null) {
                    return fail("1001", "请先登录");
                }
                JsonArray all = new JsonArray();
                for (JsonElement fav : user.getAsJsonArray("fav")) {
                    JsonElement id = fav.getAsJsonObject().get("id");
                    JsonObject item = favourite(server, id.getAsString());
                    if (item == null) {
                        continue;
                    }
                    JsonObject row = jump(id.getAsString(), item);
                    row.add("title", item.get("title"));
                    row.add("limage", item.get("image"));
                    row.addProperty("viplogo", "");
                    row.addProperty("sourcetype", "1");
                    row.add("favdate", fav.getAsJsonObject().get("date"));
                    row.addProperty("totalnum", count(server, id.getAsString(), item));
                    row.add("delid", id);
                    all.add(row);
                }
                return ok(recordPage(all, page(call, "p"), pageSize(server)));
            }
        });
        // removes favourites (POST ids, deletetype 1 all / 2 those named): DeleteRecorderBean
        server.route("/favalbum/removefavlistApi", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                return remove(server, call, "fav");
            }
        });
        // the course player's favourite taken out (?id=&isalbum=y&type=): AddFavBeans, msg "succ" as putfav answers
        server.route("/favalbum/remove/", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                return favReply(favour(server, call, call.param("id"), false));
            }
        });
        // an audio album's or column's favourite put in and taken out (?id=): StringBean, e 9999 and the message shown
        server.route("/favalbum/favColumnApi", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                return favour(server, call, call.param("id"), true) ? fail("9999", "收藏成功") : fail("1001", "请先登录");
            }
        });
        server.route("/favalbum/unFavColumnApi", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                return favour(server, call, call.param("id"), false) ? fail("9999", "取消收藏") : fail("1001", "请先登录");
            }
        });
        // removes watch history (POST ids, deletetype): DeleteRecorderBean
        server.route("/studylog/dellogByidsApi", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                return remove(server, call, "studylog");
            }
        });
        // the signed-in user's purchases: PurchasedBean, page p
        server.route("/bought/listapi", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                JsonObject user = user(server, call);
                if (user == null) {
                    return fail("1001", "请先登录");
                }
                JsonArray all = bought(server, call.cookies.get("username"));
                int p = page(call, "p");
                int size = pageSize(server);
                JsonObject r = new JsonObject();
                r.add("page", pageOf(p, all.size(), size));
                r.add("record", slice(all, p, size));
                JsonObject recommend = new JsonObject();
                recommend.addProperty("type", "57");
                recommend.addProperty("detailurl", "http://api.example/api8/categoryIndex");
                r.add("recommend", recommend);
                return ok(r);
            }
        });
        // the VIP page: VipShowBean, its member record telling the signed-in user
        server.route("/apimember/memberPage", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                JsonObject r = lists(server).getAsJsonObject("vip").deepCopy();
                JsonObject info = r.getAsJsonArray("record").get(0).getAsJsonObject();
                JsonObject user = user(server, call);
                info.addProperty("islogin", user != null);
                JsonObject profile = user == null ? new JsonObject() : user.getAsJsonObject("profile");
                info.addProperty("username", profile.has("username") ? profile.get("username").getAsString() : "");
                info.addProperty("avatar", profile.has("avatar") ? profile.get("avatar").getAsString() : "");
                info.addProperty("expire_date", profile.has("expire_date") ? profile.get("expire_date").getAsString() : "");
                return ok(r);
            }
        });
    }

    /** Deletes from the user's list: deletetype 1 all, otherwise the ids named (a history entry by its id). */
    private static JsonObject remove(StandInServer server, StandInServer.Call call, String key) {
        JsonObject user = user(server, call);
        if (user == null) {
            return fail("1001", "请先登录");
        }
        List<String> ids = Arrays.asList((call.param("ids") == null ? "" : call.param("ids")).split(","));
        JsonArray kept = new JsonArray();
        int removed = 0;
        for (JsonElement entry : user.getAsJsonArray(key)) {
            String id = entry.isJsonObject() ? entry.getAsJsonObject().get("id").getAsString() : entry.getAsString();
            if ("1".equals(call.param("deletetype")) || ids.contains(id)) {
                removed++;
            } else {
                kept.add(entry);
            }
        }
        user.add(key, kept);
        JsonObject reply = fail("9999", "删除成功");
        reply.addProperty("r", "已删除" + removed + "条");
        return reply;
    }

    /** Whether the id is among the signed-in user's favourites; signed out, never. */
    static boolean isFav(StandInServer server, StandInServer.Call call, String id) {
        JsonObject user = user(server, call);
        if (user != null) {
            for (JsonElement fav : user.getAsJsonArray("fav")) {
                if (fav.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Puts the ids (comma-separated) first in the signed-in user's favourites, dated today, or takes them out;
     * false when signed out.
     */
    static boolean favour(StandInServer server, StandInServer.Call call, String ids, boolean add) {
        JsonObject user = user(server, call);
        if (user == null) {
            return false;
        }
        List<String> named = Arrays.asList(ids.split(","));
        synchronized (user) {
            JsonArray favs = new JsonArray();
            if (add) {
                for (String id : named) {
                    JsonObject fav = new JsonObject();
                    fav.addProperty("id", id);
                    fav.addProperty("date", LocalDate.now().toString());
                    favs.add(fav);
                }
            }
            for (JsonElement fav : user.getAsJsonArray("fav")) {
                if (!named.contains(fav.getAsJsonObject().get("id").getAsString())) {
                    favs.add(fav);
                }
            }
            user.add("fav", favs);
        }
        return true;
    }

    /** The rows of the phone's user's purchases that are a lists' row, or a catalogue item, course, audio album or live. */
    static JsonArray bought(StandInServer server, String phone) {
        JsonArray all = new JsonArray();
        for (JsonElement id : Routes.purchases(server, phone)) {
            JsonObject row = lists(server).getAsJsonObject("rows").getAsJsonObject(id.getAsString());
            JsonObject live = server.data().getAsJsonObject("live").getAsJsonObject("lives").getAsJsonObject(id.getAsString());
            if (row == null && (row = live != null ? live.deepCopy() : favourite(server, id.getAsString())) != null) {
                row.addProperty("pricetag", "¥" + server.data().getAsJsonObject("pay").getAsJsonObject("prices").get(id.getAsString()).getAsString());
            }
            if (row != null) {
                JsonObject item = jump(id.getAsString(), row);
                item.add("image", row.get("image"));
                item.addProperty("viplogo", "");
                item.add("title", row.get("title"));
                item.add("price", row.get("pricetag"));
                item.addProperty("date", Routes.purchaseDate(server, phone, id.getAsString()));
                item.addProperty("more", "");
                all.add(item);
            }
        }
        return all;
    }

    /** The course player's favourite reply (AddFavBeans): {status 1, msg "succ"}, or not signed in. */
    static JsonObject favReply(boolean signedIn) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", signedIn ? 1 : 0);
        reply.addProperty("msg", signedIn ? "succ" : "请先登录");
        return reply;
    }

    /** A copy of a favourite's catalogue item, or one of a course's or an audio album's title, image and address; null for none. */
    static JsonObject favourite(StandInServer server, String id) {
        JsonObject items = server.data().getAsJsonObject("items");
        JsonObject course = server.data().getAsJsonObject("courses").getAsJsonObject(id);
        JsonObject album = server.data().getAsJsonObject("audios").getAsJsonObject(id);
        if (items.has(id)) {
            return items.getAsJsonObject(id).deepCopy();
        }
        if (course == null && album == null) {
            return null;
        }
        String type = course != null ? "2" : album.get("type").getAsString();
        JsonObject desc = course != null ? course : album.getAsJsonObject("albumdesc");
        JsonObject item = new JsonObject();
        item.addProperty("type", type);
        item.add("title", desc.get("title"));
        item.add("image", desc.get("image"));
        item.addProperty("detailurl", course != null ? "http://api.example/clientApi/getNewAlbumDetailApi?id=" + id + "&type=2"
                : "http://v.app.example/clientApi/getAudioDetailApi?id=" + id + "&type=" + type);
        return item;
    }

    /** An item's "共N讲": a course's chapters, an audio album's tracks, else its catalogue item's totalnum ("" without). */
    static String count(StandInServer server, String id, JsonObject item) {
        JsonObject course = server.data().getAsJsonObject("courses").getAsJsonObject(id);
        JsonObject album = server.data().getAsJsonObject("audios").getAsJsonObject(id);
        if (course != null) {
            return "共" + course.getAsJsonArray("chapters").size() + "讲";
        }
        if (album != null) {
            return "共" + album.getAsJsonObject("gather").getAsJsonArray("record").size() + "讲";
        }
        return item.has("totalnum") ? "共" + item.get("totalnum").getAsString() + "讲" : "";
    }

    /** CourseSecondLevelBean r: page p of the rows named. */
    private static JsonObject coursePage(StandInServer server, String id, String name, JsonArray ids, int p) {
        JsonObject rows = lists(server).getAsJsonObject("rows");
        JsonArray all = new JsonArray();
        for (JsonElement rowId : ids) {
            JsonObject row = rows.getAsJsonObject(rowId.getAsString());
            JsonObject item = jump(rowId.getAsString(), row);
            for (String key : new String[]{"title", "subtitle", "intro", "image", "pricetag", "audiovideoflag"}) {
                item.add(key, row.get(key));
            }
            item.addProperty("imagelong", row.get("image").getAsString());
            item.addProperty("teachimage", row.get("image").getAsString());
            item.addProperty("viplogo", "");
            item.addProperty("oldpricetag", "");
            item.addProperty("numtag_count", row.get("totalnum").getAsString() + "讲");
            item.addProperty("numtag_minute", row.get("minutes").getAsString() + "分钟");
            item.addProperty("tutortitle", "");
            item.addProperty("author_title", "");
            item.add("arrtag", new JsonArray());
            item.addProperty("lastupdatetitle", "");
            item.addProperty("lastupdatetimetag", "");
            all.add(item);
        }
        int size = pageSize(server);
        JsonObject r = new JsonObject();
        r.addProperty("id", id);
        r.addProperty("name", name);
        r.add("page", pageOf(p, all.size(), size));
        r.add("record", slice(all, p, size));
        r.add("recommend", new JsonArray());
        return r;
    }

    /** {page, record}: page p of the records. */
    private static JsonObject recordPage(JsonArray all, int p, int size) {
        JsonObject r = new JsonObject();
        r.add("page", pageOf(p, all.size(), size));
        r.add("record", slice(all, p, size));
        return r;
    }

    /** A column section {title, moretitle, showtype, record} of the rows named. */
    private static JsonObject section(StandInServer server, String title, String showtype, JsonArray ids) {
        JsonArray record = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject row = lists(server).getAsJsonObject("rows").getAsJsonObject(id.getAsString());
            JsonObject item = jump(id.getAsString(), row);
            for (String key : new String[]{"image", "title", "subtitle"}) {
                item.add(key, row.get(key));
            }
            item.add("description", row.get("intro"));
            item.addProperty("viplogo", "");
            record.add(item);
        }
        JsonObject section = new JsonObject();
        section.addProperty("title", title);
        section.addProperty("moretitle", "");
        section.addProperty("showtype", showtype);
        section.add("record", record);
        return section;
    }

    /** The jump fields of a row: id, type, detailurl, jumpsort, isbuy. */
    private static JsonObject jump(String id, JsonObject row) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.add("type", row.get("type"));
        item.add("detailurl", row.get("detailurl"));
        item.addProperty("jumpsort", "");
        item.addProperty("isbuy", row.has("isbuy") && row.get("isbuy").getAsBoolean());
        return item;
    }

    private static JsonObject pageOf(int p, int total, int size) {
        JsonObject page = new JsonObject();
        page.addProperty("currentpage", p);
        page.addProperty("totalpage", Math.max(1, (total + size - 1) / size));
        return page;
    }

    private static JsonArray slice(JsonArray all, int p, int size) {
        JsonArray part = new JsonArray();
        for (int i = (p - 1) * size; i < Math.min(p * size, all.size()); i++) {
            part.add(all.get(i));
        }
        return part;
    }

    private static int page(StandInServer.Call call, String name) {
        return call.param(name) == null || call.param(name).isEmpty() ? 1 : Integer.parseInt(call.param(name));
    }

    static int pageSize(StandInServer server) {
        return lists(server).get("pagesize").getAsInt();
    }

    private static JsonObject lists(StandInServer server) {
        return server.data().getAsJsonObject("lists");
    }
}
