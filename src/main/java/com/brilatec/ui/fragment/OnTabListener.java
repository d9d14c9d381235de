package com.brilatec.ui.fragment;

/**
 * The old home's third and fourth tab lists, reloaded for a keyword.
 */
public interface OnTabListener {
    void refreshThirdList(String keyword);

    void refreshFourthList(String keyword);
}
