/*
 * Searches for a keyword, optionally narrowed by a label, and lists the result titles. The factory
 * methods put both values into the arguments. onActivityCreated sets an empty adapter, builds the
 * encoded query and sends it. SearchResultCallback passes the reply to showResults, which replaces
 * the adapter with one holding the titles. Subclasses can do their own work before calling
 * onActivityCreated.
 */
package com.brilatec.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.widget.ArrayAdapter;

import cn.velvatra.http.HttpRequest;
import cn.velvatra.http.listener.HttpListener;
import cn.velvatra.http.parsers.GsonParser;

import com.brilatec.ui.beans.SearchResultBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Search results for a keyword (and, if given, a label), one title a row.
 */
public class SearchResultFragment extends ListFragment {

    static final String SEARCH_URL = "http://api.search.example/search/soapi?q=%s";

    public static SearchResultFragment newInstance(String keyword) {
        // A plain search stores a null label, which adds no label parameter.
        return newFilteredInstance(keyword, null);
    }

    public static SearchResultFragment newFilteredInstance(String keyword, String label) {
        SearchResultFragment fragment = new SearchResultFragment();
        Bundle args = new Bundle();
        args.putString("keyword", keyword);
        // Null is stored as it is; onActivityCreated tests for it.
        args.putString("label", label);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, new ArrayList<String>()));
        try {
            // Both keyword and label are UTF-8 URL-encoded; for example, keyword "a b" with label
            // "x" gives q=a+b&label=x.
            String url = String.format(SEARCH_URL, URLEncoder.encode(getArguments().getString("keyword"), "UTF-8"));
            if (getArguments().getString("label") != null) {
                url += "&label=" + URLEncoder.encode(getArguments().getString("label"), "UTF-8");
            }
            new HttpRequest<SearchResultBean>(url, GsonParser.class, SearchResultBean.class, new SearchResultCallback(this)).execute();
        } catch (UnsupportedEncodingException e) {
            // If encoding throws, no request is sent and the list stays empty.
            e.printStackTrace();
        }
    }

    void showResults(SearchResultBean result) {
        // A reply that arrives after the fragment is detached is dropped.
        if (getActivity() == null) {
            return;
        }
        ArrayList<String> titles = new ArrayList<String>();
        // Goes through r, res and items of the reply in order, one row per item.
        for (SearchResultBean.RBean.ResBean.ItemsBean item : result.getR().getRes().getItems()) {
            titles.add(item.getTitle());
        }
        setListAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
    }

    /** Hands the reply's items to the list. */
    static class SearchResultCallback implements HttpListener<SearchResultBean> {
        private final SearchResultFragment fragment;

        SearchResultCallback(SearchResultFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onSuccess(SearchResultBean result) {
            fragment.showResults(result);
        }
    }
}
