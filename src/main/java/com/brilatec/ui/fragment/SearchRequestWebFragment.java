/*
 * Shows a search web page in a WebView and connects it to native screens, login, payment and
 * sharing. onCreate picks the page URL from the constructor, the intent extras or the intent data.
 * onCreateView then sets up the WebView, copies stored cookies into it, loads the page and fetches
 * share metadata from a server. Page JavaScript calls into JSIntefaceWebToNative under the name
 * ym_webview, and native results (login, payment, sharing, third-party binding) go back to the
 * page through returnWeb as calls to its app_return function. Cookies move both ways: CookieDao
 * entries are pushed into the WebView before loads, and cookies carrying a username are read back
 * when a page finishes. Listeners and the RxBus registration made in onCreateView are undone in
 * onDestroyView, and the WebView is destroyed in onDestroy.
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
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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
import cn.velvatra.framework.util.KeyboardUtils;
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
import com.brilatec.ui.fragment.home.SearchFragment;
import com.brilatec.ui.fragment.mine.ThirdBindFragment;
import com.brilatec.ui.fragment.pay.NewPayOrderDetailFragment;
import com.brilatec.ui.fragment.pay.PayTypeEvent;
import com.brilatec.ui.main.BrilatecApplication;
import com.brilatec.ui.managers.YoumiRoomUserManager;
import com.brilatec.ui.model.VideoModel;
import com.brilatec.ui.util.InstanceUI;
import com.brilatec.ui.util.LoginUtil;
import com.brilatec.ui.util.Utils;
import com.brilatec.ui.view.GlobalFloatView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.cookie.Cookie;
import org.apache.http.cookie.CookieOrigin;
import org.apache.http.cookie.CookieSpec;
import org.apache.http.impl.cookie.BrowserCompatSpec;
import org.apache.http.message.BasicHeader;

/**
 * ValidFragment is suppressed because of the constructor that takes a URL. When the system
 * recreates this fragment it uses the no-argument constructor, so in that case the URL must come
 * from the intent or from saved state. setRetainInstance(true) in onCreate keeps the same instance
 * across configuration changes, so the fields below survive while the view is rebuilt.
 */
@SuppressLint({"ValidFragment", "SetJavaScriptEnabled"})
public class SearchRequestWebFragment extends BaseFragment {

    private WebView mWebView;
    // True only between onCreateView and onDestroyView. getWebView and loadUrl use it to refuse
    // work while no view is attached.
    private boolean mIsWebViewAvailable;
    // URL most recently passed to loadUrl or restored from state. Links followed inside the page
    // do not change it, because InnerWebViewClient calls the WebView's own loadUrl.
    private String mUrl = "";
    // Checked first in onCreate and preferred over the intent values, but nothing shown here
    // assigns it, so it stays empty.
    private String detailUrl = "";
    // Search text read from the intent extra SEARCHCONTENT; goH5 sends it to the page.
    private String searchcontent = "";
    public static final String WEB_URL = "WEBURL";
    public static final String SEARCHCONTENT = "searchContent";
    public static final String WEB_DETAILURL = "web_detailurl";
    private GlobalFloatView global_float_ui;
    // Static, so it is shared by every instance: set true in onResume and false in onDestroy.
    public static boolean isAlive = false;
    // The four share fields start out null. getInfo fills them when its response arrives, and
    // nativeshareReplace or shareMessages from the page can overwrite them, so whichever of these
    // runs last decides what the share dialog shows.
    private String share_img;
    private String share_url;
    private String share_title;
    private String share_content;

    private boolean isNativeLogin = true;
    private String id;

    // Reports the share outcome to the page: completion sends code "9999", error "8888" and cancel
    // "1111", each under type "share".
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

    // Registered in onCreateView and removed in onDestroyView, so login results reach the page
    // only while the view exists.
    private ModelManager.ModelStatusListener<UserEvent, UserModel> loginListener = new ModelManager.ModelStatusListener<UserEvent, UserModel>() {
        @Override
        public void onModelGet(UserEvent userEvent, UserModel userModel) {
        }

        @Override
        public void onModelUpdate(UserEvent userEvent, UserModel userModel) {
            // Only these three events are reported to the page; any other UserEvent is ignored.
            switch (userEvent) {
                case HOME_LOGIN:
                    // Stored cookies are copied into the WebView before success is reported, so
                    // requests the page makes in response already carry the new login cookies.
                    loadCookie();
                    returnWeb("login", "9999", "登录成功");
                    break;
                case EORR_LOGIN:
                    returnWeb("login", "8888", "登录失败");
                    break;
                case HOME_LOGIN_OUT:
                    returnWeb("login", "1111", "登录异常");
                    break;
            }
        }

        @Override
        public void onModelsGet(UserEvent userEvent, List<UserModel> list) {
        }
    };

    // Same registration lifetime as loginListener, but for payment results, reported under type
    // "pay".
    private ModelManager.ModelStatusListener<PaySuccTypeEvent, String> paystatusListener = new ModelManager.ModelStatusListener<PaySuccTypeEvent, String>() {
        @Override
        public void onModelGet(PaySuccTypeEvent paySuccTypeEvent, String s) {
        }

        @Override
        public void onModelUpdate(PaySuccTypeEvent payTypeEvent, String s) {
            switch (payTypeEvent) {
                case DEFAULT_VALUE:
                    // DEFAULT_VALUE is handled as success: cookies are refreshed before "9999" is
                    // sent, the same order used for login.
                    loadCookie();
                    returnWeb("pay", "9999", "支付成功");
                    break;
                case CANCEL:
                    returnWeb("pay", "8888", "取消支付");
                    break;
                case ERROR:
                    returnWeb("pay", "1111", "支付异常");
                    break;
            }
        }

        @Override
        public void onModelsGet(PaySuccTypeEvent paySuccTypeEvent, List<String> list) {
        }
    };

