// Stand-in for the old WeChat open SDK's factory (com.tencent.mm.sdk.openapi), which no registry
// serves. Written from the app's calls: it hands out an API handle whose registration never
// succeeds, as on a device without WeChat.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false;
            }
        };
    }
}
