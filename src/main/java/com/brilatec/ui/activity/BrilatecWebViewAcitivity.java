/*
 * Shows a web page passed in the launching intent inside an embedded WebView, with a percentage
 * loading indicator, and keeps every link inside that view. On creation it pulls several
 * name=value fields out of the stored app cookie, reads the page address and a return flag from
 * the intent, then configures and loads the view. Pressing back does one of three things: it
 * returns to the home screen, it closes, or, when the page's own cookies hold a non-empty E value,
 * it refreshes the home list and asks the member service for user info. In that last case the
 * activity closes only on a "true" status. All WebView cookies are cleared when the activity is
 * destroyed.
 */
package com.brilatec.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brilatec.ui.R;
import com.brilatec.ui.beans.UserInfoBean;
import com.brilatec.ui.main.BaseActivity;
import com.brilatec.ui.network.ApiRequest;
import com.brilatec.ui.util.CookieStorage;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BrilatecWebViewAcitivity extends BaseActivity {

	String username;

	String cookieString = null;
	/**
	 * Comes from the "ad_url" extra and defaults to 0; the value 1 makes back open the home
	 * screen.
	 */
	public int adUrl;
	private WebView webView;
	LinearLayout loadingLayout;
	private String buyUrl;
	/**
	 * Starts empty and keeps the last E value found, carrying it across back presses.
	 */
	private String eValue = "";
	TextView loadingNum;
	String cookieE;
	String cookieU;
	String userKey;
	String brilatecToken;

	@Override
	protected void onStart() {
		super.onStart();
	}

	private ProgressBar progressBar;

	@JavascriptInterface
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brilatec_webview);
		
		// Each pattern needs a trailing semicolon, so a field at the very end of the cookie string
		// with no semicolon is not captured. The loop keeps the last match, so if there are two E
		// fields the later one wins.
		Pattern pattern = Pattern.compile("E=([0-9a-zA-Z._%]*);");
		Matcher matcher = pattern.matcher(CookieStorage.getCookie("BRILATEC_COOKIE"));
		while (matcher.find()) {
			cookieE = matcher.group(1);
		}

		Pattern pattern1 = Pattern.compile("U=([0-9a-zA-Z._%]*);");
		Matcher matcher1 = pattern1.matcher(CookieStorage.getCookie("BRILATEC_COOKIE"));
		while (matcher1.find()) {
			cookieU = matcher1.group(1);
		}

		Pattern pattern3 = Pattern.compile("username=([0-9a-zA-Z._%]*);");
		Matcher matcher3 = pattern3.matcher(CookieStorage.getCookie("BRILATEC_COOKIE"));
		while (matcher3.find()) {
			username = matcher3.group(1);
		}

		Pattern pattern4 = Pattern.compile("userkey=([0-9a-zA-Z._%]*);");
		Matcher matcher4 = pattern4.matcher(CookieStorage.getCookie("BRILATEC_COOKIE"));
		while (matcher4.find()) {
			userKey = matcher4.group(1);
		}

		Pattern pattern5 = Pattern.compile("umiwi_token=([0-9a-zA-Z._%]*);");
		Matcher matcher5 = pattern5.matcher(CookieStorage.getCookie("BRILATEC_COOKIE"));
		while (matcher5.find()) {
			brilatecToken = matcher5.group(1);
		}
		
		Intent intent = getIntent();
		buyUrl = intent.getStringExtra("buy_url");
		adUrl = intent.getIntExtra("ad_url", 0);
		progressBar = (ProgressBar) findViewById(R.id.loading);
		loadingLayout = (LinearLayout) findViewById(R.id.loading_ll);
		loadingNum = (TextView) findViewById(R.id.loading_num);
		webView = (WebView) findViewById(R.id.web_view);

		WebSettings w = webView.getSettings();
		w.setRenderPriority(WebSettings.RenderPriority.HIGH);
		w.setJavaScriptEnabled(true);
		w.setBuiltInZoomControls(true);
		w.setSavePassword(false);
		w.setSaveFormData(false);
		w.setCacheMode(WebSettings.LOAD_NO_CACHE);
		w.setNeedInitialFocus(false);
		w.setAllowFileAccess(true);
		w.setJavaScriptCanOpenWindowsAutomatically(true);
		// At 100 the loading overlay is hidden. Below that, the bar and label follow the value, so
		// 42 shows "42%".
		webView.setWebChromeClient(new WebChromeClient() {

			@Override	
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				if (newProgress == 100) {
					loadingLayout.setVisibility(View.GONE);
					progressBar.setProgress(100);
				} else {
					progressBar.setProgress(newProgress);
					loadingNum.setText(newProgress + "%");
				}

			}
		});
		webView.setFocusableInTouchMode(true);
		webView.setInitialScale(100);
		webView.setVerticalScrollBarEnabled(false);
		webView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url){//重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

		});
		webView.clearFormData();
		webView.clearCache(true);
		// With no "buy_url" extra nothing is loaded, and the back handler then finds a null page
		// address and just closes.
		if (buyUrl != null) {
			webView.loadUrl(buyUrl);		
		}
		webView.setFocusable(true);
		webView.requestFocus();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		CookieSyncManager cookieSyncManager = CookieSyncManager
				.createInstance(getApplicationContext());
		CookieManager cookieManager = CookieManager.getInstance();
		// Clears every cookie in the shared WebView store, not only this page's, so a later
		// WebView starts without that session.
		cookieManager.removeAllCookie();
		cookieSyncManager.sync();
	}

	// 获取用户信息
	final void fetchUserInfo() {
		Map<String, String> params = new HashMap<String, String>();
		// The single | evaluates both lookups. If either cookie is non-empty, both are joined,
		// silver after main, into the COOKIE parameter; otherwise the request is sent with no
		// parameters.
		if (!CookieStorage.getCookie("BRILATEC_COOKIE").isEmpty()
				| !CookieStorage.getCookie("BRILATEC_COOKIE_SILVER").isEmpty()) {
			params.put("COOKIE", CookieStorage.getCookie("BRILATEC_COOKIE")
					+ CookieStorage.getCookie("BRILATEC_COOKIE_SILVER"));
		}
		ApiRequest<UserInfoBean> request = new ApiRequest<UserInfoBean>("http://member.example/apimember/getUserinfo",
				UserInfoBean.class, params, new Response.Listener<UserInfoBean>() {
					@Override
					public void onResponse(UserInfoBean response) {
						// Only a status string of exactly "true" closes the activity; other
						// statuses and network errors leave it open.
						if (response != null && response.getStatus().equals("true")) {
							finish();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
					}
				});
		addRequest(request);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Opens BrilatecHomeActivity instead of plain closing.
			if (adUrl == 1) {
				startActivity(new Intent(this, BrilatecHomeActivity.class));
				finish();
			} else if (webView.getUrl() != null){
				// Reads the cookies the page set for its current address; an E value found there
				// leads to the user-info check instead of closing.
				cookieString = CookieManager.getInstance().getCookie(webView.getUrl());
				if (cookieString != null) {
					Matcher matcher = Pattern.compile("E=([0-9a-zA-Z._%]*);").matcher(cookieString);
					while (matcher.find()) {
						eValue = matcher.group(1);
					}
				}
				if (!"".equals(eValue)) {
					// The home list is refreshed only if the home screen has set its static
					// instance.
					if (BrilatecHomeActivity.instance != null) {
						BrilatecHomeActivity.instance.refreshHomeList("未完成但已登录");
					}
					fetchUserInfo();
				}else{
					finish();
				}
			}else{
				finish();
			}
			// Consuming the back key means the WebView's own history is never stepped back
			// through.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	

}
