// The stand-in's endpoints for the old full-screen player (validate, play records) and the old course detail.
package com.brilatec.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class LegacyPlayerRoutes {

    /** The legacy cookie's user id, as the old player reads it. */
    private static final Pattern LEGACY_USER = Pattern.compile("U=ID%3D([0-9]+)%");

    static void register(final StandInServer server) {
        // may this video be played (?aid=&vid=): ValidateResponse {status, url}; a free video
        // always, another one only when the legacy cookie's user bought the course; an unknown video never
        server.route("/ClientApi/validate", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                JsonObject reply = new JsonObject();
                reply.addProperty("status", 0);
                Matcher cookie = LEGACY_USER.matcher(String.valueOf(call.headers.getFirst("COOKIE")));
                String phone = null;
                for (JsonElement user : cookie.find() ? server.data().getAsJsonArray("users") : new JsonArray()) {
                    if (user.getAsJsonObject().getAsJsonObject("profile").get("uid").getAsString().equals(cookie.group(1))) {
                        phone = user.getAsJsonObject().get("phone").getAsString();
                    }
                }
                for (JsonElement element : player(server).getAsJsonArray("videos")) {
                    JsonObject video = element.getAsJsonObject();
                    if (video.get("vid").getAsString().equals(call.param("vid"))
                            && video.get("aid").getAsString().equals(call.param("aid"))
                            && (video.get("free").getAsBoolean()
                            || Routes.purchases(server, phone).contains(video.get("aid")))) {
                        reply.addProperty("status", 1);
                        reply.add("url", video.get("url"));
                    }
                }
                return reply;
            }
        });
        // the old course detail (?id=): CourseDetailModel.CourseDetail {id, title, description, price, isbuy,
        // canbuy, classes, share, videos:[{vid, title, url, istry}]}; isbuy when the signed-in user bought it
        server.route("/ClientApi/courseDetail", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) {
                JsonElement course = player(server).getAsJsonObject("courses").get(String.valueOf(call.param("id")));
                if (course == null) {
                    return new JsonObject();
                }
                JsonObject reply = course.getAsJsonObject().deepCopy();
                reply.addProperty("isbuy", Routes.bought(server, call, String.valueOf(call.param("id"))));
                return reply;
            }
        });
        // click tracking (?contro=&spm=): kept in data "routes_tracked" as "contro spm"
        server.route("/apireader/addToRouteByParam", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) {
                JsonObject data = server.data();
                synchronized (data) {
                    if (!data.has("routes_tracked")) {
                        data.add("routes_tracked", new JsonArray());
                    }
                    data.getAsJsonArray("routes_tracked").add(call.param("contro") + " " + call.param("spm"));
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("status", 1);
                return reply;
            }
        });
        // the old player's play records, posted as records=<rec;rec;…>: kept in data "play_records_posted"
        server.route("/ClientApi/playrecord", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) {
                JsonObject data = server.data();
                synchronized (data) {
                    if (!data.has("play_records_posted")) {
                        data.add("play_records_posted", new JsonArray());
                    }
                    for (String record : call.param("records").split(";")) {
                        if (!record.isEmpty()) {
                            data.getAsJsonArray("play_records_posted").add(record);
                        }
                    }
                }
                JsonObject reply = new JsonObject();
                reply.addProperty("status", 1);
                return reply;
            }
        });
    }

    private static JsonObject player(StandInServer server) {
        return server.data().getAsJsonObject("legacy_player");
    }
}
