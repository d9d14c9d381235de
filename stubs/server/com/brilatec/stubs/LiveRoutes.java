// The live broadcasts' endpoints: the live list, a live's play info, status, details and
// related items, the chat, the chat replay, subscriptions and the anchor's start and end.
package com.brilatec.stubs;

import static com.brilatec.stubs.Routes.fail;
import static com.brilatec.stubs.Routes.ok;
import static com.brilatec.stubs.Routes.user;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Answers the live-broadcast requests that register installs on the server, building each reply
 * from the data's live object (its sections, ended and highlight lists, lives, highlight albums,
 * chat and replay arrays) and wrapping it with ok or fail. Three static maps are shared by every
 * route and kept only in memory: the lives reserved and the highlight albums subscribed, both
 * keyed by the username cookie, and a per-live state. Once recordeRealTime has been called with
 * start or end, state() returns "2" or "3" for that live instead of its telecaststatus, and the
 * play, status, details and list replies all follow it. Lives reserved through the subscription
 * route come back as issub "1" in the list items. Posted messages are appended to the data's own
 * chat arrays under a lock, and each new id is one more than the largest id across all rooms.
 * number() turns a missing or non-numeric parameter into 0, so paging starts at page 1 and the
 * chat starts from its newest page.
 */
final class LiveRoutes {

    private static final int COMMENT_PAGE = 10;
    private static final int LOOKBACK_BATCH = 20;

    /** Per signed-in phone: the lives reserved and the highlight albums subscribed. */
    private static final Map<String, Set<String>> reserved = new HashMap<String, Set<String>>();
    private static final Map<String, Set<String>> highlights = new HashMap<String, Set<String>>();
    /** Per live: the state the anchor's start and end set, over the data's. */
    private static final Map<String, String> anchorState = new HashMap<String, String>();

