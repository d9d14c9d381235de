// Stand-in for the old WeChat open SDK's API handle (com.tencent.mm.sdk.openapi), which no registry
// serves. Written from the app's calls: the pay page registers its app id; WeChat is never installed
// here, so no payment goes through it.
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

    boolean registerApp(String appId);
}
