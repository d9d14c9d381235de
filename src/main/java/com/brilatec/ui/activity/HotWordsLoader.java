/*
 * Fetches the hot words through the search activity's static method and hands the list to
 * HotWordsStore.
 */
package com.brilatec.ui.activity;

import java.util.List;

/**
 * Fetches the hot words and keeps them in HotWordsStore.
 */
class HotWordsLoader implements Runnable {

    private final BrilatecSearchAcitivity activity;

    HotWordsLoader(BrilatecSearchAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<String> words = BrilatecSearchAcitivity.fetchHotWords();
        // A null result keeps the list stored before.
        if (words != null) {
            HotWordsStore.setHotWords(words);
        }
    }
}