    // Only the instance made with this constructor starts with a URL; onCreate may replace it with
    // detailUrl or an intent value.
    public SearchRequestWebFragment(String url) {
        mUrl = url;
    }

    public SearchRequestWebFragment() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under "mUrl" and read back in onActivityCreated.
        outState.putString("mUrl", mUrl);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("Tag", "onCreate()");
        // Reading the intent requires an attached activity. A missing extra leaves searchcontent
        // null, which goH5 still passes on.
        searchcontent = getActivity().getIntent().getStringExtra(SEARCHCONTENT);
        // URL priority: a non-empty detailUrl, then the WEB_URL extra, then the constructor value;
        // the intent data is consulted only if all of these are empty.
        if (!TextUtils.isEmpty(detailUrl)) {
            mUrl = detailUrl;
        } else if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra(WEB_URL))) {
            mUrl = getActivity().getIntent().getStringExtra(WEB_URL);
        }
        if (TextUtils.isEmpty(mUrl)) {
            final Uri uri = getActivity().getIntent().getData();
            if (uri != null) {
                mUrl = uri.getQueryParameter("detailurl");
            }
        }
        Log.e("webdebug", "webdebug-----:" + mUrl);
        setHasOptionsMenu(true);
        // The retained instance keeps its WebView field across recreation, which is why
        // onCreateView destroys any previous WebView before binding the new layout.
        setRetainInstance(true);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            // Overwrites whatever onCreate chose with the URL saved by onSaveInstanceState; a
            // missing key yields null.
            mUrl = savedInstanceState.getString("mUrl");
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // All three entries are added to the overflow menu (SHOW_AS_ACTION_NEVER), and each click
        // listener returns true to mark the click as handled.
        MenuItem share = menu.add("分享");
        share.setTitle("分享");
        share.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        share.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Uses whatever the share fields hold at click time, which may still be null if
                // getInfo has not answered and the page has not supplied values.
                ShareDialog.getInstance().showDialog(getActivity(), share_title, share_content, "", share_url, share_img, null, mPlatformActionListener);
                return true;
            }
        });

        MenuItem copy = menu.add("复制");
        copy.setTitle("复制");
        copy.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        copy.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                String shareText = buildShareCopyContent();
                // Asset-backed pages are local to the app, so their address is not copied; the
                // check is a substring match anywhere in the text.
                if (!shareText.contains("file:///android_asset")) {
                    ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("yys", shareText);
                    cm.setPrimaryClip(mClipData);
                    Toast.makeText(getActivity(), "复制成功", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getActivity(), "链接不支持", Toast.LENGTH_SHORT).show();
                }
                return true;
            }
        });
        MenuItem other_browser = menu.add("在浏览器中打开");
        other_browser.setTitle("在浏览器中打开");
        other_browser.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        other_browser.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // Opens mUrl in an external viewer, not the WebView's current page, so after
                // in-page navigation the original URL is the one opened.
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

    // Returns "title url" built from the WebView's current page. For example, title "News" and URL
    // u give "News u". If either the title or the URL is empty, it returns mUrl alone.
    private String buildShareCopyContent() {
        String title = mWebView.getTitle();
        String shareText = mWebView.getUrl();
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(shareText)) {
            shareText = mUrl;
        } else {
            shareText = title + " " + shareText;
        }
        return shareText;
    }

    @JavascriptInterface
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_youmi_zixun_layout, container, false);
        setHasOptionsMenu(true);
        // With a retained instance, a WebView left over from an earlier view would otherwise leak,
        // so it is destroyed before the new one is looked up.
        if (mWebView != null) {
            mWebView.destroy();
        }
        mWebView = (WebView) view.findViewById(R.id.webView);
        global_float_ui = (GlobalFloatView) view.findViewById(R.id.global_float_ui);
        // The floating audio view starts hidden; homeFloatUIVisibily later shows it only when
        // audio playback is valid.
        global_float_ui.setVisibility(View.GONE);
        // BackKeyListener moves back through the WebView history and lets the activity handle back
        // once there is no history left.
        mWebView.setOnKeyListener(new BackKeyListener());//按返回键，使WebView能够后退而不是退出整个Activity
        mWebView.setWebViewClient(new InnerWebViewClient());
        mWebView.setWebChromeClient(new InnerWebChromeClient());
        // Must be set before loadUrl below, which does nothing while this flag is false.
        mIsWebViewAvailable = true;

        //WebSetting
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        // The app cache is enabled, but LOAD_NO_CACHE further down makes each load go to the
        // network instead of the HTTP cache.
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);
        // Fixing text zoom at 100 keeps page text from following the system font scale.
        webSettings.setTextZoom(100);
        // Long.MAX_VALUE removes any practical limit on the app cache size.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        // On Ice Cream Sandwich and later this hides the on-screen zoom buttons, while
        // setBuiltInZoomControls(true) keeps pinch zoom working.
        if (AndroidSDK.isICS()) {
            webSettings.setDisplayZoomControls(false);
        }

        // Page scripts reach the bridge as window.ym_webview; only methods annotated with
        // @JavascriptInterface are visible to them.
        mWebView.addJavascriptInterface(new JSIntefaceWebToNative(), "ym_webview");

        // Cookies are installed before the first loadUrl so the initial request carries them.
        // loadCookie also calls goH5, which posts the search text to the WebView.
        loadCookie();
        loadUrl(mUrl);
        // Share metadata is requested for the same mUrl that was just loaded.
        getInfo();
        homeFloatUIVisibily(true);
        PaySuccTypeManager.getInstance().registerListener(paystatusListener);
        YoumiRoomUserManager.getInstance().registerListener(loginListener);

        // Hides the floating audio view while the content scrolls down and shows it while it
        // scrolls up, in both cases only once scrollY is past 10dp. Example: oldScrollY 300 and
        // scrollY 320 give -20, so it hides; 320 back to 300 gives +20, so it shows. This listener
        // needs API 23.
        mWebView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > Utils.dip2px(10) && oldScrollY - scrollY < 0) {
                    homeFloatUIVisibily(false);
                } else if (scrollY > Utils.dip2px(10) && oldScrollY - scrollY > 0) {
                    homeFloatUIVisibily(true);
                }
            }
        });
        // Registers thirdBind for RxBus events; onDestroyView unregisters it.
        RxBus.get().register(this);
        return view;
    }


    /*判断全局音频悬浮窗的显示与隐藏*/
    public void homeFloatUIVisibily(Boolean isVisible) {
        // Does nothing unless the application's playback service is bound and reports valid
        // playback. isPlayValid is a remote call, which is why RemoteException is caught.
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

    // Called from onCreateView, from onResume and after a successful login or payment. It first
    // resends the search text, then copies every entry from CookieDao.listAvailable into the
    // WebView's cookie store.
    private void loadCookie() {
        Log.e("Tag", "loadCookie()");
        homeFloatUIVisibily(true);
        goH5();
        // CookieSyncManager must exist before its getInstance().sync() at the end, which pushes
        // the cookies to persistent storage.
        CookieSyncManager.createInstance(getActivity().getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.acceptCookie();
        ArrayList<CookieModel> cookieModels = CookieDao.getInstance(getActivity()).listAvailable();
        for (CookieModel cookieModel : cookieModels) {
            // Each cookie is set on its own domain as a bare "name=value" pair, so no path or
            // expiry is attached here.
            cookieManager.setCookie(cookieModel.getDomain(), cookieModel.getName() + "=" + cookieModel.getValue());
        }
        CookieSyncManager.getInstance().sync();
    }

    private void getInfo() {
        // The page URL is percent-encoded by Uri.encode so it survives as one query value.
        String url = String.format("http://i.v.app.example/api8/getShare?url=%s", Uri.encode(mUrl));
        GetRequest<H5ShareBean> request = new GetRequest<H5ShareBean>(url, GsonParser.class, H5ShareBean.class,
                new AbstractRequest.Listener<H5ShareBean>() {
                    @Override
                    public void onResult(AbstractRequest<H5ShareBean> requet, H5ShareBean h5ShareBean) {
                        // A null result or any error leaves the share fields as they were. getR()
                        // is assumed to be non-null whenever the bean is.
                        if (h5ShareBean != null) {
                            share_content = h5ShareBean.getR().getShare_content();
                            share_img = h5ShareBean.getR().getShare_img();
                            share_title = h5ShareBean.getR().getShare_title();
                            share_url = h5ShareBean.getR().getShare_url();
                        }
                    }

                    @Override
                    public void onError(AbstractRequest<H5ShareBean> requet, int statusCode, String body) {
                    }
                });
        request.go();
    }

    // Returns true when at least one activity can handle the intent (queried with flags 0), false
    // when none can.
    public static boolean isIntentSafe(Activity activity, Intent intent) {
        PackageManager packageManager = activity.getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
        int size = activities.size();
        if (size > 0) {
            return true;
        }
        return false;
    }

    public void loadUrl(String url) {
        if (mIsWebViewAvailable) {
            // This local variable shadows the field; because the availability flag was just
            // checked, getWebView returns the live view.
            final WebView mWebView = getWebView();
            // mUrl is updated only on this path, so a request made while the view is gone changes
            // nothing but the log.
            mUrl = url;
            mWebView.loadUrl(url);
        } else {
            Log.w("ImprovedWebViewFragment", "WebView cannot be found. Check the view and fragment have been loaded.");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();
        // fragmentName is inherited from BaseFragment and pairs this onPageEnd with the
        // onPageStart in onResume.
        MobclickAgent.onPageEnd(fragmentName);
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
        MobclickAgent.onPageStart(fragmentName);
        isAlive = true;
        // Reinstalls cookies and resends the search text on every resume, so cookies stored by
        // other screens in the meantime apply to the next request.
        loadCookie();
    }

    /*把搜索内容传给h5*/
    private void goH5() {
        // fastjson serializes the text as a quoted JSON string literal, which is a valid
        // JavaScript argument. For example, abc becomes "abc", so the call is
        // sendSearchMessage("abc").
        final String userInfo = JSON.toJSONString(searchcontent);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("version", "");
        if (mWebView != null) {
            // Posting runs the script after the current work on the view's thread. The WebView is
            // checked again inside because onDestroy may set the field to null before the Runnable
            // runs.
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    Log.e("TAG", "userInfo:" + userInfo);
                    if (mWebView != null) {
                        mWebView.loadUrl("JavaScript:sendSearchMessage(" + userInfo + ")");
                    }
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        // Cleared first so that getWebView and loadUrl reject work while the view is torn down.
        mIsWebViewAvailable = false;
        super.onDestroyView();
        // Unregisters the listeners registered in onCreateView, so managers stop calling into a
        // fragment whose WebView is gone.
        PaySuccTypeManager.getInstance().unregisterListener(paystatusListener);
        YoumiRoomUserManager.getInstance().unregisterListener(loginListener);
        CookieSyncManager csm = CookieSyncManager.createInstance(getActivity().getApplicationContext());
        CookieManager cm = CookieManager.getInstance();
        // CookieManager is a process-wide singleton, so this clears cookies for every WebView in
        // the app, not just this one; loadCookie restores them from CookieDao when a view is
        // created again.
        cm.removeAllCookie();
        csm.sync();
        RxBus.get().unregister(this);
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // destroy() frees the WebView's native resources; the field is set to null so that
            // posted Runnables and goH5 skip it.
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();

        isAlive = false;
    }

    //全局音频
    public void showGlobalAudioView() {
        // Returns early when the view is already visible, so repeated calls during scrolling do
        // not restart the animation.
        if (global_float_ui.getVisibility() == View.VISIBLE || global_float_ui.getVisibility() == View.VISIBLE) {
            return;
        }
        // Slides the view up from 100 pixels below its place to its resting position over 200 ms;
        // it becomes visible right away while the slide runs.
        ObjectAnimator transAnimator = ObjectAnimator.ofFloat(global_float_ui, "translationY", 100.0f, 0.0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(transAnimator);
        animatorSet.setDuration(200);
        animatorSet.start();
        global_float_ui.setVisibility(View.VISIBLE);
    }

    public void hideGlobalAudioView() {
        // Returns early when the view is already gone, mirroring the check in showGlobalAudioView.
        if (global_float_ui.getVisibility() == View.GONE || global_float_ui.getVisibility() == View.GONE) {
            return;
        }
        // Animates the offset from 0 to 100, but visibility is set to GONE immediately, so the
        // view disappears without the slide being seen.
        ObjectAnimator transAnimator = ObjectAnimator.ofFloat(global_float_ui, "translationY", 0.0f, 100.0f);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(transAnimator);
        animatorSet.setDuration(200);
        animatorSet.start();
        global_float_ui.setVisibility(View.GONE);
    }

    // Reports a native result to the page as app_return({"type":...,"e":...,"m":...}). For
    // example, a cancelled payment sends type "pay", e "8888". The JSON text is built before
    // posting, so the Runnable only has to call loadUrl on the view's thread.
    private void returnWeb(String type, String value, String valueStr) {
        Log.e("Tag", "执行returnWeb();");
        homeFloatUIVisibily(true);
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            jsonObject.put("type", type);
            jsonObject.put("e", value);
            jsonObject.put("m", valueStr);
            // The cookies are collected into jsonArray, which is not added to the object sent to
            // the page.
            ArrayList<CookieModel> cookieModels = CookieDao.getInstance(getActivity()).listAvailable();
            jsonArray.addAll(cookieModels);
        } catch (JSONException e) {
            e.printStackTrace();
        }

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

    // Target type for Gson in shareMessages; the field names must match the page's JSON keys
    // content, image, title and url.
    class ShareBean {
        private String content;
        private String image;
        private String title;
        private String url;

        @Override
        public String toString() {
            return "ShareBean{" +
                    "content='" + content + '\'' +
                    ", image='" + image + '\'' +
                    ", title='" + title + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Keep
    class JSIntefaceWebToNative {

        @JavascriptInterface
        @Keep
        public void goBack() {
            Log.e("Tag", "goBack();");
            // Ends the whole hosting activity, not just a step back in the WebView history.
            getActivity().finish();
        }

        //支付
        @JavascriptInterface
        @Keep
        public void nativePay(String jsonStr) {
            // Expects {"param":{"type":...,"id":...}}. A missing "param" or bad JSON is caught and
            // leaves payType null, so nothing happens.
            String payType = null;
            String payId = null;
            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject(jsonStr);
                org.json.JSONObject jsonParam = jsonObject.getJSONObject("param");
                if (!jsonParam.isNull("type")) {
                    payType = jsonParam.getString("type");
                }
                if (!jsonParam.isNull("id")) {
                    payId = jsonParam.getString("id");
                }
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
            // An id may still be null here; localPay passes it through as the order id.
            if (!TextUtils.isEmpty(payType)) {
                localPay(payType, payId);
            }
        }

        //分享
        @JavascriptInterface
        @Keep
        public void nativeshareReplace(String jsonStr) {
            // Reads only the keys that are present inside "param", so the page can change some
            // share fields and leave the others as they were.
            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject(jsonStr);
                org.json.JSONObject jsonParam = jsonObject.getJSONObject("param");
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

        //tabbar
        @JavascriptInterface
        @Keep
        public void isShowTabbar(String jsonStr) {
            // Only logs the request; no tab bar state changes here.
            Log.e("ZiXun", "jsonStr:" + jsonStr);
        }

        /*处理搜索请求页面跳转*/
        @JavascriptInterface
        @Keep
        public void nativeToMorePages(String jsonStr) {
            // Expects "detailurl" and "words" at the top level, not under "param"; a missing key
            // leaves an empty string. A null argument skips navigation, but malformed JSON still
            // navigates with whatever was read before the error.
            Log.e("Tag", "nativeToMorePages.jsonStr:" + jsonStr);
            if (jsonStr != null) {
                String url = "";
                String words = "";
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(jsonStr);
                    if (!jsonObject.isNull("detailurl")) {
                        url = jsonObject.getString("detailurl");
                        Log.e("Tag", "jsonObject.detailurl:" + url);
                    }
                    if (!jsonObject.isNull("words")) {
                        words = jsonObject.getString("words");
                    }
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
                webViewRequestSearch(url, words);
            }
        }

        /*webView页面跳转*/
        @JavascriptInterface
        @Keep
        public void webViewRequestSearch(String searchUrl, String words) {
            // Opens the container activity with SearchFragment as the fragment class and the URL
            // and words as extras, then records an analytics event.
            Intent i = new Intent(getActivity(), BrilatecContainerActivity.class);
            i.putExtra("key.fragmentClass", SearchFragment.class);
            i.putExtra("searchUrl", searchUrl);
            i.putExtra("searchWords", words);
            startActivity(i);
            MobclickAgent.onEvent(getActivity(), "首页搜索点击");
        }

        /*区分原生页面*/
        @JavascriptInterface
        @Keep
        public void nativeEvokePages(String jsonStr) {
            // Reads its keys from the top-level object and dispatches on "type". A missing type
            // stays "" and, like any unlisted value, matches no case, so nothing opens.
            Log.e("Tag", "nativeEvokePages.jsonStr:" + jsonStr);
            if (jsonStr != null) {
                String url = "";
                String id = "";
                String type = "";
                String jumpSort = "";
                boolean isBuy = false;
                String telecaststatus = "";
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(jsonStr);
                    if (!jsonObject.isNull("url")) {
                        url = jsonObject.getString("url");
                        Log.e("Tag", "jsonObject.url:" + url);
                    }
                    if (!jsonObject.isNull("id")) {
                        id = jsonObject.getString("id");
                    }
                    if (!jsonObject.isNull("type")) {
                        type = jsonObject.getString("type");
                    }
                    if (!jsonObject.isNull("jumpsort")) {
                        jumpSort = jsonObject.getString("jumpsort");
                    }
                    if (!jsonObject.isNull("isBuy")) {
                        // getBoolean also accepts the strings "true" and "false"; any other value
                        // throws, which is caught and leaves isBuy false.
                        isBuy = jsonObject.getBoolean("isBuy");
                    }
                    if (!jsonObject.isNull("telecaststatus")) {
                        telecaststatus = jsonObject.getString("telecaststatus");
                    }
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
                switch (type) {
                    case "1":   // 1 普通H5
                        InstanceUI.x5Activity(getActivity(),url);
                        break;
                    case "2":   // 2 专辑播放页
                        InstanceUI.videoPlayAlbum(getActivity(), id, url);
                        break;
                    case "12":  // 12 视频栏目详情
                        InstanceUI.videoColumnDetails(getActivity(), id, url);
                        break;
                    case "13":  // 13 音频专辑
                        // Type 13 ignores the url from the page and builds its own from id and
                        // type. For example, id 42 ends with id=42&type=13.
                        InstanceUI.audioAlbum(getActivity(), id, "http://i.v.app.example/ClientApi/getAudioDetailApi?" + "id=" + id + "&type=" + type);
                        break;
                    case "14":  // 14 音频专题
                        InstanceUI.audioSpecial(getActivity(), id, url);
                        break;
                    case "15":  // 15 音频栏目
                        // The same id and url open different screens depending on whether the page
                        // reports the column as bought.
                        if (isBuy) {
                            InstanceUI.audioColumnBuy(getActivity(), id, url);
                        } else {
                            InstanceUI.audioColumnNoBuy(getActivity(), id, url);
                        }
                        break;
                    case "16":  //16  音频直播
                        InstanceUI.audioLive(getActivity(), id, url);
                        break;
                    case "17":  //17  PGC直播
                        InstanceUI.pgcLive(getActivity(), id, url);
                        break;
                    case "18":  //18  ugc
                        // Status "3" opens on-demand playback and "1" or "2" opens live playback;
                        // any other status, including an empty one, does nothing.
                        if ("3".equals(telecaststatus)) {
                            InstanceUI.ugcVod(getActivity(), id);   //ugc点播
                        } else if ("1".equals(telecaststatus) || "2".equals(telecaststatus)) {
                            InstanceUI.ugcLive(getActivity(), id);//ugc直播
                        }
                        break;
                    case "23":  //23 视频专题播放页
                        InstanceUI.videoPlaySpecial(getActivity(), id, url);
                        break;
                    case "22":  //22 电子书
                        InstanceUI.eBook(getActivity(), url);
                        break;
                    case "50":
                        // jumpSort from the page's "jumpsort" key is passed on with the url.
                        InstanceUI.columnNavigationList(getActivity(), jumpSort, url);
                        break;
                    case "51":  //51 直播回放
                        InstanceUI.livePlayBackList(getActivity());
                        break;
                    case "52":  //52 已购列表
                        // Cases 52 to 55 require a logged-in user; otherwise the login view is
                        // shown and the requested screen is not opened afterwards.
                        if (YoumiRoomUserManager.getInstance().isLogin()) {
                            InstanceUI.alreadyBought(getActivity());
                        } else {
                            LoginUtil.getInstance().showLoginView(getActivity().getApplicationContext());
                        }
                        break;
                    case "53":  //53 浏览历史
                        if (YoumiRoomUserManager.getInstance().isLogin()) {
                            InstanceUI.browsingHistory(getActivity());
                        } else {
                            LoginUtil.getInstance().showLoginView(getActivity().getApplicationContext());
                        }
                        break;
                    case "54":  //54 我的收藏
                        if (YoumiRoomUserManager.getInstance().isLogin()) {
                            InstanceUI.mineEnshrine(getActivity());
                        } else {
                            LoginUtil.getInstance().showLoginView(getActivity().getApplicationContext());
                        }
                        break;
                    case "55":  //55 有赞商城
                        if (YoumiRoomUserManager.getInstance().isLogin()) {
                            InstanceUI.youZan(getActivity(), url);
                        } else {
                            LoginUtil.getInstance().showLoginView(getActivity().getApplicationContext());
                        }
                        break;
                    case "56":  //56 线下列表
                        InstanceUI.offLineActivity(getActivity(), "", url, false);
                        break;
                    case "57":  //57 分类列表
                        InstanceUI.categoryList(getActivity(), url);
                        break;
                    case "59":  //59 线下活动列表
                        InstanceUI.offlineMovementList(getActivity(), url);
                        break;
                    case "1001":  //1001 每日听读
                        InstanceUI.dailyListening(getActivity(), url);
                        break;
                    case "101":  //101 优质好课专辑
                        InstanceUI.qualityCourseList(getActivity(), url, id);
                        break;
                    case "104":  //104 优质好课专题
                        InstanceUI.qualitySpecialList(getActivity(), url);
                        break;
                    case "103":  //103 优质好课音频栏目
                        InstanceUI.audioColumnList(getActivity(), url);
                        break;
                    case "102":  //102 领读课堂
                        InstanceUI.leaderClassRoomList(getActivity(), url);
                        break;
                }
            }
        }

        /*webView HomeWeb页面跳转专辑详情(id)*/
        @JavascriptInterface
        @Keep
        public void nativeAlbumDetail(String jsonStr) {
            // Reads url, id, vid and type under "param"; vid is parsed but not used. A type of
            // "album" opens the album player, and every other value, including a missing one,
            // opens the special play page.
            if (jsonStr != null) {
                Log.e("TEST...", jsonStr);
                String url = null;
                String id = "";
                String vid = "";
                String type = "";
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(jsonStr);
                    org.json.JSONObject jsonParam = jsonObject.getJSONObject("param");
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

        /*webView HomeWeb页面跳转专辑列表(url,标题)*/
        @JavascriptInterface
        @Keep
        public void nativeAlbumList(String url, String title) {
            // This and the next three methods forward to the container activity with a fixed
            // fragment class and the given url (plus title where present), without checking the
            // arguments.
            Intent intent = new Intent(getActivity(), BrilatecContainerActivity.class);
            intent.putExtra("key.fragmentClass", CourseListFragment.class);
            intent.putExtra("key.url", url);
            intent.putExtra("key.actiontitle", title);
            startActivity(intent);
        }

        /*webView HomeWeb页面跳转专题详情(url)*/
        @JavascriptInterface
        @Keep
        public void nativeZhuantiDetail(String url) {
            Intent intent = new Intent(getActivity(), BrilatecContainerActivity.class);
            intent.putExtra("key.fragmentClass", JPZTDetailFragment.class);
            intent.putExtra("key.url", url);
            startActivity(intent);
        }

        /*webView HomeWeb页面跳转专题列表(url,标题)*/
        @JavascriptInterface
        @Keep
        public void nativeZhuantiList(String url, String title) {
            Intent intent = new Intent(getActivity(), BrilatecContainerActivity.class);
            intent.putExtra("key.fragmentClass", JPZTListFragment.class);
            intent.putExtra("key.url", url);
            intent.putExtra("key.actiontitle", title);
            startActivity(intent);
        }

        /*webView HomeWeb页面跳转大专题(url)*/
        @JavascriptInterface
        @Keep
        public void nativeBigZhuanti(String url) {
            Intent intent = new Intent(getActivity(), BrilatecContainerActivity.class);
            intent.putExtra("key.fragmentClass", BigZTListFragment.class);
            intent.putExtra("key.url", url);
            startActivity(intent);
        }

        /*跳转原生订单支付页*/
        public void localPay(String type, String id) {
            // Not annotated with @JavascriptInterface, so the page cannot call it; only nativePay
            // does. Types "2", "3" and "12" map to ALBUM, VIP and ZHUANTI orders on the same
            // detail screen, and any other type shows an upgrade toast.
            switch (type) {
                case "2"://专辑
                    Intent albumIntent = new Intent(getActivity(), BrilatecContainerActivity.class);
                    albumIntent.putExtra("key.fragmentClass", NewPayOrderDetailFragment.class);
                    albumIntent.putExtra("order_id", id);
                    albumIntent.putExtra("order_type", PayTypeEvent.ALBUM);
                    startActivity(albumIntent);
                    break;
                case "3"://VIP
                    Intent vipIntent = new Intent(getActivity(), BrilatecContainerActivity.class);
                    vipIntent.putExtra("key.fragmentClass", NewPayOrderDetailFragment.class);
                    vipIntent.putExtra("order_id", id);
                    vipIntent.putExtra("order_type", PayTypeEvent.VIP);
                    startActivity(vipIntent);
                    break;
                case "12"://视频专题
                    Intent zhuantiIntent = new Intent(getActivity(), BrilatecContainerActivity.class);
                    zhuantiIntent.putExtra("key.fragmentClass", NewPayOrderDetailFragment.class);
                    zhuantiIntent.putExtra("order_id", id);
                    zhuantiIntent.putExtra("order_type", PayTypeEvent.ZHUANTI);
                    startActivity(zhuantiIntent);
                    break;
                default:
                    Toast.makeText(getActivity(), "当前版本过低，请升级最新版本", Toast.LENGTH_LONG).show();
                    break;
            }
        }

        /*webView HomeWeb页面跳转直接播放视频页*/
        @JavascriptInterface
        @Keep
        public void nativeVideoPlay(String jsonStr) {
            // Only "param.url" is read; if it is missing, the player is still started with a null
            // video URL.
            String url = null;
            if (jsonStr != null) {
                Log.e("TEST...", jsonStr);
                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(jsonStr);
                    org.json.JSONObject jsonParam = jsonObject.getJSONObject("param");
                    if (!jsonParam.isNull("url")) {
                        url = jsonParam.getString("url");
                    }
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
                VideoModel video = new VideoModel();
                // The model gets a fixed title and ids of "0" and is marked as a real URL, so only
                // the URL carries information.
                video.setTitle("...");
                video.setAlbumId("0");
                video.setVideoId("0");
                video.setRealUrl(true);
                video.setVideoUrl(url);
                Intent i = new Intent(getActivity(), BrilatecContainerActivity.class);
                i.putExtra("key.fragmentClass", PlayerFragment.class);
                Bundle bundle = new Bundle();
                // The model is wrapped in a Bundle under "key.video", and that Bundle is put in
                // the intent under the same key.
                bundle.putParcelable("key.video", video);
                i.putExtra("key.video", bundle);
                startActivity(i);
            }
        }

        /*打开原生登录页*/
        @JavascriptInterface
        @Keep
        public void pushLoginViewController() {
            if (getActivity() != null) {
                // Only shows the login screen; the result returns to the page through
                // loginListener as a "login" call to app_return.
                LoginUtil.getInstance().showLoginView(getActivity());
                isNativeLogin = true;
            }
        }

        /*webView HomeWeb页面跳转分享*/
        @JavascriptInterface
        @Keep
        public void shareMessages(String jsonStr) {
            Log.e("ZiXun", "jsonStr:" + jsonStr);
            // Gson maps top-level keys onto ShareBean and replaces all four share fields,
            // including with null for any key that is missing.
            Gson gson = new Gson();
            ShareBean shareBean = gson.fromJson(jsonStr, ShareBean.class);
            share_title = shareBean.getTitle();
            share_content = shareBean.getContent();
            share_url = shareBean.getUrl();
            share_img = shareBean.getImage();
            // The dialog is shown from the UI thread because bridge calls arrive on a background
            // thread; its outcome is reported through mPlatformActionListener.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShareDialog.getInstance().showDialog(getActivity(), share_title, share_content, "", share_url, share_img, null, mPlatformActionListener);
                }
            });
        }

        /*webView返回当前用户信息*/
        @JavascriptInterface
        @Keep
        public String webViewGetUerInfo() {
          Log.e("Tag","webViewGetUerInfo()");
            // Returned to the page synchronously as a fastjson string of the current user object.
            return JSON.toJSONString(UserManager.getInstance().getUser());
        }

        /*处理web页面跳转支付问题*/
        @JavascriptInterface
        @Keep
        public void pay(int type, String buyurl, double recharge) {
            Log.e("Tag", "成功访问pay（），type:" + type + ",buyurl:" + buyurl + ",recharge:" + recharge);
            Intent i = new Intent(getActivity(), YMPayActivity.class);
            String finalBuyurl = buyurl;
            // A zero amount is skipped by comparing its text: String.valueOf(0.0) is "0.0".
            // Example: type 1 with recharge 12.5 gives pay.type 2 and buyurl followed by
            // &paychannel=23&recharge=12.5.
            if (!"0.0".equals(String.valueOf(recharge))) {
                String amount = String.valueOf(recharge);
                if (type == 0) {
                    i.putExtra("pay.type", 1);
                    i.putExtra("pay.url", finalBuyurl + "&paychannel=22" + "&recharge=" + amount);
                    i.putExtra("is_recharge", false);
                    MobclickAgent.onEvent(getActivity(), "PayOrderPage_statistics", "勾选支付宝数量");
                } else if (type == 1) {
                    i.putExtra("pay.type", 2);
                    i.putExtra("pay.url", finalBuyurl + "&paychannel=23" + "&recharge=" + amount);
                    i.putExtra("is_recharge", false);
                    MobclickAgent.onEvent(getActivity(), "PayOrderPage_statistics", "勾选微信数量");
                } else if (type == 2) {
                    i.putExtra("pay.type", 3);
                    i.putExtra("pay.url", finalBuyurl + "&paychannel=21" + "&recharge=" + amount);
                    i.putExtra("is_recharge", false);
                }
                // For a type other than 0, 1 or 2 no extras were added and getExtras() returns
                // null, so no activity is started.
                if (i.getExtras() != null) {
                    startActivity(i);
                }
            }
        }

        @JavascriptInterface
        @Keep
        public void nativeInvoke(String jsonStr) {
            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject(jsonStr);
                jsonObject.getString("func");
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
        }

        /*处理跳入拨号界面*/
        @JavascriptInterface
        @Keep
        public void openNumber(String phoneNumber) {
            Log.d("Tag", "phoneNumber："+phoneNumber );
            // ACTION_DIAL opens the dialer with the number filled in and does not place the call,
            // so no call permission is involved.
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" +phoneNumber));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        /*webView给HomeWeb返回Cookies*/
        @JavascriptInterface
        @Keep
        public void nativeCookies() {
            // The cookie string is inserted unquoted as the argument of app_cookie, so the page
            // receives whatever JavaScript expression that string forms.
            final String s = CookieDao.getInstance(getActivity()).getAsString();
            // The field is copied to a local first, so the Runnable uses the same instance even if
            // onDestroy sets the field to null in between.
            final WebView webView = mWebView;
            if (webView != null) {
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        webView.loadUrl("javascript:app_cookie(" + s + ")");
                    }
                });
            }
        }

        /*跳转第三方绑定界面*/
        @JavascriptInterface
        @Keep
        public void nativeThirdBind() {
            Intent intent = new Intent(getActivity(), BrilatecContainerActivity.class);
            intent.putExtra("key.fragmentClass", ThirdBindFragment.class);
            // Any result of the binding is expected back through RxBus, which thirdBind relays to
            // the page.
            getActivity().startActivity(intent);
        }
    }

    public WebView getWebView() {
        // Returns null after onDestroyView even if the WebView object has not been destroyed yet.
        return mIsWebViewAvailable ? mWebView : null;
    }

    private class InnerWebViewClient extends WebViewClient {
        /**
         * Created together with each new client in onCreateView, so the keyboard is shown once per
         * view, after its first finished page.
         */
        Boolean isFirst = true;

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Copies the stored cookies into the WebView before every navigation, the same steps
            // as loadCookie but without resending the search text.
            CookieSyncManager.createInstance(getActivity().getApplicationContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.acceptCookie();
            ArrayList<CookieModel> cookieModels = CookieDao.getInstance(getActivity()).listAvailable();
            for (CookieModel cookieModel : cookieModels) {
                cookieManager.setCookie(cookieModel.getDomain(), cookieModel.getName() + "=" + cookieModel.getValue());
            }
            CookieSyncManager.getInstance().sync();
            // tel: links go to an external activity; every other URL is loaded in this same
            // WebView. Returning true tells the WebView that this method handled the navigation
            // itself.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url);
            } else {
                view.loadUrl(url);
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.e("Tag", "执行onPageStarted();");
            // The search text is sent both when loading starts and again when it finishes; the
            // second call runs after the page's scripts have loaded.
            goH5();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.e("Tag", "执行onPageFinished();");
            goH5();
            // Stops here once the fragment is detached, before the keyboard and cookie steps that
            // need an activity.
            if (getActivity() == null)
                return;
            if (!TextUtils.isEmpty(view.getTitle())) {
            }
            if (isFirst) {
                KeyboardUtils.showKeyboard(getActivity());
                isFirst = false;
            }

            CookieManager cookieManager = CookieManager.getInstance();
            String cookieStr = cookieManager.getCookie(url);
            // Cookies are harvested only when the page's cookie string contains "username=", which
            // ties storing to a logged-in page.
            if (!TextUtils.isEmpty(cookieStr) && cookieStr.contains("username=")) {
                CookieSpec cookiespec = new BrowserCompatSpec();
                // A fixed host, port 80, path "/" and non-secure origin. The parts carry no domain
                // or path attributes, so each parsed cookie takes these values from the origin.
                CookieOrigin origin = new CookieOrigin("app.example", 80, "/", false);

                List<Cookie> cookieList = new ArrayList<Cookie>();
                try {
                    // Each "name=value" part is parsed as if it were its own Set-Cookie header.
                    // For example, "username=a; token=b" gives two cookies. Any exception discards
                    // the whole batch without saving.
                    for (String part : cookieStr.split(";")) {
                        Header header = new BasicHeader("Set-Cookie", part.trim());
                        cookieList.addAll(cookiespec.parse(header, origin));
                    }
                    if (!cookieList.isEmpty()) {
                        CookieDao.getInstance(BaseApplication.getApplication()).saveCookies((ArrayList<Cookie>) cookieList);
                    }
                } catch (Exception e) {

                }
                if (UserManager.getInstance() != null) {
                    // Asks UserManager to load and save user info, tagged as coming from the
                    // WebView.
                    UserManager.getInstance().getUserInfoSave(UserEvent.HOME_WEBVIEW);
                }
            }
        }
    }

    private class InnerWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String sTitle) {
            super.onReceivedTitle(view, sTitle);
            if (sTitle != null && sTitle.length() > 0) {
                if (getActivity() != null && !TextUtils.isEmpty(view.getTitle())) {
                }

            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
            if (getActivity() == null) {
            }
        }
    }

    private class BackKeyListener implements View.OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean handled = false;
            // 只在按下时后退，避免按下和抬起各退一页
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && mWebView.canGoBack()) {
                mWebView.goBack();
                handled = true;
            }
            return handled;
        }
    }

    // Delivered on the main thread for events posted under the tag "wechatBind"; registration runs
    // from onCreateView until onDestroyView.
    @Subscribe(
            thread = EventThread.MAIN_THREAD,
            tags = {
                    @Tag("wechatBind")
            }
    )
    public void thirdBind(ThirdBindEvent bindEvent) {
        // The event's type, code and message are passed through unchanged as the app_return fields
        // type, e and m.
        returnWeb(bindEvent.getType(), bindEvent.getCode(), bindEvent.getMsg());
    }

}
