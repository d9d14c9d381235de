// Stand-in for the youzan shop SDK's chrome client (com.youzan.androidsdk.basic.web.plugin), which no
// registry serves: a plain WebChromeClient the app overrides for progress and page titles.
package com.youzan.androidsdk.basic.web.plugin;

import android.webkit.WebChromeClient;

public class YouzanChromeClient extends WebChromeClient {
}
