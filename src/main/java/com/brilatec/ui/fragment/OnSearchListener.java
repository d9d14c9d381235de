package com.brilatec.ui.fragment;

/**
 * A page hands a search keyword to its host.
 */
public interface OnSearchListener {
    void onSearch(String search);
}
