/*
 * Shows a web page whose URL travels in the arguments under "url": newInstance stores it, and
 * onCreateView loads it into a WebView built in code. The plain WebViewClient makes followed links
 * load inside this view rather than being handed to another app.
 */
package com.brilatec.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The user test page: the web page at its URL.
 */
public class UserTopicFragment extends Fragment {

    public static UserTopicFragment newInstance(String url) {
        UserTopicFragment fragment = new UserTopicFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }
}
