package com.brilatec.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;

/**
 * The user's coupons page: the coupons the order page offers ("pay".coupons), for the user the
 * session's username cookie names.
 */
final class CouponRoutes {

    private CouponRoutes() {
    }

    static void register(final StandInServer server) {
        // the user's coupons: CouponsBean, no envelope; an empty list when signed out or without coupons
        server.route("/customer/getnewregyhq", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                JsonArray list = new JsonArray();
                for (JsonElement element : PayRoutes.coupons(server, call)) {
                    JsonObject coupon = element.getAsJsonObject();
                    JsonObject row = new JsonObject();
                    row.add("value", coupon.get("value"));
                    row.add("condition", coupon.get("condesc"));
                    row.add("type", coupon.get("desc"));
                    row.add("expiretime", coupon.get("expiretime"));
                    list.add(row);
                }
                JsonObject r = new JsonObject();
                r.add("yhqlist", list);
                JsonObject reply = new JsonObject();
                reply.addProperty("success", true);
                reply.add("r", r);
                return reply;
            }
        });
    }
}
