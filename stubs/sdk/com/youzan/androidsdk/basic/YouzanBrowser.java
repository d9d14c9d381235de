// Stand-in for the youzan shop SDK's browser (com.youzan.androidsdk.basic), which no registry serves.
// A WebView that keeps the shop's pages inside itself. A page asks for the app's login by calling
// window.youzanAuth.askLogin() from JavaScript, which calls the subscribed AbsAuthEvent; sync then
// sets the token's cookie for the page and reloads it.
package com.youzan.androidsdk.basic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.AbsAuthEvent;

public class YouzanBrowser extends WebView {

    private AbsAuthEvent authEvent;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
        addJavascriptInterface(new AuthBridge(), "youzanAuth");
    }

    public boolean pageCanGoBack() {
        return canGoBack();
    }

    /** Goes one page back; false when there is no page to go back to. */
    public boolean pageGoBack() {
        if (!canGoBack()) {
            return false;
        }
        goBack();
        return true;
    }

    public void subscribe(AbsAuthEvent event) {
        authEvent = event;
    }

    /** Hands the login to the shown page: its cookie is set for the page's URL, then the page reloads. */
    public void sync(YouzanToken token) {
        String url = getUrl();
        if (url == null) {
            return;
        }
        CookieManager cookies = CookieManager.getInstance();
        cookies.setCookie(url, token.getCookieKey() + "=" + token.getCookieValue());
        cookies.flush();
        YouzanSDK.rememberCookie(getContext(), url, token.getCookieKey());
        reload();
    }

    /** What the page's JavaScript sees as window.youzanAuth. */
    private class AuthBridge {
        @JavascriptInterface
        public void askLogin() {
            post(new Runnable() {
                @Override
                public void run() {
                    if (authEvent != null) {
                        authEvent.call(getContext(), true);
                    }
                }
            });
        }
    }
}
