package com.brilatec.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.velvatra.framework.http.CookieDao;

import com.brilatec.ui.R;
import com.brilatec.ui.activity.FragmentContainerActivity;
import com.brilatec.ui.main.BaseConstantFragment;

import java.net.URL;

/**
 * A web page: loads the URL it is given (the constructor's, or the "WEBURL" extra) with the
 * user's cookies, keeps links inside, and shows the page's title. Back goes back through the
 * page's history before it closes the screen. The header shows only inside the fragment host;
 * other hosts have their own bar.
 */
public class WebFragment extends BaseConstantFragment {

    private static final String WEB_URL = "WEBURL";

    private String url;
    protected WebView webView;
    protected TextView tvTitle;

    public WebFragment() {
    }

    /** ifBuy is the host's buy mode, which changes only the host's own bar. */
    public WebFragment(String url, boolean ifBuy) {
        this.url = url;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web, container, false);
        if (url == null && getArguments() != null) {
            url = getArguments().getString(WEB_URL);
        }
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        View header = (View) tvTitle.getParent();
        header.setVisibility(getActivity() instanceof FragmentContainerActivity ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        webView = (WebView) view.findViewById(R.id.webview);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                tvTitle.setText(title);
            }
        });
        if (url != null) {
            loadCookies();
            webView.loadUrl(url);
        }
        return view;
    }

    /** Hands the app's cookies to the page's host, so the page sees the signed-in user. */
    private void loadCookies() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        String host = url;
        try {
            host = new URL(url).getHost();
        } catch (Exception ignored) {
        }
        for (String cookie : CookieDao.getInstance(getActivity()).getAsString().split(";")) {
            cookieManager.setCookie(host, cookie);
        }
    }

    @Override
    public boolean onClickBack(AppCompatActivity activity) {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }
}
