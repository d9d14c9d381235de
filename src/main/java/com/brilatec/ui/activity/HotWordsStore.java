package com.brilatec.ui.activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot words last fetched, for the search screen's grid.
 */
public class HotWordsStore {

    private static List<String> hotWords = new ArrayList<String>();

    public static List<String> getHotWords() {
        return hotWords;
    }

    static void setHotWords(List<String> words) {
        hotWords = words;
    }
}
