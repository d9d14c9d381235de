/*
 * Hosts one fixed web page in a WebView and bridges it to the native app in both directions.
 * onCreateView sets up the view, pushes stored cookies and the serialized user into the page,
 * loads the address and fetches share metadata, or shows a reload panel when the network check
 * fails. The page calls back through the object registered as ym_webview to pay, share, search,
 * log in or open native screens. Login, payment, share and bind results are reported back through
 * the page's app_return function. Listeners and the RxBus subscription are registered in
 * onCreateView and released in onDestroyView, so each view lifetime pairs one of each.
 */
package com.brilatec.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.velvatra.account.event.UserEvent;
import cn.velvatra.account.manager.UserManager;
import cn.velvatra.account.model.UserModel;
import cn.velvatra.framework.fragment.BaseFragment;
import cn.velvatra.framework.http.AbstractRequest;
import cn.velvatra.framework.http.CookieDao;
import cn.velvatra.http.CookieModel;
import cn.velvatra.framework.http.GetRequest;
import cn.velvatra.framework.http.parsers.GsonParser;
import cn.velvatra.framework.main.BaseApplication;
import cn.velvatra.framework.manager.ModelManager;
import cn.velvatra.framework.util.AndroidSDK;
import cn.velvatra.framework.util.ToastU;
import cn.velvatra.pay.event.PaySuccTypeEvent;
import cn.velvatra.pay.manager.PaySuccTypeManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.hwangjr.rxbus.thread.EventThread;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.umeng.analytics.MobclickAgent;
import com.brilatec.ui.R;
import com.brilatec.ui.activity.BrilatecContainerActivity;
import com.brilatec.ui.activity.YMPayActivity;
import com.brilatec.ui.beans.updatebeans.H5ShareBean;
import com.brilatec.ui.dialog.ShareDialog;
import com.brilatec.ui.dialog.ShareInterface;
import com.brilatec.ui.event.ThirdBindEvent;
import com.brilatec.ui.fragment.course.BigZTListFragment;
import com.brilatec.ui.fragment.course.CourseListFragment;
import com.brilatec.ui.fragment.course.JPZTDetailFragment;
import com.brilatec.ui.fragment.course.JPZTListFragment;
import com.brilatec.ui.fragment.home.ContainerFragment;
import com.brilatec.ui.fragment.home.SearchFragment;
import com.brilatec.ui.fragment.mine.ThirdBindFragment;
import com.brilatec.ui.fragment.pay.NewPayOrderDetailFragment;
import com.brilatec.ui.fragment.pay.PayTypeEvent;
import com.brilatec.ui.main.BrilatecApplication;
import com.brilatec.ui.managers.YoumiRoomUserManager;
import com.brilatec.ui.model.VideoModel;
import com.brilatec.ui.util.CommonHelper;
import com.brilatec.ui.util.InstanceUI;
import com.brilatec.ui.util.LoginUtil;
import com.brilatec.ui.util.Utils;
import com.brilatec.ui.view.GlobalFloatView;
import com.brilatec.ui.view.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.apache.http.Header;
import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieOrigin;
import org.apache.http.cookie.CookieSpec;
import org.apache.http.impl.cookie.BrowserCompatSpec;
import org.apache.http.message.BasicHeader;

/**
 * ValidFragment is suppressed because of the constructor that takes a URL; SetJavaScriptEnabled
 * covers the settings applied in onCreateView.
 */
@SuppressLint({"ValidFragment","SetJavaScriptEnabled"})
public class FindWebFragment extends BaseFragment {

    // Static flag shared by every instance: set to true in onResume and reset to false in
    // onDestroy, so it reflects the last instance to change it.
    public static boolean isAlive = false;
    // Created in onCreateView. Because the instance is retained, it can outlive one view;
    // onCreateView destroys the old one before taking the new one, and onDestroy releases it.
    private WebView mWebView;
    // Gates loadUrl and getWebView. It is true only between onCreateView and onDestroyView, so
    // calls made outside that window log a warning instead of loading.
    private boolean mIsWebViewAvailable;
    private GlobalFloatView global_float_ui;
    private String id;

    private ImageView iv_net_error;
    private RelativeLayout rl_reload;
    private boolean isNativeLogin = true;    //原生登录

    public FindWebFragment() {
    }

    // The system recreates fragments through the no-argument constructor, so a URL given here is
    // not restored by that path; onSaveInstanceState keeps mUrl for that case.
    public FindWebFragment(String url) {
        this.mUrl = url;
    }

