/*
 * Maps the suggestion reply onto SuggestBeans with a fresh Gson on each call.
 */
package com.brilatec.ui.http.parsers;

import cn.velvatra.http.HttpCallback;

import com.brilatec.ui.beans.SuggestBeans;
import com.google.gson.Gson;

/**
 * Reads the suggestion reply ({record:[String]}).
 */
public class SearchSuggestParser implements HttpCallback.Parser<SuggestBeans, String> {

    @Override
    public SuggestBeans parse(HttpCallback<SuggestBeans> callback, String response) {
        return new Gson().fromJson(response, SuggestBeans.class);
    }
}
