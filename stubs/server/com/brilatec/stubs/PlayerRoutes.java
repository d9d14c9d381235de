// The backend stand-in's course player, comment and audio endpoints: the course detail with its
// chapters, the media files, the play records (and the user's study log), the comments and replies with
// their likes (kept in memory per course while the stand-in runs), an audio album in either order, its
// introduction and a track's text.
package com.brilatec.stubs;

import static com.brilatec.stubs.Routes.fail;
import static com.brilatec.stubs.Routes.ok;
import static com.brilatec.stubs.Routes.user;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

final class PlayerRoutes {

    static void register(final StandInServer server) {
        final JsonObject data = server.data();
        final JsonObject media = data.getAsJsonObject("course_media");
        // the course (album) detail with its chapters: DMediaPlayerBean; a chapter's progress is the
        // position the asking user last recorded for it; a course priced 0.00 is every caller's, as if bought
        server.route("/clientApi/getNewAlbumDetailApi", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) {
                JsonObject course = data.getAsJsonObject("courses").getAsJsonObject(call.param("id"));
                if (course == null) {
                    return fail("1004", "内容不存在");
                }
                return ok(detail(data, media, call.param("id"), call.param("type"), course,
                        Routes.bought(server, call, call.param("id")) || "0.00".equals(course.get("price").getAsString()),
                        call.cookies.get("username"), ListsRoutes.isFav(server, call, call.param("id"))));
            }
        });
        // the media files the chapters and tracks name: one short clip for all
        final byte[] clip;
        try {
            clip = Files.readAllBytes(new File(new File(System.getProperty("stubs.data", "stubs/data.json"))
                    .getAbsoluteFile().getParentFile(), media.get("file").getAsString()).toPath());
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        StandInServer.Route clipRoute = new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) {
                return StandInServer.bytes("audio/wav", clip);
            }
        };
        for (String url : mediaUrls(data, media)) {
            server.route(path(url), clipRoute);
        }
        // a play record (Marker, POST): the position in seconds is kept for the signed-in user's chapter or
        // track; the study log of the signed-in user the uid names gets its section (course) first, with the share heard
        server.route("/studylog/addlogApi", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) {
                JsonObject user = user(server, call);
                if (user != null) {
                    // taken out first, so that the last one recorded stands last
                    JsonObject positions = progress(data, user.get("phone").getAsString());
                    positions.remove(call.param("vid"));
                    positions.addProperty(call.param("vid"), call.param("position"));
                }
                String section = call.param("sectionid");
                if (user != null && user.getAsJsonObject("profile").get("uid").getAsString().equals(call.param("uid"))
                        && data.getAsJsonObject("items").has(section)) {
                    String points = call.param("markpoints");
                    JsonObject log = new JsonObject();
                    log.addProperty("id", section);
                    log.addProperty("percent", Math.min(100, points == null || points.isEmpty() ? 0
                            : points.split(",").length) + "%");
                    JsonArray studylog = new JsonArray();
                    studylog.add(log);
                    for (JsonElement old : user.getAsJsonArray("studylog")) {
                        if (!section.equals(old.getAsJsonObject().get("id").getAsString())) {
                            studylog.add(old);
                        }
                    }
                    user.add("studylog", studylog);
                }
                return fail("9999", "");
            }
        });
        // a course's comments, page p (from 1): DMediaPlayerCommentBean, page.next -1 after the last
        server.route("/api8/commentlist", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) {
                JsonArray all = comments(data, call.param("albumid"));
                int size = data.getAsJsonObject("comments").get("comment_pagesize").getAsInt();
                int p = Integer.parseInt(call.param("p"));
                JsonArray record = new JsonArray();
                for (int i = (p - 1) * size; i < Math.min(p * size, all.size()); i++) {
                    record.add(comment(all.get(i).getAsJsonObject(), true));
                }
                JsonObject page = new JsonObject();
                page.addProperty("next", p * size < all.size() ? p + 1 : -1);
                page.addProperty("rows", size);
                JsonObject r = new JsonObject();
                r.addProperty("totalnum", String.valueOf(all.size()));
                r.add("page", page);
                r.add("record", record);
                return ok(r);
            }
        });
        // a new comment by the signed-in user, first in the course's list: AddCommentBean
        server.route("/api8/commentadd", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) {
                JsonObject profile = profile(server, call);
                if (profile == null) {
                    return fail("1002", "请先登录");
                }
                JsonObject comment = new JsonObject();
                comment.addProperty("id", nextId(data));
                comment.add("uid", profile.get("uid"));
                comment.add("name", profile.get("username"));
                comment.add("avatar", profile.get("avatar"));
                comment.addProperty("content", call.param("question"));
                comment.addProperty("time", "刚刚");
                comment.addProperty("likecount", "0");
                comment.add("replies", new JsonArray());
                JsonArray list = comments(data, call.param("albumid"));
                JsonArray added = new JsonArray();
                added.add(comment);
                added.addAll(list);
                data.getAsJsonObject("comments").add(call.param("albumid"), added);
                return fail("9999", "评论成功");
            }
        });
        // one comment: CommentDetailBean
        server.route("/thread/getDetailApi", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) {
                JsonObject comment = findComment(data, call.param("id"));
                return comment == null ? fail("1004", "评论不存在") : ok(comment(comment, false));
            }
        });
        // a comment's replies, page p of pagenum, rows the count of all: CommentDetailReplyListBean
        server.route("/reply/listApi", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) {
                JsonObject comment = findComment(data, call.param("threadid"));
                if (comment == null) {
                    return fail("1004", "评论不存在");
                }
                JsonArray all = comment.getAsJsonArray("replies");
                int size = Integer.parseInt(call.param("pagenum"));
                int p = Integer.parseInt(call.param("p"));
                JsonArray list = new JsonArray();
                for (int i = (p - 1) * size; i < Math.min(p * size, all.size()); i++) {
                    list.add(replyOf(all.get(i).getAsJsonObject()));
                }
                JsonObject page = new JsonObject();
                page.addProperty("next", p * size < all.size() ? p + 1 : -1);
                page.addProperty("rows", String.valueOf(all.size()));
                JsonObject r = new JsonObject();
                r.add("page", page);
                r.add("list", list);
                return ok(r);
            }
        });
        // a reply by the signed-in user to a comment, or to a reply (torid, touid): AddCommentBean, r the reply
        server.route("/reply/addreply", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) {
                JsonObject profile = profile(server, call);
                JsonObject comment = findComment(data, call.param("threadid"));
                if (profile == null) {
                    return fail("1002", "请先登录");
                }
                if (comment == null) {
                    return fail("1004", "评论不存在");
                }
                String to = "";
                if (call.param("torid") != null) {
                    for (JsonElement old : comment.getAsJsonArray("replies")) {
                        if (old.getAsJsonObject().get("id").getAsString().equals(call.param("torid"))) {
                            to = old.getAsJsonObject().get("username").getAsString();
                        }
                    }
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("id", nextId(data));
                reply.add("uid", profile.get("uid"));
                reply.add("username", profile.get("username"));
                reply.addProperty("tousername", to);
                reply.add("avatar", profile.get("avatar"));
                reply.addProperty("content", call.param("content"));
                reply.addProperty("time", "刚刚");
                reply.addProperty("likecount", "0");
                comment.getAsJsonArray("replies").add(reply);
                JsonObject answer = fail("9999", "回复成功");
                answer.add("r", replyOf(reply));
                return answer;
            }
        });
        // likes of comments and replies: CommentDianZanBean, e 200 and the new count
        like(server, "/thread/threadlike", "threadid", true);
        like(server, "/thread/cancellike", "threadid", false);
        like(server, "/reply/replylike", "replyid", true);
        like(server, "/reply/cancellike", "replyid", false);
        // an audio album or column, its tracks in the order asked (orderby=desc turns them round): AudioInfoBean;
        // whether the asking user bought it decides the tracks' isbuy and which tracks beside the trials have their audio;
        // isfav and the tracks' columnisfav say whether it is among the caller's favourites
        server.route("/clientApi/getAudioDetailApi", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) {
                JsonObject audios = data.getAsJsonObject("audios");
                String id = call.param("id");
                if (!audios.has(id)) {
                    return fail("1004", "内容不存在");
                }
                JsonObject album = audios.getAsJsonObject(id).deepCopy();
                boolean bought = Routes.bought(server, call, id);
                JsonObject progress = progress(data, call.cookies.get("username"));
                if (bought) {
                    album.getAsJsonObject("boughtdesc").addProperty("type", "1");
                }
                boolean fav = ListsRoutes.isFav(server, call, id);
                album.addProperty("isfav", fav);
                JsonArray tracks = album.getAsJsonObject("gather").getAsJsonArray("record");
                JsonArray ordered = new JsonArray();
                for (int i = 0; i < tracks.size(); i++) {
                    JsonObject track = tracks.get("desc".equals(call.param("orderby")) ? tracks.size() - 1 - i : i)
                            .getAsJsonObject();
                    track.addProperty("isbuy", bought);
                    track.addProperty("columnisfav", fav);
                    if (!bought && !track.get("istry").getAsBoolean()) {
                        track.addProperty("audio", "");
                    }
                    if (progress.has(track.get("vid").getAsString())) {
                        track.add("secondwatchprogress", progress.get(track.get("vid").getAsString()));
                    }
                    ordered.add(track);
                }
                album.getAsJsonObject("gather").add("record", ordered);
                return ok(album);
            }
        });
        // an audio album's or column's introduction, its description and its tutors: AudioIntroduceBean
        server.route("/clientApi/getTcolumnDescApi", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) {
                JsonObject album = data.getAsJsonObject("audios").getAsJsonObject(call.param("id"));
                if (album == null) {
                    return fail("1004", "内容不存在");
                }
                JsonObject r = new JsonObject();
                r.add("albumdesc", album.get("albumdesc"));
                r.add("tutordesc", album.get("tutordesc"));
                return ok(r);
            }
        });
        // a track's text: AudioDocumentBean
        server.route("/audioalbum/getAudioWordsApi", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) {
                JsonObject words = data.getAsJsonObject("audio_words");
                return words.has(call.param("id")) ? ok(words.get(call.param("id"))) : fail("1004", "暂无文稿");
            }
        });
    }

    /**
     * The DMediaPlayerBean reply of a course: whether the caller bought it decides the chapters' isbuy, which chapters beside
     * the trials have their audio, and the buy prompt; the caller's (phone) recorded positions their progress and the
     * current chapter; whether it is among the caller's favourites its isfav.
     */
    private static JsonObject detail(JsonObject data, JsonObject media, String id, String type, JsonObject course, boolean bought,
                                     String phone, boolean fav) {
        JsonObject r = new JsonObject();
        r.addProperty("id", id);
        r.addProperty("type", type == null ? "2" : type);
        r.add("title", course.get("title"));
        r.add("short", course.get("short"));
        r.addProperty("isfav", fav);
        r.addProperty("ispersale", false);
        r.addProperty("onlinetime", "");
        JsonObject share = new JsonObject();
        share.add("shareimage", course.get("image"));
        r.add("sharedesc", share);
        r.add("try", new JsonArray());

        JsonArray chapters = new JsonArray();
        java.util.List<String> vids = new java.util.ArrayList<String>();
        for (JsonElement element : course.getAsJsonArray("chapters")) {
            JsonObject chapter = element.getAsJsonObject();
            String vid = chapter.get("vid").getAsString();
            vids.add(vid);
            JsonObject item = new JsonObject();
            item.addProperty("vid", vid);
            item.add("title", chapter.get("title"));
            item.add("detailtitle", chapter.get("title"));
            item.add("subtitle", course.get("title"));
            item.add("minutenum", chapter.get("minutenum"));
            item.addProperty("url", String.format(media.get("video").getAsString(), vid));
            item.addProperty("audio", bought || chapter.get("istry").getAsBoolean()
                    ? String.format(media.get("audio").getAsString(), vid) : "");
            item.addProperty("albumid", id);
            item.add("albumimageurl", course.get("image"));
            item.addProperty("expiretime", "");
            item.add("istry", chapter.get("istry"));
            item.addProperty("isbuy", bought);
            item.addProperty("canbuy", !bought);
            item.addProperty("isvideo", true);
            item.add("price", course.get("price"));
            JsonElement seconds = progress(data, phone).get(vid);
            item.addProperty("secondwatchprogress", seconds == null ? "0" : seconds.getAsString());
            item.addProperty("svideoid", "");
            item.addProperty("user_id", "");
            item.addProperty("userkey", "");
            item.addProperty("audiotype", "1");
            item.addProperty("restype", "video");
            item.addProperty("tryvid", "");
            item.add("recommend", new JsonArray());
            JsonObject shareBean = new JsonObject();
            shareBean.add("sharetitle", chapter.get("title"));
            shareBean.add("sharecontent", course.get("title"));
            shareBean.addProperty("sinacontent", course.get("title").getAsString() + " " + chapter.get("title").getAsString());
            shareBean.addProperty("shareurl", String.format(media.get("share").getAsString(), vid));
            shareBean.add("shareimage", course.get("image"));
            item.add("shareBean", shareBean);
            chapters.add(item);
        }
        JsonObject gather = new JsonObject();
        gather.addProperty("tabtitle", "选集");
        gather.addProperty("allshow", "1");
        gather.addProperty("totalnum", String.valueOf(chapters.size()));
        // the chapter of this course the caller recorded last, 1-based; the first without one
        int current = 1;
        for (String vid : progress(data, phone).keySet()) {
            current = vids.contains(vid) ? vids.indexOf(vid) + 1 : current;
        }
        gather.addProperty("currentplayitem", String.valueOf(current));
        gather.add("gatherlist", chapters);
        r.add("gather", gather);

        JsonObject albumdesc = new JsonObject();
        albumdesc.add("title", course.get("title"));
        albumdesc.add("subtitle", course.get("short"));
        albumdesc.add("image", course.get("image"));
        albumdesc.addProperty("viplogo", "");
        albumdesc.addProperty("tabtitle", "简介");
        albumdesc.addProperty("totaltime", chapters.size() + "讲");
        albumdesc.add("description", course.get("description"));
        albumdesc.addProperty("isplayvip", false);
        albumdesc.add("viphuodong", new JsonArray());
        r.add("albumdesc", albumdesc);

        JsonObject tutor = course.getAsJsonObject("tutor").deepCopy();
        tutor.add("authornameraw", tutor.get("authorname"));
        JsonArray tutors = new JsonArray();
        tutors.add(tutor);
        JsonObject tutordesc = new JsonObject();
        tutordesc.add("allauthorname", tutor.get("authorname"));
        tutordesc.addProperty("hreftitle", "讲师介绍");
        tutordesc.add("tutorlist", tutors);
        r.add("tutordesc", tutordesc);

        JsonObject correlation = new JsonObject();
        correlation.addProperty("tagtitle", "相关课程");
        correlation.add("record", new JsonArray());
        r.add("correlation", correlation);

        // "2": no prompt (bought); "5": the button that offers the course for sale
        JsonObject boughtdesc = new JsonObject();
        boughtdesc.addProperty("id", id);
        boughtdesc.addProperty("type", bought ? "2" : "5");
        boughtdesc.add("description", course.get("buy"));
        boughtdesc.add("image", course.get("image"));
        boughtdesc.addProperty("detailurl", "");
        boughtdesc.addProperty("jumptype", "2");
        r.add("boughtdesc", boughtdesc);

        JsonObject perdesc = new JsonObject();
        perdesc.add("record", new JsonArray());
        r.add("perdesc", perdesc);
        return r;
    }

    private static void like(StandInServer server, String path, final String param, final boolean like) {
        final JsonObject data = server.data();
        server.route(path, new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) {
                String id = call.param(param);
                JsonObject target = "threadid".equals(param) ? findComment(data, id) : findReply(data, id);
                if (target == null) {
                    return fail("1004", "内容不存在");
                }
                boolean liked = target.has("support") && target.get("support").getAsBoolean();
                int count = Integer.parseInt(target.get("likecount").getAsString());
                if (liked != like) {
                    count += like ? 1 : -1;
                }
                target.addProperty("likecount", String.valueOf(count));
                target.addProperty("support", like);
                JsonObject r = new JsonObject();
                r.addProperty("likecount", String.valueOf(count));
                r.addProperty("curlike", like);
                JsonObject reply = new JsonObject();
                reply.addProperty("e", 200);
                reply.addProperty("m", like ? "点赞成功" : "取消点赞");
                reply.add("r", r);
                return reply;
            }
        });
    }

    private static JsonObject comment(JsonObject stored, boolean withReplies) {
        JsonObject comment = new JsonObject();
        for (String key : new String[]{"id", "name", "avatar", "content", "time", "likecount"}) {
            comment.add(key, stored.get(key));
        }
        comment.addProperty("support", stored.has("support") && stored.get("support").getAsBoolean());
        if (withReplies) {
            JsonArray replies = new JsonArray();
            for (JsonElement reply : stored.getAsJsonArray("replies")) {
                replies.add(replyOf(reply.getAsJsonObject()));
            }
            comment.add("reply", replies);
        }
        return comment;
    }

    private static JsonObject replyOf(JsonObject stored) {
        JsonObject reply = stored.deepCopy();
        reply.addProperty("support", stored.has("support") && stored.get("support").getAsBoolean());
        return reply;
    }

    private static JsonArray comments(JsonObject data, String albumid) {
        JsonObject all = data.getAsJsonObject("comments");
        return albumid != null && all.has(albumid) && all.get(albumid).isJsonArray()
                ? all.getAsJsonArray(albumid) : new JsonArray();
    }

    private static JsonObject findComment(JsonObject data, String id) {
        for (java.util.Map.Entry<String, JsonElement> course : data.getAsJsonObject("comments").entrySet()) {
            if (!course.getValue().isJsonArray()) {
                continue;
            }
            for (JsonElement comment : course.getValue().getAsJsonArray()) {
                if (comment.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return comment.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private static JsonObject findReply(JsonObject data, String id) {
        for (java.util.Map.Entry<String, JsonElement> course : data.getAsJsonObject("comments").entrySet()) {
            if (!course.getValue().isJsonArray()) {
                continue;
            }
            for (JsonElement comment : course.getValue().getAsJsonArray()) {
                for (JsonElement reply : comment.getAsJsonObject().getAsJsonArray("replies")) {
                    if (reply.getAsJsonObject().get("id").getAsString().equals(id)) {
                        return reply.getAsJsonObject();
                    }
                }
            }
        }
        return null;
    }

    /** A new comment or reply id, after every one stored. */
    private static synchronized String nextId(JsonObject data) {
        JsonObject comments = data.getAsJsonObject("comments");
        int next = comments.has("next_id") ? comments.get("next_id").getAsInt() : 7001;
        comments.addProperty("next_id", next + 1);
        return String.valueOf(next);
    }

    /** The positions (seconds) the phone's user last recorded per chapter or track ("play_progress"); none signed out. */
    private static JsonObject progress(JsonObject data, String phone) {
        JsonObject all = data.getAsJsonObject("play_progress");
        if (phone != null && !all.has(phone)) {
            all.add(phone, new JsonObject());
        }
        return phone == null ? new JsonObject() : all.getAsJsonObject(phone);
    }

    private static JsonObject profile(StandInServer server, StandInServer.Call call) {
        JsonObject user = user(server, call);
        return user == null ? null : user.getAsJsonObject("profile");
    }

    /** Every chapter's video and audio and every track's audio. */
    private static java.util.List<String> mediaUrls(JsonObject data, JsonObject media) {
        java.util.List<String> urls = new java.util.ArrayList<String>();
        for (java.util.Map.Entry<String, JsonElement> course : data.getAsJsonObject("courses").entrySet()) {
            for (JsonElement chapter : course.getValue().getAsJsonObject().getAsJsonArray("chapters")) {
                String vid = chapter.getAsJsonObject().get("vid").getAsString();
                urls.add(String.format(media.get("video").getAsString(), vid));
                urls.add(String.format(media.get("audio").getAsString(), vid));
            }
        }
        for (java.util.Map.Entry<String, JsonElement> album : data.getAsJsonObject("audios").entrySet()) {
            for (JsonElement track : album.getValue().getAsJsonObject().getAsJsonObject("gather").getAsJsonArray("record")) {
                urls.add(track.getAsJsonObject().get("audio").getAsString());
            }
        }
        return urls;
    }

    private static String path(String url) {
        return url.substring(url.indexOf('/', url.indexOf("//") + 2));
    }
}
