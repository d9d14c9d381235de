/*
 * Hosts a JavaScript-enabled WebView page inside a fragment and connects it both ways with the
 * native app. On view creation it configures the WebView, copies the stored CookieDao cookies into
 * the WebView cookie store, loads mUrl and fetches share metadata for that page. Page script then
 * calls methods on the object registered as ym_webview to open native screens, start payments,
 * change share data or read user info. Login, payment, share and binding results flow back into
 * the page as app_return calls built by returnWeb, and goH5 pushes the current user through
 * initData. Cookies also flow back from the page into CookieDao when a finished page carries a
 * username cookie, and the WebView cookie store is cleared when the view is destroyed.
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
import cn.velvatra.framework.util.NetworkManager;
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

import java.net.URL;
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
 * The page URL survives recreation only through the saved-state bundle, because the system
 * recreates the fragment with the no-argument constructor.
 */
@SuppressLint({"ValidFragment", "SetJavaScriptEnabled"})
public class ZiXunWebFragment extends BaseFragment {
    // Shared by all instances: every onResume sets it true and every onDestroy sets it false, so
    // with two live instances it reflects whichever one changed it last.
    public static boolean isAlive = false;

    // True from the end of view setup in onCreateView until onDestroyView; loadUrl and getWebView
    // check it so that no load goes to a WebView whose view hierarchy is gone.
    private boolean mIsWebViewAvailable;
    // Replaced on each onCreateView after any previous instance is destroyed, and destroyed and
    // nulled in onDestroy; code that posts to it checks for null first.
    private WebView mWebView;
    // Intent extra key under which openNewController hands the target URL to the next web
    // fragment.
    public final static String WEB_URL = "WEBURL";

    // Used when the system recreates the fragment; mUrl is then filled from the saved bundle in
    // onCreate.
    public ZiXunWebFragment() {

    }

    private GlobalFloatView global_float_ui;
    private RelativeLayout rl_reload;


    private ImageView iv_net_error;

    private boolean isNativeLogin = true;

    // Logs only when checkNet reports a connection; a lost connection triggers no action here.
    private NetworkManager.OnNetworkChangeListener networkChangeListener = new NetworkManager.OnNetworkChangeListener() {
        @Override
        public void onNetworkChange() {
            final boolean checkNet = NetworkManager.getInstance().checkNet(getActivity());
            if (checkNet) {
                Log.e("TAG", "checkNet：" + checkNet);
            }
        }
    };
    // The page address for this fragment: it starts empty, is set by the constructor, restored
    // from the saved bundle and overwritten by every loadUrl call. The menu actions, share lookup,
    // cookie host and main-page error checks all use it.
    private String mUrl = "";

    // Only stores the URL; loading waits until onCreateView has a WebView and the network check
    // passes.
    public ZiXunWebFragment(String url) {
        this.mUrl = url;
    }


