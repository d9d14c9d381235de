// The backend stand-in's endpoints, one route each, with the reply shapes the app reads.
package com.brilatec.stubs;

import java.io.IOException;

final class Routes {

    static void register(final StandInServer server) {
        // the splash's ad: BannerBean
        server.route("/ClientApi/loadimg", new StandInServer.Route() {
            @Override
            public Object reply(StandInServer.Call call) throws IOException {
                return server.data().get("banner");
            }
        });
    }
}
