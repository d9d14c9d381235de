package com.brilatec.ui.fragment;

/**
 * The old home's fifth tab list, reloaded for a keyword.
 */
public interface OnRefreshListener {
    void refreshFifthList(String keyword);
}