    // Saves mUrl under the key that onCreate and onActivityCreated read back, so a recreated
    // fragment loads the same page again.
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("mUrl", mUrl);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fresh start passes a null bundle, which keeps the URL given to the constructor.
        if (savedInstanceState != null) {
            mUrl = savedInstanceState.getString("mUrl");
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            mUrl = savedInstanceState.getString("mUrl");
        }

    }

    private String detailUrl = "";

    public static final String WEB_DETAILURL = "web_detailurl";

    private String id;

    // The four share_* fields hold what the share menu and ShareDialog send. getInfo fills them
    // from the server, and page script can overwrite them through nativeshareReplace or
    // shareMessages, so whichever source arrives last wins.
    private String share_content;
    private String share_img;
    private String share_title;
    private String share_url;

    // Adds three overflow-only items: share, copy and open in browser. The host calls this method
    // because onCreateView calls setHasOptionsMenu(true).
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        MenuItem share = menu.add("分享");
        share.setTitle("分享");
        share.setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER);
        share.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Share results come back through mPlatformActionListener, which reports them to
                // the page via returnWeb with type share.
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
                // buildShareCopyContent runs twice, once for this check and once for the clip, and
                // both runs read the WebView's current title and URL. Content that points at an
                // android_asset page gets a toast instead of being copied.
                if (!buildShareCopyContent().contains("file:///android_asset")) {
                    ClipboardManager cm = (ClipboardManager) getActivity()
                            .getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    cm.setPrimaryClip(ClipData.newPlainText("yys", buildShareCopyContent()));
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
                // Uses mUrl, the last URL passed to loadUrl. Links followed inside the WebView do
                // not go through loadUrl, so this can differ from the page on screen. An empty or
                // asset URL gets a toast.
                if (!TextUtils.isEmpty(mUrl) && !mUrl.contains("file:///android_asset")) {
                    Intent intent = new Intent(
                            Intent.ACTION_VIEW, Uri.parse(mUrl));
                    getActivity().startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "链接不支持", Toast.LENGTH_SHORT).show();
                }

                return true;
            }
        });




        super.onCreateOptionsMenu(menu, inflater);
    }

    // Joins the WebView's current title and URL with one space, so title T and URL U give "T U".
    // If either one is empty it falls back to mUrl alone.
    private String buildShareCopyContent() {
        String title = mWebView.getTitle();
        String multiUrl = mWebView.getUrl();
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(multiUrl))
            return mUrl;
        return title + " " + multiUrl;
    }

    // Inflates the layout, tears down any previous WebView, wires the clients and listeners, and
    // configures the settings. Offline it only shows the reload panel; online it registers the
    // bridge, copies cookies, loads the page and fetches share data. The manager listeners and the
    // RxBus registration made here are undone in onDestroyView.
    @JavascriptInterface
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_youmi_zixun_layout, container, false);

        setHasOptionsMenu(true);
        // When the view is recreated after onDestroyView the field still holds the old WebView,
        // because only onDestroy nulls it, so that instance is destroyed before the field is
        // reassigned.
        if (mWebView != null) {
            mWebView.destroy();
        }
        //Add the webview
        mWebView = (WebView) view.findViewById(R.id.webView);
        //浮窗
        global_float_ui = (GlobalFloatView) view.findViewById(R.id.global_float_ui);
        //重新加载按钮
        rl_reload = (RelativeLayout) view.findViewById(R.id.rl_reload);
        //网络未连接提示图片
        iv_net_error = (ImageView) view.findViewById(R.id.iv_net_error);

        // The floating audio view starts hidden; showGlobalAudioView and hideGlobalAudioView
        // animate it afterwards.
        global_float_ui.setVisibility(View.GONE);


        // BackKeyListener turns the back key into WebView history navigation while history exists.
        mWebView.setOnKeyListener(new BackKeyListener());
        mWebView.setWebViewClient(new InnerWebViewClient());
        mWebView.setWebChromeClient(new InnerWebChromeClient());

        // On a retry tap, RELOADWEB is posted only when checkNetWifi reports a connection. The
        // post reaches reloadWeb on the main thread through the RxBus registration made below.
        iv_net_error.setOnClickListener(new NoDoubleClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {
                if (CommonHelper.checkNetWifi(getActivity())) {
                    Log.e("TAG", "onViewClicked(View view)");

                    RxBus.get().post("RELOADWEB", "");


                }

            }
        });
        // Set before the loadUrl call below, so that loadUrl and getWebView accept the WebView.
        mIsWebViewAvailable = true;
        WebSettings webSettings = mWebView.getSettings();
        // File access lets file: pages load, and the menu code checks for android_asset URLs.
        // JavaScript is needed for the ym_webview bridge and for the initData, app_return and
        // app_cookie calls.
        webSettings.setAllowFileAccess(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportMultipleWindows(false);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setGeolocationEnabled(true);//启用地理定位
        webSettings.setTextZoom(100);
        // Long.MAX_VALUE removes the app-cache size cap, while the LOAD_NO_CACHE mode below makes
        // normal loads skip the HTTP cache.
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadWithOverviewMode(true);


        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8"); // 设置文本编码
        // On ICS and later, zooming still works by gesture while the on-screen zoom buttons stay
        // hidden.
        if (AndroidSDK.isICS()) {
            webSettings.setDisplayZoomControls(false);
        }
        // Offline at creation, only the reload panel is shown; the bridge, cookies and page load
        // all wait for reloadWeb.
        if (!CommonHelper.checkNetWifi(getActivity())) {
            rl_reload.setVisibility(View.VISIBLE);

        } else {

            rl_reload.setVisibility(View.GONE);
            // The bridge object is registered before the first load, so page script can call
            // ym_webview methods from the start.
            mWebView.addJavascriptInterface(new JSIntefaceWebToNative(), "ym_webview");
            // Cookies are copied in before loadUrl so that the first request carries the stored
            // session.
            loadCookie();

            loadUrl(mUrl);

            //获取网页分享的信息
            getInfo();
        }
        // Both listeners stay registered until onDestroyView, and their callbacks report results
        // to the page through returnWeb.
        PaySuccTypeManager.getInstance().registerListener(paystatusListener);
        YoumiRoomUserManager.getInstance().registerListener(loginListener);
        // Posts home_float_ui false while scrolling down and true while scrolling up, but only
        // past 10 dp. For example, with 10 dp equal to 30 px, an old value of 100 and a new value
        // of 150 give 100 - 150 = -50, so false is posted. Any scrollY of 30 or less posts
        // nothing.
        mWebView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > Utils.dip2px(10) && oldScrollY - scrollY < 0) {
                    RxBus.get().post("home_float_ui", false);
                } else if (scrollY > Utils.dip2px(10) && oldScrollY - scrollY > 0) {
                    RxBus.get().post("home_float_ui", true);
                }
            }
        });

        // Registers the @Subscribe methods reloadWeb and thirdBind; onDestroyView unregisters
        // them.
        RxBus.get().register(this);


        return view;
    }

    // Shows or hides the floating audio view only while the application's playback service exists
    // and isPlayValid returns true; otherwise nothing changes. The service call is remote, so a
    // RemoteException is caught and only printed.
    public void homeFloatUIVisibily(Boolean isVisible) {
        if (BrilatecApplication.getInstance().service != null) {

            try {
                boolean isValid = BrilatecApplication.getInstance().service.isPlayValid();

                if (isValid) {
                    if (isVisible) {
                        //当前播放界面可见
                        Log.e("TAG", "showGlobalAudioView()");
                        showGlobalAudioView();
                    } else {
                        //当前播放界面不可见
                        Log.e("TAG", "hideGlobalAudioView()");
                        hideGlobalAudioView();

                    }
                }
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

    }

    // Repeats the online branch of onCreateView: it hides the reload panel, registers the bridge,
    // copies cookies, reloads mUrl and fetches the share data again. The string payload is
    // ignored.
    @Subscribe(tags = {
            @Tag("RELOADWEB")
    }, thread = EventThread.MAIN_THREAD)
    public void reloadWeb(String s) {
        rl_reload.setVisibility(View.GONE);
        // Registering under the same name replaces any earlier object, so repeated retries leave a
        // single ym_webview bridge.
        mWebView.addJavascriptInterface(new JSIntefaceWebToNative(), "ym_webview");
        loadCookie();
        loadUrl(mUrl);

        //获取网页分享的信息
        getInfo();
    }

    // Pushes the user to the page via goH5, then writes each ';'-separated piece of CookieDao's
    // string into the WebView cookie store under mUrl's host. For example, "a=1;b=2" for host h
    // becomes two setCookie calls on h, one with a=1 and one with b=2. When mUrl does not parse as
    // a URL, the whole mUrl string is used as the host key, and sync() flushes the store.
    private void loadCookie() {
        Log.e("Tag", "loadCookie()");
        goH5();

        CookieSyncManager.createInstance(getActivity().getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);

        cookieManager.acceptCookie();
        String urlhost = mUrl;
        try {
            URL myurl = new URL(mUrl);
            urlhost = myurl.getHost();
        } catch (Exception e1) {
        }

        String s = CookieDao.getInstance(getActivity()).getAsString();
        String[] array = s.split(";");
        for (String cookie : array) {
            cookieManager.setCookie(urlhost, cookie);
        }

        CookieSyncManager.getInstance().sync();
    }

    // Asks the share API about mUrl and, on a non-null result, overwrites all four share_* fields.
    // On an error the previous values stay.
    private void getInfo() {
        // Uri.encode escapes mUrl so that its own ? and & characters stay inside the single url
        // query parameter.
        final String url = String.format("http://api.site.example/api8/getShare?url=%s", Uri.encode(mUrl));
        GetRequest<H5ShareBean> request = new GetRequest<H5ShareBean>(url, GsonParser.class, H5ShareBean.class, new AbstractRequest.Listener<H5ShareBean>() {
            @Override
            public void onResult(AbstractRequest<H5ShareBean> request, H5ShareBean h5ShareBean) {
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


    // Returns true when at least one installed activity resolves the intent, which lets a caller
    // check before starting it.
    public static boolean isIntentSafe(Activity activity, Intent intent) {
        // 是否有能处理该Intent的Activity
        PackageManager packageManager = activity.getPackageManager();
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
        return activities.size() > 0;
    }

    /**
     * Load the given url in the WebView.
     *
     * @param url To load.
     */
    public void loadUrl(String url) {
        // Assigns the argument to mUrl as a side effect, so later menu, cookie and error checks
        // follow the last URL loaded through here. Before view creation or after onDestroyView it
        // only logs a warning, and mUrl is not changed.
        if (mIsWebViewAvailable) {
            getWebView().loadUrl(mUrl = url);
        } else {
            Log.w("ImprovedWebViewFragment", "WebView cannot be found. Check the view and fragment have been loaded.");
        }
    }


    // Pauses the WebView and closes the analytics page span opened in onResume, using the
    // inherited fragmentName.
    @Override
    public void onPause() {
        super.onPause();
        mWebView.onPause();

        MobclickAgent.onPageEnd(fragmentName);

    }

    // Copies the stored cookies again and resends the user each time the fragment returns to the
    // foreground, so changes made on other screens reach the page. loadCookie already calls goH5,
    // so initData is queued twice here.
    @Override
    public void onResume() {
        super.onResume();
        mWebView.onResume();
        MobclickAgent.onPageStart(fragmentName);

        isAlive = true;
        loadCookie();
        goH5();
    }

    // Serializes the current user with fastjson and passes it as the argument of the page's
    // initData function. The call is posted to the WebView's queue, so it runs on the UI thread
    // even when goH5 is called from a bridge or listener callback. It only has an effect on a page
    // whose script defines initData.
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


    /**
     * Called when the WebView has been detached from the fragment.
     * The WebView is no longer available after this time.
     */
    @Override
    public void onDestroyView() {
        // Marks the WebView unavailable first so that loadUrl stops using it. It then unregisters
        // both manager listeners and RxBus, and removes every cookie from the WebView cookie
        // store. CookieDao keeps its copy, which loadCookie writes back on the next view.
        mIsWebViewAvailable = false;
        super.onDestroyView();
        PaySuccTypeManager.getInstance().unregisterListener(paystatusListener);
        YoumiRoomUserManager.getInstance().unregisterListener(loginListener);
        // createInstance returns the existing singleton once one exists, so this only obtains the
        // sync manager for the flush below.
        CookieSyncManager csm = CookieSyncManager.createInstance(getActivity().getApplicationContext());
        CookieManager cm = CookieManager.getInstance();
        cm.removeAllCookie();
        csm.sync();
        RxBus.get().unregister(this);

    }

    /**
     * Called when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        // Destroys and nulls the WebView, so posted runnables and bridge methods that check for
        // null skip it afterwards.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
        isAlive = false;
    }

    //显示浮窗
    public void showGlobalAudioView() {
        // Slides the floating view from 100 px below its place up to 0 over 200 ms and marks it
        // VISIBLE; a view that is already visible is left as it is.
        if (global_float_ui.getVisibility() != View.VISIBLE) {
            if (global_float_ui.getVisibility() != View.VISIBLE) {
                ObjectAnimator transAnimator = ObjectAnimator.ofFloat(global_float_ui, "translationY", 100, 0);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(transAnimator);
                animatorSet.setDuration(200);
                animatorSet.start();
                global_float_ui.setVisibility(View.VISIBLE);
            }
        }

    }


    // The reverse of showGlobalAudioView: translationY animates from 0 to 100 over 200 ms and
    // visibility becomes GONE at once. A view that is already gone is left untouched.
    public void hideGlobalAudioView() {
        if (global_float_ui.getVisibility() != View.GONE) {
            if (global_float_ui.getVisibility() != View.GONE) {
                ObjectAnimator transAnimator = ObjectAnimator.ofFloat(global_float_ui, "translationY", 0, 100);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(transAnimator);
                animatorSet.setDuration(200);
                animatorSet.start();
                global_float_ui.setVisibility(View.GONE);
            }
        }
    }


    // Routes in-page navigation and copies cookies for the matching domain. It swaps a failed main
    // page for a blank page plus the reload panel, and collects login cookies when pages finish.
    private class InnerWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            CookieSyncManager.createInstance(getActivity().getApplicationContext());
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);

            cookieManager.acceptCookie();
            String urlhost = url;
            try {
                URL myurl = new URL(url);
                urlhost = myurl.getHost();
            } catch (Exception e) {
            }

            String s = CookieDao.getInstance(getActivity()).getAsString();
            String[] array = s.split(";");
            // Cookies are copied only when the host equals the fixed domain checked here or ends
            // with a dot followed by it. A host that merely ends in the same letters without the
            // separating dot gets none.
            if (urlhost.equals("site.example") || urlhost.endsWith(".site.example")) {
                for (String cookie : array) {
                    cookieManager.setCookie(urlhost, cookie);
                }
            }
            CookieSyncManager.getInstance().sync();
            // tel: links open an ACTION_VIEW intent with the number, and http and https stay in
            // this WebView. Other schemes go to an external activity when one resolves them and
            // the URL is not file:; otherwise they load here, so a file: link always stays in the
            // WebView.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(
                        Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                //处理自己页面
                view.loadUrl(url);

            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (!url.startsWith("file:") && isIntentSafe(getActivity(), intent)) {
                    startActivity(intent);
                } else {
                    view.loadUrl(url);
                }
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.e("Tag", "执行onPageStarted();");
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            Log.e("TAG", "onReceivedHttpError()");
            // Reacts only to 404, 500 and 503 responses whose request URL equals mUrl. A failing
            // image or script therefore leaves the page alone, while the main page is replaced by
            // about:blank and the reload panel is shown.
            int statusCode = errorResponse.getStatusCode();
            Log.e("TAG", "onReceivedHttpError(),code:" + statusCode);
            Log.e("TAG", "onReceivedHttpError(),url:" + request.getUrl());
            if (404 == statusCode || 500 == statusCode || 503 == statusCode) {
                //处理404逻辑  判断该请求是否针对于我们需要的资源
                if (request.getUrl().toString().equals(mUrl)) {
                    // about:blank is loaded on the WebView directly, so mUrl still holds the
                    // failed address and reloadWeb retries it.
                    view.loadUrl("about:blank");
                    rl_reload.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.e("TAG", "onReceivedHttpError()");
            // Subresource failures return early. For the main frame, host lookup, connect, timeout
            // and proxy-auth errors blank the page and show the reload panel, and every main-frame
            // error shows the retry toast.
            if (!request.isForMainFrame()) {
                return;
            }
            if (error.getErrorCode() == WebViewClient.ERROR_HOST_LOOKUP || error.getErrorCode() == WebViewClient.ERROR_CONNECT || error.getErrorCode() == WebViewClient.ERROR_TIMEOUT || error.getErrorCode() == WebViewClient.ERROR_PROXY_AUTHENTICATION) {
                view.loadUrl("about:blank");
                rl_reload.setVisibility(View.VISIBLE);
            }

            ToastU.showShort(getContext(), "网络不佳，请重试");

        }


        @Override
        public void onPageFinished(WebView view, String url) {
            Log.e("Tag", "执行onPageFinished();");
            // Pushes the user again now that the page's script exists. If the page's cookies
            // contain username=, it copies them into CookieDao and asks UserManager to refresh
            // user info tagged HOME_WEBVIEW.
            goH5();
            if (getActivity() != null) {
                String title = view.getTitle();
                if (!TextUtils.isEmpty(title)) {
                }
                CookieManager cookieManager = CookieManager.getInstance();

                String cookieStr = cookieManager.getCookie(url);
                if (!TextUtils.isEmpty(cookieStr) && cookieStr.contains("username=")) {
                    CookieSpec cookiespec = new BrowserCompatSpec();
                    // Each name=value piece is parsed again as a Set-Cookie header against a fixed
                    // non-secure origin with port 80 and path /, so BrowserCompatSpec takes the
                    // domain and path from that origin. For example, "username=x; sid=y" yields
                    // two cookies.
                    CookieOrigin origin = new CookieOrigin("site.example", 80, "/", false);
                    List<Cookie> cookies = new ArrayList<Cookie>();
                    try {
                        for (String part : cookieStr.split(";")) {
                            Header header = new BasicHeader("Set-Cookie", part.trim());
                            cookies.addAll(cookiespec.parse(header, origin));
                        }
                        if (!cookies.isEmpty()) {
                            // saveCookies takes an ArrayList, and the list built above is one, so
                            // the cast holds.
                            CookieDao.getInstance(BaseApplication.getApplication()).saveCookies(
                                    (ArrayList<Cookie>) cookies);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A parse failure returns before the user refresh, so no HOME_WEBVIEW
                        // update is requested for that page.
                        return;
                    }

                    if (UserManager.getInstance() != null) {
                        UserManager.getInstance().getUserInfoSave(UserEvent.HOME_WEBVIEW);
                    }
                }
            }
        }
    }


    private class InnerWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String sTitle) {
            super.onReceivedTitle(view, sTitle);
            if (sTitle != null && sTitle.length() > 0 && getActivity() != null) {
                if (!TextUtils.isEmpty(view.getTitle())) {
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

    // Consumes the back key only while the WebView has history, stepping back one page; otherwise
    // it returns false so the key goes on to the activity.
    private class BackKeyListener implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean handled = false;
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && mWebView.canGoBack()) {
                mWebView.goBack();
                handled = true;
            }
            return handled;
        }
    }


    // Turns login outcomes into app_return calls of type login: HOME_LOGIN sends 9999, EORR_LOGIN
    // sends 8888 and HOME_LOGIN_OUT sends 1111. Other keys and the get callbacks do nothing.
    private ModelManager.ModelStatusListener<UserEvent, UserModel> loginListener = new ModelManager.ModelStatusListener<UserEvent, UserModel>() {
        @Override
        public void onModelGet(UserEvent key, UserModel models) {

        }

        @Override
        public void onModelUpdate(UserEvent key, UserModel model) {
            switch (key) {
                case HOME_LOGIN:
                    // The stored cookies are copied into the WebView before the page hears about
                    // the login, so a request the page makes in response already carries the new
                    // session.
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

    // Follows the same pattern for payment results: DEFAULT_VALUE reports 9999 after refreshing
    // cookies, CANCEL reports 8888 and ERROR reports 1111, all with type pay.
    private ModelManager.ModelStatusListener<PaySuccTypeEvent, String> paystatusListener = new ModelManager.ModelStatusListener<PaySuccTypeEvent, String>() {
        @Override
        public void onModelGet(PaySuccTypeEvent key, String models) {

        }

        @Override
        public void onModelUpdate(PaySuccTypeEvent key, String model) {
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

    // Builds a fastjson object with keys type, e and m and passes it to the page's app_return. For
    // example, returnWeb("pay", "8888", message) sends type pay, e 8888 and that message. The call
    // is posted to the WebView's queue so it runs on the UI thread; once the WebView is destroyed
    // and nulled, nothing is sent.
    private void returnWeb(String type, String value, String valueStr) {
        Log.e("Tag", "执行returnWeb();");
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();
        try {
            jsonObject.put("type", type);
            jsonObject.put("e", value);
            jsonObject.put("m", valueStr);
            ArrayList<CookieModel> cookieModels = CookieDao.getInstance(getActivity()).listAvailable();
            jsonArray.addAll(cookieModels);
        } catch (JSONException e2) {
            e2.printStackTrace();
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

    // Returns null before onCreateView and after onDestroyView, even when the field still holds an
    // instance.
    public WebView getWebView() {
        return mIsWebViewAvailable ? mWebView : null;
    }


    // Passed to every ShareDialog call in this class; it reports share complete, error and cancel
    // as 9999, 8888 and 1111 with type share.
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


    // Gson target for shareMessages: the JSON keys content, image, title and url fill the matching
    // fields, and missing keys stay null.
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

    // Receives ThirdBindEvent posts tagged wechatBind on the main thread and passes the event's
    // type, code and message to the page unchanged through returnWeb.
    @Subscribe(tags = {
            @Tag("wechatBind")
    }, thread = EventThread.MAIN_THREAD)
    public void thirdBind(ThirdBindEvent bindEvent) {

        returnWeb(bindEvent.getType(), bindEvent.getCode(), bindEvent.getMsg());

    }

    // Exposed to page script as ym_webview. Bridge methods run on a WebView background thread
    // rather than the UI thread, so the ones that touch the WebView or show dialogs move the work
    // over with runOnUiThread or post. Most of them read a JSON string, often with fields under a
    // param object, and turn it into an Intent or an InstanceUI call.
    @SuppressLint("SetJavaScriptEnabled")
    @Keep
    class JSIntefaceWebToNative {

        //type: 2-专辑、3-vip、12-专题
        public void localPay(String type, String id) {
            // localPay has no @JavascriptInterface, so page script reaches it through nativePay.
            // Types 2, 3 and 12 open NewPayOrderDetailFragment with the id and the ALBUM, VIP or
            // ZHUANTI order type. Any other value shows the upgrade-required toast.
            Intent intent;
            switch (type) {
                case "2"://专辑
                    intent = new Intent(getActivity(), BrilatecContainerActivity.class);
                    intent.putExtra("key.fragmentClass", NewPayOrderDetailFragment.class);
                    intent.putExtra("order_id", id);
                    intent.putExtra("order_type", PayTypeEvent.ALBUM);
                    startActivity(intent);
                    break;
                case "3"://vip
                    intent = new Intent(getActivity(), BrilatecContainerActivity.class);
                    intent.putExtra("key.fragmentClass", NewPayOrderDetailFragment.class);
                    intent.putExtra("order_id", id);
                    intent.putExtra("order_type", PayTypeEvent.VIP);
                    startActivity(intent);
                    break;
                case "12"://us专栏（专题）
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
         * Expects a param object with type and id. For example, param type "3" with id "42" opens
         * the VIP order page for 42. Malformed JSON or a missing type leaves payType null, and
         * then nothing happens; a missing id is passed on as null.
         */
        @Keep
        @JavascriptInterface
        public void nativePay(String jsonStr) {
            String payType = null;
            String payId = null;
            try {

                org.json.JSONObject paramObject = new org.json.JSONObject(jsonStr).getJSONObject("param");
                if (!paramObject.isNull("type")) {
                    payType = paramObject.getString("type");
                }
                if (!paramObject.isNull("id")) {
                    payId = paramObject.getString("id");
                }
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(payType)) {
                localPay(payType, payId);
            }

        }

        /**
         * Overwrites only the share fields whose keys are present and non-null under param: title,
         * content, shareUrl and imageUrl. Malformed JSON or a missing param changes nothing.
         */
        @Keep
        @JavascriptInterface
        public void nativeshareReplace(String jsonStr) {
            try {

                org.json.JSONObject paramObject = new org.json.JSONObject(jsonStr).getJSONObject("param");
                if (!paramObject.isNull("title")) {
                    share_title = paramObject.getString("title");
                }
                if (!paramObject.isNull("content")) {
                    share_content = paramObject.getString("content");
                }
                if (!paramObject.isNull("shareUrl")) {
                    share_url = paramObject.getString("shareUrl");
                }
                if (!paramObject.isNull("imageUrl")) {
                    share_img = paramObject.getString("imageUrl");
                }

            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }

        }

        /**
         * Dispatches on param.type to InstanceUI screens, passing id and url. Unknown or missing
         * types fall through the switch and do nothing.
         */
        @Keep
        @JavascriptInterface
        public void nativeEvokePages(String jsonStr) {
            if (jsonStr != null) {
                String id = "";
                String type = "";
                String jumpsort = "";
                boolean isBuy = false;
                String telecaststatus = "";
                String url = "";
                try {
                    org.json.JSONObject jsonParam = new org.json.JSONObject(jsonStr).getJSONObject("param");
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
                        jumpsort = jsonParam.getString("jumpsort");
                    }
                    if (!jsonParam.isNull("telecaststatus")) {
                        telecaststatus = jsonParam.getString("telecaststatus");
                    }
                    // isBuy is read last. getBoolean throws when the key is missing, so the catch
                    // leaves isBuy false while the earlier fields keep their parsed values.
                    isBuy = jsonParam.getBoolean("isBuy");

                } catch (org.json.JSONException e1) {
                    e1.printStackTrace();
                }
                // type defaults to an empty string rather than null, so the switch cannot throw
                // even after a parse failure.
                switch (type) {
                    case "1":
                        InstanceUI.activity(getActivity(), url, url);
                        break;
                    case "2":
                        //视频
                        InstanceUI.videoPlayAlbum(getActivity(), id, url);
                        break;
                    case "23":
                        //视频专题
                        InstanceUI.videoPlaySpecial(getActivity(), id, url);
                        break;

                    case "12":
                        //视频专栏箩卜课堂
                        InstanceUI.videoColumnDetails(getActivity(), id, url);
                        break;
                    case "13":
                        //音频
                        InstanceUI.audioAlbum(getActivity(), id, url);
                        break;
                    case "14":
                        //音频专题
                        InstanceUI.audioSpecial(getActivity(), id, url);
                        break;
                    case "15":
                        //音频专栏伽马电台
                        if (isBuy) {
                            InstanceUI.audioColumnBuy(getActivity(), id, url);
                        } else {
                            InstanceUI.audioColumnNoBuy(getActivity(), id, url);
                        }
                        break;

                    case "16":
                        //音频直播
                        InstanceUI.audioLive(getActivity(), id, url);
                        break;
                    case "17":
                        //pgc直播
                        InstanceUI.pgcLive(getActivity(), id, url);
                        break;
                    // For type 18, telecaststatus 3 opens the replay and 1 or 2 opens the live
                    // room; any other status opens nothing.
                    case "18":
                        //ugc直播
                        //1未开播 2 开播 3回看
                        if ("3".equals(telecaststatus)) {
                            InstanceUI.ugcVod(getActivity(), id);
                        } else if ("1".equals(telecaststatus) || "2".equals(telecaststatus)) {
                            InstanceUI.ugcLive(getActivity(), id);
                        }

                        break;
                    case "22":
                        InstanceUI.eBook(getActivity(), url);
                        break;
                    case "50":
                        //专栏
                        InstanceUI.columnNavigationList(getActivity(), jumpsort, url);
                        break;
                    case "51":
                        //回看列表
                        InstanceUI.livePlayBackList(getActivity());
                        break;
                    // Cases 52 to 55 need a logged-in user; otherwise the login view is shown with
                    // the application context instead of the target screen.
                    case "52":
                        //已买专辑
                        if (YoumiRoomUserManager.getInstance().isLogin()) {
                            InstanceUI.alreadyBought(getActivity());
                        } else {
                            LoginUtil.getInstance().showLoginView(getActivity().getApplicationContext());
                        }
                        break;
                    case "53":
                        //浏览历史
                        if (YoumiRoomUserManager.getInstance().isLogin()) {
                            InstanceUI.browsingHistory(getActivity());
                        } else {
                            LoginUtil.getInstance().showLoginView(getActivity().getApplicationContext());
                        }
                        break;
                    case "54":
                        //我的收藏
                        if (YoumiRoomUserManager.getInstance().isLogin()) {
                            InstanceUI.mineEnshrine(getActivity());
                        } else {
                            LoginUtil.getInstance().showLoginView(getActivity().getApplicationContext());
                        }
                        break;
                    case "55":
                        //有赞
                        if (YoumiRoomUserManager.getInstance().isLogin()) {
                            InstanceUI.youZan(getActivity(), url);
                        } else {
                            LoginUtil.getInstance().showLoginView(getActivity().getApplicationContext());
                        }
                        break;
                    case "56":
                        //线下活动
                        InstanceUI.offLineActivity(getActivity(), "", url, false);
                        break;
                    case "57":
                        //点读列表
                        InstanceUI.categoryList(getActivity(), url);
                        break;
                    case "59":
                        //沙龙
                        InstanceUI.offlineMovementList(getActivity(), url);
                        break;
                    case "101":
                        //精品课堂（名师的第一节课。。。每天的精品课的标题）
                        InstanceUI.qualityCourseList(getActivity(), url, id);
                        break;
                    case "1001":
                        //每日一听
                        InstanceUI.dailyListening(getActivity(), url);
                        break;
                    case "103":
                        //精品课堂（视频课堂。。。幸福厨房）
                        InstanceUI.audioColumnList(getActivity(), url);
                        break;
                    case "104":
                        //精品课堂（五大专题。。。社交）
                        InstanceUI.qualitySpecialList(getActivity(), url);
                        break;
                    case "102":
                        //大神课堂
                        InstanceUI.leaderClassRoomList(getActivity(), url);
                        break;

                }
            }
        }


        /**
         * Opens the album player only when param.type is exactly album; any other type, including
         * a missing one, opens the special player with the same id and url.
         */
        @Keep
        @JavascriptInterface
        public void nativeAlbumDetail(String jsonStr) {
            if (jsonStr != null) {
                Log.e("TEST...", jsonStr);
                String aid = "";
                String type = "";

                String url = null;
                try {
                    org.json.JSONObject jsonParam = new org.json.JSONObject(jsonStr).getJSONObject("param");
                    if (!jsonParam.isNull("url")) {
                        url = jsonParam.getString("url");
                    }
                    if (!jsonParam.isNull("id")) {
                        aid = jsonParam.getString("id");
                    }

                    if (!jsonParam.isNull("vid")) {
                        jsonParam.getString("vid");
                    }

                    if (!jsonParam.isNull("type")) {
                        type = jsonParam.getString("type");
                    }
                } catch (org.json.JSONException e1) {
                    e1.printStackTrace();
                }
                if ("album".equals(type)) {
                    InstanceUI.videoPlayAlbum(getActivity(), aid, url);
                } else {
                    InstanceUI.videoPlaySpecial(getActivity(), aid, url);
                }
            }

        }

        /**
         * Passes the raw script string as the key.url extra without parsing it, and albumName
         * becomes the key.actiontitle extra.
         */
        @Keep
        @JavascriptInterface
        public void nativeAlbumList(String jsonStr, String albumName) {
            //跳转专辑列表
            Intent intent = new Intent(getActivity(), BrilatecContainerActivity.class);
            intent.putExtra("key.fragmentClass", CourseListFragment.class);
            intent.putExtra("key.url", jsonStr);
            intent.putExtra("key.actiontitle", albumName);
            startActivity(intent);
        }

        /**
         * Like the other list and detail openers, this forwards the raw script string as key.url
         * to the named fragment.
         */
        @Keep
        @JavascriptInterface
        public void nativeZhuantiDetail(String jsonstr) {
            Intent intent = new Intent(getActivity(), BrilatecContainerActivity.class);
            intent.putExtra("key.fragmentClass", JPZTDetailFragment.class);
            intent.putExtra("key.url", jsonstr);
            startActivity(intent);
        }

        @Keep
        @JavascriptInterface
        public void nativeZhuantiList(String jsonstr, String shareContent) {
            Intent intent = new Intent(getActivity(), BrilatecContainerActivity.class);
            intent.putExtra("key.fragmentClass", JPZTListFragment.class);
            intent.putExtra("key.url", jsonstr);
            intent.putExtra("key.actiontitle", shareContent);
            startActivity(intent);
        }

        @Keep
        @JavascriptInterface
        public void nativeBigZhuanti(String jsonstr) {
            Intent intent = new Intent(getActivity(), BrilatecContainerActivity.class);
            intent.putExtra("key.fragmentClass", BigZTListFragment.class);
            intent.putExtra("key.url", jsonstr);
            startActivity(intent);
        }

        /**
         * Plays a bare URL. It builds a VideoModel with album and video ids of 0, a fixed title
         * and realUrl true, and passes it in a Bundle under key.video. A missing url leaves the
         * video URL null.
         */
        @Keep
        @JavascriptInterface
        public void nativeVideoPlay(String jsonStr) {

            if (jsonStr != null) {
                Log.e("TEST...", jsonStr);
                String url = null;
                try {
                    org.json.JSONObject jsonParam = new org.json.JSONObject(jsonStr).getJSONObject("param");
                    if (!jsonParam.isNull("url")) {
                        url = jsonParam.getString("url");
                    }
                } catch (org.json.JSONException e1) {
                    e1.printStackTrace();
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
         * Moves to the UI thread because WebView history may only be touched there. With history
         * it steps back; otherwise it finishes the host activity.
         */
        @Keep
        @JavascriptInterface
        public void goBack() {
            Log.e("TAG", "goBack()");
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null && mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        getActivity().finish();
                    }
                }
            });
        }

        /**
         * Shows the native login screen when the fragment is attached; the outcome returns to the
         * page through loginListener.
         */
        @Keep
        @JavascriptInterface
        public void pushLoginViewController() {
            if (getActivity() != null) {
                LoginUtil.getInstance().showLoginView(getActivity());
                isNativeLogin = true;
            }
        }

        /**
         * Reads the top-level keys url, sharecontent, shareimage, sharetitle and shareurl, which
         * are not nested under param. It opens X5WebFragment with them plus iszixunfind true.
         * Missing keys become empty strings, and a parse failure starts nothing because the Intent
         * is built inside the try.
         */
        @Keep
        @JavascriptInterface
        public void openNewController(String jsonStr) {

            Log.e("TAG", "jsonStr:" + jsonStr);
            String toUrl = "";
            String sharecontent = "";
            String shareimage = "";
            String sharetitle = "";
            String shareurl = "";
            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject(jsonStr);
                if (!jsonObject.isNull("url")) {
                    toUrl = jsonObject.getString("url");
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


                Intent intent = new Intent(getContext(), BrilatecContainerActivity.class);
                intent.putExtra("key.fragmentClass", X5WebFragment.class);
                intent.putExtra("iszixunfind", true);
                intent.putExtra(WEB_URL, toUrl);
                intent.putExtra("websharecontent", sharecontent);
                intent.putExtra("webshareimage", shareimage);
                intent.putExtra("websharetitle", sharetitle);
                intent.putExtra("webshareurl", shareurl);
                getContext().startActivity(intent);


            } catch (org.json.JSONException e1) {
                e1.printStackTrace();
            }

        }

        /**
         * Replaces all four share fields with the values Gson parsed, nulls included, then shows
         * ShareDialog on the UI thread with mPlatformActionListener attached.
         */
        @Keep
        @JavascriptInterface
        public void shareMessages(String jsonStr) {
            Log.e("ZiXun", "jsonStr:" + jsonStr);
            Gson gson = new Gson();
            ShareBean shareBean = gson.fromJson(jsonStr, ShareBean.class);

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
         * Returns the current user as a fastjson string straight to the calling script, the
         * synchronous counterpart of goH5.
         */
        @Keep
        @JavascriptInterface
        public String webViewGetUerInfo() {
            Log.e("Tag", "JSON.toJSONString(UserManager.getInstance().getUser()):" + JSON.toJSONString(UserManager.getInstance().getUser()));

            return JSON.toJSONString(UserManager.getInstance().getUser());
        }

        /**
         * Opens the search screen with a fixed hint and records the home-search analytics event.
         */
        @Keep
        @JavascriptInterface
        public void searchRecord() {
            Intent i = new Intent(getActivity(), BrilatecContainerActivity.class);
            i.putExtra("key.fragmentClass", SearchFragment.class);
            i.putExtra("searchHint", "点击输入搜索内容");
            startActivity(i);
            MobclickAgent.onEvent(getActivity(), "首页搜索点击");
        }

        /**
         * Fills both the hint and the content with the page's text, then records the same
         * analytics event as searchRecord.
         */
        @Keep
        @JavascriptInterface
        public void webViewRequestSearch(String searchStr) {
            Intent i = new Intent(getActivity(), BrilatecContainerActivity.class);
            i.putExtra("key.fragmentClass", SearchFragment.class);
            i.putExtra("searchHint", searchStr);
            i.putExtra("searchContent", searchStr);
            startActivity(i);
            MobclickAgent.onEvent(getActivity(), "首页搜索点击");

        }

        /**
         * Passes the raw string to the static ContainerFragment.showViewPagerTab on the UI thread,
         * since that call changes views.
         */
        @Keep
        @JavascriptInterface
        public void isShowTabbar(final String jsonstr) {

            Log.e("ZiXun", "jsonStr:" + jsonstr);

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ContainerFragment.showViewPagerTab(jsonstr);

                }
            });


        }

        @Keep
        @JavascriptInterface
        public void nativeInvoke(String jsonStr) {
            try {
                org.json.JSONObject jsonObject = new org.json.JSONObject(jsonStr);
                jsonObject.getString("func");
            } catch (org.json.JSONException e) {
                e.printStackTrace();
            }
        }

        /**
         * Opens YMPayActivity only for a nonzero recharge and a type of 0, 1 or 2, which map to
         * pay.type 1, 2 and 3 and paychannel codes 22, 23 and 21. For example, type 1, recharge
         * 12.5 and buyurl U give the pay.url U&paychannel=23&recharge=12.5. Any other type adds no
         * extras, so getExtras() returns null and nothing starts.
         */
        @Keep
        @JavascriptInterface
        public void pay(final int type, final String buyurl, final double recharge) {
            Log.e("Tag", "成功访问pay（），type:" + type + ",buyurl:" + buyurl + ",recharge:" + recharge);
            Intent i = new Intent(getActivity(), YMPayActivity.class);
            String finalBuyurl = buyurl;
            String amount;
            // String.valueOf(0.0) is "0.0", so an amount of exactly zero stops here.
            if (!"0.0".equals(String.valueOf(recharge))) {
                amount = String.valueOf(recharge);
                if (type == 0) {
                    i.putExtra("pay.type", 1);
                    finalBuyurl += "&paychannel=22";
                    finalBuyurl += "&recharge=" + amount;
                    i.putExtra("pay.url", finalBuyurl);
                    i.putExtra("is_recharge", false);
                    MobclickAgent.onEvent(getActivity(), "PayOrderPage_statistics", "勾选支付宝数量");
                } else if (type == 1) {
                    i.putExtra("pay.type", 2);
                    finalBuyurl += "&paychannel=23";
                    finalBuyurl += "&recharge=" + amount;
                    i.putExtra("pay.url", finalBuyurl);
                    i.putExtra("is_recharge", false);
                    MobclickAgent.onEvent(getActivity(), "PayOrderPage_statistics", "勾选微信数量");
                } else if (type == 2) {
                    i.putExtra("pay.type", 3);
                    finalBuyurl += "&paychannel=21";
                    finalBuyurl += "&recharge=" + amount;
                    i.putExtra("pay.url", finalBuyurl);
                    i.putExtra("is_recharge", false);
                }

                if (i.getExtras() != null) {
                    startActivity(i);
                }

            }
        }


        /**
         * Opens the dialer prefilled with tel: plus the given text without placing the call, and
         * sets NEW_TASK on the Intent.
         */
        @Keep
        @JavascriptInterface
        public void openNumber(String phoneNumber) {
            // Intent.ACTION_DIAL 显示拨号界面，不直接拨打
            Log.d("Tag", "phoneNumber：" + phoneNumber);
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        /**
         * Sends CookieDao's stored cookie string to the page's app_cookie. The string is spliced
         * into the script text as it is, and the load is posted so it runs on the UI thread. The
         * captured local reference means the runnable does not read mWebView again later.
         */
        @Keep
        @JavascriptInterface
        public void nativeCookies() {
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

        /**
         * Opens the third-party binding screen; its result comes back as a wechatBind RxBus event,
         * which thirdBind handles.
         */
        @Keep
        @JavascriptInterface
        public void nativeThirdBind() {
            Intent intent = new Intent(getActivity(), BrilatecContainerActivity.class);
            intent.putExtra("key.fragmentClass", ThirdBindFragment.class);
            getActivity().startActivity(intent);

        }
    }

}
