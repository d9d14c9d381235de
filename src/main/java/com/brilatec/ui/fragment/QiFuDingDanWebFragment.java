/*
 * Hosts a WebView that loads a page address taken from the host intent (an extra, or a query
 * parameter of the launch data) and exposes a bridge object through which page scripts open native
 * screens, start payments, show the share dialog and read user or cookie data. The share fields
 * are filled either by an asynchronous share lookup for the current address or by the page itself
 * through the bridge. Whichever write comes last is what the share menu and share dialog show.
 * Cookies flow both ways: stored cookies are pushed into the WebView cookie store before loads,
 * and after a page finishes its cookies are parsed back into the app's cookie store. Share, login,
 * payment and third-party bind results are reported back to the page through its app_return script
 * function. Listeners and the event bus registered in onCreateView are released in onDestroyView,
 * and loadUrl only works between those two calls.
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
import com.brilatec.ui.wxapi.WXPayEntryActivity;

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
 * The instance is retained across configuration changes, so fields such as the WebView, the URL
 * and the share data outlive the view and must be re-wired each time onCreateView runs.
 */
@SuppressLint({"ValidFragment", "SetJavaScriptEnabled"})
public class QiFuDingDanWebFragment extends BaseFragment {

    // Set to true by the bridge's nativeLogin and pushLoginViewController when they open the login
    // screen.
    private boolean isNativeLogin = true;
    // True from the point onCreateView has wired the WebView until onDestroyView starts. loadUrl
    // and getWebView check it before touching the view.
    private boolean mIsWebViewAvailable;//webView是否可用
    private WebView mWebView;
    // Current page address. It is resolved in onCreate, may be replaced by saved state in
    // onActivityCreated, and is overwritten by every loadUrl call. It is also the key for the
    // share lookup and the fallback for the copy and open-in-browser menu items.
    private String mUrl = "";

    // The four share fields stay null until getInfo answers or the page supplies values. A null
    // here is passed straight to the share dialog.
    private String share_title;
    private String share_url;
    private String share_content;
    private String share_img;
    private String id;
    // Floating audio-player bar. It starts hidden and is only shown or hidden through
    // homeFloatUIVisibily, which first checks the global audio service.
    private GlobalFloatView global_float_ui;

    private String pageTitle;// 网页标题
    // When not empty, this takes priority over the intent extra in onCreate.
    private String detailUrl = "";
    public static final String WEB_DETAILURL = "web_detailurl";// 课程url Key
    // Intent extra key for the page address. onCreate reads it, and showNewWebView writes it when
    // it opens another instance of this fragment.
    public static final String WEB_URL = "WEBURL";

    public QiFuDingDanWebFragment() {
    }

    // The address given here does not survive onCreate, which always reassigns mUrl from
    // detailUrl, the intent extra or the launch data.
    public QiFuDingDanWebFragment(String url) {
        mUrl = url;
    }

