/*
 * Builds an activity detail page from its fragment arguments. onCreateView inflates the layout,
 * sets the title and the over label from the arguments, makes the back button finish the host, and
 * loads the detail URL in a WebView with JavaScript on. onDestroyView destroys the WebView that
 * onCreateView stored in webView.
 */
package com.brilatec.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.brilatec.ui.R;
import com.brilatec.ui.activity.FragmentContainerActivity;
import com.brilatec.ui.main.BaseConstantFragment;

/**
 * An offline activity's page: loads {@code keyDetailURL} in a WebView under the title
 * {@code keyActivityTitle}, and tells that the activity is over when {@code keyIsOver} is set.
 */
public class ActivityDetailFragment extends BaseConstantFragment {

    public static final String KEY_ACTIVITY_TITLE = "keyActivityTitle";
    public static final String KEY_DETAIL_URL = "keyDetailURL";
    public static final String KEY_IS_OVER = "keyIsOver";

    private WebView webView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activity_detail, container, false);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        TextView tvOver = (TextView) view.findViewById(R.id.tv_over);
        webView = (WebView) view.findViewById(R.id.webview);
        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // A fragment created without arguments gets an empty Bundle, so the title is null, the
        // over label is hidden because getBoolean defaults to false, and no page loads.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        tvTitle.setText(args.getString(KEY_ACTIVITY_TITLE));
        tvOver.setVisibility(args.getBoolean(KEY_IS_OVER) ? View.VISIBLE : View.GONE);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing links
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        String url = args.getString(KEY_DETAIL_URL);
        // loadUrl is skipped for a null or empty URL, and the WebView stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        // The floating global UI is set up only when the host is a FragmentContainerActivity; any
        // other host gets none.
        if (getActivity() instanceof FragmentContainerActivity) {
            ((FragmentContainerActivity) getActivity()).globalFloatUiInit("");
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The WebView is destroyed after the superclass tears the view down; the field still
        // refers to it afterwards, so it must not be used again.
        webView.destroy();
    }
}
