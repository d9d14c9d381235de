package com.brilatec.ui.e;

/**
 * Puts a text into the search input; returns the text put.
 */
public interface SearchInputCallback {
    String setInputText(String text);
}
