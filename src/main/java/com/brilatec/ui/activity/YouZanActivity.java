/*
 * Hosts a YouzanBrowser web view that opens the page passed in the intent extra, or a fixed home
 * page when none is given, and mirrors page titles into the toolbar. When the page raises an auth
 * event, the activity either fetches shop credentials from the login endpoint (user already logged
 * in) or shows the app login view. The listener registered on YoumiRoomUserManager in onCreate
 * reruns that fetch on HOME_LOGIN, which completes the second path. Credentials become a
 * YouzanToken synced into the browser, the listener is unregistered in onDestroy, and a static
 * flag tracks whether an instance is resumed and not yet destroyed.
 */
package com.brilatec.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import cn.velvatra.account.event.UserEvent;
import cn.velvatra.account.model.UserModel;
import cn.velvatra.framework.activity.BaseActivity;
import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.manager.ModelManager;

import com.brilatec.ui.R;
import com.brilatec.ui.beans.YouzanLogin;
import com.brilatec.ui.managers.YoumiRoomUserManager;
import com.brilatec.ui.util.LoginUtil;
import com.brilatec.ui.view.RefreshLayout;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.basic.YouzanBrowser;
import com.youzan.androidsdk.basic.web.plugin.YouzanChromeClient;
import com.youzan.androidsdk.event.AbsAuthEvent;

import java.util.List;

public class YouZanActivity extends BaseActivity {


    /**
     * Set true in onResume and false in onDestroy; being static, it is shared by all instances and
     * reflects whichever one changed it last.
     */
    public static boolean isAlive = false;
    private final String TAG = "YouZanActivity";
    /**
     * Intent extra key that initYouzan reads for the start page URL.
     */
    public static final String INDEX_URL = "indexUrl";

    private final String youzanHome = "https://shop.example/home";
    private String indexUrl;
    private final String loginUrl = "https://passport.example/login/loginyz";

    private Toolbar toolbar_actionbar;
    private YouzanBrowser youzan_view;
    private RefreshLayout refresh_reload;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youzan);
        youzan_view = (YouzanBrowser) findViewById(R.id.youzan_view);
        toolbar_actionbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        initYouzan();
        // Must stay paired with the unregisterListener call in onDestroy, or HOME_LOGIN updates
        // could still reach this activity after it is gone.
        YoumiRoomUserManager.getInstance().registerListener(loginSuccessListener);
    }

    private void initYouzan() {
        indexUrl = getIntent().getStringExtra(INDEX_URL);
        // TextUtils.isEmpty treats both a missing extra (null) and an empty string as absent, so
        // either falls back to youzanHome.
        if (TextUtils.isEmpty(indexUrl)) {
            youzan_view.loadUrl(youzanHome);
        } else {
            youzan_view.loadUrl(indexUrl);
        }
        toolbar_actionbar.setNavigationIcon(R.drawable.ic_action_bar_return_black);
        toolbar_actionbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The navigation arrow steps back through web history first and closes the
                // activity only when the browser has no earlier page.
                if (youzan_view.pageCanGoBack()) {
                    youzan_view.pageGoBack();
                } else {
                    finish();
                }
            }
        });

        youzan_view.setWebChromeClient(new YouzanChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
            }

            @Override
            public void onReceivedTitle(WebView webView, String s) {
                super.onReceivedTitle(webView, s);
                // The callback's s is only checked; the toolbar shows webView.getTitle(), and both
                // must be non-empty, so a blank title leaves the previous one in place.
                if (s != null && s.length() > 0 && !TextUtils.isEmpty(webView.getTitle())) {
                    toolbar_actionbar.setTitle(webView.getTitle());
                }
            }
        });
        youzan_view.subscribe(new AbsAuthEvent() {
            @Override
            public void call(Context context, boolean b) {
                // Logged-in users get credentials fetched directly; others see the login view, and
                // the HOME_LOGIN update in loginSuccessListener then calls youzanLogin.
                if (YoumiRoomUserManager.getInstance().isLogin()) {
                    youzanLogin();
                } else {
                    LoginUtil.getInstance().showLoginView(YouZanActivity.this);
                }
            }
        });
    }

    private void youzanLogin() {
        // Sends an asynchronous GET to loginUrl, parsed by GsonParser into YouzanLogin; go()
        // starts it and this method returns at once.
        new GetRequest<>(loginUrl, GsonParser.class, YouzanLogin.class,
                new AbstractRequest.Listener<YouzanLogin>() {
                    @Override
                    public void onResult(AbstractRequest<YouzanLogin> request, YouzanLogin youzanLogin) {
                        Log.e(TAG, "youzan login result received");
                        // Copies the access token and the cookie key and value from the response
                        // data into a YouzanToken, which sync hands to the browser session.
                        YouzanToken youzanToken = new YouzanToken();
                        youzanToken.setAccessToken(youzanLogin.getData().getAccess_token());
                        youzanToken.setCookieKey(youzanLogin.getData().getCookie_key());
                        youzanToken.setCookieValue(youzanLogin.getData().getCookie_value());
                        youzan_view.sync(youzanToken);
                    }

                    @Override
                    public void onError(AbstractRequest<YouzanLogin> requet, int statusCode, String body) {
                        // Only the status code is logged and a short toast shown; no token reaches
                        // the browser on this path.
                        Log.e(TAG, "youzan login failed, status " + statusCode);
                        Toast.makeText(YouZanActivity.this, "登录失败,请检查网络", Toast.LENGTH_SHORT).show();
                    }
                }).go();
    }

    private ModelManager.ModelStatusListener loginSuccessListener = new ModelManager.ModelStatusListener<UserEvent, UserModel>() {
        @Override
        public void onModelUpdate(UserEvent userEvent, UserModel userModel) {
            // Only HOME_LOGIN triggers work; other UserEvent values are ignored, as are
            // onModelsGet and onModelGet.
            switch (userEvent) {
                case HOME_LOGIN:
                    youzanLogin();
                    break;
            }
        }

        @Override
        public void onModelsGet(UserEvent key, List<UserModel> models) {

        }

        @Override
        public void onModelGet(UserEvent key, UserModel model) {

        }
    };

    @Override
    public void onBackPressed() {
        // The system back behaviour runs only when pageGoBack reports that it could not step back
        // in the web history.
        if (!youzan_view.pageGoBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isAlive = false;
        YoumiRoomUserManager.getInstance().unregisterListener(loginSuccessListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isAlive = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
