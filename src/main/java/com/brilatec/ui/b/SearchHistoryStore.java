/*
 * Stores the keyword history as one newline-joined string in private preferences; addKeyword reads
 * it, moves the keyword to the front and writes the whole string back.
 */
package com.brilatec.ui.b;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.velvatra.framework.main.BaseApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The searched keywords, newest first, each once.
 */
public class SearchHistoryStore {

    private final SharedPreferences sp = BaseApplication.getContext().getSharedPreferences("search_history", Context.MODE_PRIVATE);

    public String[] getKeywords() {
        String keywords = sp.getString("keywords", "");
        // Java splits an empty string into one empty element, so this branch returns a truly empty
        // array instead.
        return keywords.isEmpty() ? new String[0] : keywords.split("\n");
    }

    public void addKeyword(String keyword) {
        // Trimming first makes " a " and "a" the same entry.
        keyword = keyword.trim();
        List<String> keywords = new ArrayList<String>(Arrays.asList(getKeywords()));
        // Dropping an earlier equal entry keeps each keyword once: [b, a] plus a gives [a, b].
        keywords.remove(keyword);
        keywords.add(0, keyword);
        sp.edit().putString("keywords", TextUtils.join("\n", keywords)).apply();
    }
}