    // The saved address is read back in onActivityCreated under the same "mUrl" key.
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mUrl", mUrl);
    }

    // Picks the address in priority order: detailUrl first, then the WEB_URL extra, then the
    // "detailurl" query parameter of the intent data. For example, an intent with no extra and
    // data "...?detailurl=X" ends with mUrl equal to X.
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("Tag", "onCreate()");
        // 首页H5跳转课程详情页面传参数过来
        if (!TextUtils.isEmpty(detailUrl)) {
            mUrl = detailUrl;
        } else {
            // 分享后跳转app传url过来，在此取值
            mUrl = getActivity().getIntent().getStringExtra(WEB_URL);
        }

        // Only reached when the extra was missing or empty. If the data has no such parameter,
        // mUrl stays null and the later load gets a null address.
        if (TextUtils.isEmpty(mUrl)) {
            // 通过链接打开app时从data中取url
            Uri data = getActivity().getIntent().getData();
            if (data != null) {
                mUrl = data.getQueryParameter("detailurl");
            }
        }
        Log.e("devlog", "devlog-----:" + mUrl);
        setHasOptionsMenu(true);
        // Keeps this instance, and with it the WebView field, across activity re-creation. That is
        // why onCreateView destroys any earlier WebView before replacing it.
        setRetainInstance(true);
    }

    // This runs after onCreateView, so the restored address does not change the page already
    // requested there. It only affects later reads of mUrl, such as the open-in-browser menu item
    // and the copy fallback.
    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (savedInstanceState != null) {
            mUrl = savedInstanceState.getString("mUrl");
        }
    }

    // Adds three overflow-only items: share, copy and open in browser. Each handler returns true
    // to mark the click as consumed.
    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        MenuItem share = menu.add("分享");
        share.setTitle("分享");
        share.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        share.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(final MenuItem item) {
                // Uses whatever share values are held right now. mPlatformActionListener reports
                // the outcome back to the page through returnWeb.
                ShareDialog.getInstance().showDialog(getActivity(), share_title, share_content, "", share_url, share_img, null, mPlatformActionListener);
                return true;
            }
        });

        MenuItem copy = menu.add("复制");
        copy.setTitle("复制");
        copy.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        copy.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // The text to copy is built twice, once for the check and once for the clip. Pages
                // loaded from local assets are refused with a toast instead of being copied.
                if (!buildShareCopyContent().contains("file:///android_asset")) {
                    ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(
                            Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("yys", buildShareCopyContent());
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
            public boolean onMenuItemClick(MenuItem item) {
                // Uses mUrl rather than the WebView's current address. After in-page navigation
                // that does not pass through loadUrl, the browser therefore opens the last address
                // recorded here.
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

    private String buildShareCopyContent() {
        String title = mWebView.getTitle();
        String url = mWebView.getUrl();
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(url)) {
            return title + " " + url;
        }
        return mUrl;
    }

    // Builds the view: it replaces any retained WebView, installs the key, page and chrome
    // clients, applies the settings, exposes the bridge, pushes cookies, starts the load and the
    // share lookup, and registers the payment, login and event-bus listeners.
    @JavascriptInterface
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_youmi_zixun_layout, container, false);
        setHasOptionsMenu(true);
        // Because the instance is retained, a WebView from an earlier view can still be held here.
        // It is destroyed before the field is pointed at the newly inflated one.
        if (mWebView != null) {
            mWebView.destroy();
        }

        setSupportActionBar(mActionBarToolbar);

        mWebView = (WebView) view.findViewById(R.id.webView);

        global_float_ui = (GlobalFloatView) view.findViewById(R.id.global_float_ui);
        global_float_ui.setVisibility(View.GONE);

        mWebView.setOnKeyListener(new BackKeyListener());
        mWebView.setWebViewClient(new InnerWebViewClient());
        mWebView.setWebChromeClient(new InnerWebChromeClient());
        // Must be set before the loadUrl(mUrl) call below, which silently skips the load while
        // this flag is false.
        mIsWebViewAvailable = true;

        WebSettings settings = mWebView.getSettings();
        settings.setAllowFileAccess(true);// 允许访问文件
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);// 支持缩放
        settings.setBuiltInZoomControls(true);// 设置是否支持多点触摸缩放
        settings.setUseWideViewPort(true);// 设置是否启用了webview对“wideviewport” HTML meta标记的支持
        settings.setSupportMultipleWindows(false);

        settings.setAppCacheEnabled(true);// 开启缓存
        settings.setDomStorageEnabled(true);// 启用HTML5 DOM缓存
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setTextZoom(100);//设置文本字体比例设置。默认一般为100%
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);// 插件是否加载,ON_DEMAND,需要时加载,ON加载,OFF默认不加载
        // Every load goes to the network, so cookie and user data pushed just before a load are
        // what the server sees.
        settings.setCacheMode(settings.LOAD_NO_CACHE); // 缓存模式：不使用缓存
        settings.setLoadWithOverviewMode(true);// 页面缩放至屏幕宽度
        settings.setJavaScriptCanOpenWindowsAutomatically(true);// 允许JavaScript打开新的window
        settings.setLoadsImagesAutomatically(true); // 加载图片
        settings.setDefaultTextEncodingName("utf-8");
        if (AndroidSDK.isICS()) {
            settings.setDisplayZoomControls(false);// 隐藏webview缩放按钮
        }
        // Page scripts reach the inner bridge class under the global name "ym_webview". Only its
        // @JavascriptInterface methods are callable from the page.
        mWebView.addJavascriptInterface(new JSIntefaceWebToNative(), "ym_webview");
        // Cookies are pushed before the first load so that the first request already carries the
        // stored session.
        loadCookie();
        loadUrl(mUrl);
        // The share lookup uses mUrl as it stands at this moment, which is the address just
        // loaded.
        getInfo();
        // 全局音频播放控件的显示与隐藏
        homeFloatUIVisibily(true);

        // Both registrations are undone in onDestroyView. Without that, the managers would keep
        // calling into a fragment whose view is gone.
        PaySuccTypeManager.getInstance().registerListener(paystatusListener);
        YoumiRoomUserManager.getInstance().registerListener(loginListener);

        mWebView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Beyond the first 10 dp of scrolling, content moving up (scrollY increasing)
                // hides the audio bar and content moving down shows it. For example, going from
                // 200 to 260 gives a difference of -60, so the bar is hidden. Within the top 10 dp
                // nothing changes.
                if ((scrollY > Utils.dip2px(10)) && (oldScrollY - scrollY < 0)) {
                    homeFloatUIVisibily(false);
                }
                // 显示
                else if (scrollY > Utils.dip2px(10) && (oldScrollY - scrollY > 0)) {
                    homeFloatUIVisibily(true);
                }
            }
        });

        // Registration is needed for thirdBind to receive "wechatBind" events. It is paired with
        // the unregister call in onDestroyView.
        RxBus.get().register(this);

        return view;
    }

    // 获取当前页面的分享信息
    private void getInfo() {
        // The current address is URL-encoded into the query so its own "?" and "&" characters do
        // not split the lookup request.
        String url = String.format("http://api.app.example/api8/getShare?url=%s", Uri.encode(mUrl));
        GetRequest<H5ShareBean> request = new GetRequest<H5ShareBean>(url, GsonParser.class, H5ShareBean.class,
                new AbstractRequest.Listener<H5ShareBean>() {
                    @Override
                    public void onResult(AbstractRequest<H5ShareBean> request, H5ShareBean h5ShareBean) {
                        // Fills all four share fields from the response. An error response leaves
                        // the fields as they were, and so do values the page set earlier.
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
        // The request is asynchronous, so the share fields may be filled after the page has
        // already set its own values and overwrite them.
        request.go();
    }

    // 供原生和H5交互
    @SuppressLint("SetJavaScriptEnabled")
    @Keep
    class JSIntefaceWebToNative {
        // 供H5调用原生view方法
        @JavascriptInterface
        @Keep
        public void nativeInvoke(String jsonStr) {
            // Malformed JSON or a missing "func" key is printed and otherwise ignored.
            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject(jsonStr);
                jsonObject.getString("func");
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
        }

        // 极品在堂分享给H5按钮
        @JavascriptInterface
        @Keep
        public void nativeShareWeb(String jsonStr) {
            // Expects {"param":{...}}. Only keys present and non-null overwrite the matching share
            // field, so a page can change just the title and keep the looked-up image.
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
            // The dialog is shown even when parsing failed, using whatever share values are held
            // at that point.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShareDialog.getInstance().showDialog(getActivity(), share_title, share_content, "", share_url,
                            share_img, null, mPlatformActionListener);
                }
            });
        }

        // 首页H5点击购买按钮
        @JavascriptInterface
        @Keep
        public void nativePay(String jsonStr) {
            // Reads param.type and param.id. When the type is missing or parsing fails, the type
            // stays empty and nothing happens.
            String payType = "";
            String orderId = "";
            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject(jsonStr);
                org.json.JSONObject jsonParam = jsonObject.getJSONObject("param");
                if (!jsonParam.isNull("type")) {
                    payType = jsonParam.getString("type");
                }
                if (!jsonParam.isNull("id")) {
                    orderId = jsonParam.getString("id");
                }
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(payType)) {
                localPay(payType, orderId);
            }
        }

        /**
         * All known types open the order detail screen in the container activity with the given
         * order id, and differ only in the order type passed along. For example, "3" opens it as a
         * VIP order. Any other type shows a toast asking the user to upgrade.
         */
        public void localPay(String Type, String Id) {
            switch (Type) {
                case "2":
                    Intent detailIntent = new Intent(getActivity(), BrilatecContainerActivity.class);
                    detailIntent.putExtra("key.fragmentClass", NewPayOrderDetailFragment.class);
                    detailIntent.putExtra("order_id", Id);
                    detailIntent.putExtra("order_type", PayTypeEvent.ALBUM);
                    startActivity(detailIntent);
                    break;
                case "3":
                    Intent vipdetailIntent = new Intent(getActivity(), BrilatecContainerActivity.class);
                    vipdetailIntent.putExtra("key.fragmentClass", NewPayOrderDetailFragment.class);
                    vipdetailIntent.putExtra("order_id", Id);
                    vipdetailIntent.putExtra("order_type", PayTypeEvent.VIP);
                    startActivity(vipdetailIntent);
                    break;
                case "12":
                    Intent zhuantiIntent = new Intent(getActivity(), BrilatecContainerActivity.class);
                    zhuantiIntent.putExtra("key.fragmentClass", NewPayOrderDetailFragment.class);
                    zhuantiIntent.putExtra("order_id", Id);
                    zhuantiIntent.putExtra("order_type", PayTypeEvent.ZHUANTI);
                    startActivity(zhuantiIntent);
                    break;
                default:
                    Toast.makeText(getActivity(), "当前版本过低，请升级最新版本", Toast.LENGTH_LONG).show();
                    break;
            }
        }

        // 分享替换H5 原有的分享功能
        @JavascriptInterface
        @Keep
        public void nativeshareReplace(String jsonStr) {
            // Parses the same way as nativeShareWeb but does not open the dialog. The values are
            // used the next time the share menu or a share call shows the dialog.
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

        // 首页H5点击跳转
        @JavascriptInterface
        @Keep
        public void nativeEvokePages(String jsonStr) {
            // Reads url, id, type, jumpsort, telecaststatus and isBuy from param. isBuy is read
            // last with getBoolean, which throws when the key is missing, so earlier fields are
            // still set and isBuy stays false.
            if (jsonStr != null) {
                String url = "";
                String id = "";
                String type = "";
                String jumpSort = "";
                boolean isBuy = false;
                String telecaststatus = ""; // ugc 直播状态

                try {
                    org.json.JSONObject jsonObject = new org.json.JSONObject(jsonStr);
                    org.json.JSONObject jsonParam = jsonObject.getJSONObject("param");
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
                    isBuy = jsonParam.getBoolean("isBuy");
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
                // Routes on the page's type code. An empty or unlisted type matches no case and
                // does nothing.
                switch (type) {
                    case "1": // 链接
                        InstanceUI.activity(getActivity(), url, url);
                        break;
                    case "2": // 专辑
                        InstanceUI.videoPlayAlbum(getActivity(), id, url);
                        break;
                    case "12": // 专栏
                        InstanceUI.videoColumnDetails(getActivity(), id, url);
                        break;
                    case "13": // 音频专辑
                        InstanceUI.audioAlbum(getActivity(), id, url);
                        break;
                    case "14": // 音频专题
                        InstanceUI.audioSpecial(getActivity(), id, url);
                        break;
                    case "15": // 音频专栏
                        if (isBuy) {
                            InstanceUI.audioColumnBuy(getActivity(), id, url);
                        } else {
                            InstanceUI.audioColumnNoBuy(getActivity(), id, url);
                        }
                        break;
                    case "16": // 音频直播
                        InstanceUI.audioLive(getActivity(), id, url);
                        break;
                    case "17": // pgc 直播
                        InstanceUI.pgcLive(getActivity(), id, url);
                        break;
                    case "18": // ugc 直播
                        // Status "3" opens the replay and "1" or "2" open the live room. Any other
                        // status does nothing.
                        if ("3".equals(telecaststatus)) {
                            InstanceUI.ugcVod(getActivity(), id);

                        } else if ("1".equals(telecaststatus) || "2".equals(telecaststatus)) {
                            InstanceUI.ugcLive(getActivity(), id);
                        }
                        break;
                    case "23": // 专题
                        InstanceUI.videoPlaySpecial(getActivity(), id, url);
                        break;
                    case "22": // 电子书
                        InstanceUI.eBook(getActivity(), url);
                        break;
                    case "50": // 专辑/专题/专栏导航
                        InstanceUI.columnNavigationList(getActivity(), jumpSort, url);
                        break;
                    case "51": // 直播回播
                        InstanceUI.livePlayBackList(getActivity());
                        break;
                    case "52": // 已购买
                        // Cases 52 to 55 need a logged-in user. Otherwise the login view is shown
                        // with the application context instead of the target screen.
                        if (YoumiRoomUserManager.getInstance().isLogin()) {
                            InstanceUI.alreadyBought(getActivity());
                        } else {
                            LoginUtil.getInstance().showLoginView(getActivity().getApplicationContext());
                        }
                        break;
                    case "53": // 历史记录
                        if (YoumiRoomUserManager.getInstance().isLogin()) {
                            InstanceUI.browsingHistory(getActivity());
                        } else {
                            LoginUtil.getInstance().showLoginView(getActivity().getApplicationContext());
                        }
                        break;
                    case "54": // 收藏
                        if (YoumiRoomUserManager.getInstance().isLogin()) {
                            InstanceUI.mineEnshrine(getActivity());
                        } else {
                            LoginUtil.getInstance().showLoginView(getActivity().getApplicationContext());
                        }
                        break;
                    case "55": // 我的有赞
                        if (YoumiRoomUserManager.getInstance().isLogin()) {
                            InstanceUI.youZan(getActivity(), url);
                        } else {
                            LoginUtil.getInstance().showLoginView(getActivity().getApplicationContext());
                        }
                        break;
                    case "56": // 线下活动
                        InstanceUI.offLineActivity(getActivity(), "", url, false);
                        break;
                    case "57": // 分类列表
                        InstanceUI.categoryList(getActivity(), url);
                        break;
                    case "59": // 线下活动列表
                        InstanceUI.offlineMovementList(getActivity(), url);
                        break;
                    case "101": // 优质课程
                        InstanceUI.qualityCourseList(getActivity(), url, id);
                        break;
                    case "104": // 极品在堂
                        InstanceUI.qualitySpecialList(getActivity(), url);
                        break;
                    case "103": // 精品音频专栏列表页
                        InstanceUI.audioColumnList(getActivity(), url);
                        break;
                    case "102": // 领导力视频
                        InstanceUI.leaderClassRoomList(getActivity(), url);
                        break;
                    case "1001": // 每日一听
                        InstanceUI.dailyListening(getActivity(), url);
                        break;
                }
            }
        }

        // 首页H5点击跳转
        @JavascriptInterface
        @Keep
        public void nativeAlbumDetail(String jsonStr) {
            // The type "album" opens the album player. Any other value, including a missing type,
            // opens the special player. url stays null when the page omits it.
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

        // 精品短课列表专题列表
        @JavascriptInterface
        @Keep
        public void nativeAlbumList(String url, String urlTitle) {
            // Takes two plain strings rather than a JSON message. The container activity picks the
            // fragment class from "key.fragmentClass".
            Intent intentList = new Intent(getActivity(), BrilatecContainerActivity.class);
            intentList.putExtra("key.fragmentClass", CourseListFragment.class);
            intentList.putExtra("key.url", url);
            intentList.putExtra("key.actiontitle", urlTitle);
            startActivity(intentList);
        }

        // 极品栏目详情
        @JavascriptInterface
        @Keep
        public void nativeZhuantiDetail(String url) {
            // Opens the detail fragment in the container activity, passing the address under
            // "key.url".
            Intent zhuantiIntent = new Intent(getActivity(), BrilatecContainerActivity.class);
            zhuantiIntent.putExtra("key.fragmentClass", JPZTDetailFragment.class);
            zhuantiIntent.putExtra("key.url", url);
            startActivity(zhuantiIntent);
        }

        @JavascriptInterface
        @Keep
        // 极品栏目列表
        public void nativeZhuantiList(String url, String urlTitle) {
            // Same container pattern as nativeAlbumList, with a different list fragment.
            Intent intentList = new Intent(getActivity(), BrilatecContainerActivity.class);
            intentList.putExtra("key.fragmentClass", JPZTListFragment.class);
            intentList.putExtra("key.url", url);
            intentList.putExtra("key.actiontitle", urlTitle);
            startActivity(intentList);
        }

        @JavascriptInterface
        @Keep
        public void nativeBigZhuanti(String url) {
            // 大专题
            Intent intentList = new Intent(getActivity(), BrilatecContainerActivity.class);
            // Opens the list fragment in the container activity with the page-supplied address as
            // "key.url".
            intentList.putExtra("key.fragmentClass", BigZTListFragment.class);
            intentList.putExtra("key.url", url);
            startActivity(intentList);
        }

        // 原生播放H5传来的视频地址
        @JavascriptInterface
        @Keep
        public void nativeVideoPlay(String jsonStr) {
            // Plays an address supplied by the page. The video model gets fixed title and id
            // values and is flagged as a real URL. If the page omits url, a null address is passed
            // on.
            if (jsonStr != null) {
                Log.e("TEST...", jsonStr);
                String url = null;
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
                video.setTitle("...");
                video.setAlbumId("0");
                video.setVideoId("0");
                video.setRealUrl(true);
                video.setVideoUrl(url);
                Intent i = new Intent(getActivity(), BrilatecContainerActivity.class);
                i.putExtra("key.fragmentClass", PlayerFragment.class);
                Bundle bundle = new Bundle();
                bundle.putParcelable("key.video", video);
                // The parcelable travels inside a Bundle stored under "key.video", not directly as
                // an extra.
                i.putExtra("key.video", bundle);
                startActivity(i);
            }
        }

        // 供webView调用分享信息
        @JavascriptInterface
        @Keep
        public void shareMessages(String jsonStr) {
            // Unlike the param-based calls, this replaces all four share fields with the parsed
            // object's values, including nulls, and then shows the dialog on the UI thread.
            Log.e("ZiXun", "jsonStr:" + jsonStr);
            Gson gson = new Gson();
            ZiXunWebFragment.ShareBean shareBean = gson.fromJson(jsonStr, ZiXunWebFragment.ShareBean.class);
            share_title = shareBean.getTitle();
            share_content = shareBean.getContent();
            share_url = shareBean.getUrl();
            share_img = shareBean.getImage();

            // 分享
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ShareDialog.getInstance().showDialog(getActivity(), share_title, share_content, "", share_url,
                            share_img, null, mPlatformActionListener);
                }
            });

        }

        // 供webView跳入原生登录注册界面
        @JavascriptInterface
        @Keep
        public void nativeLogin() {
            // Opens the login screen. The outcome reaches the page later through loginListener and
            // returnWeb.
            Log.e("TAG", "nativeLogin()");
            if (getActivity() != null) {
                LoginUtil.getInstance().showLoginView(getActivity());
                isNativeLogin = true;
            }
        }

        @JavascriptInterface
        @Keep
        public void pushLoginViewController() {
            // Behaves the same as nativeLogin under a second script-facing name.
            Log.e("TAG", "pushLoginViewController()");
            if (getActivity() != null) {
                LoginUtil.getInstance().showLoginView(getActivity());
                isNativeLogin = true;
            }
        }

        // 供Webview调原生关闭按钮方法
        @JavascriptInterface
        @Keep
        public void goBack() {
            // Finishes the whole host activity rather than stepping back in the page history.
            // In-page history is handled by BackKeyListener.
            if (mWebView != null) {
                getActivity().finish();
            }
        }

        // 底层弹出新WebView页面
        @JavascriptInterface
        @Keep
        public void showNewWebView(String url) {
            // Opens another instance of this fragment. Its onCreate picks the address up from the
            // WEB_URL extra.
            Log.e("Tag", "url:" + url);
            Intent intent = new Intent(getActivity(), BrilatecContainerActivity.class);
            intent.putExtra("key.fragmentClass", QiFuDingDanWebFragment.class);
            intent.putExtra(WEB_URL, url);
            getActivity().startActivity(intent);
        }

        // 供webView获取用户信息
        @JavascriptInterface
        @Keep
        public String webViewGetUerInfo() {
            // Returns the current user serialized to JSON, so the page receives a string it must
            // parse itself.
            Log.e("Tag", "JSON.toJSONString(UserManager.getInstance().getUser()):"
                    + JSON.toJSONString(UserManager.getInstance().getUser()));
            return JSON.toJSONString(UserManager.getInstance().getUser());
        }

        // 关闭当前页面
        @JavascriptInterface
        @Keep
        public void homePage(String jsonStr) {
            // The argument is only logged. The call always finishes the host activity.
            Log.e("Tag", "jsonStr:" + jsonStr);
            Log.e("Tag", "homePage.jsonStr:");
            getActivity().finish();
        }

        // WebView返回原生搜索页面
        @JavascriptInterface
        @Keep
        public void webViewToSearchFragment() {
            // Opens native search with a fixed hint and records an analytics event for the click.
            Intent i = new Intent(getActivity(), BrilatecContainerActivity.class);
            i.putExtra("key.fragmentClass", SearchFragment.class);
            i.putExtra("searchHint", "点击输入搜索内容");
            startActivity(i);
            MobclickAgent.onEvent(getActivity(), "首页搜索点击");
        }

        // WebView调用原生搜索信息
        @JavascriptInterface
        @Keep
        public void webViewRequestSearch(String jsonStr) {
            // The raw argument is used as both the hint and the prefilled search text.
            Intent i = new Intent(getActivity(), BrilatecContainerActivity.class);
            i.putExtra("key.fragmentClass", SearchFragment.class);
            i.putExtra("searchHint", jsonStr);
            i.putExtra("searchContent", jsonStr);
            startActivity(i);
            MobclickAgent.onEvent(getActivity(), "首页搜索点击");
        }

        // H5调用原生支付
        @JavascriptInterface
        @Keep
        public void pay(String jsonStr) {
            // Hands the raw JSON to the payment activity as "pay.url", with payment type 7 and
            // recharge off. The result comes back through paystatusListener.
            Log.e("Tag", "成功访问,jsonStr:" + jsonStr);
            Intent i = new Intent(getActivity(), YMPayActivity.class);
            i.putExtra("pay.type", 7);
            i.putExtra("pay.url", jsonStr);
            i.putExtra("is_recharge", false);
            if (i.getExtras() != null) {
                startActivity(i);
            }
        }

        @JavascriptInterface
        @Keep
        public void openNumber(String phoneNumber) {
            // Opens the dialer prefilled with the number. The user still has to place the call.
            Log.d("Tag", "phoneNumber：" + phoneNumber);
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        // 跟H5交互储存cookies
        @JavascriptInterface
        @Keep
        public void nativeCookies() {
            // The stored cookie string is spliced into the script as-is, so it has to be a valid
            // JavaScript expression for app_cookie to receive it. post moves the load onto the UI
            // thread.
            final String s = CookieDao.getInstance(getActivity()).getAsString();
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

        // H5跳转到第三方绑定界面
        @JavascriptInterface
        @Keep
        public void nativeThirdBind() {
            // The bind result comes back as a "wechatBind" event on the bus and is forwarded to
            // the page by thirdBind.
            Intent startIntent = new Intent(getActivity(), BrilatecContainerActivity.class);
            startIntent.putExtra("key.fragmentClass", ThirdBindFragment.class);
            getActivity().startActivity(startIntent);
        }
    }

    /***************************************
     * loadUrl
     **************************************/
    public void loadUrl(String url) {
        // Records the address as mUrl only when the view is usable. Before onCreateView or after
        // onDestroyView, only a warning is logged.
        if (mIsWebViewAvailable) {
            WebView webView = getWebView();
            mUrl = url;
            webView.loadUrl(url);
        } else {
            Log.w("ImprovedWebViewFragment", "WebView cannot be found. Check the view and fragment have been loaded.");
        }
    }

    @Override
    public void onPause() {
        // Pauses WebView timers and media together with the fragment, and ends the analytics page
        // view.
        super.onPause();
        mWebView.onPause();
        MobclickAgent.onPageEnd(fragmentName);
    }

    @Override
    public void onResume() {
        // Each resume re-pushes stored cookies and re-sends user data and any pending payment
        // result, so changes made on other screens reach the page.
        super.onResume();
        mWebView.onResume();
        MobclickAgent.onPageStart(fragmentName);
        isAlive = true;
        loadCookie();
        goH5();
    }

    /*********************************
     * 给webView注入用户信息
     ********************************/
    private void goH5() {

        final String userInfo = JSON.toJSONString(UserManager.getInstance().getUser());
        Log.e("Tag", "goH5():" + userInfo);
        final String webPageInfo = JSON.toJSONString("70");
        Log.e("Tag", "webPage:" + webPageInfo);
        if (mWebView != null) {
            mWebView.post(new Runnable() {
                @Override
                public void run() {
                    mWebView.loadUrl("JavaScript:initData(" + userInfo + ")");
                    if (mWebView != null) {
                        mWebView.loadUrl("JavaScript:getAppValue(" + webPageInfo + ")");
                    }
                }
            });
        }
    }

    // Marks the view unusable first, so loadUrl and getWebView stop using it. It then releases the
    // listeners and the bus registration added in onCreateView.
    @Override
    public void onDestroyView() {

        mIsWebViewAvailable = false;

        super.onDestroyView();


        PaySuccTypeManager.getInstance().unregisterListener(paystatusListener);
        YoumiRoomUserManager.getInstance().unregisterListener(loginListener);

        CookieSyncManager csm = CookieSyncManager
                .createInstance(getActivity().getApplicationContext());
        CookieManager cm = CookieManager.getInstance();
        // Clears every cookie in the process-wide WebView cookie store. The app's own cookie store
        // is untouched, and loadCookie pushes its cookies again on the next view.
        cm.removeAllCookie();
        csm.sync();

        RxBus.get().unregister(this);
    }

    // The WebView is destroyed here rather than in onDestroyView, because the retained instance
    // can keep it until the fragment itself goes away.
    @Override
    public void onDestroy() {
        // clean up webView
        if (this.mWebView != null) {
            this.mWebView.destroy();
            this.mWebView = null;
        }
        super.onDestroy();
        // isAlive is static, so this clears the flag for every instance, not just this one.
        isAlive = false;
    }

    /***************************************
     * getWebView
     **************************************/
    public WebView getWebView() {
        // Returns null whenever the view is not usable, even if the field still holds a WebView.
        return mIsWebViewAvailable ? mWebView : null;
    }

    // 打开原生支付页面
    public void pay(String jsonStr) {
        Log.e("Tag", "成功访问,jsonStr:" + jsonStr);
        Intent i = new Intent(getActivity(), YMPayActivity.class);
        i.putExtra("pay.type", 7);
        i.putExtra("pay.url", jsonStr);
        i.putExtra("is_recharge", false);
        if (i.getExtras() != null) {
            startActivity(i);
        }
        Log.e("Tag", "成功执行,sendReq（）");
    }

    /*****************************************************
     * InnerWebViewClient 设置webview加载后的代理类
     *******************************************************/
    private class InnerWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            CookieSyncManager.createInstance(getActivity().getApplicationContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.acceptCookie();

            ArrayList<CookieModel> cookieModels = CookieDao.getInstance(getActivity()).listAvailable();
            for (CookieModel cookieModel : cookieModels) {
                cookieManager.setCookie(cookieModel.getDomain(), cookieModel.getName() + "=" + cookieModel.getValue());
            }
            CookieSyncManager.getInstance().sync();
            // For example, "tel:123" opens a system ACTION_VIEW for that number instead of loading
            // it.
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
            // 页面开始加载时注入用户信息
            goH5();
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public void onPageFinished(WebView webViews, String urls) {
            Log.e("Tag", "执行onPageFinished();");
            // 页面加载完成后再次注入用户信息
            pageTitle = webViews.getTitle();
            Log.e("Tag", "pageTitle=view.getTitle():" + webViews.getTitle());
            goH5();

            // Stops once the fragment is detached, since the cookie store and user refresh need a
            // context.
            if (getActivity() == null) {
                return;
            }
            if (!TextUtils.isEmpty(webViews.getTitle())) {
            }
            CookieManager cookieManager = CookieManager.getInstance();
            String cookieStr = cookieManager.getCookie(urls);
            // Pages without a "username=" cookie stop here, so the cookie copy and the user
            // refresh are skipped.
            if (TextUtils.isEmpty(cookieStr) || !cookieStr.contains("username=")) {
                return;
            }
            CookieSpec cookiespec = new BrowserCompatSpec();
            CookieOrigin origin = new CookieOrigin("app.example", 80, "/", false);
            List<Cookie> cookies = new ArrayList<Cookie>();
            try {
                // Each "name=value" piece is parsed as its own Set-Cookie header against a fixed
                // origin (port 80, path "/"). For example, "a=1; username=x" yields two cookies.
                for (String part : cookieStr.split(";")) {
                    Header header = new BasicHeader("Set-Cookie", part.trim());
                    cookies.addAll(cookiespec.parse(header, origin));
                }
                // Saves only when parsing produced cookies. A parse failure is printed and skips
                // the save.
                if (!cookies.isEmpty()) {
                    CookieDao.getInstance(BaseApplication.getApplication()).saveCookies((ArrayList<Cookie>) cookies);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // 同步cookie
            if (UserManager.getInstance() != null) {
                // Asks the user manager to refresh the user, tagged with HOME_WEBVIEW as the
                // source.
                UserManager.getInstance().getUserInfoSave(UserEvent.HOME_WEBVIEW);
            }
        }

    }

    // Passes title and icon events to the default handling and returns early once the fragment is
    // detached.
    private class InnerWebChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String sTitle) {
            super.onReceivedTitle(view, sTitle);
            if (sTitle != null && sTitle.length() > 0) {

                if (getActivity() == null) {
                    return;
                }
                if (!TextUtils.isEmpty(view.getTitle())) {
                }
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
            if (getActivity() == null) {
                return;
            }
        }
    }

    private class BackKeyListener implements View.OnKeyListener {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean handle = false;
            // A back press steps back in the page history when possible. Returning false otherwise
            // lets the host handle back, which normally closes the screen.
            if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
                mWebView.goBack();
                handle = true;
            }
            return handle;
        }
    }

    // 全局音频播放机制
    public static boolean isAlive = false;

    public void showGlobalAudioView() {
        // Acts only when the bar is not already visible. It slides the bar from 100 pixels below
        // its position to 0 over 200 ms.
        if (global_float_ui.getVisibility() != View.VISIBLE && global_float_ui.getVisibility() != View.VISIBLE) {
            ObjectAnimator transAnimator = ObjectAnimator.ofFloat(global_float_ui, "translationY", 100,
                    0);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(transAnimator);
            animatorSet.setDuration(200);
            animatorSet.start();
            global_float_ui.setVisibility(View.VISIBLE);
        }
    }

    public void hideGlobalAudioView() {
        // Acts only when the bar is not already gone. It slides the bar from 0 to 100 pixels down
        // over 200 ms.
        if (global_float_ui.getVisibility() != View.GONE && global_float_ui.getVisibility() != View.GONE) {
            ObjectAnimator transAnimator = ObjectAnimator.ofFloat(global_float_ui, "translationY", 0,
                    100);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(transAnimator);
            animatorSet.setDuration(200);
            animatorSet.start();
            global_float_ui.setVisibility(View.GONE);
        }
    }

    // Acts only when the global audio service is connected and reports playback as valid, so the
    // bar never appears without playable audio. The service call can throw RemoteException, which
    // is printed.
    public void homeFloatUIVisibily(final Boolean isVisible) {
        if (BrilatecApplication.getInstance().service != null) {
            boolean isValid;
            try {
                // 全局音频播放服务是否可用
                isValid = BrilatecApplication.getInstance().service.isPlayValid();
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

    // Returns true when at least one activity on the device resolves the intent, and false when
    // none does.
    public static boolean isIntentSafe(Activity activity, Intent intent) {
        PackageManager packageManager = activity.getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
        return activities.size() > 0;
    }

    // 供H5查询cookie
    private void loadCookie() {
        Log.e("Tag", "loadCookie()");
        goH5();
        // 返回支付结果信息
        returnPayResult();

        CookieSyncManager.createInstance(getActivity().getApplicationContext());

        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.acceptCookie();
        ArrayList<CookieModel> cookieModels = CookieDao.getInstance(getActivity()).listAvailable();
        for (CookieModel cookieModel : cookieModels) {
            cookieManager.setCookie(cookieModel.getDomain(), cookieModel.getName() + "=" + cookieModel.getValue());
        }
        CookieSyncManager.getInstance().sync();
    }

    // Receives "wechatBind" events on the main thread and forwards the event's type, code and
    // message to the page.
    @Subscribe(tags = {@Tag("wechatBind")}, thread = EventThread.MAIN_THREAD)
    public void thirdBind(ThirdBindEvent event) {
        returnWeb(event.getType(), event.getCode(), event.getMsg());
    }

    // 把分享、登录、支付等结果返回给h5
    private void returnWeb(String failType, String payReturnValue, String returnValueInstr) {
        Log.e("Tag", "执行returnWeb();");
        // 返回支付结果信息
        returnPayResult();
        final JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            jsonObject.put("type", failType);
            jsonObject.put("e", payReturnValue);
            jsonObject.put("m", returnValueInstr);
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

    // 微信支付成功后，告诉h5支付完成返回的数据的字段
    private void returnPayResult() {
        // Reads the payment flag held by WXPayEntryActivity. When it is "true" and the WebView
        // exists, it passes {"success":"true"} to the page's initData and then clears the flag.
        final String payResult = "{\"success\":\"true\"}";
        // 支付结果状态值
        String payReslut = WXPayEntryActivity.getPayInfo();
        if (payReslut.equals("true")) {
            Log.e("Tag", "返回支付结果信息：" + payReslut);

            // Without a WebView the flag is kept, so a later call such as the next loadCookie
            // still delivers the result.
            if (mWebView != null) {
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:initData(" + payResult + ")");
                    }
                });
                Log.e("Tag", "payReslut:" + payResult);

                // 支付结果返回给H5完成后，变量清空，避免一直支付成功
                WXPayEntryActivity.clearPayInfo();
            }
        }
    }

    // 分享结果回调
    public ShareInterface mPlatformActionListener = new ShareInterface() {
        @Override
        public void onComplete(Platform platform, int i, HashMap hashMap) {
            returnWeb("share", "9999", "分享成功");
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            returnWeb("share", "8888", "分享失败");
        }

        @Override
        public void onCancel(Platform platform, int i) {
            returnWeb("share", "1111", "分享取消");
        }
    };


    /**
     * 登录事件回调
     */
    private ModelManager.ModelStatusListener<UserEvent, UserModel> loginListener = new ModelManager.ModelStatusListener<UserEvent, UserModel>() {
        @Override
        public void onModelGet(UserEvent key, UserModel models) {

        }

        @Override
        public void onModelUpdate(UserEvent key, UserModel model) {
            // Login success re-pushes cookies before telling the page, so the new session cookies
            // are in the WebView when the page reacts. Other user events are ignored.
            switch (key) {
                case HOME_LOGIN:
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
        public void onModelsGet(UserEvent key, List<UserModel> models) {

        }
    };


    /**
     * 支付状态监听
     */

    private ModelManager.ModelStatusListener<PaySuccTypeEvent, String> paystatusListener = new ModelManager.ModelStatusListener<PaySuccTypeEvent, String>() {

        @Override
        public void onModelGet(PaySuccTypeEvent key, String models) {

        }

        @Override
        public void onModelUpdate(PaySuccTypeEvent key, String model) {
            // DEFAULT_VALUE is treated as payment success and refreshes cookies before reporting.
            // Cancel and error send 8888 and 1111, and other keys are ignored.
            switch (key) {
                case DEFAULT_VALUE:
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
        public void onModelsGet(PaySuccTypeEvent key, List<String> models) {

        }
    };

}