    static void register(final StandInServer server) {
        // the live list: LiveStreamBean, each section's lists with the caller's reservations
        server.route("/Telecast/gettelecastlistnewApi", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                JsonObject live = live(server);
                String phone = call.cookies.get("username");
                JsonArray records = new JsonArray();
                for (JsonElement element : live.getAsJsonArray("sections")) {
                    JsonObject section = element.getAsJsonObject().deepCopy();
                    JsonArray lists = new JsonArray();
                    for (JsonElement id : section.remove("items").getAsJsonArray()) {
                        lists.add("cream".equals(section.get("type").getAsString())
                                ? cream(server, id.getAsString()) : item(server, id.getAsString(), phone));
                    }
                    section.add("lists", lists);
                    records.add(section);
                }
                JsonObject r = new JsonObject();
                r.add("record", records);
                return ok(r);
            }
        });
        // ended lives, page p: PlayBackListBean
        server.route("/Telecast/gettelecastendApi", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                JsonObject ended = live(server).getAsJsonObject("ended");
                JsonArray page = new JsonArray();
                JsonObject r = page(ended, call.param("p"), page);
                JsonArray record = new JsonArray();
                for (JsonElement id : page) {
                    record.add(item(server, id.getAsString(), call.cookies.get("username")));
                }
                r.add("record", record);
                return ok(r);
            }
        });
        // the highlights, page p: QuintessenceListBean
        server.route("/Telecast/getCreamListApi", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                JsonArray page = new JsonArray();
                JsonObject r = page(live(server).getAsJsonObject("creams"), call.param("p"), page);
                r.add("record", page);
                return ok(r);
            }
        });
        // a live's play info: LiveInfoBean
        server.route("/Telecast/gettelecastplayApi", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                JsonObject live = lives(server).getAsJsonObject(String.valueOf(call.param("id")));
                if (live == null) {
                    return fail("1004", "直播不存在");
                }
                JsonObject share = share(server, live);
                JsonObject r = new JsonObject();
                r.addProperty("state", state(live));
                r.add("price", live.get("price"));
                r.addProperty("isfree", !live.get("ishasprice").getAsBoolean());
                r.addProperty("isbuy", Routes.bought(server, call, live.get("id").getAsString()));
                r.add("vipExclusive", live.get("vip_exclusive"));
                r.addProperty("isspeak", false);
                r.add("streamurl", live.get("streamurl"));
                r.add("audiostreamurl", live.get("audiostreamurl"));
                r.addProperty("jumpTime", "0");
                r.addProperty("nikeName", live.has("nikeName") ? live.get("nikeName").getAsString() : live.get("tutortitle").getAsString());
                r.add("fromAvatar", live.get("image"));
                r.add("sharetitle", share.get("share_title"));
                r.add("sharecontent", share.get("share_content"));
                r.add("shareurl", share.get("share_url"));
                r.add("shareimage", share.get("share_img"));
                r.add("generalize", new JsonArray());
                return ok(r);
            }
        });
        // is the live still on: api.example answers the state ("2" on, "3" ended → "2" ended);
        // the ugc host answers 9999 only when the live has ended
        server.route("/telecast/gettelecastStatusApi", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                JsonObject live = lives(server).getAsJsonObject(String.valueOf(call.param("id")));
                boolean ended = live == null || "3".equals(state(live));
                String host = call.headers.getFirst("Host");
                if (host != null && host.startsWith("i.v.velvatra.cn")) {
                    return ended ? fail("9999", "直播已结束") : fail("1001", "直播中");
                }
                JsonObject reply = fail("9999", "");
                reply.addProperty("r", ended ? "2" : "1");
                return reply;
            }
        });
        // a live's details tab: VideoLiveDetailsBean, the highlight album with the caller's subscription
        server.route("/Telecast/gettelecastdetailApi", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                String id = String.valueOf(call.param("id"));
                JsonObject live = lives(server).getAsJsonObject(id);
                if (live == null) {
                    return fail("1004", "直播不存在");
                }
                JsonObject r = new JsonObject();
                r.addProperty("id", id);
                r.addProperty("state", state(live));
                r.add("title", live.get("title"));
                r.add("tutortitle", live.get("tutortitle"));
                r.add("starttime", live.get("start_time"));
                r.add("partakenum", live.get("partakenum"));
                r.add("price", live.get("price"));
                r.add("description", live.get("description"));
                JsonArray creaminfo = new JsonArray();
                JsonObject album = live(server).getAsJsonObject("highlights").getAsJsonObject(id);
                if (album != null) {
                    album = album.deepCopy();
                    album.addProperty("issub", set(highlights, call.cookies.get("username")).contains(album.get("iscream").getAsString()));
                    // a member may subscribe; others are offered the membership
                    album.addProperty("isvip", Routes.bought(server, call, "23"));
                    creaminfo.add(album);
                }
                r.add("creaminfo", creaminfo);
                return ok(r);
            }
        });
        // the items related to a live: VideoLiveRelateBean, the catalogue items its relate names
        server.route("/Telecast/gettelecastrelaApi", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                JsonObject live = lives(server).getAsJsonObject(String.valueOf(call.param("id")));
                JsonArray record = new JsonArray();
                for (JsonElement id : live != null && live.has("relate") ? live.getAsJsonArray("relate") : new JsonArray()) {
                    JsonObject catalogued = server.data().getAsJsonObject("items").getAsJsonObject(id.getAsString());
                    JsonObject item = new JsonObject();
                    item.add("id", id);
                    for (String key : new String[]{"type", "title", "detailurl", "image"}) {
                        item.add(key, catalogued.get(key));
                    }
                    record.add(item);
                }
                JsonObject r = new JsonObject();
                r.add("record", record);
                return ok(r);
            }
        });
        // subscribe to (or leave) a live's highlight album: 9999 subscribed, 8888 left
        server.route("/Telecast/subtocream", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                String phone = call.cookies.get("username");
                if (phone == null) {
                    return fail("1001", "请先登录");
                }
                Set<String> albums = set(highlights, phone);
                String album = String.valueOf(call.param("albumid"));
                if (albums.remove(album)) {
                    return fail("8888", "已取消订阅");
                }
                albums.add(album);
                return fail("9999", "订阅成功");
            }
        });
        // the share texts of a ugc live: H5ShareBean
        server.route("/Telecast/getUgcShareApi", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                JsonObject live = lives(server).getAsJsonObject(String.valueOf(call.param("id")));
                return live == null ? fail("1004", "直播不存在") : ok(share(server, live));
            }
        });
        // the anchor's start and end of a push: the live is on from start and ended from end
        server.route("/telecast/recordeRealTime", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                String id = String.valueOf(call.param("id"));
                if (lives(server).getAsJsonObject(id) == null) {
                    return fail("9000", "直播不存在");
                }
                String act = String.valueOf(call.param("act"));
                if ("start".equals(act)) {
                    synchronized (anchorState) {
                        anchorState.put(id, "2");
                    }
                } else if ("end".equals(act)) {
                    synchronized (anchorState) {
                        anchorState.put(id, "3");
                    }
                } else {
                    return fail("1003", "参数错误");
                }
                return fail("9999", "");
            }
        });
        // the chat: direction 2 with id 0 the newest page, with an id the page before it;
        // direction 1 all after the id; commenttype 1 the host's messages alone
        server.route("/telecomment/getcommentApi", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                JsonArray all = comments(server, String.valueOf(call.param("toid")));
                String type = call.param("commenttype");
                long id = number(call.param("id"));
                JsonArray record = new JsonArray();
                synchronized (all) {
                    JsonArray kept = new JsonArray();
                    for (JsonElement comment : all) {
                        if (type == null || type.equals(comment.getAsJsonObject().get("commenttype").getAsString())) {
                            kept.add(comment);
                        }
                    }
                    if ("1".equals(call.param("direction"))) {
                        for (JsonElement comment : kept) {
                            if (number(comment.getAsJsonObject().get("id").getAsString()) > id) {
                                record.add(comment);
                            }
                        }
                    } else {
                        int end = kept.size();
                        if (id > 0) {
                            end = 0;
                            while (end < kept.size() && number(kept.get(end).getAsJsonObject().get("id").getAsString()) < id) {
                                end++;
                            }
                        }
                        for (int i = Math.max(0, end - COMMENT_PAGE); i < end; i++) {
                            record.add(kept.get(i));
                        }
                    }
                }
                JsonObject r = new JsonObject();
                r.add("record", record);
                return ok(r);
            }
        });
        // post a message as the signed-in user; the reply holds all messages after id, the new one last
        server.route("/telecomment/addcommentApi", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                JsonObject user = user(server, call);
                if (user == null) {
                    return fail("1001", "请先登录");
                }
                String text = call.param("attach") == null ? "" : call.param("attach").trim();
                if (text.isEmpty()) {
                    return fail("1002", "评论内容不能为空");
                }
                JsonArray all = comments(server, String.valueOf(call.param("toid")));
                long after = number(call.param("id"));
                JsonArray record = new JsonArray();
                synchronized (all) {
                    JsonObject comment = new JsonObject();
                    comment.addProperty("id", String.valueOf(nextCommentId(server)));
                    comment.addProperty("attach", text);
                    comment.add("nikename", user.getAsJsonObject("profile").get("username"));
                    comment.add("fromavatar", user.getAsJsonObject("profile").get("avatar"));
                    comment.addProperty("usertype", "1");
                    comment.addProperty("msgtimestamp", String.valueOf(System.currentTimeMillis() / 1000));
                    comment.addProperty("commenttype", call.param("commenttype") == null ? "2" : call.param("commenttype"));
                    comment.addProperty("ext_url", "");
                    comment.add("ext_image", new JsonArray());
                    comment.add("ext_product", new JsonArray());
                    all.add(comment);
                    for (JsonElement element : all) {
                        if (number(element.getAsJsonObject().get("id").getAsString()) > after) {
                            record.add(element);
                        }
                    }
                }
                JsonObject r = new JsonObject();
                r.add("record", record);
                return ok(r);
            }
        });
        // a recorded live's chat replay: the messages from second datetime on, in time order
        server.route("/telecomment/getUgcLookbackCommentApi", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                JsonArray all = live(server).getAsJsonObject("lookback").getAsJsonArray(String.valueOf(call.param("toid")));
                long from = number(call.param("datetime"));
                JsonArray record = new JsonArray();
                if (all != null) {
                    for (JsonElement message : all) {
                        if (record.size() < LOOKBACK_BATCH && number(message.getAsJsonObject().get("msgtimestamp").getAsString()) >= from) {
                            record.add(message);
                        }
                    }
                }
                JsonObject r = new JsonObject();
                r.add("record", record);
                return ok(r);
            }
        });
        // reserve a live that has not started, or cancel: status is the current issub, the reply the new one
        server.route("/livesubscription/getSubscriptionApi", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                String phone = call.cookies.get("username");
                if (phone == null) {
                    return fail("1001", "请先登录");
                }
                String id = String.valueOf(call.param("tid"));
                if (lives(server).getAsJsonObject(id) == null) {
                    return fail("1004", "直播不存在");
                }
                Set<String> lives = set(reserved, phone);
                JsonObject r = new JsonObject();
                if ("1".equals(call.param("status"))) {
                    lives.remove(id);
                    r.addProperty("status", "0");
                    r.addProperty("code", "已取消预约");
                } else {
                    lives.add(id);
                    r.addProperty("status", "1");
                    r.addProperty("code", "预约成功");
                }
                return ok(r);
            }
        });
    }

    private static JsonObject live(StandInServer server) {
        return server.data().getAsJsonObject("live");
    }

    private static JsonObject lives(StandInServer server) {
        return live(server).getAsJsonObject("lives");
    }

    /**
     * A live as the lists show it, issub from the phone's reservations, isbuy when it is free or the phone's
     * user bought it, without the room's own fields.
     */
    static JsonObject item(StandInServer server, String id, String phone) {
        JsonObject item = lives(server).getAsJsonObject(id).deepCopy();
        item.addProperty("isbuy", !item.get("ishasprice").getAsBoolean()
                || Routes.purchases(server, phone).contains(new JsonPrimitive(id)));
        item.addProperty("telecaststatus", state(item));
        item.addProperty("issub", set(reserved, phone).contains(id) ? "1" : "0");
        item.remove("description");
        item.remove("streamurl");
        item.remove("audiostreamurl");
        return item;
    }

    /** A live's share texts: its title, its description's first paragraph, its picture and its page. */
    private static JsonObject share(StandInServer server, JsonObject live) {
        JsonObject share = new JsonObject();
        share.add("share_title", live.get("title"));
        share.add("share_content", live.getAsJsonArray("description").get(0).getAsJsonObject().get("content"));
        share.add("share_img", live.get("image"));
        share.addProperty("share_url", live(server).get("share_url").getAsString() + "?id=" + live.get("id").getAsString());
        return share;
    }

    private static JsonObject cream(StandInServer server, String id) {
        for (JsonElement cream : live(server).getAsJsonObject("creams").getAsJsonArray("items")) {
            if (cream.getAsJsonObject().get("id").getAsString().equals(id)) {
                return cream.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("no highlight " + id);
    }

    private static String state(JsonObject live) {
        String id = live.get("id").getAsString();
        synchronized (anchorState) {
            return anchorState.containsKey(id) ? anchorState.get(id) : live.get("telecaststatus").getAsString();
        }
    }

    /** Page p (from 1) of list.items, pagesize a page, into out; returns {page:{currentpage, totalpage}}. */
    private static JsonObject page(JsonObject list, String p, JsonArray out) {
        JsonArray items = list.getAsJsonArray("items");
        int size = list.get("pagesize").getAsInt();
        int current = Math.max(1, (int) number(p));
        for (int i = (current - 1) * size; i < Math.min(current * size, items.size()); i++) {
            out.add(items.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("currentpage", current);
        page.addProperty("totalpage", (items.size() + size - 1) / size);
        JsonObject r = new JsonObject();
        r.add("page", page);
        return r;
    }

    private static JsonArray comments(StandInServer server, String toid) {
        JsonObject comments = live(server).getAsJsonObject("comments");
        synchronized (comments) {
            if (!comments.has(toid)) {
                comments.add(toid, new JsonArray());
            }
            return comments.getAsJsonArray(toid);
        }
    }

    private static long nextCommentId(StandInServer server) {
        long max = 0;
        JsonObject comments = live(server).getAsJsonObject("comments");
        synchronized (comments) {
            for (Map.Entry<String, JsonElement> room : comments.entrySet()) {
                for (JsonElement comment : room.getValue().getAsJsonArray()) {
                    max = Math.max(max, number(comment.getAsJsonObject().get("id").getAsString()));
                }
            }
        }
        return max + 1;
    }

    private static Set<String> set(Map<String, Set<String>> sets, String phone) {
        synchronized (sets) {
            if (phone == null) {
                return new HashSet<String>();
            }
            if (!sets.containsKey(phone)) {
                sets.put(phone, java.util.Collections.synchronizedSet(new HashSet<String>()));
            }
            return sets.get(phone);
        }
    }

    private static long number(String text) {
        try {
            return text == null ? 0 : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
