// The core's endpoints beyond Routes: the notices the mine tab loads after a login.
package com.brilatec.stubs;

import com.google.gson.JsonObject;

import java.io.IOException;

final class CoreRoutes {

    static void register(final StandInServer server) {
        // the user's notices after a login (NoticeManager): NoticeModel; none are kept here
        server.route("/notice/getNoticeApi", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                JsonObject reply = new JsonObject();
                reply.addProperty("e", "9999");
                reply.addProperty("m", "");
                reply.add("r", new JsonObject());
                return reply;
            }
        });
    }
}