    private String mUrl = "";
    private String detailUrl = "";
    public static final String WEB_URL = "WEBURL";
    public static final String WEB_DETAILURL = "web_detailurl";
    // Share fields read by the share menu item and the share dialog. They are written by getInfo's
    // response, by nativeshareReplace and by shareMessages, and the latest writer wins.
    private String share_content, share_img, share_title, share_url;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Paired with onActivityCreated, which reads the same "mUrl" key back when state is
        // restored.
        outState.putString("mUrl", mUrl);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("Tag", "onCreate()");
        if (!TextUtils.isEmpty(detailUrl))
            mUrl = detailUrl;
        else
            mUrl = getActivity().getIntent().getStringExtra(WEB_URL);
        if (TextUtils.isEmpty(mUrl)) {
            Uri intent = getActivity().getIntent().getData();
            if (intent != null) {
                mUrl = intent.getQueryParameter("detailurl");
            }
        }
        mUrl = "http://zixun.appsite.example/appWeb/#/find/index";
        Log.e("devtag", "devtag-----:" + mUrl);
        // Options menu items are added in onCreateOptionsMenu. Retaining the instance keeps the
        // fields and the WebView reference across configuration changes, which is why onCreateView
        // has to destroy an older WebView.
        setHasOptionsMenu(true);
        setRetainInstance(true);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so a restored address does not change the first load. It
        // becomes the value used by reloadWeb, getInfo and the browser menu item.
        if (savedInstanceState != null) {
            mUrl = savedInstanceState.getString("mUrl");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        MenuItem shareItem = menu.add("分享");
        shareItem.setTitle("分享");
        shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        shareItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem arg0) {
                // Uses whatever the share fields hold at tap time. They may still be null if
                // neither getInfo nor the page has supplied them. Share results return to the page
                // through mPlatformActionListener.
                ShareDialog.getInstance().showDialog(getActivity(), share_title, share_content, "", share_url, share_img, null, mPlatformActionListener);
                return true;
            }

        });

        MenuItem copyItem = menu.add("复制");
        copyItem.setTitle("复制");
        copyItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        copyItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem arg0) {
                // Pages loaded from the app's asset folder cannot be copied or shared as links, so
                // they are refused with a toast instead of reaching the clipboard.
                if (!buildShareCopyContent().contains("file:///android_asset")) {
                    ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    cm.setPrimaryClip(ClipData.newPlainText("yys", buildShareCopyContent()));
                    Toast.makeText(getActivity(), "复制成功", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "链接不支持", Toast.LENGTH_SHORT).show();
                }
                return true;
            }

        });

        MenuItem browserItem = menu.add("在浏览器中打开");
        browserItem.setTitle("在浏览器中打开");
        browserItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        browserItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem arg0) {
                // Opens mUrl, the last address passed through loadUrl, rather than the page
                // currently shown. Links followed inside the WebView are loaded by view.loadUrl
                // and do not update mUrl.
                if (!TextUtils.isEmpty(mUrl) && !mUrl.contains("file:///android_asset")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
                    getActivity().startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "链接不支持", Toast.LENGTH_SHORT).show();
                }
                return true;
            }

        });
        super.onCreateOptionsMenu(menu, inflater);
    }

    // Returns the current title and URL joined by one space, for example a title "News" and a
    // loaded URL give "News " followed by the URL. If either value is empty, for instance before
    // the first page finishes, it falls back to mUrl.
    private String buildShareCopyContent() {
        String title = mWebView.getTitle();
        String url = mWebView.getUrl();
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
            return mUrl;
        } else {
            return title + " " + url;
        }
    }

    // Builds the web view and applies its settings. The page is loaded only when
    // CommonHelper.checkNetWifi passes; otherwise the reload panel is shown and nothing is loaded
    // until reloadWeb runs.
    @JavascriptInterface
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_youmi_zixun_layout, container, false);
        setHasOptionsMenu(true);
        // With setRetainInstance the field can still hold the WebView of a previous view.
        // Destroying it here keeps the new one the only live instance this fragment owns.
        if (mWebView != null)
            mWebView.destroy();
        mWebView = (WebView) view.findViewById(R.id.webView);

        global_float_ui = (GlobalFloatView) view.findViewById(R.id.global_float_ui);
        global_float_ui.setVisibility(View.GONE);
        iv_net_error = (ImageView) view.findViewById(R.id.iv_net_error);
        rl_reload = (RelativeLayout) view.findViewById(R.id.rl_reload);
        // Lets the back key walk the WebView history before the activity handles it.
        mWebView.setOnKeyListener(new BackKeyListener());
        mWebView.setWebViewClient(new InnerWebViewClient());
        mWebView.setWebChromeClient(new InnerWebChromeClient());
        // Set before any loadUrl call below, because loadUrl refuses to load while this flag is
        // false.
        mIsWebViewAvailable = true;
        WebSettings settings = mWebView.getSettings();
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(false);

        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        // Fixes text zoom at 100 percent, so the page keeps its own font size whatever text scale
        // the system uses.
        settings.setTextZoom(100);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);

        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        // Every load goes to the network rather than the HTTP cache, so a page reflects the
        // cookies injected just before it.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);

        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        // On ICS and later the on-screen zoom buttons are hidden while pinch zoom, enabled by the
        // built-in controls above, stays available.
        if (AndroidSDK.isICS()) {
            settings.setDisplayZoomControls(false);
        }

        // The order matters in this branch. The bridge must exist before the page runs, and
        // loadCookie must inject cookies before loadUrl requests the page. getInfo then fetches
        // share data for the same mUrl.
        if (!CommonHelper.checkNetWifi(getActivity())) {
            rl_reload.setVisibility(View.VISIBLE);
        } else {
            rl_reload.setVisibility(View.GONE);
            mWebView.addJavascriptInterface(new JSIntefaceWebToNative(), "ym_webview");
            loadCookie();
            loadUrl(mUrl);
            getInfo();
        }

        // Both listeners are removed in onDestroyView. Registering again on each new view without
        // that removal would report every result to the page more than once.
        PaySuccTypeManager.getInstance().registerListener(paystatusListener);   //注册支付结果监听器;
        YoumiRoomUserManager.getInstance().registerListener(loginListener);     //注册用户登录管理的监听器；

        // The tap does not reload directly. When the network check passes it posts the RELOADWEB
        // event, which reloadWeb receives on the main thread.
        iv_net_error.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (CommonHelper.checkNetWifi(getActivity())) {
                    Log.e("TAG", "onViewClicked(View view)");
                    RxBus.get().post("RELOADWEB", "");
                }
            }
        });

        // Past 10 dp of scroll, a change toward larger scrollY posts false on home_float_ui and a
        // change toward smaller posts true. For example, old 200 and new 260 give a difference of
        // -60, so false is posted. Equal values post nothing.
        mWebView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > Utils.dip2px(10) && (oldScrollY - scrollY) < 0) {//向下滑动
                    RxBus.get().post("home_float_ui", false);
                } else if (scrollY > Utils.dip2px(10) && (oldScrollY - scrollY) > 0) {
                    RxBus.get().post("home_float_ui", true);
                }
            }
        });
        // Subscribes the reloadWeb and thirdBind handlers. The matching unregister is in
        // onDestroyView.
        RxBus.get().register(this);

        return view;
    }


    // Shows or hides the floating audio view only when the playback service is bound and reports
    // valid playback. When it is not bound, or the remote call throws, the view keeps its current
    // state.
    public void homeFloatUIVisibily(Boolean isVisible) {
        if (BrilatecApplication.getInstance().service != null) {
            try {
                boolean isValid = BrilatecApplication.getInstance().service.isPlayValid();
                if (isValid) {
                    if (isVisible) {
                        showGlobalAudioView();
                    } else {
                        hideGlobalAudioView();
                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    // Triggered by the reload image click through RxBus. It repeats the loading branch of
    // onCreateView, so the bridge is added again under the same name before cookies and the page
    // load.
    @Subscribe(
            tags = {
                    @Tag("RELOADWEB")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void reloadWeb(String s) {
        // Hides the reload panel first. A new failure is reported again by the WebViewClient error
        // callbacks.
        rl_reload.setVisibility(View.GONE);
        mWebView.addJavascriptInterface(new JSIntefaceWebToNative(), "ym_webview");
        loadCookie();
        loadUrl(mUrl);
        getInfo();
    }

    // Copies the cookies that CookieDao lists as available into the WebView cookie store. Each
    // cookie is set under its stored domain as name=value only, without path or expiry attributes.
    // The final sync writes them through before the next request.
    private void loadCookie() {
        Log.e("Tag", "loadCookie()");
        // Pushes user data to the page's initData before the cookies are injected. The call only
        // posts a Runnable, so it runs later on the WebView's thread.
        goH5();
        CookieSyncManager.createInstance(getActivity().getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        cookieManager.acceptCookie();
        ArrayList<CookieModel> cookieModels = CookieDao.getInstance(getActivity()).listAvailable();
        for (CookieModel cookieModel : cookieModels) {
            cookieManager.setCookie(cookieModel.getDomain(),
                    cookieModel.getName() + "=" + cookieModel.getValue());
        }

        CookieSyncManager.getInstance().sync();

    }

    // Asks the share endpoint for share metadata about mUrl, encoded as one query parameter. A
    // non-null response replaces all four share fields together. Errors are ignored, so the fields
    // keep their previous values.
    private void getInfo() {
        String url = String.format("http://i.v.appsite.example/api8/getShare?url=%s", Uri.encode(mUrl));
        final GetRequest<H5ShareBean> request = new GetRequest<H5ShareBean>(url,
                GsonParser.class, H5ShareBean.class, new AbstractRequest.Listener<H5ShareBean>() {

            @Override
            public void onResult(AbstractRequest<H5ShareBean> request,
                                 H5ShareBean response) {
                // Only the response itself is checked for null; its nested result object is
                // assumed present.
                if (null != response) {
                    share_content = response.getR().getShare_content();
                    share_img = response.getR().getShare_img();
                    share_title = response.getR().getShare_title();
                    share_url = response.getR().getShare_url();
                }

            }

            @Override
            public void onError(AbstractRequest<H5ShareBean> requet,
                                int statusCode, String body) {
            }

        });
        request.go();
    }

    // 验证intent是否可用
    public static boolean isIntentSafe(Activity activity, Intent intent) {
        // Returns true when at least one installed activity can handle the intent. The callers use
        // this to avoid starting an intent that nothing would receive.
        PackageManager packageManager = activity.getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(
                intent, 0);
        return activities.size() > 0;
    }

    // Stores the URL in mUrl as a side effect of the assignment inside the call. A URL passed
    // while the view is gone is only logged and not stored.
    public void loadUrl(String url) {
        if (mIsWebViewAvailable)
            getWebView().loadUrl(mUrl = url);
        else
            Log.w("ImprovedWebViewFragment",
                    "WebView cannot be found. Check the view and fragment have been loaded.");
    }

    // Pauses the WebView along with the fragment and closes the analytics page period opened in
    // onResume.
    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
        MobclickAgent.onPageEnd(fragmentName);
    }

    // Each resume re-injects cookies and user data. loadCookie already calls goH5, so the page's
    // initData is invoked twice on every resume.
    @Override
    public void onResume() {

        super.onResume();
        mWebView.onResume();
        MobclickAgent.onPageStart(fragmentName);
        isAlive = true;
        loadCookie();
        goH5();

    }

    // Serializes the current user with fastjson and hands the JSON to the page's initData function
    // through a javascript: URL. It is posted to the WebView's thread and does nothing when there
    // is no WebView.
    private void goH5() {
        final String userInfo = JSON.toJSONString(UserManager.getInstance().getUser());
        Log.e("Tag", "goH5():" + userInfo);
        if (mWebView != null) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("JavaScript:initData(" + userInfo + ")");
                }
            });
        }
    }

    // Consumes the back key only when the WebView has history. Otherwise it returns false, so the
    // activity's default back handling runs.
    private class BackKeyListener implements View.OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean handled = false;
            if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                mWebView.goBack();
                handled = true;
            }
            return handled;
        }
    }

    // Undoes what onCreateView set up: it disables loads, removes both manager listeners, clears
    // every cookie in the WebView store and unregisters from RxBus. The cookies stay in CookieDao,
    // and loadCookie copies them back on the next view or resume.
    @Override
    public void onDestroyView() {
        mIsWebViewAvailable = false;
        super.onDestroyView();
        PaySuccTypeManager.getInstance().unregisterListener(paystatusListener);
        YoumiRoomUserManager.getInstance().unregisterListener(loginListener);

        CookieSyncManager csm = CookieSyncManager.createInstance(getActivity().getApplicationContext());
        CookieManager cm = CookieManager.getInstance();
        cm.removeAllCookie();
        csm.sync();
        RxBus.get().unregister(this);

    }

    @Override
    public void onDestroy() {
        // The WebView is released here rather than in onDestroyView because the retained instance
        // may still hold it between views.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
        isAlive = false;
    }

    private class InnerWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String sTitle) {
            super.onReceivedTitle(view, sTitle);
            if (sTitle != null && sTitle.length() > 0 && getActivity() != null && !TextUtils.isEmpty(view.getTitle())) {

            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
            if (getActivity() == null) {
            }
        }
    }

    // Routes every navigation the page starts. It returns true in every case, so the WebView never
    // follows a link by itself; only app-site http(s) addresses are loaded here, explicitly.
    private class InnerWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // Re-injects the stored cookies before deciding on each navigation, so a page loaded
            // below sends the same cookies as the first one.
            CookieSyncManager.createInstance(getActivity().getApplicationContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);

            cookieManager.acceptCookie();
            ArrayList<CookieModel> cookieModels = CookieDao.getInstance(getActivity()).listAvailable();
            for (CookieModel cookieModel : cookieModels) {
                cookieManager.setCookie(cookieModel.getDomain(),
                        cookieModel.getName() + "=" + cookieModel.getValue());
            }

            CookieSyncManager.getInstance().sync();

            // Telephone links open the system handler for tel: and are not loaded in the WebView.
            if (url.startsWith("tel:")) {//拨打电话
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                // Hosts matching isAppSiteUrl stay in the WebView. Other http(s) addresses go to
                // an external app, and only when one can handle them.
                if (isAppSiteUrl(url)) {
                    view.loadUrl(url);
                } else if (getActivity() != null) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    if (isIntentSafe(getActivity(), intent)) {
                        startActivity(intent);
                    }
                }
            } else if (getActivity() != null && !"file".equalsIgnoreCase(Uri.parse(url).getScheme())) {
                // Reached for schemes other than tel, http and https. File URLs are excluded; any
                // other scheme is handed to an external activity when one resolves, and otherwise
                // the navigation is dropped.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (isIntentSafe(getActivity(), intent)) {
                    startActivity(intent);
                }
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.e("Tag", "执行onPageStarted();");
        }

        /**
         * Only a 404 or 500 on the main frame replaces the page with about:blank and shows the
         * reload panel. HTTP errors on subresources, such as an image, leave the page as it is.
         */
        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            Log.e("TAG", "onReceivedHttpError()");
            int statusCode = errorResponse.getStatusCode();
            Log.e("TAG", "onReceivedHttpError(),code:" + statusCode);
            Log.e("TAG", "onReceivedHttpError(),url:" + request.getUrl());
            if (404 == statusCode || 500 == statusCode) {
                if (request.isForMainFrame()) {
                    view.loadUrl("about:blank");// 避免出现默认的错误界面
                    rl_reload.setVisibility(View.VISIBLE);
                }
            }
        }


        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Errors on subresources are ignored entirely, including the toast below.
            if (!request.isForMainFrame()) {
                return;
            }
            Log.e("TAG", "onReceivedHttpError()");
            // Only the four listed error codes swap in the blank page and show the reload panel.
            // Any other main-frame error still shows the toast but keeps the WebView's own
            // content.
            if (error.getErrorCode() == -2 || error.getErrorCode() == -6 || error.getErrorCode() == -8
                    || error.getErrorCode() == -5) {
                view.loadUrl("about:blank");// 避免出现默认的错误界面
                rl_reload.setVisibility(View.VISIBLE);
            }

            ToastU.showShort(getContext(), "网络不佳，请重试");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.e("Tag", "执行onPageFinished();");
            // The page gets user data again after each finished load, since a navigation replaces
            // the page's script state.
            goH5();
            if (getActivity() != null) {
                if (!TextUtils.isEmpty(view.getTitle())) {
                }

                // Reads the cookies the WebView now holds for this URL. A username= entry is taken
                // to mean the page completed a login, and only then are cookies copied back into
                // CookieDao.
                CookieManager cookieManager = CookieManager.getInstance();
                String cookieStr = cookieManager.getCookie(url);
                if (!TextUtils.isEmpty(cookieStr) && cookieStr.contains("username=")) {
                    CookieSpec cookiespec = new BrowserCompatSpec();
                    // Cookies are parsed against a fixed origin on port 80 at path "/", rather
                    // than against the URL that finished loading.
                    CookieOrigin origin = new CookieOrigin("appsite.example", 80, "/", false);
                    List<Cookie> cookies = new ArrayList<>();
                    try {
                        // The header string is split on semicolons and each piece is parsed as its
                        // own Set-Cookie header. For example, "a=1; username=x" becomes the
                        // headers "a=1" and "username=x". A parse failure discards the whole batch
                        // silently.
                        for (String part : cookieStr.split(";")) {
                            Header header = new BasicHeader("Set-Cookie", part.trim());
                            cookies.addAll(cookiespec.parse(header, origin));
                        }
                        // The list is created as an ArrayList, so the cast for saveCookies holds.
                        if (!cookies.isEmpty()) {
                            CookieDao.getInstance(BaseApplication.getApplication()).saveCookies((ArrayList<Cookie>) cookies);
                        }
                    } catch (Exception e) {
                    }

                    // Runs even if cookie parsing failed, because it sits outside the try block;
                    // the only condition is the username= check above.
                    if (null != UserManager.getInstance()) {
                        UserManager.getInstance().getUserInfoSave(UserEvent.HOME_WEBVIEW);
                    }
                }
            }
        }
    }

    // Reports share outcomes back to the page through returnWeb with type "share": 9999 for
    // completed, 8888 for error, 1111 for cancel.
    public ShareInterface mPlatformActionListener = new ShareInterface() {
        @Override
        public void onComplete(Platform platform, int action, HashMap hashMap) {
            returnWeb("share", "9999", "分享成功");
        }

        @Override
        public void onError(Platform platform, int action, Throwable throwable) {
            returnWeb("share", "8888", "分享失败");
        }

        @Override
        public void onCancel(Platform platform, int action) {
            returnWeb("share", "1111", "分享取消");
        }
    };

    // Slides the floating view up from 100 pixels below its place over 200 ms. Visibility changes
    // as soon as the animation starts, and a view that is already visible is left alone.
    public void showGlobalAudioView() {
        if (global_float_ui.getVisibility() != View.VISIBLE && global_float_ui.getVisibility() != View.VISIBLE) {
            ObjectAnimator transAnimator = ObjectAnimator.ofFloat(global_float_ui, "translationY", 100f, 0f);
            AnimatorSet animatorSet = new AnimatorSet();//组合动画
            animatorSet.play(transAnimator);
            animatorSet.setDuration(200);//动画时间
            animatorSet.start();
            global_float_ui.setVisibility(View.VISIBLE);
        }
    }

    // Reverse of showGlobalAudioView: slides down 100 pixels over 200 ms and sets GONE right after
    // starting, so the view disappears when the animation begins.
    public void hideGlobalAudioView() {
        if (global_float_ui.getVisibility() != View.GONE && global_float_ui.getVisibility() != View.GONE) {
            ObjectAnimator transAnimator = ObjectAnimator.ofFloat(global_float_ui, "translationY", 0f, 100f);
            AnimatorSet animatorSet = new AnimatorSet();//组合动画
            animatorSet.play(transAnimator);
            animatorSet.setDuration(200);//动画时间
            animatorSet.start();
            global_float_ui.setVisibility(View.GONE);
        }
    }

    // Registered as ym_webview. Its methods are called from a WebView background thread, not the
    // main thread, which is why the methods that touch views either post to the WebView or use
    // runOnUiThread.
    @SuppressLint("SetJavaScriptEnabled")
    @Keep
    class JSIntefaceWebToNative {
        /**
         * Expects a body shaped like {"param":{"type":...,"id":...}}. If "param" is missing or the
         * text is not JSON, the exception is caught, type stays null and no payment starts.
         */
        @Keep
        @JavascriptInterface
        public void nativePay(String param) {
            String payType = null;
            String payId = null;
            try {
                org.json.JSONObject object = new org.json.JSONObject(param);
                org.json.JSONObject jsonParam = object.getJSONObject("param");
                if (!jsonParam.isNull("type")) {
                    payType = jsonParam.getString("type");
                }
                if (!jsonParam.isNull("id")) {
                    payId = jsonParam.getString("id");
                }

            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }

            // A missing id still passes through to localPay as null; only an empty or missing type
            // stops the call.
            if (!TextUtils.isEmpty(payType)) {
                localPay(payType, payId);
            }
        }

        /**
         * Updates only the share fields present in "param" and leaves the rest as they were. A
         * parse failure stops at the first bad field, keeping any fields already set.
         */
        @Keep
        @JavascriptInterface
        public void nativeshareReplace(String param) {
            try {
                org.json.JSONObject object = new org.json.JSONObject(param);
                org.json.JSONObject jsonParam = object.getJSONObject("param");
                if (!jsonParam.isNull("title")) {
                    share_title = jsonParam.getString("title");
                }
                if (!jsonParam.isNull("content")) {
                    share_content = jsonParam.getString("content");
                }
                if (!jsonParam.isNull("shareUrl")) {
                    share_url = jsonParam.getString("shareUrl");
                }
                if (!jsonParam.isNull("imageUrl")) {
                    share_img = jsonParam.getString("imageUrl");
                }

            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Opens a native screen chosen by the "type" string inside "param", passing along url, id
         * and the other fields. Missing fields stay empty strings and an unknown type does
         * nothing.
         */
        @Keep
        @JavascriptInterface
        public void nativeEvokePages(String param) {
            if (param != null) {
                String url = "";
                String id = "";
                String type = "";
                String jumpSort = "";
                boolean isBuy = false;
                String telecaststatus = "";
                try {
                    org.json.JSONObject global = new org.json.JSONObject(param);
                    org.json.JSONObject jsonParam = global.getJSONObject("param");

                    if (!jsonParam.isNull("url")) {
                        url = jsonParam.getString("url");
                    }
                    if (!jsonParam.isNull("id")) {
                        id = jsonParam.getString("id");
                    }
                    if (!jsonParam.isNull("type")) {
                        type = jsonParam.getString("type");
                    }
                    if (!jsonParam.isNull("jumpsort")) {
                        jumpSort = jsonParam.getString("jumpsort");
                    }
                    if (!jsonParam.isNull("telecaststatus")) {
                        telecaststatus = jsonParam.getString("telecaststatus");
                    }
                    // isBuy is read without a null check and last. If it is absent the exception
                    // fires after the other fields are read, so dispatch still runs with isBuy
                    // false.
                    isBuy = jsonParam.getBoolean("isBuy");

                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
                // For example, {"param":{"type":"15","id":"7","isBuy":true}} reaches
                // audioColumnBuy with id "7" and an empty url, while an empty type matches no
                // case.
                switch (type) {
                    case "1":
                        InstanceUI.activity(getActivity(), url, url);
                        break;
                    case "2":
                        InstanceUI.videoPlayAlbum(getActivity(), id, url);
                        break;
                    case "12":
                        InstanceUI.videoColumnDetails(getActivity(), id, url);
                        break;
                    case "13":
                        InstanceUI.audioAlbum(getActivity(), id, url);
                        break;
                    case "14":
                        InstanceUI.audioSpecial(getActivity(), id, url);
                        break;
                    case "15":
                        if (isBuy)
                            InstanceUI.audioColumnBuy(getActivity(), id, url);
                        else
                            InstanceUI.audioColumnNoBuy(getActivity(), id, url);
                        break;
                    case "16":
                        InstanceUI.audioLive(getActivity(), id, url);
                        break;
                    case "17":
                        InstanceUI.pgcLive(getActivity(), id, url);
                        break;
                    // Type 18 depends on telecaststatus: "3" opens the on-demand screen, "1" or
                    // "2" opens the live screen, and any other value opens nothing.
                    case "18":
                        if ("3".equals(telecaststatus)) {
                            InstanceUI.ugcVod(getActivity(), id);
                        } else if ("1".equals(telecaststatus) || "2".equals(telecaststatus)) {
                            InstanceUI.ugcLive(getActivity(), id);
                        }
                        break;
                    case "23":
                        InstanceUI.videoPlaySpecial(getActivity(), id, url);
                        break;
                    case "22":
                        InstanceUI.eBook(getActivity(), url);
                        break;
                    case "50":
                        InstanceUI.columnNavigationList(getActivity(), jumpSort, url);
                        break;
                    case "51":
                        InstanceUI.livePlayBackList(getActivity());
                        break;
                    // Types 52 to 55 require a login through YoumiRoomUserManager. Without one the
                    // login view is shown instead, and the requested screen is not opened
                    // afterwards.
                    case "52":
                        if (YoumiRoomUserManager.getInstance().isLogin()) {
                            InstanceUI.alreadyBought(getActivity());
                        } else {
                            LoginUtil.getInstance().showLoginView(getActivity().getApplicationContext());
                        }
                        break;
                    case "53":
                        if (YoumiRoomUserManager.getInstance().isLogin()) {
                            InstanceUI.browsingHistory(getActivity());
                        } else {
                            LoginUtil.getInstance().showLoginView(getActivity().getApplicationContext());
                        }
                        break;
                    case "54":
                        if (YoumiRoomUserManager.getInstance().isLogin()) {
                            InstanceUI.mineEnshrine(getActivity());
                        } else {
                            LoginUtil.getInstance().showLoginView(getActivity().getApplicationContext());
                        }
                        break;
                    case "55":
                        if (YoumiRoomUserManager.getInstance().isLogin()) {
                            InstanceUI.youZan(getActivity(), url);
                        } else {
                            LoginUtil.getInstance().showLoginView(getActivity().getApplicationContext());
                        }
                        break;
                    case "56":
                        //离线下载
                        InstanceUI.offLineActivity(getActivity(), "", url,false);
                        break;
                    case "57":
                        //课程分类
                        InstanceUI.categoryList(getActivity(), url);
                        break;
                    case "59":
                        InstanceUI.offlineMovementList(getActivity(), url);
                        break;
                    case "101":
                        InstanceUI.qualityCourseList(getActivity(), url, id);
                        break;
                    case "104":
                        InstanceUI.qualitySpecialList(getActivity(), url);
                        break;
                    case "103":
                        InstanceUI.audioColumnList(getActivity(), url);
                        break;
                    case "102":
                        InstanceUI.leaderClassRoomList(getActivity(), url);
                        break;
                    case "1001":
                        InstanceUI.dailyListening(getActivity(), url);
                        break;
                }

            }

        }

        /**
         * Opens the album player when "type" is exactly "album" and the special player for any
         * other value, including a missing type. url stays null when it is absent from "param".
         */
        @Keep
        @JavascriptInterface
        public void nativeAlbumDetail(String param) {
            if (param != null) {
                Log.e("TEST...", param);
                String url = null;
                String id = "";
                String vid = "";
                String type = "";
                try {
                    org.json.JSONObject global = new org.json.JSONObject(param);
                    org.json.JSONObject jsonParam = global.getJSONObject("param");

                    if (!jsonParam.isNull("url")) {
                        url = jsonParam.getString("url");
                    }
                    if (!jsonParam.isNull("id")) {
                        id = jsonParam.getString("id");
                    }
                    if (!jsonParam.isNull("vid")) {
                        vid = jsonParam.getString("vid");
                    }

                    if (!jsonParam.isNull("type")) {
                        type = jsonParam.getString("type");
                    }

                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
                if ("album".equals(type)) {
                    InstanceUI.videoPlayAlbum(getActivity(), id, url);
                } else {
                    InstanceUI.videoPlaySpecial(getActivity(), id, url);
                }
            }

        }

        /*提供给H5调用原生专辑列表*/
        @Keep
        @JavascriptInterface
        public void nativeAlbumList(String param, String name) {
            // The raw param string becomes the list's URL extra as given, and name becomes the
            // action bar title.
            Intent intent = new Intent(getActivity(), BrilatecContainerActivity.class);
            intent.putExtra("key.fragmentClass", CourseListFragment.class);
            intent.putExtra("key.url", param);
            intent.putExtra("key.actiontitle", name);
            startActivity(intent);
        }

        @Keep
        @JavascriptInterface
        public void nativeZhuantiDetail(String param) {
            Intent intent = new Intent(getActivity(), BrilatecContainerActivity.class);
            intent.putExtra("key.fragmentClass", JPZTDetailFragment.class);
            intent.putExtra("key.url", param);
            startActivity(intent);
        }

        @Keep
        @JavascriptInterface
        public void nativeZhuantiList(String param, String name) {
            Intent intent = new Intent(getActivity(), BrilatecContainerActivity.class);
            intent.putExtra("key.fragmentClass", JPZTListFragment.class);
            intent.putExtra("key.url", param);
            intent.putExtra("key.actiontitle", name);
            startActivity(intent);
        }

        @Keep
        @JavascriptInterface
        public void nativeBigZhuanti(String param) {
            Intent intent = new Intent(getActivity(), BrilatecContainerActivity.class);
            intent.putExtra("key.fragmentClass", BigZTListFragment.class);
            intent.putExtra("key.url", param);
            startActivity(intent);
        }

        /**
         * Maps the page's type string to an order type for the order detail screen: "2" album, "3"
         * VIP, "12" topic. Any other type shows a toast asking the user to upgrade the app.
         */
        public void localPay(String type, String id) {
            Intent intent;
            switch (type) {
                case "2":
                    intent = new Intent(getActivity(), BrilatecContainerActivity.class);
                    intent.putExtra("key.fragmentClass", NewPayOrderDetailFragment.class);
                    intent.putExtra("order_id", id);
                    intent.putExtra("order_type", PayTypeEvent.ALBUM);
                    startActivity(intent);
                    break;
                case "3":
                    intent = new Intent(getActivity(), BrilatecContainerActivity.class);
                    intent.putExtra("key.fragmentClass", NewPayOrderDetailFragment.class);
                    intent.putExtra("order_id", id);
                    intent.putExtra("order_type", PayTypeEvent.VIP);
                    startActivity(intent);
                    break;
                case "12":
                    intent = new Intent(getActivity(), BrilatecContainerActivity.class);
                    intent.putExtra("key.fragmentClass", NewPayOrderDetailFragment.class);
                    intent.putExtra("order_id", id);
                    intent.putExtra("order_type", PayTypeEvent.ZHUANTI);
                    startActivity(intent);
                    break;
                default:
                    Toast.makeText(getActivity(), "当前版本过低，请升级最新版本", Toast.LENGTH_LONG).show();
                    break;
            }

        }

        /**
         * Plays the "url" from "param" directly. The VideoModel is flagged with setRealUrl,
         * bundled under key.video, and that Bundle is put in an extra also named key.video. A
         * missing url leaves the video URL null.
         */
        @Keep
        @JavascriptInterface
        public void nativeVideoPlay(String param) {
            if (param != null) {
                Log.e("TEST...", param);
                String url = null;
                try {
                    org.json.JSONObject global = new org.json.JSONObject(param);
                    org.json.JSONObject jsonParam = global.getJSONObject("param");

                    if (!jsonParam.isNull("url")) {
                        url = jsonParam.getString("url");
                    }

                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }

                VideoModel video = new VideoModel();
                video.setTitle("...");
                video.setAlbumId("0");
                video.setVideoId("0");
                video.setRealUrl(true);
                video.setVideoUrl(url);

                Intent i = new Intent(getActivity(), BrilatecContainerActivity.class);
                i.putExtra("key.fragmentClass", PlayerFragment.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("key.video", video);
                i.putExtra("key.video", bundle);
                startActivity(i);
            }

        }


        /**
         * Shows the native login screen. The result reaches the page later through loginListener
         * and returnWeb, not as this method's return value.
         */
        @Keep
        @JavascriptInterface
        public void pushLoginViewController() {
            if (getActivity() != null) {
                LoginUtil.getInstance().showLoginView(getActivity());
                isNativeLogin = true;
            }
        }

        @Keep
        @JavascriptInterface
        public void goBack() {
            // WebView history has to be touched on the main thread. When there is no history, the
            // whole host activity finishes.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        getActivity().finish();
                    }
                }
            });
        }

        /**
         * Parses the message with Gson into ZiXunWebFragment.ShareBean, overwrites all four share
         * fields and shows the share dialog on the main thread. A null result from Gson would fail
         * at the first getter.
         */
        @Keep
        @JavascriptInterface
        public void shareMessages(String shareMessage) {
            Log.e("ZiXun", "jsonStr:" + shareMessage);
            Gson gson = new Gson();
            ZiXunWebFragment.ShareBean shareBean = gson.fromJson(shareMessage, ZiXunWebFragment.ShareBean.class);
            share_title = shareBean.getTitle();
            share_content = shareBean.getContent();
            share_url = shareBean.getUrl();
            share_img = shareBean.getImage();

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShareDialog.getInstance().showDialog(getActivity(), share_title, share_content, "", share_url, share_img, null, mPlatformActionListener);
                }
            });

        }

        /**
         * Returns the same fastjson serialization of the current user that goH5 passes to
         * initData, so the page can read it at any time.
         */
        @Keep
        @JavascriptInterface
        public String webViewGetUerInfo() {
            Log.e("Tag", "JSON.toJSONString(UserManager.getInstance().getUser()):" + JSON.toJSONString(UserManager.getInstance().getUser()));
            return JSON.toJSONString(UserManager.getInstance().getUser());
        }


        /**
         * Unlike the other bridge methods, the keys are read from the top level of the JSON, not
         * from "param". Missing keys become empty strings, and invalid JSON means no screen opens.
         */
        @Keep
        @JavascriptInterface
        public void openNewController(String jsonStr) {
            Log.e("TAG", "jsonStr:" + jsonStr);
            String url = "";
            String sharecontent = "";
            String shareimage = "";
            String sharetitle = "";
            String shareurl = "";

            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject(jsonStr);
                if (!jsonObject.isNull("url")) {
                    url = jsonObject.getString("url");
                }
                if (!jsonObject.isNull("sharecontent")) {
                    sharecontent = jsonObject.getString("sharecontent");
                }
                if (!jsonObject.isNull("shareimage")) {
                    shareimage = jsonObject.getString("shareimage");
                }
                if (!jsonObject.isNull("sharetitle")) {
                    sharetitle = jsonObject.getString("sharetitle");
                }
                if (!jsonObject.isNull("shareurl")) {
                    shareurl = jsonObject.getString("shareurl");
                }
                // Opens another web screen with the WEBURL key that onCreate also reads, along
                // with the share values, so that screen can share without a separate request.
                Intent intent = new Intent(getContext(), BrilatecContainerActivity.class);
                intent.putExtra("key.fragmentClass", X5WebFragment.class);
                intent.putExtra("WEBURL", url);
                intent.putExtra("iszixunfind", true);
                intent.putExtra("websharecontent", sharecontent);
                intent.putExtra("webshareimage", shareimage);
                intent.putExtra("websharetitle", sharetitle);
                intent.putExtra("webshareurl", shareurl);
                getContext().startActivity(intent);
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
        }


        @Keep
        @JavascriptInterface
        public void searchRecord() {
            Intent i = new Intent(getActivity(),
                    BrilatecContainerActivity.class);
            i.putExtra("key.fragmentClass",
                    SearchFragment.class);
            i.putExtra("searchHint", "点击输入搜索内容");
            startActivity(i);
            MobclickAgent.onEvent(getActivity(), "首页搜索点击");
        }

        @Keep
        @JavascriptInterface
        public void webViewRequestSearch(String searchHint) {
            Intent i = new Intent(getActivity(),
                    BrilatecContainerActivity.class);
            i.putExtra("key.fragmentClass",
                    SearchFragment.class);
            i.putExtra("searchHint", searchHint);
            // The text is used both as the hint and as the search query, so the search screen
            // opens with it already filled in.
            i.putExtra("searchContent", searchHint);
            startActivity(i);
            MobclickAgent.onEvent(getActivity(), "首页搜索点击");
        }

        /**
         * The raw JSON goes unchanged to ContainerFragment.showViewPagerTab on the main thread,
         * which decides whether the tab bar is shown.
         */
        @Keep
        @JavascriptInterface
        public void isShowTabbar(final String jsonStr) {
            Log.e("ZiXun", "jsonStr:" + jsonStr);
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ContainerFragment.showViewPagerTab(jsonStr);
                }
            });
        }

        /**
         * Starts payment only when recharge is not zero. For example, type 1 with recharge 12.5
         * sets pay.type 2 and appends "&paychannel=23&recharge=12.5" to buyurl.
         */
        @Keep
        @JavascriptInterface
        public void pay(int type, String buyurl, double recharge) {
            Log.e("Tag", "成功访问pay（），type:" + type + ",buyurl:" + buyurl + ",recharge:" + recharge);
            Intent intent = new Intent(getActivity(), YMPayActivity.class);

            // The amount is compared through its string form, so 0.0 and -0.0 both give "0.0" and
            // start nothing.
            if (!"0.0".equals(String.valueOf(recharge))) {//充值金额不为 0
                String rechargeStr = String.valueOf(recharge);
                if (type == 0) {
                    intent.putExtra("pay.type", 1);
                    intent.putExtra("pay.url", buyurl + "&paychannel=22&recharge=" + rechargeStr);
                    intent.putExtra("is_recharge", false);
                    MobclickAgent.onEvent(getActivity(), "PayOrderPage_statistics", "勾选支付宝数量");
                } else if (type == 1) {
                    intent.putExtra("pay.type", 2);
                    intent.putExtra("pay.url", buyurl + "&paychannel=23&recharge=" + rechargeStr);
                    intent.putExtra("is_recharge", false);
                    MobclickAgent.onEvent(getActivity(), "PayOrderPage_statistics", "勾选微信数量");
                } else if (type == 2) {
                    intent.putExtra("pay.type", 3);
                    intent.putExtra("pay.url", buyurl + "&paychannel=21&recharge=" + rechargeStr);
                    intent.putExtra("is_recharge", false);
                }
                // An intent with no extras means type was not 0, 1 or 2. In that case no activity
                // starts.
                if (intent.getExtras() != null) {
                    startActivity(intent);
                }
            }
        }

        @Keep
        @JavascriptInterface
        public void nativeInvoke(String parameters) {
            try {
                org.json.JSONObject object = new org.json.JSONObject(parameters);
                String func = object.getString("func");
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
        }

        @Keep
        @JavascriptInterface
        public void openNumber(String phoneNumber) {
            Log.d("Tag", "phoneNumber：" + phoneNumber);
            // ACTION_DIAL only opens the dialer with the number filled in; the user still has to
            // place the call.
            Intent intent =new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        @Keep
        @JavascriptInterface
        public void nativeCookies() {
            // The stored cookies are inserted into the javascript: URL as the argument of
            // app_cookie exactly as CookieDao formats them, so that string must be a valid
            // JavaScript expression.
            final String result = CookieDao.getInstance(getActivity()).getAsString();
            // Capturing the field in a local keeps the posted Runnable on the WebView it was
            // posted to, even if the field is cleared before it runs.
            final WebView webView = mWebView;
            if (webView != null) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:app_cookie(" + result + ")");
                    }
                });
            }
        }

        /*提供给H5调用原生三方账号绑定*/
        @Keep
        @JavascriptInterface
        public void nativeThirdBind(){
            Intent intent = new Intent(getActivity(), BrilatecContainerActivity.class);
            intent.putExtra("key.fragmentClass", ThirdBindFragment.class);
            getActivity().startActivity(intent);
        }

    }

    // Returns null once onDestroyView has run, even though the field still points to the WebView
    // until onDestroy.
    public WebView getWebView() {
        return mIsWebViewAvailable ? mWebView : null;
    }

    // True only for the domain itself or one of its subdomains, compared in lowercase. A host that
    // merely ends with the same letters but lacks the separating dot does not match, and a URL
    // without a host returns false.
    private static boolean isAppSiteUrl(String url) {
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("appsite.example") || host.endsWith(".appsite.example");
    }

    private ModelManager.ModelStatusListener<UserEvent, UserModel> loginListener =
            new ModelManager.ModelStatusListener<UserEvent, UserModel>() {
                @Override
                public void onModelGet(UserEvent key, UserModel models) {
                }

                @Override
                public void onModelsGet(UserEvent key, List<UserModel> models) {
                }

                // Only updates matter here. A successful login re-injects cookies before reporting
                // 9999, so the page sees the new session; failure reports 8888 and the logout
                // event reports 1111.
                @Override
                public void onModelUpdate(UserEvent key, UserModel model) {
                    switch (key) {
                        //登陆成功
                        case HOME_LOGIN:
                            loadCookie();
                            returnWeb("login", "9999", "登录成功");
                            break;

                        //登陆失败
                        case EORR_LOGIN:
                            returnWeb("login", "8888", "登录失败");
                            break;

                        //登陆异常
                        case HOME_LOGIN_OUT:
                            returnWeb("login", "1111", "登录异常");
                            break;

                    }
                }
            };

    //监听支付结果
    private ModelManager.ModelStatusListener<PaySuccTypeEvent, String> paystatusListener =
            new ModelManager.ModelStatusListener<PaySuccTypeEvent, String>() {
                @Override
                public void onModelGet(PaySuccTypeEvent key, String models) {

                }

                @Override
                public void onModelsGet(PaySuccTypeEvent key, List<String> models) {

                }

                // Payment success refreshes the WebView cookies before reporting 9999. Cancel
                // reports 8888 and error 1111, so 8888 means cancel here but error in the share
                // listener.
                @Override
                public void onModelUpdate(PaySuccTypeEvent key, String model) {
                    switch (key) {
                        //支付成功
                        case DEFAULT_VALUE:
                            //更新Cookies
                            loadCookie();
                            returnWeb("pay", "9999", "支付成功");
                            break;

                        //取消支付
                        case CANCEL:
                            returnWeb("pay", "8888", "取消支付");
                            break;

                        //支付异常
                        case ERROR:
                            returnWeb("pay", "1111", "支付异常");
                            break;
                    }
                }
            };


    // Builds {"type":...} with the status code and message under the keys e and m, and calls the
    // page's app_return with it on the WebView's thread. A fragment without a WebView drops the
    // report.
    private void returnWeb(String type, String value, final String valueStr) {
        Log.e("Tag", "执行returnWeb();");
        // 创建Json对象
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            jsonObject.put("type", type);
            jsonObject.put("e", value);
            jsonObject.put("m", valueStr);

            ArrayList<CookieModel> cookieModels = CookieDao.getInstance(getActivity()).listAvailable();

            jsonArray.addAll(cookieModels);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only the object goes to the page; the cookie array built above is not part of jsonStr.
        final String jsonStr = jsonObject.toString();
        if (mWebView != null) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("javascript:app_return(" + jsonStr + ")");
                }
            });
        }
    }

    // Receives third-party bind results posted on RxBus with the wechatBind tag and forwards their
    // type, code and message to the page.
    @Subscribe(
            tags = {
                    @Tag("wechatBind")
            },
            thread = EventThread.MAIN_THREAD
    )
    public void thirdBind(ThirdBindEvent bindEvent) {
        returnWeb(bindEvent.getType(), bindEvent.getCode(), bindEvent.getMsg());
    }
}
