package com.brilatec.ui.utils;

import com.brilatec.ui.activity.AdCache;

import java.io.IOException;

/**
 * Loads at start what the app keeps between runs: the splash ad saved last time.
 */
public class DataInitializer {

    public static void init() throws IOException {
        AdCache.load();
    }
}
